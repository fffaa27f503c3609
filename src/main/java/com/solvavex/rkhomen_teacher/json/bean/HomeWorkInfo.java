/*
 * Holds one homework item as ten String fields and the int Status, each with a direct getter and
 * setter. toString prints every field in alphabetical order, which here matches declaration order.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class HomeWorkInfo {
	
	  private String AddDate;//创建时间
	  private String DepAccount;//所属班级
	  private String Homework;//作业内容
	  /**
	   * HomeworkAccount is a plain String with no uniqueness check here, so two items may hold the
	   * same value.
	   */
	  private String HomeworkAccount;//主键标识
	  private String HomeworkImage;//作业图片
	  private String HomeworkTitle;//作业标题
	  /**
	   * NikeName is spelled the same way in the field, getter and setter, so renaming it means
	   * changing all three and any code that matches on the name.
	   */
	  private String NikeName;//昵称
	  private String OrgAccount;//所属机构
	  private String StaffAccount;//所属人
	  /**
	   * Status is a primitive int, so an item that never had it set reports 0, and this class
	   * cannot tell an unset value from a real 0.
	   */
	  private int Status;//状态
	  private String UserName;//姓名
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	public String getDepAccount() {
		return DepAccount;
	}
	public void setDepAccount(String depAccount) {
		DepAccount = depAccount;
	}
	public String getHomework() {
		return Homework;
	}
	public void setHomework(String homework) {
		Homework = homework;
	}
	public String getHomeworkAccount() {
		return HomeworkAccount;
	}
	public void setHomeworkAccount(String homeworkAccount) {
		HomeworkAccount = homeworkAccount;
	}
	public String getHomeworkImage() {
		return HomeworkImage;
	}
	public void setHomeworkImage(String homeworkImage) {
		HomeworkImage = homeworkImage;
	}
	public String getHomeworkTitle() {
		return HomeworkTitle;
	}
	public void setHomeworkTitle(String homeworkTitle) {
		HomeworkTitle = homeworkTitle;
	}
	public String getNikeName() {
		return NikeName;
	}
	public void setNikeName(String nikeName) {
		NikeName = nikeName;
	}
	public String getOrgAccount() {
		return OrgAccount;
	}
	public void setOrgAccount(String orgAccount) {
		OrgAccount = orgAccount;
	}
	public String getStaffAccount() {
		return StaffAccount;
	}
	public void setStaffAccount(String staffAccount) {
		StaffAccount = staffAccount;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	/**
	 * Status prints in decimal and null Strings print as the text null.
	 */
	@Override
	public String toString() {
		return "HomeWorkInfo [AddDate=" + AddDate + ", DepAccount="
				+ DepAccount + ", Homework=" + Homework + ", HomeworkAccount="
				+ HomeworkAccount + ", HomeworkImage=" + HomeworkImage
				+ ", HomeworkTitle=" + HomeworkTitle + ", NikeName=" + NikeName
				+ ", OrgAccount=" + OrgAccount + ", StaffAccount="
				+ StaffAccount + ", Status=" + Status + ", UserName="
				+ UserName + "]";
	}
	
	  
	  

}
