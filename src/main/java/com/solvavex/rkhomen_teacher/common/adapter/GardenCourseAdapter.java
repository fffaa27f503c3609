/*
 * Binds GardenActivitiesInfo articles to rows with a picture, a title cut to 10 characters and a
 * summary cut to 15. getView reuses inflated rows through a MyViewHolder kept as the row's tag. It
 * then fills the image and both texts from the item at the given position.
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
import com.solvavex.rkhomen_teacher.ui.GardenCourseActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class GardenCourseAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<GardenActivitiesInfo> mList;
	private GardenCourseActivity mContext;
	private MyViewHolder holder;

	public GardenCourseAdapter(Context context, GardenCourseActivity activity,
			List<GardenActivitiesInfo> adList) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = activity;
		this.mList = adList;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Replaced by the tagged holder when the row is recycled.
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_garden_course,
					null);

			holder.imageView_garden_course_logo = (ImageView) convertView
					.findViewById(R.id.imageView_garden_course_logo);
			holder.text_garden_course_title = (TextView) convertView
					.findViewById(R.id.text_garden_course_title);
			holder.text_garden_course_content = (TextView) convertView
					.findViewById(R.id.text_garden_course_content);
			holder.image_garden_course_content = (ImageView) convertView
					.findViewById(R.id.image_garden_course_content);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		// A null or empty address shows the placeholder, so the image is set on every bind either
		// way.
		String imgUrl = mList.get(position).getArticleImages();
		if(TextUtils.isEmpty(imgUrl)){
			holder.imageView_garden_course_logo.setImageResource(R.drawable.pic_dir);
		}else{
			ImageUtils.download(mContext,imgUrl,holder.imageView_garden_course_logo);
		}

		// A title longer than 10 characters keeps its first 10 and gains "···": a 12-character
		// title shows 10 characters plus the mark, and a 10-character one shows whole. A null or
		// empty title skips setText, so the view keeps the text it already had.
		if (!TextUtils.isEmpty(mList.get(position).getArticleTitle())) {
			if (mList.get(position).getArticleTitle().length() > 10) {
				String title = mList.get(position).getArticleTitle()
						.substring(0, 10);
				holder.text_garden_course_title.setText(title + "···");
			} else {
				holder.text_garden_course_title.setText(mList.get(position)
						.getArticleTitle());
			}
		}
		// The summary follows the same rule with a limit of 15, so a 20-character summary shows
		// its first 15 characters and "···". A null or empty summary also leaves the view's text
		// as it was.
		if (!TextUtils.isEmpty(mList.get(position).getArticleSummary())) {
			if (mList.get(position).getArticleSummary().length() > 15) {
				String content = mList.get(position).getArticleSummary()
						.substring(0, 15);
				holder.text_garden_course_content.setText(content + "···");
			} else {
				holder.text_garden_course_content.setText(mList.get(position)
						.getArticleSummary());
			}
		}

		return convertView;

	}

}
