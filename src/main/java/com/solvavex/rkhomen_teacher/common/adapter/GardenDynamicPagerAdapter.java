package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 园所动态顶部的图片轮播：每页是列表里的一个视图。列表按引用保存，页数随列表变化。
 */
public class GardenDynamicPagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<View> mViews;

	public GardenDynamicPagerAdapter(Context context, List<View> views) {
		this.mContext = context;
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
