/*
 * Shows each BabyInfo as an avatar and a name in a recycled list row, falling back to the
 * img_wutouxiang drawable and the text 未知 when either value is blank. It reads the list handed in
 * by BabyListActivity on every call, so changes to that list appear once the activity notifies the
 * adapter.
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
import com.solvavex.rkhomen_teacher.json.bean.BabyInfo;
import com.solvavex.rkhomen_teacher.ui.BabyListActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

/**
 * 班级宝宝列表：头像和姓名
 */
public class BabyListAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	/**
	 * Used as the context passed to ImageUtils.download when loading avatars.
	 */
	private BabyListActivity mContext;
	private List<BabyInfo> mList;
	private MyViewHolder holder;

	public BabyListAdapter(Context context, BabyListActivity activity,
			List<BabyInfo> list) {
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
		// Replaced by the tagged holder when a recycled row is supplied.
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_baby_list, null);
			holder.img_baby_list_is_head = (ImageView) convertView
					.findViewById(R.id.img_baby_list_is_head);
			holder.text_baby_list_is_name = (TextView) convertView
					.findViewById(R.id.text_baby_list_is_name);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		// 没有头像时用默认图，复用的行不会留着别的宝宝的头像
		String img = mList.get(position).getImageUrl();
		if (!TextUtils.isEmpty(img)) {
			ImageUtils.download(mContext, img, holder.img_baby_list_is_head);
		} else {
			holder.img_baby_list_is_head.setImageResource(R.drawable.img_wutouxiang);
		}
		// A null or empty name shows 未知, so a recycled row never keeps the previous child's name.
		String name = mList.get(position).getStaffRealName();
		if (!TextUtils.isEmpty(name)) {
			holder.text_baby_list_is_name.setText(name);
		} else {
			holder.text_baby_list_is_name.setText("未知");
		}
		return convertView;
	}

}
