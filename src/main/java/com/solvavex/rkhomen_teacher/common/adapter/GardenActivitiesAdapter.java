/*
 * Lists GardenActivitiesInfo articles with a title, a formatted date and an image, and opens an
 * article's detail screen when its comment button is tapped. getView recycles rows through a
 * MyViewHolder tag and turns the "/Date(...)" string from getArticleDate() into milliseconds for
 * Utils.formatDate. It also gives the comment button a new ItemListener bound to that row's
 * position. The listener reads the article account from the shared list, starts
 * GardenActivitiesDetailActivity with it, and finishes the hosting GardenActivitiesActivity.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.GardenActivitiesInfo;
import com.solvavex.rkhomen_teacher.ui.GardenActivitiesActivity;
import com.solvavex.rkhomen_teacher.ui.GardenActivitiesDetailActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

/**
 * 园所活动adapter
 * 
 */
public class GardenActivitiesAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private GardenActivitiesActivity mContext;
	private MyViewHolder holder;
	private List<GardenActivitiesInfo> mList;

	public GardenActivitiesAdapter(Context context,
			GardenActivitiesActivity mContext, List<GardenActivitiesInfo> mList2) {
		mInflater = LayoutInflater.from(context);
		this.mContext = mContext;
		// Held by reference; getCount and ItemListener read this same list, so its contents at
		// click time decide which article opens.
		this.mList = mList2;
	}

	@Override
	public int getCount() {
		return mList.size();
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
			convertView = mInflater.inflate(
					R.layout.list_item_garden_activities, null);
			holder.img_garden_activities_show = (ImageView) convertView
					.findViewById(R.id.img_garden_activities_show);
			holder.text_garden_activities_title = (TextView) convertView
					.findViewById(R.id.text_garden_activities_title);
			holder.text_garden_activities_time = (TextView) convertView
					.findViewById(R.id.text_garden_activities_time);
			holder.btn_garden_activities_comment = (ImageButton) convertView
					.findViewById(R.id.btn_garden_activities_comment);

			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		holder.text_garden_activities_title.setText(mList.get(position)
				.getArticleTitle());

		// strip the "/Date(" prefix and the zone/closing suffix to get the millis
		String orderTime = mList.get(position).getArticleDate();
		// For "/Date(123+0800)/" (length 16), substring(6, 9) yields "123". A string shorter than
		// 13 characters, or with non-digits in that span, throws, and nothing here catches it.
		Long timestamp = Long.valueOf(orderTime.substring(6,
				orderTime.length() - 7));
		String date = Utils.formatDate(timestamp);

		holder.text_garden_activities_time.setText(date);

		// Only a null image field selects the placeholder; an empty string is still passed to
		// ImageUtils.download.
		if (mList.get(position).getArticleImages() == null) {
			holder.img_garden_activities_show.setImageResource(R.drawable.img_pic);
		} else {
			ImageUtils.download(mContext, mList.get(position)
					.getArticleImages(), holder.img_garden_activities_show);
		}

		// A fresh listener per bind captures the current position, so a recycled row's button
		// refers to the item the row now shows.
		ItemListener itemListener = new ItemListener(position);

		holder.btn_garden_activities_comment.setOnClickListener(itemListener);

		return convertView;
	}

	class ItemListener implements View.OnClickListener {
		private int m_position;

		ItemListener(int pos) {
			m_position = pos;
		}

		@Override
		public void onClick(View v) {
			// Only the comment button's id is handled; any other id falls to default and does
			// nothing.
			switch (v.getId()) {
			case R.id.btn_garden_activities_comment:
				String ArticlAccount = mList.get(m_position).getArticlAccount();

				Intent intent = new Intent();
				intent.setClass(mContext, GardenActivitiesDetailActivity.class);
				intent.putExtra("ArticlAccount", ArticlAccount);
				// The detail screen receives the account under "ArticlAccount" and a "tag" of "1".
				// finish() then closes this list screen, so going back from the detail screen does
				// not return to it.
				intent.putExtra("tag", "1");

				mContext.startActivity(intent);
				mContext.finish();

				break;

			default:
				break;
			}
		}
	}
}
