/*
 * A family member's real name, nickname and avatar, all strings read through getters only.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 家庭成员
 */
public class FamilyCircleInfo {
	private String RealName;// 真实姓名
	private String NickName;// 昵称
	private String ImageUrl;// 头像

	public String getRealName() {
		return RealName;
	}

	public String getNickName() {
		return NickName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

}
