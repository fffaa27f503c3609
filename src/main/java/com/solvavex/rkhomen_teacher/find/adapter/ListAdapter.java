/*
 * Binds a list of FindData articles to rows showing the author's name and avatar, the title,
 * comment and read counts, a formatted add date and the first article image. Rows are inflated
 * once and then reused through the MyViewHolder stored in their tag. Every field is rewritten on
 * each bind, with placeholders where the avatar or image is missing.
 */
package com.solvavex.rkhomen_teacher.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.find.json.bean.FindData;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<FindData> mlist;
	private Context mContext;
	private Intent intent;

	public ListAdapter(Context context, List<FindData> _list) {

		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mlist = _list;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyViewHolder holder = new MyViewHolder();
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.list_view, null);
			holder.UserName = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.UserPhoto = (ImageView) convertView
					.findViewById(R.id.user_photo);

			holder.articleImage = (ImageView) convertView
					.findViewById(R.id.mainimage);
			holder.articleTitle = (TextView) convertView
					.findViewById(R.id.articleTitle);

			holder.AddTime = (TextView) convertView.findViewById(R.id.time);
			holder.commenNum = (TextView) convertView
					.findViewById(R.id.pinglun_num);
			holder.ReadNum = (TextView) convertView.findViewById(R.id.num_liulan);
			convertView.setTag(holder);
		}else {
			holder = (MyViewHolder) convertView.getTag();
		}
		holder.UserName.setText(mlist.get(position).getRealName());
		holder.articleTitle.setText(mlist.get(position).getArticleTitle());

		holder.commenNum.setText(mlist.get(position).getCommentCount());
		holder.ReadNum.setText(mlist.get(position).getReadCount());
		String addtime = mlist.get(position).getAddDate();
		if (addtime != null && !addtime.equals("")) {

			// The date text loses its first six and last seven characters, and the rest is parsed
			// as milliseconds for Utils.formatDate: "/Date(1400000000000+0800)/" yields
			// 1400000000000. Text under 13 characters throws StringIndexOutOfBoundsException, and
			// non-digits in the middle throw NumberFormatException.
			long time = Long.valueOf(
					addtime.substring(6, addtime.length() - 7)).longValue();
			String showtime = Utils.formatDate(time);
			holder.AddTime.setText(showtime);
		} else {
			holder.AddTime.setText("");
		}

		String userface = mlist.get(position).getUserFace();
		if (userface != null && !userface.equals("")) {
			ImageUtils.download(mContext, userface, holder.UserPhoto, mlist.get(position).getArticleId());

		} else {
			// Recycled rows drop any image set earlier, and the background is replaced when there
			// is no avatar.
			holder.UserPhoto.setImageDrawable(null);
			holder.UserPhoto.setBackgroundResource(R.drawable.pic_dir);
		}

		String imageurl = mlist.get(position).getArticleImages();
		if (imageurl != null && !imageurl.equals("")) {
			// split takes a regular expression, and \; matches a plain semicolon: "a.jpg;b.jpg"
			// gives two entries, and only "a.jpg" is shown.
			String[] images = imageurl.split("\\;");
			
			ImageUtils.download(mContext, images[0], holder.articleImage, mlist.get(position).getArticleId());

		} else {
			// Set on every bind, so a recycled row never keeps the previous article's image.
			holder.articleImage.setImageResource(R.drawable.list_noimage_bg);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list gives null here and 0 from getCount, so an adapter built without data shows
		// no rows.
		return mlist == null ? null : mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
