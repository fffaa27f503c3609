/*
 * Binds the comment rows of a growth-record page from GetReplyInfo objects and wires a reply
 * button on each row. A tap on reply writes the chosen comment's author (real name, staff account
 * and user name) into the saveUserTeacher preferences, and only then calls showlayout(1) on the
 * owning AlreadyPublishActivity. The list is shared with the activity by reference, and getItem
 * returns the position, not the comment.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.GetReplyInfo;
import com.solvavex.rkhomen_teacher.ui.AlreadyPublishActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

/**
 * 成长记录的评论列表。每行显示评论者、被回复者、内容和时间；
 * 点回复按钮把该评论的发表者存为回复对象，再让页面显示输入框（showlayout(1)）。
 */
public class AlreadyPublishAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<GetReplyInfo> mList;
	/**
	 * Typed as AlreadyPublishActivity because the reply listener calls its showlayout method; it
	 * also serves as the Context for image loading and preferences.
	 */
	private AlreadyPublishActivity mContext;
	private MyViewHolder holder;
	/**
	 * Created on each reply tap rather than in the constructor, so it stays null until the first
	 * tap.
	 */
	private SharePreferenceUtil sharePreferenceUtil;

	public AlreadyPublishAdapter(Context context,
			AlreadyPublishActivity activity, List<GetReplyInfo> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = activity;
		this.mList = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made each call and swapped for the tagged one when the row is
		// recycled.
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.list_item_already_publish_journal, null);
			holder.img_already_publish_others_head = (ImageView) convertView
					.findViewById(R.id.img_already_publish_others_head);
			holder.text_already_publish_others_name = (TextView) convertView
					.findViewById(R.id.text_already_publish_others_name);
			holder.text_already_publish_others_parent = (TextView) convertView
					.findViewById(R.id.text_already_publish_others_parent);
			holder.text_already_publish_others_name_two = (TextView) convertView
					.findViewById(R.id.text_already_publish_others_name_two);
			holder.text_already_publish_others_content = (TextView) convertView
					.findViewById(R.id.text_already_publish_others_content);
			holder.text_already_publish_others_time = (TextView) convertView
					.findViewById(R.id.text_already_publish_others_time);
			holder.btn_already_publish_others_reply = (ImageButton) convertView
					.findViewById(R.id.btn_already_publish_others_reply);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		GetReplyInfo info = mList.get(position);

		// 头像
		if (!TextUtils.isEmpty(info.getFromStaffFace())) {
			// A blank avatar URL falls back to pic_dir so that a recycled row never keeps another
			// commenter's face.
			ImageUtils.download(mContext, info.getFromStaffFace(),
					holder.img_already_publish_others_head);
		} else {
			holder.img_already_publish_others_head
					.setImageResource(R.drawable.pic_dir);
		}
		holder.text_already_publish_others_name.setText(info.getFromRealName());
		holder.text_already_publish_others_content.setText(info.getComment());

		// 回复别人的评论时显示“回复 某某”，普通评论不显示
		if (!TextUtils.isEmpty(info.getToUserName())) {
			// Whether the reply-to part shows is decided by the user name, while the text shown is
			// the real name; the two views are always shown or hidden together.
			holder.text_already_publish_others_parent.setVisibility(View.VISIBLE);
			holder.text_already_publish_others_name_two
					.setVisibility(View.VISIBLE);
			holder.text_already_publish_others_name_two.setText(info
					.getToRealName());
		} else {
			holder.text_already_publish_others_parent.setVisibility(View.GONE);
			holder.text_already_publish_others_name_two.setVisibility(View.GONE);
		}

		// 日期形如 "/Date(1400000000000+0800)/"，去掉前6位和后7位得到毫秒数
		String addDate = info.getAddDate();
		if (!TextUtils.isEmpty(addDate)) {
			// For a 26-character date string this is substring(6, 19), which leaves only the
			// millisecond digits for Long.valueOf.
			long time = Long.valueOf(
					addDate.substring(6, addDate.length() - 7)).longValue();
			holder.text_already_publish_others_time.setText(Utils
					.formatDate(time));
		} else {
			holder.text_already_publish_others_time.setText("");
		}

		// A new listener per bind captures this row's position, so a recycled button acts on the
		// row it now shows, not the one it showed before.
		holder.btn_already_publish_others_reply
				.setOnClickListener(new ItemListener(position));
		return convertView;
	}

	/**
	 * 回复按钮：以该评论的发表者为回复对象
	 */
	class ItemListener implements View.OnClickListener {
		/**
		 * Row index captured at bind time; the comment itself is looked up in mList only when the
		 * tap happens.
		 */
		private int m_position;

		ItemListener(int pos) {
			m_position = pos;
		}

		@Override
		public void onClick(View v) {
			// Read at tap time, so the tap uses whatever comment sits at this index in the current
			// list.
			GetReplyInfo info = mList.get(m_position);
			sharePreferenceUtil = new SharePreferenceUtil(mContext,
					"saveUserTeacher");
			// All three selections are saved before showlayout(1) runs, so they are already stored
			// by the time the page changes its layout.
			sharePreferenceUtil.setSelectToRealName(info.getFromRealName());
			sharePreferenceUtil.setSelectToStaffAccount(info
					.getFromStaffAccount());
			sharePreferenceUtil.setSelectToUserName(info.getFromUserName());
			mContext.showlayout(1);
		}
	}

}
