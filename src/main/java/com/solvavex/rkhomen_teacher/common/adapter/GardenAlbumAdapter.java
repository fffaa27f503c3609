/*
 * Shows one row per GardenAlbumInfo with a cover thumbnail, title, photo count in parentheses and
 * a formatted creation date. The thumbnail URL is derived from the album's image path by inserting
 * _small before the extension, and a null path shows the img_pic drawable instead. Rows are
 * recycled through MyViewHolder, and getItem returns the position.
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
import com.solvavex.rkhomen_teacher.ui.GardenAlbumActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

/**
 * 园所相册列表：缩略图、相册名、照片数和创建时间。列表按引用保存，clear() 同时清空调用方的列表。
 */
public class GardenAlbumAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private GardenAlbumActivity mContext;
	private List<GardenAlbumInfo> mList;
	/**
	 * Reassigned on each getView; it only carries the row's views within one call.
	 */
	private MyViewHolder holder;

	public GardenAlbumAdapter(Context context,
			GardenAlbumActivity gardenAlbumActivity,
			List<GardenAlbumInfo> myGardenAlbumList) {
		mInflater = LayoutInflater.from(context);
		this.mContext = gardenAlbumActivity;
		this.mList = myGardenAlbumList;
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

	/**
	 * Empties the caller's list too, then redraws so no albums remain on screen.
	 */
	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_garden_album,
					null);
			holder.img_garden_album_logo = (ImageView) convertView
					.findViewById(R.id.img_garden_album_logo);
			holder.text_garden_album_text = (TextView) convertView
					.findViewById(R.id.text_garden_album_text);
			holder.text_garden_album_number = (TextView) convertView
					.findViewById(R.id.text_garden_album_number);
			// MyViewHolder 没有园所相册的时间字段，借用班级相册的
			holder.text_class_album_time = (TextView) convertView
					.findViewById(R.id.text_garden_album_time);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		String typeImage = mList.get(position).getTypeImage();
		// 缩略图：在最后一个点前插入 "_small"，如 "a/b.jpg" 变成 "a/b_small.jpg"
		if (typeImage == null) {
			holder.img_garden_album_logo.setImageResource(R.drawable.img_pic);
		} else {
			// lastIndexOf picks the final dot, so "a.b/c.d.jpg" becomes "a.b/c.d_small.jpg" and
			// only the real extension is kept.
			int dotPos = typeImage.lastIndexOf(".");
			typeImage = typeImage.substring(0, dotPos) + "_small"
					+ typeImage.substring(dotPos);
			ImageUtils.download(mContext, typeImage,
					holder.img_garden_album_logo);
		}

		holder.text_garden_album_text.setText(mList.get(position)
				.getTypeTitle());
		// The count is wrapped in parentheses, so an album with 12 photos shows (12).
		holder.text_garden_album_number.setText("("
				+ mList.get(position).getListCount() + ")");
		// 日期形如 "/Date(1400000000000+0800)/"，去掉前6位和后7位得到毫秒数
		String addDate = mList.get(position).getAddDate();
		// Every album needs an addDate in the /Date(millis+zone)/ form; unlike the other list
		// adapters there is no empty-date branch here.
		long time = Long.valueOf(addDate.substring(6, addDate.length() - 7))
				.longValue();
		holder.text_class_album_time.setText(Utils.formatDate(time));
		return convertView;
	}

}
