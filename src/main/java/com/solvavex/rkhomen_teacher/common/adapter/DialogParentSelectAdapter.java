/*
 * Lists strings for a parent selection dialog, one text row per entry; rows are recycled through a
 * MyViewHolder tag and show the string at their position.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.ArrayList;

public class DialogParentSelectAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private MyViewHolder holder;
	private ArrayList<String> mlists;

	public DialogParentSelectAdapter(Context context, ArrayList<String> lists) {
		mInflater = LayoutInflater.from(context);
		// Held by reference, so getCount reflects the caller's current list size, and a null list
		// throws there.
		mlists = lists;
	}

	@Override
	public int getCount() {
		return mlists.size();
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned, not the string, so a click handler must look the text
		// up in its own list.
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
			convertView = mInflater.inflate(
					R.layout.list_item_dialog_parent_select, null);
			holder.text_dialog_parent_select_name = (TextView) convertView
					.findViewById(R.id.text_dialog_parent_select_name);
			
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		// Any failure while writing the text is swallowed, leaving the row with its earlier or
		// default text.
		try {
			holder.text_dialog_parent_select_name.setText(mlists.get(position)
					.toString());
		} catch (Exception e) {
		}

		return convertView;
	}

}
