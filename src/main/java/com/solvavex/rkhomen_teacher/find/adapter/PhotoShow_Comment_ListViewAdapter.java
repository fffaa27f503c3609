/*
 * Binds comment records to rows of photoshow_comment_list_item, recycling rows through a
 * MyViewHolder tag. Each row shows the commenter's avatar and name, the time, the text and the
 * floor number. When the comment carries images, the row also shows a nested grid fed by
 * CommentGridAdapter. The image field is a ';'-separated string. Tapping a grid cell opens
 * PictureShow with that whole string and the tapped cell's index.
 */
package com.solvavex.rkhomen_teacher.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.find.json.bean.CommentData;
import com.solvavex.rkhomen_teacher.find.ui.PictureShow;
import com.solvavex.rkhomen_teacher.view.xlist.MyGridView;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoShow_Comment_ListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<CommentData> list;
	private Context context;
	/**
	 * Rebuilt on each bind that has images and handed to that row's grid adapter, so it only
	 * reflects the row bound most recently.
	 */
	private List<String> grid_list;

	public PhotoShow_Comment_ListViewAdapter(Context _context,
			List<CommentData> list) {

		mInflater = LayoutInflater.from(_context);
		this.context = _context;
		this.list = list;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyViewHolder holder = null;
		if (convertView == null) {

			convertView = mInflater.inflate(
					R.layout.photoshow_comment_list_item, null);

			holder = new MyViewHolder();
			holder.img_userphoto_comment = (ImageView) convertView
					.findViewById(R.id.user_photo);
			holder.tv_username_comment = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.tv_time_comment = (TextView) convertView
					.findViewById(R.id.time);
			holder.tv_content_comment = (TextView) convertView
					.findViewById(R.id.title);
			holder.tv_user_floor = (TextView) convertView
					.findViewById(R.id.position);
			holder.huifuImage = (MyGridView) convertView
					.findViewById(R.id.huifu_image);

			convertView.setTag(holder);

		} else {

			holder = (MyViewHolder) convertView.getTag();

		}

		if (list.get(position).getUserFace() != null
				&& !list.get(position).getUserFace().equals("")
				) {

			ImageUtils.download(context, list.get(position).getUserFace(),
					holder.img_userphoto_comment);

		} else {

			holder.img_userphoto_comment.setImageDrawable(null);
			holder.img_userphoto_comment.setBackgroundResource(R.drawable.pic_dir);

		}
		
		holder.tv_username_comment.setText(list.get(position).getRealName());

		String string = list.get(position).getAddDate();

		if (string != null && !string.equals("")) {

			// Uses the same wrapped-date layout as the other list adapters: the first 6 and last 7
			// characters are dropped and the rest is parsed as epoch milliseconds. Anything
			// shorter than 13 characters, or with non-digits left in the middle, throws.
			Long time = Long.valueOf(string.substring(6, string.length()-7));

			String time1 = Utils.formatDate(time);

			holder.tv_time_comment.setText(time1);
			
		} else {
			holder.tv_time_comment.setText("");
		}

		holder.tv_content_comment.setText(list.get(position).getCommentContent());

		// Appends the floor suffix, e.g. a floor of 3 shows as "3楼".
		holder.tv_user_floor.setText(list.get(position).getLouCeng()+"楼");

		final String imageurl = list.get(position).getCommentImage();
		
		if (imageurl != null && !imageurl.equals("")) {
			
			holder.huifuImage.setVisibility(View.VISIBLE);
			
			// The escaped ';' is a literal separator, so "a.jpg;b.jpg" gives two grid cells.
			// String.split drops trailing empty pieces.
			String[] images = imageurl.split("\\;");
			grid_list = new ArrayList<String>();
			for (int i = 0; i < images.length; i++) {
				grid_list.add(images[i]);
			}
			
			// A new grid adapter is built on each bind, so a recycled row's grid shows the current
			// comment's images.
			CommentGridAdapter gridViewAdapter = new CommentGridAdapter(grid_list, context);
			holder.huifuImage.setAdapter(gridViewAdapter);
			
			holder.huifuImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					
					//传递列表
					Intent it = new Intent();
					it.setClass(context, PictureShow.class);
					it.putExtra("imageString", imageurl);
					// The index is sent as a string, e.g. tapping the second cell sends "1".
					it.putExtra("CurrentId", arg2+"");
					context.startActivity(it);
					
				}
			});
		}else {
			
			// A row without images hides its grid; any adapter and listener from an earlier bind
			// stay attached but are not visible.
			holder.huifuImage.setVisibility(View.GONE);
			
		}
			
		return convertView;
	}

	@Override
	public int getCount() {

		return list == null ? 0 : list.size();

	}

	@Override
	public Object getItem(int arg0) {

		return list == null ? null : list.get(arg0);

	}

	@Override
	public long getItemId(int arg0) {

		return arg0;

	}

}
