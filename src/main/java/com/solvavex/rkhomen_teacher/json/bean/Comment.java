/*
 * Holds a status block as twelve fields with plain getters and setters; CountryList,
 * DeleteMyAttention, EcardList, FamilyCircle, GardenActivities and GardenActivitiesDetail each
 * keep one as their myStatus next to a myTable list of rows. No method checks or converts
 * anything. A getter returns exactly what was last set. A field never set reads as null for
 * strings and 0 for ints, so a zero count or status cannot be told apart from a missing one.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class Comment {
	/**
	 * Ten of the twelve fields are public, so callers can read or write them without the
	 * accessors. Only FaceImage and RealName are private and reachable through their getters and
	 * setters alone.
	 */
	public int userStatus;
	public String userAuthCode;
	public String dataAccount;
	public int dataStatus;
	public int dataRecordCount;
	public int dataPageCount;
	public String userMsg;
	/**
	 * These three fields start with an upper-case letter while their accessors use the
	 * getDepAccount form, so the field name and the property name differ in case. Name-based
	 * matching has to use the spelling as written.
	 */
	public String DepAccount;
	public String OrgAccount;
	public String StaffAccount;
	private String FaceImage;
	private String RealName;
	
	
	public String getFaceImage() {
		return FaceImage;
	}

	/**
	 * The parameter faceImage differs from the field FaceImage only in case, so the unqualified
	 * assignment writes the field. Renaming the parameter to FaceImage would turn this into a
	 * self-assignment.
	 */
	public void setFaceImage(String faceImage) {
		FaceImage = faceImage;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public void setUserAuthCode(String userAuthCode) {
		this.userAuthCode = userAuthCode;
	}

	public String getUserAuthCode() {
		return userAuthCode;
	}

	public void setDataAccount(String dataAccount) {
		this.dataAccount = dataAccount;
	}

	public String getDataAccount() {
		return dataAccount;
	}

	public void setDataStatus(int dataStatus) {
		this.dataStatus = dataStatus;
	}

	public String getDepAccount() {
		return DepAccount;
	}

	public void setDepAccount(String depAccount) {
		DepAccount = depAccount;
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

	public int getDataStatus() {
		return dataStatus;
	}

	public void setDataRecordCount(int dataRecordCount) {
		this.dataRecordCount = dataRecordCount;
	}

	public int getDataRecordCount() {
		return dataRecordCount;
	}

	public void setDataPageCount(int dataPageCount) {
		this.dataPageCount = dataPageCount;
	}

	public int getDataPageCount() {
		return dataPageCount;
	}

	public void setUserMsg(String userMsg) {
		this.userMsg = userMsg;
	}

	public String getUserMsg() {
		return userMsg;
	}

	/**
	 * Prints all twelve fields in declaration order. Null strings appear as "null" and unset ints
	 * as 0.
	 */
	@Override
	public String toString() {
		return "Comment [userStatus=" + userStatus + ", userAuthCode="
				+ userAuthCode + ", dataAccount=" + dataAccount
				+ ", dataStatus=" + dataStatus + ", dataRecordCount="
				+ dataRecordCount + ", dataPageCount=" + dataPageCount
				+ ", userMsg=" + userMsg + ", DepAccount=" + DepAccount
				+ ", OrgAccount=" + OrgAccount + ", StaffAccount="
				+ StaffAccount + ", FaceImage=" + FaceImage + ", RealName="
				+ RealName + "]";
	}

}
