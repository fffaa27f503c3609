/*
 * Stand-in for the Bmob IM chat cloud SDK's callback UploadListener: the outcome of sending a file
 * message (upload, then send). Used by the IM pieces MsgFileUploadListener and FileMsgSendListener.
 */
package cn.bmob.im.inteface;

public interface UploadListener {

	/** 文件消息已发出 */
	void onSuccess();

	void onFailure(int code, String msg);
}
