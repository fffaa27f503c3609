/*
 * Holds one organization record: eight string fields and three int fields (OrgType, StarNum,
 * Status), with getters, setters and a toString that prints all eleven. The setters store values
 * without checks, and OrderBy and the dates stay strings that callers must parse themselves.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class Garden {
	private String AddDate;
	private String ImageUrl;
	private String IntrImage;// 显示的大图
	private String OrderBy;
	private String OrgAccount;
	private String OrgName;
	/**
	 * OrgType, StarNum and Status are ints, so a record where they were never set reads 0 rather
	 * than null. A real 0 cannot be told from an absent one.
	 */
	private int OrgType;
	private String PassDate;
	private int StarNum;
	private int Status;
	private String UserName;
	/**
	 * The StarNum setter uses a lower-case parameter name. The setters below reuse the field name
	 * as the parameter, so they must write through this. to reach the field.
	 */
	public int getStarNum() {
		return StarNum;
	}
	public void setStarNum(int starNum) {
		StarNum = starNum;
	}
	public void setAddDate(String AddDate) {
	// The parameter shadows the field AddDate. Without this., the value would be assigned to
	// itself and the field would stay null.
	this.AddDate = AddDate;
	}
	public String getAddDate() {
	return this.AddDate;
	}
	public void setImageUrl(String ImageUrl) {
	this.ImageUrl = ImageUrl;
	}
	public String getImageUrl() {
	return this.ImageUrl;
	}
	public void setIntrImage(String IntrImage) {
	this.IntrImage = IntrImage;
	}
	public String getIntrImage() {
	return this.IntrImage;
	}
	public void setOrderBy(String OrderBy) {
	this.OrderBy = OrderBy;
	}
	public String getOrderBy() {
	return this.OrderBy;
	}
	public void setOrgAccount(String OrgAccount) {
	this.OrgAccount = OrgAccount;
	}
	public String getOrgAccount() {
	return this.OrgAccount;
	}
	public void setOrgName(String OrgName) {
	this.OrgName = OrgName;
	}
	public String getOrgName() {
	return this.OrgName;
	}
	public void setOrgType(int OrgType) {
	this.OrgType = OrgType;
	}
	public int getOrgType() {
	return this.OrgType;
	}
	public void setPassDate(String PassDate) {
	this.PassDate = PassDate;
	}
	public String getPassDate() {
	return this.PassDate;
	}
	public void setStatus(int Status) {
	this.Status = Status;
	}
	public int getStatus() {
	return this.Status;
	}
	public void setUserName(String UserName) {
	this.UserName = UserName;
	}
	public String getUserName() {
	return this.UserName;
	}
	/**
	 * Prints the eleven fields in declaration order, with the int fields as plain numbers.
	 */
	@Override
	public String toString() {
		return "Garden [AddDate=" + AddDate + ", ImageUrl=" + ImageUrl
				+ ", IntrImage=" + IntrImage + ", OrderBy=" + OrderBy
				+ ", OrgAccount=" + OrgAccount + ", OrgName=" + OrgName
				+ ", OrgType=" + OrgType + ", PassDate=" + PassDate
				+ ", StarNum=" + StarNum + ", Status=" + Status + ", UserName="
				+ UserName + "]";
	}
	
	
	
	
	
	
	
}
