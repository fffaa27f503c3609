/*
 * Stand-in for a callback inside the Bmob IM chat cloud SDK: the outcome of sending a file message
 * whose upload MsgFileUploadListener (src/main/java/cn/bmob/im) saw through. Records the send status
 * in the local chat store and tells the caller's UploadListener.
 */
package cn.bmob.im;

import cn.bmob.v3.listener.UpdateListener;

final class FileMsgSendListener extends UpdateListener {
	final MsgFileUploadListener upload;

	FileMsgSendListener(MsgFileUploadListener upload) {
		this.upload = upload;
	}

	@Override
	public void onSuccess() {
		upload.chatManager.updateMsgStatus(true, upload.toUser, upload.msg);
		upload.uploadListener.onSuccess();
	}

	@Override
	public void onFailure(int code, String msg) {
		upload.chatManager.updateMsgStatus(false, upload.toUser, upload.msg);
		upload.uploadListener.onFailure(code, msg);
	}
}
