/*
 * ViewPager adapter over a fixed list of ready-made views. Each page's key object is the View
 * itself, added to the container when instantiated and removed when destroyed.
 */
package com.solvavex.rkhomen_teacher.story.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 播放页的封面翻页：每首歌一页，页面是列表里的视图。
 * 与 find.adapter.MyPagerAdapter（发现页的广告轮播）不是同一个类。
 */
public class MyPagerAdapter extends PagerAdapter {

	private ArrayList<View> viewList;
	private Context mContext;

	public MyPagerAdapter(ArrayList<View> _viewList, Context _context) {
		viewList = _viewList;
		mContext = _context;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the view as the key.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		// Each view is reused across instantiations, so it must have no parent when added;
		// removing it in destroyItem keeps that true.
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
