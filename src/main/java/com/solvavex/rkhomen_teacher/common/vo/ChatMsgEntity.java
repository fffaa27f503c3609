/*
 * One chat message with its send time, text and a type that picks its side; all fields are set
 * once in the constructor and have no setters.
 */
package com.solvavex.rkhomen_teacher.common.vo;

/**
 * 群聊中的一条消息
 */
public class ChatMsgEntity {
	private String date;// 发送时间
	private String message;// 内容
	private int msgType;// 0收到的消息（左边），1自己发的消息（右边）

	public ChatMsgEntity(String date, String message, int msgType) {
		this.date = date;
		this.message = message;
		this.msgType = msgType;
	}

	public String getDate() {
		return date;
	}

	public String getMessage() {
		return message;
	}

	public int getMsgType() {
		return msgType;
	}

}
