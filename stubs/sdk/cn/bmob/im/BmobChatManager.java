/*
 * Stand-in for the Bmob IM chat cloud SDK's BmobChatManager: sends and stores chat messages. No
 * network: messages are kept in the local chat store (BmobDB), and a send completes on the device.
 */
package cn.bmob.im;

import android.content.Context;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.bean.BmobMsg;
import cn.bmob.im.db.BmobDB;

public class BmobChatManager {
	Context globalContext;

	private BmobChatManager(Context context) {
		this.globalContext = context.getApplicationContext();
	}

	/**
	 * 所有状态都在本地库里，管理器本身不带状态
	 */
	public static BmobChatManager getInstance(Context context) {
		return new BmobChatManager(context);
	}

	/**
	 * 保存收到的消息
	 * @param isUnread 是否记为未读
	 */
	public void saveReceiveMessage(boolean isUnread, BmobMsg msg) {
		msg.setIsReaded(isUnread ? 0 : 1);
		BmobDB.create(globalContext).saveMessage(msg);
	}

	/**
	 * 记下一条发给 toUser 的消息发出成功或失败
	 */
	void updateMsgStatus(boolean isSuccess, BmobChatUser toUser, BmobMsg msg) {
		msg.setToUsername(toUser.getUsername());
		msg.setIsReaded(1);
		msg.setStatus(isSuccess ? BmobMsg.STATUS_SEND_SUCCESS : BmobMsg.STATUS_SEND_FAIL);
		BmobDB.create(globalContext).saveMessage(msg);
	}

	/**
	 * 发出文件消息：消息内容换成文件地址。没有云端可推送，到此即算发出
	 */
	void sendFileMsg(String url, FileMsgSendListener listener) {
		listener.upload.msg.setContent(url);
		listener.onSuccess();
	}
}
