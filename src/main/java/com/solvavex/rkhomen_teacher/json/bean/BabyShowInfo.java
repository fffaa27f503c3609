/*
 * One child in the showcase list. Besides id, name and avatar it carries StarNum as an int.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 家园秀中的一个宝宝
 */
public class BabyShowInfo {
	private String StaffAccount;
	private String StaffRealName;
	private String ImageUrl;
	private int StarNum;// 1为星级宝宝

	public String getStaffAccount() {
		return StaffAccount;
	}

	public String getStaffRealName() {
		return StaffRealName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public int getStarNum() {
		return StarNum;
	}

}
