/*
 * Stand-in for a callback inside the Bmob IM chat cloud SDK: the blacklist query that
 * ContactListFindListener (src/main/java/cn/bmob/im) chains after saving the contact list. The caller
 * gets the contacts minus those on the blacklist.
 */
package cn.bmob.im;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.v3.listener.FindListener;

final class BlackListFindListener extends FindListener<BmobChatUser> {
	private final FindListener findListener;
	private final List<BmobChatUser> contacts;

	BlackListFindListener(ContactListFindListener contactListener, FindListener findListener, List<BmobChatUser> contacts) {
		this.findListener = findListener;
		this.contacts = contacts;
	}

	@Override
	public void onSuccess(List<BmobChatUser> blackList) {
		List<BmobChatUser> friends = new ArrayList<BmobChatUser>();
		for (BmobChatUser user : contacts) {
			boolean isBlack = false;
			for (BmobChatUser black : blackList) {
				if (black.getUsername().equals(user.getUsername())) {
					isBlack = true;
				}
			}
			if (!isBlack) {
				friends.add(user);
			}
		}
		findListener.onSuccess(friends);
	}

	@Override
	public void onError(int code, String msg) {
		findListener.onError(code, msg);
	}
}
