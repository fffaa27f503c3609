/*
 * Lists ClassDataOne classes the same way as ClassListAdapter. It also marks the row whose
 * getDepAcount equals selectIndex with the bind drawable, and gives every other row nobind. Rows
 * use list_item_class_list, show the mark in imageView10, and cache their views in a MyViewHolder
 * tag. The "saveUserTeacher" login value read through getWhichLogin decides whether content and
 * time are hidden or the time is filled from the add date.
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

import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.ClassDataOne;
import com.solvavex.rkhomen_teacher.ui.ClassListChangeActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class ClassListChangeAdapter extends BaseAdapter{
	private LayoutInflater mInflater = null;
	private ClassListChangeActivity mContext;
	private List<ClassDataOne> mList;
	private MyViewHolder holder;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Public so the selection can be changed from outside; the new value shows on rows bound after
	 * the change. It must be non-null, because getView calls equals on it.
	 */
	public String selectIndex;
	public ClassListChangeAdapter(Context context, ClassListChangeActivity classListActivity,
			List<ClassDataOne> mylist,String selectIndex) {
		mInflater = LayoutInflater.from(context);
		this.mContext = classListActivity;
		this.mList = mylist;
		this.sharePreferenceUtil = new SharePreferenceUtil(mContext, "saveUserTeacher");
		this.selectIndex = selectIndex;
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
					R.layout.list_item_class_list, null);
			holder.text_baby_list_is_name = (TextView) convertView
					.findViewById(R.id.text_baby_list_is_name);
			holder.text_baby_list_is_content = (TextView) convertView
					.findViewById(R.id.text_baby_list_is_content);


			holder.text_baby_list_is_time = (TextView) convertView
					.findViewById(R.id.text_baby_list_is_time);
			holder.img_baby_list_is_head = (ImageView) convertView
					.findViewById(R.id.imageView10);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		// Both branches set an image, so a recycled row never keeps the mark of the row it showed
		// before. A null getDepAcount simply compares as unequal.
		if(selectIndex.equals(mList.get(position).getDepAcount())){
			holder.img_baby_list_is_head.setImageResource(R.drawable.bind);
		}else{
			holder.img_baby_list_is_head.setImageResource(R.drawable.nobind);
		}

		String orgName = mList.get(position).getOrgName();
		String depName = mList.get(position).getDepName();
		// The name is set only when orgName and depName are both non-empty, joined by two spaces.
		if((!TextUtils.isEmpty(orgName)) && (!TextUtils.isEmpty(depName))){
			holder.text_baby_list_is_name.setText(orgName+"  "+depName);
		}
		// 内容
		if("false".equals(sharePreferenceUtil.getWhichLogin())) {
			// Hidden views are not made visible again here; for other login values they keep the
			// layout's visibility.
			if (holder.text_baby_list_is_content.getVisibility() == View.VISIBLE) {
				holder.text_baby_list_is_content.setVisibility(View.GONE);
			}
			// 时间
			if (holder.text_baby_list_is_time.getVisibility() == View.VISIBLE) {
				holder.text_baby_list_is_time.setVisibility(View.GONE);
			}
		}else{
			String addDate = mList.get(position).getAddDate();
			if(!TextUtils.isEmpty(addDate)) {
				// The characters from index 6 up to length minus 7 must parse as a long before
				// Utils.formatDate formats them. For example, a 24-character date keeps indices 6
				// to 16, eleven characters.
				String timing = addDate.substring(6, addDate.length() - 7);
				Long time = Long.valueOf(timing).longValue();
				String time2 = Utils.formatDate(time);
				holder.text_baby_list_is_time.setText(time2);
			}
		}

		return convertView;
	}

}
