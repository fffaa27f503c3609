/*
 * Basic child data for lists: account id, real name and avatar, read through getters only.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 宝宝信息
 */
public class BabyInfo {
	private String StaffAccount;// 宝宝身份标识
	private String StaffRealName;// 宝宝姓名
	private String ImageUrl;// 头像

	public String getStaffAccount() {
		return StaffAccount;
	}

	public String getStaffRealName() {
		return StaffRealName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

}
