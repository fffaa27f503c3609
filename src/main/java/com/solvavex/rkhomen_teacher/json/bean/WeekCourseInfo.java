/*
 * Stores one course row as 24 mutable fields, 23 Strings and one int, each with a plain getter and
 * setter and no checks. Ten fields describe the row, and fourteen are named by a weekday prefix
 * with an M or A suffix. The declarations run in alphabetical order, and toString repeats that
 * order.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class WeekCourseInfo {
	
	/**
	 * Account, title and department values are opaque strings; nothing here parses or validates
	 * them.
	 */
	private String CurriculumAccount ;
	private String CurriculumTitle ;
	private String DepAccount;
	private String DepName ;
	private String DepNo ;
	private String Description ;
	/**
	 * EndDate and StartDate are Strings, not date types, and the code never compares them, so an
	 * end before a start is kept as given.
	 */
	private String EndDate ;
	/**
	 * Every weekday has exactly two slots, suffix A and suffix M; the prefixes are spelled Mon,
	 * Tues, Wed, Thur, Fri, Sat and Sun, and getter names such as getTuesM and getThurA keep those
	 * spellings.
	 */
	private String FriA ;
	private String FriM ;
	private String MonA ;
	private String MonM;
	private String OrgAccount ;
	private String SatA ;
	private String SatM ;
	private String StartDate ;
	/**
	 * The only primitive field: it reads 0 when never set, while every String field reads null.
	 */
	private int Status ;
	private String SunA ;
	private String SunM ;
	private String ThurA ;
	private String ThurM ;
	private String TuesA ;
	private String TuesM ;
	private String WedA ;
	private String WedM ;
	public String getCurriculumAccount() {
		return CurriculumAccount;
	}
	/**
	 * Setter parameters start lowercase and fields uppercase, so the assignment reaches the field
	 * without this; a parameter named exactly like its field would assign to itself.
	 */
	public void setCurriculumAccount(String curriculumAccount) {
		CurriculumAccount = curriculumAccount;
	}
	public String getCurriculumTitle() {
		return CurriculumTitle;
	}
	public void setCurriculumTitle(String curriculumTitle) {
		CurriculumTitle = curriculumTitle;
	}
	public String getDepAccount() {
		return DepAccount;
	}
	public void setDepAccount(String depAccount) {
		DepAccount = depAccount;
	}
	public String getDepName() {
		return DepName;
	}
	public void setDepName(String depName) {
		DepName = depName;
	}
	public String getDepNo() {
		return DepNo;
	}
	public void setDepNo(String depNo) {
		DepNo = depNo;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getFriA() {
		return FriA;
	}
	public void setFriA(String friA) {
		FriA = friA;
	}
	public String getFriM() {
		return FriM;
	}
	public void setFriM(String friM) {
		FriM = friM;
	}
	public String getMonA() {
		return MonA;
	}
	public void setMonA(String monA) {
		MonA = monA;
	}
	public String getMonM() {
		return MonM;
	}
	public void setMonM(String monM) {
		MonM = monM;
	}
	public String getOrgAccount() {
		return OrgAccount;
	}
	public void setOrgAccount(String orgAccount) {
		OrgAccount = orgAccount;
	}
	public String getSatA() {
		return SatA;
	}
	public void setSatA(String satA) {
		SatA = satA;
	}
	public String getSatM() {
		return SatM;
	}
	public void setSatM(String satM) {
		SatM = satM;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getSunA() {
		return SunA;
	}
	public void setSunA(String sunA) {
		SunA = sunA;
	}
	public String getSunM() {
		return SunM;
	}
	public void setSunM(String sunM) {
		SunM = sunM;
	}
	public String getThurA() {
		return ThurA;
	}
	public void setThurA(String thurA) {
		ThurA = thurA;
	}
	public String getThurM() {
		return ThurM;
	}
	public void setThurM(String thurM) {
		ThurM = thurM;
	}
	public String getTuesA() {
		return TuesA;
	}
	public void setTuesA(String tuesA) {
		TuesA = tuesA;
	}
	public String getTuesM() {
		return TuesM;
	}
	public void setTuesM(String tuesM) {
		TuesM = tuesM;
	}
	public String getWedA() {
		return WedA;
	}
	public void setWedA(String wedA) {
		WedA = wedA;
	}
	public String getWedM() {
		return WedM;
	}
	public void setWedM(String wedM) {
		WedM = wedM;
	}
	@Override
	public String toString() {
		// Lists all 24 fields as name=value pairs in declaration order, with unset Strings shown
		// as null and Status as a number.
		return "WeekCourseInfo [CurriculumAccount=" + CurriculumAccount
				+ ", CurriculumTitle=" + CurriculumTitle + ", DepAccount="
				+ DepAccount + ", DepName=" + DepName + ", DepNo=" + DepNo
				+ ", Description=" + Description + ", EndDate=" + EndDate
				+ ", FriA=" + FriA + ", FriM=" + FriM + ", MonA=" + MonA
				+ ", MonM=" + MonM + ", OrgAccount=" + OrgAccount + ", SatA="
				+ SatA + ", SatM=" + SatM + ", StartDate=" + StartDate
				+ ", Status=" + Status + ", SunA=" + SunA + ", SunM=" + SunM
				+ ", ThurA=" + ThurA + ", ThurM=" + ThurM + ", TuesA=" + TuesA
				+ ", TuesM=" + TuesM + ", WedA=" + WedA + ", WedM=" + WedM
				+ "]";
	}
	
	
	
}
