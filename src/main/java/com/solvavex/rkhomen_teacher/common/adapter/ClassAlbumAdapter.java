/*
 * Binds a list of GardenAlbumInfo albums to list_item_class_album rows, one row per list element.
 * getView inflates a row once, keeps its views in a MyViewHolder stored as the row's tag, and
 * reads them back from the tag when the row is reused. It then fills in a thumbnail, the title,
 * the count in parentheses and a formatted date. The list is held by reference, so clear() empties
 * the caller's own list and then asks the list view to redraw.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.GardenAlbumInfo;
import com.solvavex.rkhomen_teacher.ui.ClassAlbumActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class ClassAlbumAdapter extends BaseAdapter{
	private LayoutInflater mInflater = null;
	private ClassAlbumActivity mContext;
	private List<GardenAlbumInfo> mList;
	private MyViewHolder holder;
	public ClassAlbumAdapter(Context context,
			ClassAlbumActivity classAlbumActivity,
			List<GardenAlbumInfo> myclassAlbumList) {
		mInflater = LayoutInflater.from(context);
		this.mContext = classAlbumActivity;
		this.mList = myclassAlbumList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Both getItem and getItemId return the position itself, not the album at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.list_item_class_album, null);
			holder.img_class_album_logo = (ImageView) convertView
					.findViewById(R.id.img_class_album_logo);
			holder.text_class_album_time = (TextView) convertView
					.findViewById(R.id.text_class_album_time);
			holder.text_class_album_text = (TextView) convertView
					.findViewById(R.id.text_class_album_text);
			holder.text_class_album_number = (TextView) convertView
					.findViewById(R.id.text_class_album_number);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		String typeImage = mList.get(position).getTypeImage();
		// 缩略图
		if (typeImage == null) {
			// A null path loads nothing and shows the img_pic drawable instead.
			holder.img_class_album_logo
					.setImageResource(R.drawable.img_pic);
		} else {
			// A typeImage path gets "_small" inserted before its last dot, so "p/a.jpg" becomes
			// "p/a_small.jpg"; a path with no dot makes substring throw.
			int dotPos = typeImage.lastIndexOf(".");
			typeImage = typeImage.substring(0, dotPos) + "_small"
					+ typeImage.substring(dotPos);
			ImageUtils.download(mContext, typeImage,holder.img_class_album_logo);
		}
		
		holder.text_class_album_text.setText(mList.get(position).getTypeTitle());
		holder.text_class_album_number.setText("("+mList.get(position).getListCount()+")");
		String addDate = mList.get(position).getAddDate();
		// Keeps the characters from index 6 up to length minus 7 and parses them as a long; for a
		// 26-character value that is indices 6 to 18, thirteen characters. addDate must be
		// non-null and that middle part numeric, or this throws before the time is set.
		String timing = addDate.substring(6, addDate.length() - 7);
		Long time = Long.valueOf(timing).longValue();
		String time2 = Utils.formatDate(time);
		holder.text_class_album_time.setText(time2);
		return convertView;
	}

}
