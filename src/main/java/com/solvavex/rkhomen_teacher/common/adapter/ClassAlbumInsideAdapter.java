/*
 * Fills a grid with one image cell per URL in the activity's public imageUrl list, which the
 * adapter reads directly rather than keeping its own copy. Each cell loads a reduced image through
 * ImageUtils. clear() empties that same activity list and refreshes the grid.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.ui.ClassAlbumInsideActivity;
import com.solvavex.rkhomen_teacher.ui.R;

public class ClassAlbumInsideAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ClassAlbumInsideActivity mContext;
	public ClassAlbumInsideAdapter(Context context,
			ClassAlbumInsideActivity classAlbumInsideActivity) {
		inflater = LayoutInflater.from(context);
		this.mContext = classAlbumInsideActivity;
	}

	@Override
	public int getCount() {
		// The count follows the activity's list, so adding URLs there and calling
		// notifyDataSetChanged is enough to grow the grid.
		return mContext.imageUrl.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clear() {
		mContext.imageUrl.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hold hold = new Hold();
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.grid_item_class_album_inside_list_item, null);
			hold.imageView = (ImageView) convertView
					.findViewById(R.id.img_grid_item_class_album_inside_list_item_pic);
			convertView.setTag(hold);
		} else {
			hold = (Hold) convertView.getTag();
		}
		// 根据图片的具体路径加载后台的图片，需要知道图片的后缀
		int dotPos = mContext.imageUrl.get(position).lastIndexOf(".");
		// Inserts "_small" before the last dot, so "x/1.png" becomes "x/1_small.png"; every URL
		// must contain a dot.
		String url =  mContext.imageUrl.get(position).substring(0, dotPos)
				+ "_small"
				+ mContext.imageUrl.get(position).substring(dotPos);
		ImageUtils.download(mContext,
				url, hold.imageView);
		return convertView;
	}

	/**
	 * Holds the cell's single ImageView and is stored as the cell's tag, so a reused cell skips
	 * findViewById.
	 */
	class Hold {
		public ImageView imageView;
	}

}
