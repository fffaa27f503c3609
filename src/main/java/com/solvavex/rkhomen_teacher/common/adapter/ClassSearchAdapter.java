/*
 * Backs the class search list with exactly one row and no data source; the row's two text buttons
 * forward their clicks to the hosting ClassSearchActivity. getView inflates the row once and
 * caches its views in a MyViewHolder tag. On every call it sets fresh listeners that pass the
 * tapped view to the activity's onClick(View), so the activity tells the buttons apart by that
 * view.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.ui.ClassSearchActivity;
import com.solvavex.rkhomen_teacher.ui.R;

/**
 * 班级查询adapter
 *
 */
public class ClassSearchAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private ClassSearchActivity mContext;
	private MyViewHolder holder;

	public ClassSearchAdapter(Context context, ClassSearchActivity mContext) {
		mInflater = LayoutInflater.from(context);
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// Fixed at one row, whatever the search returns.
		return 1;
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
		// This new holder is discarded whenever a recycled view supplies its tagged holder below.
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_class, null);
			holder.img_class_logo = (ImageView) convertView
					.findViewById(R.id.img_class_logo);
			holder.img_class_attention = (ImageView) convertView
					.findViewById(R.id.img_class_attention);
			holder.img_class_bind = (ImageView) convertView
					.findViewById(R.id.img_class_bind);
			holder.text_class_name = (TextView) convertView
					.findViewById(R.id.text_class_name);
			holder.text_class_bind = (TextView) convertView
					.findViewById(R.id.text_class_binds);
			holder.text_class_attention = (TextView) convertView.findViewById(R.id.text_class_attention);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		// Listeners are reattached each time the row is bound; any exception here is swallowed,
		// leaving the row without handlers.
		try {
			holder.text_class_bind.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mContext.onClick(v);
				}
			});
			
			holder.text_class_attention.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mContext.onClick(v);
				}
			});
		} catch (Exception e) {
		}

		return convertView;
	}
}
