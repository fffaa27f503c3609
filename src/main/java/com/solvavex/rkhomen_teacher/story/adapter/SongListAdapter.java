/*
 * Feeds a ListView of songs from MP3ListJson items, showing each item's BookContent name and a
 * number column. One row, set by setSelectedItem and at position 0 by default, is drawn
 * differently: its number is blanked over the zhengzaibofang drawable and its name takes the main
 * color.
 */
package com.solvavex.rkhomen_teacher.story.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.story.json.bean.MP3ListJson;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class SongListAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null; 
	private MyViewHolder holder;
	private List<MP3ListJson> list_list;
	private int selectedItem = 0;
	private Context context;		
	public SongListAdapter(List<MP3ListJson> mlist_list, Context Context) {
		this.context=Context;
		mInflater = LayoutInflater.from(context);
		this.list_list = mlist_list;
	}
	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so getView is not called for them.
		return list_list != null && list_list.size() > 0 ? list_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With a null or empty list this returns the boxed Integer 0, not an element.
		return list_list != null && list_list.size() > 0 ? list_list.get(position) : 0;
	}
	@Override
	public long getItemId(int position) {
		return list_list != null && list_list.size() > 0 ? position : 0;
	}
	/**
	 * Only stores the index; the change shows when rows are next drawn, so the caller must refresh
	 * the list.
	 */
	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_songlist, null);
			holder.Song_id = (TextView) convertView.findViewById(R.id.song_id);
			holder.song_name = (TextView) convertView.findViewById(R.id.song_name);
			// The holder is kept as the tag so a recycled view skips findViewById.
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		
		holder.song_name.setText(list_list.get(position).getSkind().getName());
		if(position==selectedItem){
			holder.Song_id.setText("");
			holder.Song_id.setBackgroundResource(R.drawable.zhengzaibofang);
		}else{
			// Other rows show a one-based number: position 2 shows "3".
			holder.Song_id.setText(position+1+"");
			holder.Song_id.setBackgroundResource(R.drawable.zhengzaibofang_transparent);
		}
		if(position==selectedItem){
			holder.song_name.setTextColor(context.getResources().getColor(R.color.maincolor));
		}else{
			holder.song_name.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}
	
}
