/*
 * Stand-in for the Bmob IM chat cloud SDK's bean BmobChatUser: a chat user (the current user or a
 * contact) as the local chat store keeps it.
 */
package cn.bmob.im.bean;

public class BmobChatUser {
	private String username;
	/** 接收推送的设备安装id */
	private String installId;

	public BmobChatUser(String username, String installId) {
		this.username = username;
		this.installId = installId;
	}

	public String getUsername() {
		return username;
	}

	public String getInstallId() {
		return installId;
	}

	public void setInstallId(String installId) {
		this.installId = installId;
	}
}
