/*
 * A user's real name and avatar, read through getters only.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 个人资料
 */
public class PersonalDataOne {
	private String RealName;// 真实姓名
	private String ImageUrl;// 头像

	public String getRealName() {
		return RealName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

}
