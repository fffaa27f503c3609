/*
 * Shows exactly three rows of the garden search result layout without binding any data to them.
 * Clicks on each row's bind and follow buttons go on to the owning activity's onClick with the
 * clicked view, so the activity tells them apart by view id.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.ui.GardenSearchResultActivity;
import com.solvavex.rkhomen_teacher.ui.R;

public class GardenSearchResultAdapter extends BaseAdapter{

	private LayoutInflater mInflater = null;
	private MyViewHolder holder;

	/**
	 * The context must be a GardenSearchResultActivity, since it is cast to one here and later
	 * receives the button clicks.
	 */
	public GardenSearchResultAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		gardenSearchResultActivity = (GardenSearchResultActivity) context;
	}

	@Override
	public int getCount() {
		// A fixed count: the list shows three rows whatever data the activity holds.
		return 3;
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
			convertView = mInflater.inflate(R.layout.list_item_garden_search_result, null);
			holder.img_garden_search_result_item_logo = (ImageView) convertView.findViewById(R.id.img_garden_search_result_item_logo);
			holder.text_garden_search_result_item_garden_name =((TextView) convertView.findViewById(R.id.text_garden_search_result_item_garden_name));
			holder.btn_garden_search_result_item_bind = ((Button) convertView.findViewById(R.id.btn_garden_search_result_item_bind));
			holder.btn_garden_search_result_item_attention =((Button) convertView.findViewById(R.id.btn_garden_search_result_item_attention));
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		try {
			
			// Listeners are set anew on every call and pass on only the button view, not the row
			// position.
			holder.btn_garden_search_result_item_bind.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gardenSearchResultActivity.onClick(v);
				}
			});
			holder.btn_garden_search_result_item_attention.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gardenSearchResultActivity.onClick(v);
				}
			});
		} catch (Exception e) {
		}
		
		 
		return convertView;
	}
    GardenSearchResultActivity gardenSearchResultActivity;
	
}
