/*
 * Stand-in for the Bmob data SDK (cn.bmob.v3) listener UpdateListener, used by the Bmob IM chat cloud
 * stand-in. No network: updates are done in the local chat store.
 */
package cn.bmob.v3.listener;

/**
 * Callback of an update.
 */
public abstract class UpdateListener {

	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
