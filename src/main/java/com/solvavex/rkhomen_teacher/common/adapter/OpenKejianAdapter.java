/*
 * Lists courseware names as numbered rows of list_show_open_kejian. Each row's single TextView is
 * cached in a MyViewHolder tag, so recycled rows skip the lookup. getItem and getItemId both
 * return the position.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.json.bean.OpenKejian;
import com.solvavex.rkhomen_teacher.ui.R;
import com.solvavex.rkhomen_teacher.ui.ShowKejianActivity;

import java.util.List;

public class OpenKejianAdapter extends BaseAdapter {

	/**
	 * Held by reference, so changes made by the caller appear after notifyDataSetChanged.
	 */
	private List<OpenKejian> mList;
	private ShowKejianActivity mContext;
	private MyViewHolder holder;
	private LayoutInflater mInflater = null;

	// 构造方法
	public OpenKejianAdapter(Context context, ShowKejianActivity mContext,
			List<OpenKejian> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = mContext;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// This fresh holder is dropped in favour of the cached tag when convertView is reused.
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.list_show_open_kejian, null);

			// 课件名称
			holder.kejianname = (TextView) convertView
					.findViewById(R.id.kejianname);

			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		// Numbering starts at 1, so position 0 with name "A" shows "1、A".
		holder.kejianname.setText((position + 1) + "、"
				+ mList.get(position).getKeChengName());

		return convertView;
	}
}
