/*
 * Fills a ListView with notice rows from a list of GardenNoticeInfo, binding title, detail,
 * publisher, a formatted date and an optional image into a recycled row layout. The list is held
 * by reference, so the owning screen must call notifyDataSetChanged after changing it. getItem
 * returns the position rather than the notice, so click handlers read the notice from their own
 * list.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.app.Activity;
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
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.GardenNoticeInfo;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

/**
 * 代理公告列表（AgentNoticeActivity、AgentNoticeRecordActivity）：标题、内容、发布人、时间，有图片时显示图片
 */
public class AgentNoticeRecordAdapter extends BaseAdapter {

	/**
	 * Shared with the caller rather than copied; getCount reads its current size on every call.
	 */
	private List<GardenNoticeInfo> mList;
	private LayoutInflater mInflater = null;
	/**
	 * The Activity, not the inflater's context, is what gets passed to ImageUtils.download.
	 */
	private Activity mContext;
	private MyViewHolder holder;

	public AgentNoticeRecordAdapter(Context context,
			Activity activity, List<GardenNoticeInfo> list) {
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is built on every call, but it is replaced by the tagged holder whenever a
		// recycled row is supplied.
		holder = new MyViewHolder();
		if (convertView == null) {
			// Inflating with a null parent means the row's root layout attributes are not applied
			// from a parent.
			convertView = mInflater.inflate(
					R.layout.list_item_class_affiche_record, null);
			holder.text_class_affiche_topic_content = (TextView) convertView
					.findViewById(R.id.text_class_affiche_topic_content);
			holder.text_class_affiche_content = (TextView) convertView
					.findViewById(R.id.text_class_affiche_content);
			holder.text_class_affiche_teacher = (TextView) convertView
					.findViewById(R.id.text_class_affiche_teacher);
			holder.text_class_affiche_time = (TextView) convertView
					.findViewById(R.id.text_class_affiche_time1);
			holder.images1 = (ImageView) convertView.findViewById(R.id.images1);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		GardenNoticeInfo info = mList.get(position);
		// 行会被复用，每个控件每次都重新设置
		holder.text_class_affiche_topic_content.setText(info.getTitle());
		holder.text_class_affiche_content.setText(info.getDetail());
		holder.text_class_affiche_teacher.setText(info.getPublishUser());

		// 日期形如 "/Date(1400000000000+0800)/"，去掉前6位和后7位得到毫秒数
		String addDate = info.getAddDate();
		if (!TextUtils.isEmpty(addDate)) {
			// For the example string of 26 characters, substring(6, 19) keeps the 13 digits
			// 1400000000000 between the prefix and the zone suffix.
			long time = Long.valueOf(
					addDate.substring(6, addDate.length() - 7)).longValue();
			holder.text_class_affiche_time.setText(Utils.formatDate(time));
		} else {
			holder.text_class_affiche_time.setText("");
		}

		// Visibility is set in both branches so that a recycled row that showed an image hides it
		// when this notice has none.
		if (!TextUtils.isEmpty(info.getImageUrl())) {
			holder.images1.setVisibility(View.VISIBLE);
			ImageUtils.download(mContext, info.getImageUrl(), holder.images1);
		} else {
			holder.images1.setVisibility(View.GONE);
		}
		return convertView;
	}
}
