/*
 * Stores two integers in a private SharedPreferences file named by the caller, under the keys
 * "dingshi" and "dingshou". One editor is created in the constructor and reused, and each setter
 * commits synchronously.
 */
package com.solvavex.rkhomen_teacher.story.Unit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class Story_SharePreferenceUtil {
	private String SHARED_KEY_NOTIFY = "shared_key_notify";
	private String SHARED_KEY_VOICE = "shared_key_sound";
	private String SHARED_KEY_VIBRATE = "shared_key_vibrate";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public Story_SharePreferenceUtil(Context context, String file) {
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	
	public void setDingshi(int time) {
		editor.putInt("dingshi", time);
		editor.commit();
	}

	public int getDingshi() {
		// Returns 10 when nothing has been stored yet.
		return sp.getInt("dingshi", 10);
	}
	
	
	public void setDingshou(int num) {
		editor.putInt("dingshou", num);
		editor.commit();
	}

	public int getDingshou() {
		// Returns 1 when nothing has been stored yet.
		return sp.getInt("dingshou", 1);
	}
}
