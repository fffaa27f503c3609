/*
 * Stores twelve string fields for one e-book course entry and exposes each through a getter and
 * setter that copy the reference without checks. Values that look numeric or date-like, such as
 * KeChengVersion, Status and EndDate, stay strings, so any comparison or date arithmetic needs
 * parsing by the caller. toString prints all twelve fields in declaration order.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class EbookDate {
	private String EBookLoadUrl;// 下载地址
	private String EBookLoadZip;// 压缩包
	private String KeChengClassID;// 课程id
	/**
	 * Unlike its neighbours, this field starts with a lower-case letter. Its accessors are still
	 * named getKeChengClassName and setKeChengClassName, which is why the setter needs this. to
	 * reach it.
	 */
	private String keChengClassName;// 班级课程
	private String KeChengID;// 课程id
	private String KeChengImage; // 课程图片
	private String KeChengName; // 课程名称
	private String KeChengVersion;// 课程版本
	private String OrgOpen;// 课程
	private String Status;// 状态
	/**
	 * EBookZipName is independent of EBookLoadZip, and nothing here derives one from the other.
	 * Each has to be set on its own.
	 */
	private String EBookZipName;
	private String EndDate;

	public String getEBookLoadUrl() {
		return EBookLoadUrl;
	}

	/**
	 * The parameter eBookLoadUrl differs from the field EBookLoadUrl only in the case of its first
	 * letter, so the unqualified assignment writes the field. Giving the parameter the field's
	 * exact name would make it a self-assignment that leaves the field null.
	 */
	public void setEBookLoadUrl(String eBookLoadUrl) {
		EBookLoadUrl = eBookLoadUrl;
	}
	
	
	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getEBookZipName() {
		return EBookZipName;
	}

	public void setEBookZipName(String eBookZipName) {
		EBookZipName = eBookZipName;
	}

	public String getEBookLoadZip() {
		return EBookLoadZip;
	}

	public void setEBookLoadZip(String eBookLoadZip) {
		EBookLoadZip = eBookLoadZip;
	}

	public String getKeChengClassID() {
		return KeChengClassID;
	}

	public void setKeChengClassID(String keChengClassID) {
		KeChengClassID = keChengClassID;
	}

	public String getKeChengClassName() {
		return keChengClassName;
	}

	public void setKeChengClassName(String keChengClassName) {
		this.keChengClassName = keChengClassName;
	}

	public String getKeChengID() {
		return KeChengID;
	}

	public void setKeChengID(String keChengID) {
		KeChengID = keChengID;
	}

	public String getKeChengImage() {
		return KeChengImage;
	}

	public void setKeChengImage(String keChengImage) {
		KeChengImage = keChengImage;
	}

	public String getKeChengName() {
		return KeChengName;
	}

	public void setKeChengName(String keChengName) {
		KeChengName = keChengName;
	}

	public String getKeChengVersion() {
		return KeChengVersion;
	}

	public void setKeChengVersion(String keChengVersion) {
		KeChengVersion = keChengVersion;
	}

	public String getOrgOpen() {
		return OrgOpen;
	}

	public void setOrgOpen(String orgOpen) {
		OrgOpen = orgOpen;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	@Override
	public String toString() {
		return "EbookDate [EBookLoadUrl=" + EBookLoadUrl + ", EBookLoadZip="
				+ EBookLoadZip + ", KeChengClassID=" + KeChengClassID
				+ ", keChengClassName=" + keChengClassName + ", KeChengID="
				+ KeChengID + ", KeChengImage=" + KeChengImage
				+ ", KeChengName=" + KeChengName + ", KeChengVersion="
				+ KeChengVersion + ", OrgOpen=" + OrgOpen + ", Status="
				+ Status + ", EBookZipName=" + EBookZipName + ", EndDate="
				+ EndDate + "]";
	}

	
}
