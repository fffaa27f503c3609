/*
 * The logged-in agent's record, with getters only, so its values cannot be changed through this
 * class.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 当前登录的经销商信息
 */
public class AgentInfo {
	private String userMsg;
	private String dataAccount;// 经销商电话
	private String OrgAccount;// 经销商标识
	private String RealName;// 经销商名称
	private String ChatId;// 聊天标识
	private String FaceImage;// 头像

	public String getUserMsg() {
		return userMsg;
	}

	public String getDataAccount() {
		return dataAccount;
	}

	public String getOrgAccount() {
		return OrgAccount;
	}

	public String getRealName() {
		return RealName;
	}

	public String getChatId() {
		return ChatId;
	}

	public String getFaceImage() {
		return FaceImage;
	}

}
