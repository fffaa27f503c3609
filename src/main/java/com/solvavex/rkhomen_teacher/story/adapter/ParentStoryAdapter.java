/*
 * Builds the category list for the "Look" section, with the same rows as BabyCognitionAdapter.
 * Each row has a title, a "more" link to AllBookActivity, and a nested six-book grid from
 * BabySongGridViewAdapter with "Look" as the cover directory. A grid tap stops audio through the
 * dispatcher and opens Mp4Player. The tap sends the category position, the book position, and the
 * like state, read from the category's praises list at the tapped cell index.
 */
package com.solvavex.rkhomen_teacher.story.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.story.json.bean.GetPraise;
import com.solvavex.rkhomen_teacher.story.json.bean.StoryListJson;
import com.solvavex.rkhomen_teacher.story.ui.AllBookActivity;
import com.solvavex.rkhomen_teacher.story.ui.Mp4Player;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.view.xlist.MyGridView;
import com.solvavex.rkhomen_teacher.ui.R;

import java.io.Serializable;
import java.util.List;

public class ParentStoryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater = null;
	private List<StoryListJson> list_list;
	/**
	 * Overwritten on every getView. The listeners capture position, not this field.
	 */
	private MyViewHolder holder;

	public ParentStoryAdapter(List<StoryListJson> mlist_list, Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		list_list = mlist_list;

	}

	@Override
	public boolean isEnabled(int position) {
		// Delegates to BaseAdapter, so every row counts as enabled.
		return super.isEnabled(position);
	}

	@Override
	public int getCount() {
		return list_list != null && list_list.size() > 0 ? list_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list_list != null && list_list.size() > 0 ? list_list
				.get(position) : 0;

	}

	@Override
	public long getItemId(int position) {
		// The position is the id, or 0 when the list is null or empty.
		return list_list != null && list_list.size() > 0 ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_babycognition,
					null);
			holder.MoreText = (TextView) convertView
					.findViewById(R.id.tv_loadmore);
			holder.gv_babycognition = (MyGridView) convertView
					.findViewById(R.id.gv_babycognition);
			holder.tv_cognition_type = (TextView) convertView
					.findViewById(R.id.tv_cognition_type);
			// Uses the same id as MoreText, so both fields hold the same TextView.
			holder.tv_loadmore = (TextView) convertView
					.findViewById(R.id.tv_loadmore);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		if (!TextUtils.isEmpty(list_list.get(position).getSkind().getTitleName())) {
			holder.tv_cognition_type.setText(list_list.get(position).getSkind()
					.getTitleName());
		}
		// Rebound on every bind, so a recycled row opens the category it now shows.
		holder.MoreText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent();
				mIntent.setClass(context, AllBookActivity.class);
				Bundle bundle = new Bundle();
				// StoryListJson must be Serializable for this cast.
				bundle.putSerializable("List_Item", (Serializable) list_list.get(position));
				mIntent.putExtras(bundle);
				mIntent.putExtra("TypePosition", position);
				// "Look" tells AllBookActivity which section opened it. BabyCognitionAdapter sends
				// "Click".
				mIntent.putExtra("fromid", "Look");
				context.startActivity(mIntent);

			}
		});
		// Only a category with at least one book gets a grid. Otherwise the grid is cleared so a
		// recycled row shows no stale books.
		if (list_list.get(position).getSkind().getBookInfo() != null
				&& list_list.get(position).getSkind().getBookInfo().size() > 0) {
			// "Look" becomes the directory name in each cover address.
			BabySongGridViewAdapter gridViewAdapter = new BabySongGridViewAdapter(
					list_list.get(position).getSkind().getBookInfo(),
					list_list.get(position).getPraises(), context, "Look");
			holder.gv_babycognition.setAdapter(gridViewAdapter);
			holder.gv_babycognition
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// Playback is told to stop before the video screen opens.
							CommonEventDispacher.getInstance().call("mp3Stop",
									"mp3Stop");
							Intent mIntent = new Intent();
							mIntent.setClass(context,
									Mp4Player.class);
							// The extra keys differ from those BabyCognitionAdapter sends to its
							// reading screen. Tapping the first book of the second category sends
							// TypePosition 1 and BookPosition 0.
							mIntent.putExtra("TypePosition", position);
							mIntent.putExtra("BookPosition", arg2);
							// praises must be parallel to getBookInfo, with an entry for every
							// grid cell that can be tapped.
							mIntent.putExtra("IsClick", list_list
									.get(position).getPraises().get(arg2)
									.getIsClick());
							mIntent.putExtra("ZanNum", list_list.get(position)
									.getPraises().get(arg2).getPraiseCount());
							context.startActivity(mIntent);

						}
					});
		} else {
			holder.gv_babycognition.setAdapter(null);
			holder.gv_babycognition.setOnItemClickListener(null);
		}
		return convertView;

	}
}
