/*
 * Lists ClassDataOne classes in list_item_class_list rows, naming each row from orgName and
 * depName. The login value stored in the "saveUserTeacher" preferences decides the rest of the
 * row. For "false", the content and time views are hidden; otherwise the time view shows the
 * class's add date through Utils.formatDate. Views are looked up once per inflated row and kept in
 * a MyViewHolder tag.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.ClassDataOne;
import com.solvavex.rkhomen_teacher.ui.ClassListActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class ClassListAdapter extends BaseAdapter{
	private LayoutInflater mInflater = null;
	private ClassListActivity mContext;
	private List<ClassDataOne> mList;
	private MyViewHolder holder;
	private SharePreferenceUtil sharePreferenceUtil;

	public ClassListAdapter(Context context, ClassListActivity classListActivity,
			List<ClassDataOne> mylist) {
		mInflater = LayoutInflater.from(context);
		this.mContext = classListActivity;
		this.mList = mylist;
		// The login value is read again on each getView call, so a change to it shows on rows
		// bound afterwards.
		this.sharePreferenceUtil = new SharePreferenceUtil(mContext, "saveUserTeacher");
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

			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		String orgName = mList.get(position).getOrgName();
		String depName = mList.get(position).getDepName();
		// The name is set only when both parts are non-empty, joined by two spaces, so "A" and "B"
		// give "A  B". Otherwise the view keeps its layout text or a recycled row's text.
		if((!TextUtils.isEmpty(orgName)) && (!TextUtils.isEmpty(depName))){
			holder.text_baby_list_is_name.setText(orgName+"  "+depName);
		}
		// 内容
		if("false".equals(sharePreferenceUtil.getWhichLogin())) {
			// The VISIBLE check only avoids a redundant call. This adapter never makes these views
			// visible again, so for other login values they keep the layout's own visibility.
			if (holder.text_baby_list_is_content.getVisibility() == View.VISIBLE) {
				holder.text_baby_list_is_content.setVisibility(View.GONE);
			}
			// 时间
			if (holder.text_baby_list_is_time.getVisibility() == View.VISIBLE) {
				holder.text_baby_list_is_time.setVisibility(View.GONE);
			}
		}else{
			// Keeps the characters from index 6 up to length minus 7 and parses them as a long; a
			// 26-character date keeps 13 characters. An empty date leaves the time view as it was.
			String addDate = mList.get(position).getAddDate();
			if(!TextUtils.isEmpty(addDate)) {
				String timing = addDate.substring(6, addDate.length() - 7);
				Long time = Long.valueOf(timing).longValue();
				String time2 = Utils.formatDate(time);
				holder.text_baby_list_is_time.setText(time2);
			}
		}

		return convertView;
	}

}
