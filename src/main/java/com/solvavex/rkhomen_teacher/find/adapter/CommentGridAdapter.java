/*
 * Supplies the photo cells of a comment's image grid from a list of URL strings; ListForWebAdapter
 * builds that list by splitting a semicolon-separated field. Recycled cells come back with their
 * MyViewHolder tag. Each bound URL is handed to ImageUtils.download through a Handler created with
 * the adapter.
 */
package com.solvavex.rkhomen_teacher.find.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class CommentGridAdapter extends BaseAdapter {

	private List<String> list;
	private LayoutInflater inflater;
	private Handler mhandler;
	private Context mContext;

	public CommentGridAdapter(List<String> mlist, Context context) {
		this.list = mlist;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		mhandler = new Handler();

	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder = new MyViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_grid_item, null);
			holder.commentphoto = (ImageView) convertView
					.findViewById(R.id.photo);
			convertView.setTag(holder);
		}else {
			holder = (MyViewHolder) convertView.getTag();
		}
		final String imageurl = list.get(position);

		// Null or empty entries are skipped, so a reused cell keeps whatever image it showed
		// before.
		if (imageurl != null && !imageurl.equals("")) {
			final ImageView imageView = holder.commentphoto;
			
			mhandler.post(new Runnable() {
				public void run() {
					ImageUtils.download(mContext, imageurl, imageView);
				}
			});
		}

		return convertView;
	}

}
