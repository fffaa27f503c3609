/*
 * One row of MyAttention's list, made of ten string fields. Each field has a getter and setter
 * that only returns or assigns it, with no checks.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class MyAttentionOne {
	
	private String AddDate;
	private String ImageUrl;
	private String IntrImage;
	private String OrderBy;
	private String OrgAccount;
	private String OrgName;

	private String OrgType;
	/**
	 * PassDate and AddDate are kept as raw strings. Nothing parses or orders them, so any date
	 * handling falls to the caller.
	 */
	private String PassDate;
	/**
	 * Status is a String here, unlike the int Status in the reply and journal beans. Callers
	 * therefore compare it as text, and a missing value is null rather than 0.
	 */
	private String Status;
	private String UserName;

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getIntrImage() {
		return IntrImage;
	}

	public void setIntrImage(String intrImage) {
		IntrImage = intrImage;
	}

	public String getOrderBy() {
		return OrderBy;
	}

	public void setOrderBy(String orderBy) {
		OrderBy = orderBy;
	}

	public String getOrgAccount() {
		return OrgAccount;
	}

	public void setOrgAccount(String orgAccount) {
		OrgAccount = orgAccount;
	}

	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String orgName) {
		OrgName = orgName;
	}

	public String getOrgType() {
		return OrgType;
	}

	public void setOrgType(String orgType) {
		OrgType = orgType;
	}

	public String getPassDate() {
		return PassDate;
	}

	public void setPassDate(String passDate) {
		PassDate = passDate;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	@Override
	public String toString() {
		// Prints all ten fields in declaration order, with null for any field left unset.
		return "MyAttentionOne [AddDate=" + AddDate + ", ImageUrl="
				+ ImageUrl + ", IntrImage=" + IntrImage + ", OrderBy="
				+ OrderBy + ", OrgAccount=" + OrgAccount + ", OrgName="
				+ OrgName + ", OrgType=" + OrgType + ", PassDate=" + PassDate
				+ ", Status=" + Status + ", UserName=" + UserName +"]";
	}

	
	
}
