/*
 * Stand-in for the Bmob IM chat cloud SDK's logger BmobLog: writes to Android's log.
 */
package cn.bmob.im.util;

import android.util.Log;

public class BmobLog {
	private static final String TAG = "BmobLog";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
