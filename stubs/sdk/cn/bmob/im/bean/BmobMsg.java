/*
 * Stand-in for the Bmob IM chat cloud SDK's bean BmobMsg: one chat message, as the push side hands it
 * to the app and as the local chat store (BmobDB) keeps it.
 */
package cn.bmob.im.bean;

public class BmobMsg {
	public static final int STATUS_SEND_SUCCESS = 1;
	public static final int STATUS_SEND_FAIL = 2;

	/** 发送者 */
	private String belongUsername;
	/** 接收者 */
	private String toUsername;
	/** 文字，或文件消息的文件地址 */
	private String content;
	private int msgType;
	/** 发送时间（毫秒数） */
	private String msgTime;
	/** 0 未读，1 已读 */
	private int isReaded;
	/** 收到的消息为 0，发出的消息为 STATUS_SEND_SUCCESS / STATUS_SEND_FAIL */
	private int status;

	public BmobMsg(String belongUsername, String toUsername, String content, int msgType, String msgTime) {
		this.belongUsername = belongUsername;
		this.toUsername = toUsername;
		this.content = content;
		this.msgType = msgType;
		this.msgTime = msgTime;
	}

	public String getBelongUsername() {
		return belongUsername;
	}

	public String getToUsername() {
		return toUsername;
	}

	public void setToUsername(String toUsername) {
		this.toUsername = toUsername;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public int getIsReaded() {
		return isReaded;
	}

	public void setIsReaded(int isReaded) {
		this.isReaded = isReaded;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
