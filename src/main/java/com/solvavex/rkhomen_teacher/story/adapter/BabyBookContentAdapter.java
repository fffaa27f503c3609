/*
 * Fills each row of a picture-book contents list from a BabyBookListInfo: a cover image loaded
 * from a remote folder by file name, the title, and the description. Empty covers and descriptions
 * get a placeholder image and text. Inflated rows are reused through a holder stored in each row's
 * tag.
 */
package com.solvavex.rkhomen_teacher.story.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.story.json.bean.BabyBookListInfo;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

/**
 * 绘本目录：每页一行，封面、名称和简介。点一行跳到该页由页面自己处理。
 */
public class BabyBookContentAdapter extends BaseAdapter {
	// 封面图片地址（与阅读页分享用的封面同一目录）
	private static final String COVER_URL = "http://story.storyhome.example/storyResources/Click/CoverImg/";
	private LayoutInflater mInflater = null;
	/**
	 * Reassigned on every getView call; it only carries the row's views between the inflate and
	 * reuse branches.
	 */
	private MyViewHolder holder;
	private List<BabyBookListInfo> list_list;
	private Activity context;

	public BabyBookContentAdapter(List<BabyBookListInfo> mlist_list,
			Activity activity) {
		this.context = activity;
		mInflater = LayoutInflater.from(activity);
		this.list_list = mlist_list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return list_list != null ? list_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made each call, but the reuse branch replaces it with the row's tagged
		// one, so it is only kept for newly inflated rows.
		holder = new MyViewHolder();
		if (convertView == null) {
			// Inflating with a null parent means the row root's layout params are not applied from
			// a parent.
			convertView = mInflater.inflate(R.layout.list_baby_content, null);
			holder.baby_picture = (ImageView) convertView
					.findViewById(R.id.baby_picture);
			holder.baby_title_txt = (TextView) convertView
					.findViewById(R.id.baby_title_txt);
			holder.baby_describe_txt = (TextView) convertView
					.findViewById(R.id.baby_describe_txt);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		BabyBookListInfo info = list_list.get(position);
		// The else branch must reset the image, because a recycled row still shows its previous
		// book's cover.
		if (!TextUtils.isEmpty(info.getImg())) {
			ImageUtils.download(context, COVER_URL + info.getImg(),
					holder.baby_picture);
		} else {
			holder.baby_picture.setImageResource(R.drawable.fengmian_jiazai);
		}
		holder.baby_title_txt.setText(info.getName());
		if (!TextUtils.isEmpty(info.getDescribes())) {
			holder.baby_describe_txt.setText(info.getDescribes());
		} else {
			// Reset for the same reason: a recycled row would otherwise keep the previous book's
			// description.
			holder.baby_describe_txt.setText("暂无简介");
		}
		return convertView;
	}

}
