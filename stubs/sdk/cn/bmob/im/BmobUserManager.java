/*
 * Stand-in for the Bmob IM chat cloud SDK's BmobUserManager: the current chat user, contacts and
 * blacklist. No network: the current user and this device's install id are kept in
 * SharedPreferences "bmob_im_user", contacts in the local chat store (BmobDB); calls that would ask
 * the cloud are answered from there.
 */
package cn.bmob.im;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.db.BmobDB;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobUserManager {
	Context context;
	private SharedPreferences prefs;

	private BmobUserManager(Context context) {
		this.context = context.getApplicationContext();
		this.prefs = this.context.getSharedPreferences("bmob_im_user", Context.MODE_PRIVATE);
	}

	public static BmobUserManager getInstance(Context context) {
		return new BmobUserManager(context);
	}

	String getCurrentUserName() {
		return prefs.getString("username", null);
	}

	void putCurrentUser(String userName) {
		prefs.edit().putString("username", userName).commit();
	}

	/**
	 * 当前用户，未登录时为 null
	 */
	BmobChatUser getCurrentUser() {
		String userName = getCurrentUserName();
		if (userName == null) {
			return null;
		}
		return new BmobChatUser(userName, prefs.getString("installId", null));
	}

	/**
	 * 把本机的安装id记到用户身上（本机第一次用时生成）
	 */
	void updateInstallIdForUser(BmobChatUser user, UpdateListener listener) {
		String installId = prefs.getString("installId", null);
		if (installId == null) {
			installId = UUID.randomUUID().toString();
			prefs.edit().putString("installId", installId).commit();
		}
		user.setInstallId(installId);
		listener.onSuccess();
	}

	void queryBlackList(FindListener<BmobChatUser> listener) {
		listener.onSuccess(BmobDB.create(context).getBlackList());
	}

	/**
	 * 确认用户的聊天资料已齐：云端没有，本地的用户即是全部资料
	 */
	void ensureUserChatInfo(BmobChatUser user, UpdateListener listener) {
		listener.onSuccess();
	}
}
