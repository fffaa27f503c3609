/*
 * Stand-in for the Bmob data SDK (cn.bmob.v3) listener SaveListener, used by the Bmob IM chat cloud
 * stand-in. No network: saves are done in the local chat store.
 */
package cn.bmob.v3.listener;

/**
 * Callback of a save (and of a login, which saves the current user).
 */
public abstract class SaveListener {

	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
