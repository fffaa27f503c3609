/*
 * Holds one banner entry as nine String fields, eight of which have a getter and setter pair that
 * store and return the value unchanged.
 */
package com.solvavex.rkhomen_teacher.find.json.bean;

public class BannerDate {
	private String AddDate;//创建时间
	private String ADId;
	private String ADImage;//图片
	private String ADTitle;//标题
	private String ADType;//类型
	private String ADType2;
	private String ADUrl;
	/**
	 * OrderBy is text, so sorting on it directly compares strings: "10" comes before "9" unless
	 * the values are parsed to numbers first.
	 */
	private String OrderBy;
	private String Status;
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	public String getADId() {
		return ADId;
	}
	public void setADId(String aDId) {
		ADId = aDId;
	}
	public String getADImage() {
		return ADImage;
	}
	public void setADImage(String aDImage) {
		ADImage = aDImage;
	}
	public String getADTitle() {
		return ADTitle;
	}
	public void setADTitle(String aDTitle) {
		ADTitle = aDTitle;
	}
	public String getADType() {
		return ADType;
	}
	/**
	 * The parameter here shares the field's name, so this is required; without it the value lands
	 * on the parameter and the field stays null.
	 */
	public void setADType(String ADType) {
		this.ADType = ADType;
	}
	public String getADUrl() {
		return ADUrl;
	}
	public void setADUrl(String aDUrl) {
		ADUrl = aDUrl;
	}
	
	public String getOrderBy() {
		return OrderBy;
	}
	public void setOrderBy(String orderBy) {
		OrderBy = orderBy;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	
}
