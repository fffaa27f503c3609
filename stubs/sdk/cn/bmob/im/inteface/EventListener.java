/*
 * Stand-in for the Bmob IM chat cloud SDK's push callback interface EventListener (the SDK's own
 * package name "inteface" is kept). Implemented by HomeTabActivity.
 */
package cn.bmob.im.inteface;

import cn.bmob.im.bean.BmobInvitation;
import cn.bmob.im.bean.BmobMsg;

/**
 * What the chat push side reports to the screen that listens.
 */
public interface EventListener {

	/** 收到一条聊天消息 */
	void onMessage(BmobMsg message);

	/** 对方已读了某条消息：会话id、消息时间 */
	void onReaded(String conversationId, String msgTime);

	/** 网络状态变了 */
	void onNetChange(boolean isNetConnected);

	/** 收到好友请求 */
	void onAddUser(BmobInvitation message);

	/** 账号在别的设备上登录 */
	void onOffline();
}
