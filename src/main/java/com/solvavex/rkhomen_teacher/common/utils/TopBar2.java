/*
 * Sets the album title and the visibility of each bar view, pairing views[i] with visibility[i].
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 看图界面的顶部栏（布局 top_bar2）：views[0] 为标题 text_album_name，
 * 其后为 image_left、image_right。visibility 与 views 一一对应。
 */
public class TopBar2 {

	public static void createTopBar(Activity activity, View[] views, int[] visibility,
			String title) {
		((TextView) views[0]).setText(title);
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(visibility[i]);
		}
	}
}
