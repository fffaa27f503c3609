/*
 * Holds one contact entry as eight plain fields, each with a getter and setter. No accessor checks
 * or converts its argument, so nulls and any int pass straight through. GardenDynamic keeps a list
 * of these.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class GardenContact {
	
	
	  /**
	   * BindStatus and PhoneNumType are primitive ints, so an object that never had them set
	   * reports 0, not null. The six String fields start as null.
	   */
	  private int BindStatus;//绑定状态
	  private String Department;//部门
	  private String LianXiRen;//联系人
	  private String OrgAccount;//机构标识
	  private String PhoneAccount;//联系人标识
	  private String PhoneNum;//电话号码
	  private int PhoneNumType;//号码类型
	  private String Position;//职位
	public void setBindStatus(int BindStatus) {
	this.BindStatus = BindStatus;
	 }
	public int getBindStatus() {
	return BindStatus;
	 }
	public void setDepartment(String Department) {
	this.Department = Department;
	 }
	public String getDepartment() {
	return Department;
	 }
	public void setLianXiRen(String LianXiRen) {
	this.LianXiRen = LianXiRen;
	 }
	public String getLianXiRen() {
	return LianXiRen;
	 }
	public void setOrgAccount(String OrgAccount) {
	this.OrgAccount = OrgAccount;
	 }
	public String getOrgAccount() {
	return OrgAccount;
	 }
	public void setPhoneAccount(String PhoneAccount) {
	this.PhoneAccount = PhoneAccount;
	 }
	public String getPhoneAccount() {
	return PhoneAccount;
	 }
	public void setPhoneNum(String PhoneNum) {
	this.PhoneNum = PhoneNum;
	 }
	public String getPhoneNum() {
	return PhoneNum;
	 }
	public void setPhoneNumType(int PhoneNumType) {
	this.PhoneNumType = PhoneNumType;
	 }
	public int getPhoneNumType() {
	return PhoneNumType;
	 }
	public void setPosition(String Position) {
	this.Position = Position;
	 }
	public String getPosition() {
	return Position;
	 }
	/**
	 * Joins all eight fields in declaration order; a null String field prints as the text null.
	 */
	@Override
	public String toString() {
		return "GardenContact [BindStatus=" + BindStatus + ", Department="
				+ Department + ", LianXiRen=" + LianXiRen + ", OrgAccount="
				+ OrgAccount + ", PhoneAccount=" + PhoneAccount + ", PhoneNum="
				+ PhoneNum + ", PhoneNumType=" + PhoneNumType + ", Position="
				+ Position + "]";
	}
	
	  
	  

}
