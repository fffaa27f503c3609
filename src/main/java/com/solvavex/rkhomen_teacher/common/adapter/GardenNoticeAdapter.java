/*
 * Lists garden notices by title and formatted time. getView reuses rows through a MyViewHolder
 * kept as the row's tag. clear() empties the list handed to the constructor, which is held by
 * reference, and refreshes the view.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.GardenNoticeInfo;
import com.solvavex.rkhomen_teacher.ui.GardenAfficheRecordActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class GardenNoticeAdapter extends BaseAdapter {

	private List<GardenNoticeInfo> mList;
	private LayoutInflater mInflater = null;
	private GardenAfficheRecordActivity mContext;
	private MyViewHolder holder;

	public GardenNoticeAdapter(Context context,
			GardenAfficheRecordActivity activity, List<GardenNoticeInfo> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = activity;
		this.mList = list;
	}

	public void clear() {
		mList.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, this returns the GardenNoticeInfo at the position rather than the
		// position itself.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new MyViewHolder();

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_garden_notice,
					null);

			holder.text_garden_notice_title = (TextView) convertView
					.findViewById(R.id.text_garden_notice_title);
			holder.text_garden_notice_time = (TextView) convertView
					.findViewById(R.id.text_garden_notice_time);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		holder.text_garden_notice_title.setText(mList.get(position).getTitle());
		// The date loses 6 characters at the front and 7 at the end, and the middle is parsed as a
		// long; with 20 characters that is indexes 6 to 12. The string must be non-null with at
		// least 13 characters and only digits in between, or substring or Long.valueOf throws.
		String addDate = mList.get(position).getAddDate();
		long time = Long.valueOf(
				addDate.substring(6, addDate.length() - 7)).longValue();
		String timeText = Utils.formatDate(time);
		holder.text_garden_notice_time.setText(timeText);

		return convertView;

	}

}
