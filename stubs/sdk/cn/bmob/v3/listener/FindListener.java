/*
 * Stand-in for the Bmob data SDK (cn.bmob.v3) listener FindListener, used by the Bmob IM chat cloud
 * stand-in. No network: the local chat store answers the queries and calls it back.
 */
package cn.bmob.v3.listener;

import java.util.List;

/**
 * Callback of a query: the rows found, or an error code and message.
 */
public abstract class FindListener<T> {

	public abstract void onSuccess(List<T> list);

	public abstract void onError(int code, String msg);
}
