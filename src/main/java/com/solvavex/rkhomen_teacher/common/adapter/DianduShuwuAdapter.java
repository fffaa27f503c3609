/*
 * Produces ten identical placeholder rows for the book list. getCount is fixed at 10, and getView
 * only inflates the row layout and caches its image and text views in a MyViewHolder tag, without
 * writing any content to them.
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
import com.solvavex.rkhomen_teacher.ui.R;

/**
 * 点滴书屋adapter
 *
 */
public class DianduShuwuAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private MyViewHolder holder;

	public DianduShuwuAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A constant count with no list behind it, so every position renders the layout exactly as
		// inflated.
		return 10;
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
		// Replaced by the tagged holder when convertView is recycled; the holder's view fields are
		// looked up but nothing is written to them here.
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_diandu_shuwu, null);
			holder.imageView_diandu_shuwu_logo = (ImageView) convertView.findViewById(R.id.imageView_diandu_shuwu_logo);
			holder.img_diandu_shuwu_heart = (ImageView) convertView.findViewById(R.id.img_diandu_shuwu_heart);
			holder.text_diandu_shuwu_title = (TextView) convertView.findViewById(R.id.text_diandu_shuwu_title);
			holder.text_diandu_shuwu_content = (TextView) convertView.findViewById(R.id.text_diandu_shuwu_content);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		return convertView;
	}
}
