/*
 * Status block of eight string fields: data account, page count, record count and status, plus
 * user auth code, message, name and status, reached through getters and setters. Every value is
 * kept as a string, so callers must parse the page and record counts themselves. It serves as
 * myStatus in GetPraiseList.
 */
package com.solvavex.rkhomen_teacher.story.json.bean;

public class StoryComment {
	private String dataAccount;
	private String dataPageCount;
	private String dataRecordCount;
	private String dataStatus;
	private String userAuthCode;
	/**
	 * Only userMsg starts as an empty string; the other seven fields stay null until set.
	 */
	private String userMsg = "";
	private String userName;
	private String userStatus;
	public String getDataAccount() {
		return dataAccount;
	}
	public void setDataAccount(String dataAccount) {
		this.dataAccount = dataAccount;
	}
	public String getDataPageCount() {
		return dataPageCount;
	}
	public void setDataPageCount(String dataPageCount) {
		this.dataPageCount = dataPageCount;
	}
	public String getDataRecordCount() {
		return dataRecordCount;
	}
	public void setDataRecordCount(String dataRecordCount) {
		this.dataRecordCount = dataRecordCount;
	}
	public String getDataStatus() {
		return dataStatus;
	}
	public void setDataStatus(String dataStatus) {
		this.dataStatus = dataStatus;
	}
	public String getUserAuthCode() {
		return userAuthCode;
	}
	public void setUserAuthCode(String userAuthCode) {
		this.userAuthCode = userAuthCode;
	}
	public String getUserMsg() {
		return userMsg;
	}
	public void setUserMsg(String userMsg) {
		this.userMsg = userMsg;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserStatus() {
		return userStatus;
	}
	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}
	@Override
	public String toString() {
		// Lists all eight fields, userAuthCode included.
		return "StoryComment [dataAccount=" + dataAccount + ", dataPageCount="
				+ dataPageCount + ", dataRecordCount=" + dataRecordCount
				+ ", dataStatus=" + dataStatus + ", userAuthCode="
				+ userAuthCode + ", userMsg=" + userMsg + ", userName="
				+ userName + ", userStatus=" + userStatus + "]";
	}
	
	
	
}
