/*
 * Holds six values of a login result as plain mutable fields, each with a getter and setter and no
 * checks, so callers read back whatever was last set.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 *用户登录的json解析实体类
 *
 */
public class Register {
	/**
	 * A primitive int, so it reads 0 until set, and a value never supplied cannot be told apart
	 * from an explicit 0.
	 */
	private int userStatus;
	private String userAuthCode;
	private String dataAccount;
	/**
	 * Both counts are stored as given; nothing here keeps them non-negative or consistent with
	 * each other.
	 */
	private int dataRecordCount;
	private int dataPageCount;
	private String userMsg;
	

	public int getUserStatus() {
		return userStatus;
	}
	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}
	public String getUserAuthCode() {
		return userAuthCode;
	}
	public void setUserAuthCode(String userAuthCode) {
		this.userAuthCode = userAuthCode;
	}
	public String getDataAccount() {
		return dataAccount;
	}
	public void setDataAccount(String dataAccount) {
		this.dataAccount = dataAccount;
	}
	public int getDataRecordCount() {
		return dataRecordCount;
	}
	public void setDataRecordCount(int dataRecordCount) {
		this.dataRecordCount = dataRecordCount;
	}
	public int getDataPageCount() {
		return dataPageCount;
	}
	public void setDataPageCount(int dataPageCount) {
		this.dataPageCount = dataPageCount;
	}
	public String getUserMsg() {
		return userMsg;
	}
	public void setUserMsg(String userMsg) {
		this.userMsg = userMsg;
	}
	@Override
	public String toString() {
		// Fields appear in declaration order, and null String fields print as the word null
		// through string concatenation.
		return "Register [userStatus=" + userStatus + ", userAuthCode="
				+ userAuthCode + ", dataAccount=" + dataAccount
				+ ", dataRecordCount=" + dataRecordCount + ", dataPageCount="
				+ dataPageCount + ", userMsg=" + userMsg + "]";
	}




}
