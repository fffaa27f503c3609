/*
 * Shows a team list built from activity-info records. Each row gets an image, a name taken from
 * the article title, and a position and start time split out of the article summary. Images load
 * through ImageUtils, with a placeholder drawable when the record has no URL.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.json.bean.GardenActivitiesInfo;
import com.solvavex.rkhomen_teacher.ui.GardenTeamActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class GardenTeamAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater = null;
	private MyViewHolder holder;
	private GardenTeamActivity mContext;
	private List<GardenActivitiesInfo> mList;
	
	/**
	 * Keeps the given list reference; getCount and getView read it directly, so changes to that
	 * list appear after a redraw.
	 */
	public GardenTeamAdapter(Context context,GardenTeamActivity mContext,List<GardenActivitiesInfo> list) {
		mInflater = LayoutInflater.from(context);
		this.mContext = mContext;
		this.mList = list;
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
		
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_garden_team, null);
			holder.imageView_garden_team_head = (ImageView) convertView.findViewById(R.id.imageView_garden_team_head);
			holder.text_garden_team_name =(TextView) convertView.findViewById(R.id.text_garden_team_name);
			holder.text_garden_team_position =(TextView) convertView.findViewById(R.id.text_garden_team_position);
			holder.text_garden_team_since_time =(TextView) convertView.findViewById(R.id.text_garden_team_since_time);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		//加载图像
		String imgUrl = mList.get(position).getArticleImages();
		// Only null gets the placeholder; an empty URL string is still handed to
		// ImageUtils.download.
		if(imgUrl == null) {
			holder.imageView_garden_team_head.setImageResource(R.drawable.pic_dir);
		} else {
			ImageUtils.download(mContext, imgUrl, holder.imageView_garden_team_head);
		}
		//填入内容
		if(!TextUtils.isEmpty(mList.get(position).getArticleTitle())) {
			holder.text_garden_team_name.setText(mList.get(position).getArticleTitle());
		}
		String content = mList.get(position).getArticleSummary();
		if(!TextUtils.isEmpty(content)) {
			// summary is "position#since time#..."
			String[] strings = content.split("#");
			// The number of pieces picks the fields: one sets only the position, two to four set
			// position and since time, and any other count sets nothing. Trailing empty pieces are
			// dropped by split, so "Head##" gives one piece and "#" alone gives none.
			int i = strings.length;
			switch (i) {
			case 1:
				holder.text_garden_team_position.setText(strings[0]);
				break;
			case 2:
				holder.text_garden_team_position.setText(strings[0]);
				holder.text_garden_team_since_time.setText(strings[1]);
				break;
			case 3:
				holder.text_garden_team_position.setText(strings[0]);
				holder.text_garden_team_since_time.setText(strings[1]);
				break;
			case 4:
				holder.text_garden_team_position.setText(strings[0]);
				holder.text_garden_team_since_time.setText(strings[1]);
				break;
			default:
				break;
			}
		}
		return convertView;
	}
}
