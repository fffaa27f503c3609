/*
 * Stand-in for a callback inside the Bmob IM chat cloud SDK: the install id update that
 * LoginSaveListener (src/main/java/cn/bmob/im) runs after a login; only then is the login reported.
 */
package cn.bmob.im;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

final class InstallIdUpdateListener extends UpdateListener {
	private final SaveListener listener;

	InstallIdUpdateListener(LoginSaveListener loginListener, SaveListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess() {
		listener.onSuccess();
	}

	@Override
	public void onFailure(int code, String msg) {
		listener.onFailure(code, msg);
	}
}
