/*
 * Fills one list row per GetReplyInfo reply with the author's picture, name, comment text and a
 * formatted time. When the reply is addressed to someone, the row also shows that person's name.
 * getView reuses inflated rows through a MyViewHolder kept as the row's tag, resets the optional
 * views, then binds the row at the given position. Each bind attaches a fresh ItemListener holding
 * that position, so a click reads the reply currently shown in that row. The list is the one
 * handed to the constructor, kept by reference, so changes the caller makes to it show up on the
 * next refresh.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.GetReplyInfo;
import com.solvavex.rkhomen_teacher.ui.GardenActivitiesDetailActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

/**
 * Binds reply rows for GardenActivitiesDetailActivity. The reply button stores the row's author (the
 * one replied to) in preferences, then asks the activity to show its input layout.
 */
public class GardenActivitiesDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<GetReplyInfo> mList;
	/**
	 * Typed as the detail activity rather than a plain Context because the reply click calls its
	 * showlayout method.
	 */
	private GardenActivitiesDetailActivity mContext;
	private MyViewHolder holder;
	private SharePreferenceUtil sharePreferenceUtil;

	public GardenActivitiesDetailAdapter(Context context,
			GardenActivitiesDetailActivity activity, List<GetReplyInfo> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = activity;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the reply; code that wants the data must index the
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// This fresh holder is kept only when a row is inflated; for a recycled row it is replaced
		// by the one stored in the tag.
		holder = new MyViewHolder();

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.list_item_garden_activities_detail, null);
			holder.img_garden_activities_detail_head = (ImageView) convertView
					.findViewById(R.id.img_garden_activities_detail_head);
			holder.text_garden_activities_detail_name = (TextView) convertView
					.findViewById(R.id.text_garden_activities_detail_name);
			holder.text_garden_activities_detail_parent = (TextView) convertView
					.findViewById(R.id.text_garden_activities_detail_parent);
			holder.text_garden_activities_detail_name_two = (TextView) convertView
					.findViewById(R.id.text_garden_activities_detail_name_two);
			holder.text_garden_activities_detail_content = (TextView) convertView
					.findViewById(R.id.text_garden_activities_detail_content);
			holder.text_garden_activities_detail_time = (TextView) convertView
					.findViewById(R.id.text_garden_activities_detail_time);
			holder.btn_garden_activities_detail_reply = (ImageButton) convertView
					.findViewById(R.id.btn_garden_activities_detail_reply);

			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		// Both addressee views are hidden first so a recycled row that showed them does not keep
		// them; they are shown again below only when the reply has a non-empty ToUserName.
		holder.text_garden_activities_detail_parent.setVisibility(View.GONE);
		holder.text_garden_activities_detail_name_two
				.setVisibility(View.GONE);

		// Only null picks the placeholder image; any other value, an empty string included, goes
		// to ImageUtils.download.
		if (mList.get(position).getFromStaffFace() == null) {
			holder.img_garden_activities_detail_head
					.setImageResource(R.drawable.pic_dir);
		} else {
			ImageUtils.download(mContext, mList.get(position)
					.getFromStaffFace(),
					holder.img_garden_activities_detail_head);
		}

		holder.text_garden_activities_detail_name.setText(mList.get(position)
				.getFromRealName());
		holder.text_garden_activities_detail_content.setText(mList
				.get(position).getComment());

		// The first 6 and last 7 characters are dropped and the rest is parsed as a long for
		// Utils.formatDate, so a 20-character date gives indexes 6 to 12. The date must have at
		// least 13 characters with only digits between the cut points, or substring or
		// Long.valueOf throws.
		String addDate = mList.get(position).getAddDate();
		long time = Long.valueOf(
				addDate.substring(6, addDate.length() - 7)).longValue();
		String timeText = Utils.formatDate(time);
		holder.text_garden_activities_detail_time.setText(timeText);

		ItemListener itemListener = new ItemListener(position);
		holder.btn_garden_activities_detail_reply
				.setOnClickListener(itemListener);

		String ToUserName = mList.get(position).getToUserName();
		if (!TextUtils.isEmpty(ToUserName)) {
			Log.i("ToUserName", ToUserName);
			holder.text_garden_activities_detail_parent
					.setVisibility(View.VISIBLE);
			holder.text_garden_activities_detail_name_two
					.setVisibility(View.VISIBLE);
			holder.text_garden_activities_detail_name_two.setText(mList.get(
					position).getToRealName());
		}

		return convertView;

	}

	/**
	 * Click handler for one row's reply button. It copies the row author's real name, staff
	 * account and user name into the "saveUserTeacher" preferences as the selected reply target,
	 * then calls showlayout(1) on the activity. Clicks on other views are ignored.
	 */
	class ItemListener implements View.OnClickListener {
		private int m_position;

		ItemListener(int pos) {
			m_position = pos;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_garden_activities_detail_reply:
				String ToRealName = mList.get(m_position).getFromRealName();
				String ToStaffAccount = mList.get(m_position)
						.getFromStaffAccount();
				String ToUserName = mList.get(m_position).getFromUserName();
				sharePreferenceUtil = new SharePreferenceUtil(mContext,
						"saveUserTeacher");
				sharePreferenceUtil.setSelectToRealName(ToRealName);
				sharePreferenceUtil.setSelectToStaffAccount(ToStaffAccount);
				sharePreferenceUtil.setSelectToUserName(ToUserName);
				mContext.showlayout(1);
				break;
			}
		}
	}

}
