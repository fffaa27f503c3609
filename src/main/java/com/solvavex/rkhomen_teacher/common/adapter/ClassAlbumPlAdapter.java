/*
 * Shows a list of ClassAlbumInfoPL comments using list_item_album_pinglun rows. Each row shows the
 * commenter's face image, real name, comment text and formatted add date. Views are found once per
 * inflated row and cached in a MyViewHolder tag for reuse. The name and comment fall back to empty
 * strings and the face falls back to a drawable, so a reused row does not carry another row's
 * content in those fields. clear() empties the list passed to the constructor, which the adapter
 * shares with its caller.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.ClassAlbumInfoPL;
import com.solvavex.rkhomen_teacher.ui.R;
import com.solvavex.rkhomen_teacher.ui.ViewPagerActivity;

import java.util.List;

public class ClassAlbumPlAdapter extends BaseAdapter{
	private LayoutInflater mInflater = null;
	private ViewPagerActivity mContext;
	private List<ClassAlbumInfoPL> mList;
	private MyViewHolder holder;
	private SharePreferenceUtil sharePreferenceUtil;
	public ClassAlbumPlAdapter(Context context,
			ViewPagerActivity viewPagerActivity,
			List<ClassAlbumInfoPL> mylist) {
		mInflater = LayoutInflater.from(context);
		this.mContext = viewPagerActivity; 
		this.mList = mylist;
		this.sharePreferenceUtil = new SharePreferenceUtil(mContext, "saveUserTeacher");
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.list_item_album_pinglun, null);
			holder.text_approval_is_phone = (TextView) convertView
					.findViewById(R.id.text_approval_is_phone);  
			holder.text_approval_is_name1 = (TextView) convertView
					.findViewById(R.id.text_approval_is_name1);
			holder.img_approval_is_head = (ImageView) convertView
					.findViewById(R.id.img_approval_is_head);
			holder.text_approval_is_name = (TextView) convertView
					.findViewById(R.id.text_approval_is_name);
			holder.text_baby_list_is_time = (TextView) convertView
					.findViewById(R.id.text_baby_list_is_time);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		
		// 头像
		String headSrc = mList.get(position).getFromStaffFace();
		// Only a non-empty face address is downloaded. A null or empty one shows
		// img_personal_zhezhao, which also replaces any image left over from a recycled row.
		if(!TextUtils.isEmpty(headSrc)) {
			ImageUtils.download(mContext, headSrc, holder.img_approval_is_head);
		}else{
			holder.img_approval_is_head.setImageResource(R.drawable.img_personal_zhezhao);
		}
		//姓名
		String name = mList.get(position).getFromRealName();
		// An empty name or comment clears the recycled view's earlier text, so an old
		// row's text does not show up in a new row.
		if(!TextUtils.isEmpty(name)) {
			holder.text_approval_is_name.setText(name);
		}else{
			holder.text_approval_is_name.setText("");
		}
		//评论
		String comment = mList.get(position).getComment();
		if(!TextUtils.isEmpty(comment)) {
			// The comment text goes into the view with id text_approval_is_phone.
			holder.text_approval_is_phone.setText(comment);
		}else{
			holder.text_approval_is_phone.setText("");
		}
		//时间
		String addDate = mList.get(position).getAddDate();
		// A null or empty date leaves the time view unchanged. Otherwise the characters from index
		// 6 up to length minus 7 are parsed as a long, and the result of Utils.formatDate is
		// shown. For example, a 25-character value keeps indices 6 to 17. A non-numeric middle
		// makes Long.valueOf throw NumberFormatException.
		if(!TextUtils.isEmpty(addDate)) {
			String timing = addDate.substring(6, addDate.length() - 7);
			Long time = Long.valueOf(timing).longValue();
			String time2 = Utils.formatDate(time);
			holder.text_baby_list_is_time.setText(time2);
		}
		return convertView;
	}

}
