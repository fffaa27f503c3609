/*
 * Shows a fixed menu of icon-and-title rows. Their count and content come from the imgs and text
 * arrays of a PersonalActivity instance created here, not from a running activity. Recycled rows
 * are reset before rebinding. Any exception while binding is caught and ignored, leaving that
 * row's icon or title as reset or inflated.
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
import com.solvavex.rkhomen_teacher.ui.PersonalActivity;
import com.solvavex.rkhomen_teacher.ui.R;

public class PersonalCenterAdapter extends BaseAdapter {

	private MyViewHolder holder;
	private LayoutInflater mInflater = null;
	/**
	 * Created with new and used only to read its imgs and text arrays.
	 */
	PersonalActivity personalActivity = new PersonalActivity();

	public PersonalCenterAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// The row count follows imgs alone, so text needs at least as many entries for every title
		// to show.
		return personalActivity.imgs.length;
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
		holder = new MyViewHolder();
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.list_item_personal_center,
					null);

			holder.img_personal_center_logo = (ImageView) convertView.findViewById(R.id.img_personal_center_logo);
			holder.text_personal_center_title = (TextView) convertView.findViewById(R.id.text_personal_center_title);

			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
			// Clearing icon and title first means a failed bind below leaves the recycled row
			// empty rather than showing another row's entry.
			resetViewHolder(holder);
		}
		// If text[position] throws, the icon is already set and only the title stays blank.
		try {
			holder.img_personal_center_logo
					.setImageResource(personalActivity.imgs[position]);
			holder.text_personal_center_title.setText(personalActivity.text[position]);
		} catch (Exception e) {

		}

		return convertView;
	}

	protected void resetViewHolder(MyViewHolder holder) {
		holder.img_personal_center_logo.setImageDrawable(null);
		holder.text_personal_center_title.setText(null);
	}

}
