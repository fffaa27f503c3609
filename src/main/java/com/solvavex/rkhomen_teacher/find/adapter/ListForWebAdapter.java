/*
 * Binds CommentData replies to rows showing the replier's name and avatar, the reply text, a floor
 * number, a formatted date and, when present, a nested grid of reply images. Each bind builds a
 * CommentGridAdapter from the semicolon-separated image field. Taps on that grid open PictureShow
 * with the full image string and the tapped index. A reply view on every row dispatches a "huifu"
 * event through CommonEventDispacher.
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
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.view.xlist.MyGridView;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ListForWebAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<CommentData> mlist;
	private List<String> grid_list;
	private Context mContext;

	private Intent intent;

	public ListForWebAdapter(Context con, List<CommentData> _list) {

		mInflater = LayoutInflater.from(con);
		this.mlist = _list;
		this.mContext = con;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyViewHolder h = new MyViewHolder();
		// A view is reused only if it carries a holder tag; otherwise a fresh row is inflated and
		// tagged.
		if (convertView != null && convertView.getTag() != null) {
			h = (MyViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.list_huifu, null);
			h.huifu_textTextView = (TextView) convertView
					.findViewById(R.id.huifu);
			h.UserName = (TextView) convertView.findViewById(R.id.user_name);
			h.UserPhoto = (ImageView) convertView.findViewById(R.id.user_photo);
			h.huifuImage = (MyGridView) convertView.findViewById(R.id.huifu_image);
			h.huifu_text = (TextView) convertView.findViewById(R.id.title);
			h.AddTime = (TextView) convertView.findViewById(R.id.time);
			h.LouCeng = (TextView) convertView.findViewById(R.id.position);

			convertView.setTag(h);
		}

		h.UserName.setText(mlist.get(position).getRealName());
		h.huifu_text.setText(mlist.get(position).getCommentContent());
		h.LouCeng.setText(mlist.get(position).getLouCeng()+"楼");
		String addtime = mlist.get(position).getAddDate();
		if (addtime != null && !addtime.equals("")) {

			// Same parsing as the article list: six leading and seven trailing characters are
			// removed, and the middle is read as milliseconds. Strings under 13 characters throw.
			long time = Long.valueOf(
					addtime.substring(6, addtime.length() - 7)).longValue();
			String showtime = Utils.formatDate(time);
			h.AddTime.setText(showtime);
		} else {
			h.AddTime.setText("");
		}

		String userface = mlist.get(position).getUserFace();
		if (userface != null && !userface.equals("")) {
			
			ImageUtils.download(mContext, userface, h.UserPhoto,  mlist.get(position).getCommentId());
		} else {
			h.UserPhoto.setImageDrawable(null);
			h.UserPhoto.setBackgroundResource(R.drawable.pic_dir);
		}

		final String imageurl = mlist.get(position).getCommentImage();
		if (imageurl != null && !imageurl.equals("")) {
			h.huifuImage.setVisibility(View.VISIBLE);
			String[] images = imageurl.split("\\;");
			// grid_list is replaced on every bind, so the field refers only to the list of the
			// last row bound. Each row's adapter keeps its own list.
			grid_list = new ArrayList<String>();
			for (int a = 0; a < images.length; a++) {
				grid_list.add(images[a]);
			}

			CommentGridAdapter gridViewAdapter = new CommentGridAdapter(grid_list,mContext);
			h.huifuImage.setAdapter(gridViewAdapter);

			h.huifuImage
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent it = new Intent();
							it.setClass(mContext,
									PictureShow.class);
							it.putExtra("imageString", imageurl);
							it.putExtra("CurrentId", position+ "");
							mContext.startActivity(it);

						}
					});
		} else {
			// The grid is hidden rather than cleared, so a recycled row's earlier grid adapter
			// stays attached but out of sight.
			h.huifuImage.setVisibility(View.GONE);
		}
		// The listener is set again on every bind, replacing the one a recycled row already had.
		h.huifu_textTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CommonEventDispacher.getInstance().call("huifu", "huifu");
			}
		});

		return convertView;
	}

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist == null ? null : mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
