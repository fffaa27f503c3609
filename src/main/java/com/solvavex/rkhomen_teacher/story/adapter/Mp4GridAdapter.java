/*
 * Fills one grid cell per video of a book with its cover, loaded from a remote folder by file
 * name, and its name. A local placeholder is used when there is no cover. Cells are recycled
 * through a ViewHolder stored in the view's tag.
 */
package com.solvavex.rkhomen_teacher.story.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.story.Unit.BabyJsonFile;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

/**
 * 视频列表：一本书的每段视频一格，封面和名称。点一格换播放由 Mp4Player 处理。
 */
public class Mp4GridAdapter extends BaseAdapter {
	// 封面图片地址（与 Mp4Player 的封面同一目录）
	private static final String COVER_URL = "http://story.media-host.example/storyResources/Look/CoverImg/";
	private LayoutInflater mInflater = null;
	private List<BabyJsonFile.BookContent> list_list;
	private Context context;

	public Mp4GridAdapter(List<BabyJsonFile.BookContent> mlist_list,
			Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.list_list = mlist_list;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid.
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
		ViewHolder holder;
		// Views are looked up only when a cell is first inflated; recycled cells take them from
		// the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mp4grid_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.mp4_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.mp4_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BabyJsonFile.BookContent content = list_list.get(position);
		// Builds the cover address by appending the stored file name to the fixed folder address.
		if (!TextUtils.isEmpty(content.getImg())) {
			ImageUtils.download(context, COVER_URL + content.getImg(),
					holder.image);
		} else {
			// Resetting to the placeholder is needed because a recycled cell would otherwise keep
			// another video's cover.
			holder.image.setImageResource(R.drawable.list_noimage_bg);
		}
		holder.name.setText(content.getName());
		return convertView;
	}

	/**
	 * Holds one cell's image and name views so getView avoids repeated findViewById calls.
	 */
	class ViewHolder {
		ImageView image;
		TextView name;
	}

}
