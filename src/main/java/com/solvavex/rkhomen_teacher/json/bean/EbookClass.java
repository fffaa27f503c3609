/*
 * Holds one course entry as five string fields, each with a getter and setter that store values
 * without checks. orderBy and Status are strings, so a numeric sort or status test has to parse
 * them first; compared as text, "10" sorts before "9".
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class EbookClass {
	private String ClassImage;// 班级图片
	private String KeChengClassID;// 课程id
	private String KeChengClassName;// 课程姓名
	private String orderBy;// 排序
	private String Status;// 状态

	public String getClassImage() {
		return ClassImage;
	}

	public void setClassImage(String classImage) {
		ClassImage = classImage;
	}

	public String getKeChengClassID() {
		return KeChengClassID;
	}

	public void setKeChengClassID(String keChengClassID) {
		KeChengClassID = keChengClassID;
	}

	public String getKeChengClassName() {
		return KeChengClassName;
	}

	public void setKeChengClassName(String keChengClassName) {
		KeChengClassName = keChengClassName;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	/**
	 * Prints each field twice, once directly and once through its getter, then the runtime class,
	 * hashCode() and Object's own toString. hashCode is not overridden here, so both are
	 * identity-based and the text of two objects with equal fields usually differs.
	 */
	@Override
	public String toString() {
		return "EbookClass [ClassImage=" + ClassImage + ", KeChengClassID="
				+ KeChengClassID + ", KeChengClassName=" + KeChengClassName
				+ ", orderBy=" + orderBy + ", Status=" + Status
				+ ", getClassImage()=" + getClassImage()
				+ ", getKeChengClassID()=" + getKeChengClassID()
				+ ", getKeChengClassName()=" + getKeChengClassName()
				+ ", getOrderBy()=" + getOrderBy() + ", getStatus()="
				+ getStatus() + ", getClass()=" + getClass() + ", hashCode()="
				+ hashCode() + ", toString()=" + super.toString() + "]";
	}

	
}
