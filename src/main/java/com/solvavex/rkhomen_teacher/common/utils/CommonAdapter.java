/*
 * Base list adapter where every row uses the same layout. getView gets a HoldViews, reusing the
 * one stored on a recycled row, and passes it with the row's item to the subclass's convert. The
 * list is kept by reference, so changing it and then calling notifyDataSetChanged updates the
 * view.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：每行用同一个布局，子类只需在convert里把一条数据填进HoldViews
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On a recycled row this returns the HoldViews stored in its tag, so the layout is not
		// inflated again.
		HoldViews holder = HoldViews.get(mContext, convertView, parent,
				mItemLayoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * 把一条数据填进这一行的控件
	 */
	public abstract void convert(HoldViews helper, T item);
}
