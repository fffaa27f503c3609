/*
 * Passes its view list straight to WeekCoursePagerAdapter and inherits all of its paging behavior.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.view.View;

import java.util.List;

/**
 * 一周食谱的翻页：每页是一个内嵌 Activity 的窗口视图，与一周课程的翻页相同。
 */
public class WeekRecipesPagerAdapter extends WeekCoursePagerAdapter {

	public WeekRecipesPagerAdapter(List<View> views) {
		super(views);
	}

}
