/*
 * Holds a user status, an auth code, data status and paging counts, a message, and the
 * StaffAccount, DepAccount, OrgAccount and ChatId identifiers as plain mutable data. Each accessor
 * only returns or assigns its field without validation, so the int fields read 0 and the strings
 * null until set.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class Login {
	private int userStatus;
	private String userAuthCode;
	private String dataAccount;
	private int dataStatus;
	private int dataRecordCount;
	private int dataPageCount;
	private String userMsg;
	private String StaffAccount;
	
	private String DepAccount;
	private String OrgAccount;
	private String ChatId;



	public String getChatId() {
		return ChatId;
	}

	public void setChatId(String chatId) {
		ChatId = chatId;
	}

	public String getStaffAccount() {
		return StaffAccount;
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

	public void setStaffAccount(String staffAccount) {
		StaffAccount = staffAccount;
	}

	/**
	 * The lowerCamelCase fields are assigned through this. because each parameter has the field's
	 * exact name and would otherwise shadow it. The capitalised fields differ in case from their
	 * parameters, so they need no prefix.
	 */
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

	@Override
	public String toString() {
		// Prints all eleven fields on one line, userAuthCode included. Unset strings appear as
		// null.
		return "Login [userStatus=" + userStatus + ", userAuthCode="
				+ userAuthCode + ", dataAccount=" + dataAccount
				+ ", dataStatus=" + dataStatus + ", dataRecordCount="
				+ dataRecordCount + ", dataPageCount=" + dataPageCount
				+ ", userMsg=" + userMsg + ", StaffAccount=" + StaffAccount
				+ ", DepAccount=" + DepAccount + ", OrgAccount=" + OrgAccount
				+ ", ChatId=" + ChatId + "]";
	}

	}
