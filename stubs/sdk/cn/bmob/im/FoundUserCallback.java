/*
 * Stand-in for a callback inside the Bmob IM chat cloud SDK: once UserFindListener
 * (src/main/java/cn/bmob/im) has found the user and its chat info is complete, the user is saved as a
 * contact in the local chat store and the caller is told.
 */
package cn.bmob.im;

import java.util.Collections;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.db.BmobDB;
import cn.bmob.v3.listener.UpdateListener;

final class FoundUserCallback extends UpdateListener {
	private final UserFindListener findListener;
	private final BmobChatUser user;
	private final UpdateListener updateListener;

	FoundUserCallback(UserFindListener findListener, String userName, BmobChatUser user, UpdateListener updateListener) {
		this.findListener = findListener;
		this.user = user;
		this.updateListener = updateListener;
	}

	@Override
	public void onSuccess() {
		BmobDB.create(findListener.userManager.context).saveOrCheckContactList(Collections.singletonList(user));
		updateListener.onSuccess();
	}

	@Override
	public void onFailure(int code, String msg) {
		updateListener.onFailure(code, msg);
	}
}
