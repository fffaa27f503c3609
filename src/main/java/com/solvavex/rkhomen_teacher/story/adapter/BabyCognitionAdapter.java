/*
 * Builds a list of story categories for the "Click" section. Each row shows the category title and
 * a "more" link that opens AllBookActivity with the whole category. Each row also holds a nested
 * grid of at most six books, supplied by BabySongGridViewAdapter. Tapping a book stops audio
 * through the dispatcher, then opens BabtReadingPageActivity. The tap sends the row and cell
 * positions plus the like state, read from the category's praises list at the same cell index.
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
import com.solvavex.rkhomen_teacher.story.ui.BabtReadingPageActivity;
import com.solvavex.rkhomen_teacher.story.ui.BabyCognitionActivity;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.view.xlist.MyGridView;
import com.solvavex.rkhomen_teacher.ui.R;

import java.io.Serializable;
import java.util.List;

public class BabyCognitionAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater = null;
	private List<StoryListJson> list_list;
	/**
	 * Overwritten on every getView. The click listeners capture position, not this field.
	 */
	private MyViewHolder holder;

	public BabyCognitionAdapter(List<StoryListJson> mlist_list,
			BabyCognitionActivity context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		list_list = mlist_list;

	}

	@Override
	public boolean isEnabled(int position) {
		// Delegates to BaseAdapter, which reports every row as enabled.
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
		// Returns the position as id, or 0 when there are no categories.
		return list_list != null && list_list.size() > 0 ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_babycognition,
					null);
			holder.gv_babycognition = (MyGridView) convertView
					.findViewById(R.id.gv_babycognition);
			// MoreText and tv_loadmore are looked up with the same id, so they hold the same
			// TextView.
			holder.MoreText = (TextView) convertView
					.findViewById(R.id.tv_loadmore);
			holder.tv_cognition_type = (TextView) convertView
					.findViewById(R.id.tv_cognition_type);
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
		// The listener is set again on every bind. A recycled row would otherwise keep a listener
		// that captured an earlier position.
		holder.MoreText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent();
				mIntent.setClass(context, AllBookActivity.class);
				Bundle bundle = new Bundle();
				// StoryListJson must be Serializable for this cast. The whole category travels to
				// AllBookActivity under "List_Item".
				bundle.putSerializable("List_Item", (Serializable) list_list.get(position));
				mIntent.putExtras(bundle);
				mIntent.putExtra("TypePosition", position);
				// "Click" marks the source of this screen. ParentStoryAdapter sends "Look" under
				// the same key.
				mIntent.putExtra("fromid", "Click");
				context.startActivity(mIntent);

			}
		});
		// Only a category with at least one book gets a grid adapter.
		if (list_list.get(position).getSkind().getBookInfo() != null
				&& list_list.get(position).getSkind().getBookInfo().size() > 0) {
			// "Click" also becomes the directory name inside each cover address.
			BabySongGridViewAdapter gridViewAdapter = new BabySongGridViewAdapter(
					list_list.get(position).getSkind().getBookInfo(),
					list_list.get(position).getPraises(), context, "Click");
			holder.gv_babycognition.setAdapter(gridViewAdapter);
			holder.gv_babycognition
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// Sends "mp3Stop" before leaving, so listeners can stop playback
							// first.
							CommonEventDispacher.getInstance().call("mp3Stop",
									"mp3Stop");
							Intent mIntent = new Intent();
							mIntent.putExtra("source", "Url");
							// typeID is the category row and bookID is the grid cell. Tapping the
							// second book of the third category sends 2 and 1.
							mIntent.putExtra("typeID", position);
							mIntent.putExtra("bookID", arg2);

							// The praises list must have an entry at every cell index the grid
							// shows, in the same order as getBookInfo.
							mIntent.putExtra("isClick", list_list.get(position)
									.getPraises().get(arg2).getIsClick());
							mIntent.putExtra("clickNum", list_list
									.get(position).getPraises().get(arg2)
									.getPraiseCount());
							mIntent.setClass(context,
									BabtReadingPageActivity.class);
							context.startActivity(mIntent);
						}
					});
		} else {
			// Clearing the adapter and listener stops a recycled row from showing or opening
			// another category's books.
			holder.gv_babycognition.setAdapter(null);
			holder.gv_babycognition.setOnItemClickListener(null);
		}
		return convertView;

	}
}
