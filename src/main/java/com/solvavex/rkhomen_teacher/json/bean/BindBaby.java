/*
 * Result of binding a class. userStatus and dataStatus are ints, so they are compared as numbers,
 * while the code, account and message stay strings.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 绑定班级的返回结果
 */
public class BindBaby {
	private int userStatus;// 2为绑定成功，待审核
	private String userAuthCode;
	private String dataAccount;// 绑定的班级标识
	private int dataStatus;
	private String userMsg;

	public int getUserStatus() {
		return userStatus;
	}

	public String getUserAuthCode() {
		return userAuthCode;
	}

	public String getDataAccount() {
		return dataAccount;
	}

	public int getDataStatus() {
		return dataStatus;
	}

	public String getUserMsg() {
		return userMsg;
	}

}
