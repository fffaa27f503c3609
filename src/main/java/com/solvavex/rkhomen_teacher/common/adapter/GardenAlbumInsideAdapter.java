/*
 * Feeds a grid of album pictures from the activity's public imageUrl list, which it reads directly
 * instead of keeping its own copy. Count, binding and clear() all go through that list. Each cell
 * is a single ImageView, filled by ImageUtils.download on every bind.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.ui.GardenAlbumInsideActivity;
import com.solvavex.rkhomen_teacher.ui.R;

public class GardenAlbumInsideAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private GardenAlbumInsideActivity mContext;

	public GardenAlbumInsideAdapter(Context c,GardenAlbumInsideActivity act) {
		inflater = LayoutInflater.from(c);
		mContext = act;
	}

	/**
	 * Empties the activity's own imageUrl list, not a copy, then refreshes the grid.
	 */
	public void clear() {
		mContext.imageUrl.clear();
        this.notifyDataSetChanged();
    }
	
	@Override
	public int getCount() {	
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hold hold = new Hold();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item_garden_album_inside_list_item, null);
			hold.imageView = (ImageView) convertView.findViewById(R.id.img_grid_item_garden_album_inside_list_item_pic);
			convertView.setTag(hold);
		} else {
			hold = (Hold) convertView.getTag();
		}

		ImageUtils.download(mContext, mContext.imageUrl.get(position), hold.imageView);
		return convertView;
	}

	/**
	 * Per-cell holder stored as the view's tag so a recycled cell skips findViewById.
	 */
	class Hold {
		public ImageView imageView;
	}

}
