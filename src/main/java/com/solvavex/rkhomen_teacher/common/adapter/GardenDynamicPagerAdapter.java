/*
 * Reuses WeekCoursePagerAdapter's paging unchanged, and only the view list is passed on to the
 * parent class.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 园所动态顶部的图片轮播：每页是列表里的一个视图。列表按引用保存，页数随列表变化。
 */
public class GardenDynamicPagerAdapter extends WeekCoursePagerAdapter {

	public GardenDynamicPagerAdapter(Context context, List<View> views) {
		super(views);
	}

}
