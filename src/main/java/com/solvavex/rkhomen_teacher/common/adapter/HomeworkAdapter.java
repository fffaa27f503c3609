/*
 * Binds a list of homework reply entries into rows showing the sender's avatar and name, the
 * recipient's name, the comment text and a formatted time. getView fills each row through a
 * MyHolder kept in the row's tag and attaches an ItemListener to the row's reply button. A click
 * on that button writes the row's sender into the "saveUserTeacher" preferences and then calls
 * showLayout(1) on the owning HomeworkDetailActivity, so the sender is stored before the activity
 * acts.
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
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.HomeWorkReplyInInfo;
import com.solvavex.rkhomen_teacher.ui.HomeworkDetailActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.ArrayList;
import java.util.List;

public class HomeworkAdapter extends BaseAdapter {

	/**
	 * 声明对象
	 */
	private LayoutInflater mInflater = null;
	/**
	 * The constructor replaces this with the caller's own list, so items the caller adds or
	 * removes appear once the adapter is notified.
	 */
	List<HomeWorkReplyInInfo> list = new ArrayList<HomeWorkReplyInInfo>();
	private HomeworkDetailActivity mContext;
	private SharePreferenceUtil sharePreferenceUtil;
	

	/**
	 * The first context only supplies the inflater; the activity is kept for image loading,
	 * preference access and the showLayout callback.
	 */
	public HomeworkAdapter(Context context, HomeworkDetailActivity context1,
			List<HomeWorkReplyInInfo> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.mContext=context1;

	}

	/**
	 * 
	 * 得到item的总数
	 */

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * 
	 * 返回item的选项
	 */

	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * 
	 * 返回item的postition
	 */

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * item 外观
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder holder = new MyHolder();
		// A new row is inflated and its views looked up once; a recycled row reuses the holder in
		// its tag, and the holder created above is dropped.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_qinzizuoye_who_hidden, null);
			holder.img_already_publish_others_head=(ImageView) convertView.findViewById(R.id.img_already_publish_others_head);
			holder.text_already_publish_others_name=(TextView) convertView.findViewById(R.id.text_already_publish_others_name);
			holder.text_already_publish_others_parent=(TextView) convertView.findViewById(R.id.text_already_publish_others_parent);
			holder.text_already_publish_others_name_two=(TextView) convertView.findViewById(R.id.text_already_publish_others_name_two);
			holder.text_already_publish_others_content=(TextView) convertView.findViewById(R.id.text_already_publish_others_content);
			holder.text_already_publish_others_time=(TextView) convertView.findViewById(R.id.text_already_publish_others_time);
			holder.btn_already_publish_others_reply=(ImageButton) convertView.findViewById(R.id.btn_already_publish_others_reply);
			convertView.setTag(holder);
		}else {
			holder = (MyHolder) convertView.getTag();
		}
		String img=list.get(position).getFromStaffFace();//头像
		// An empty avatar URL falls back to a built-in drawable, which also replaces any avatar
		// left by a recycled row.
		if (!TextUtils.isEmpty(img)) {
			ImageUtils.download(mContext,img,holder.img_already_publish_others_head);
		} else {
			holder.img_already_publish_others_head.setImageResource(R.drawable.pic_dir);
		}
		String name=list.get(position).getFromRealName();//姓名
		if (!TextUtils.isEmpty(name)) {
			holder.text_already_publish_others_name.setText(name);
		}else{
			holder.text_already_publish_others_name.setText("外星人");
		}
		
		holder.text_already_publish_others_parent.setVisibility(View.VISIBLE);
		holder.text_already_publish_others_name_two.setVisibility(View.VISIBLE);
		
		String toName=list.get(position).getToRealName();//姓名
		if (!TextUtils.isEmpty(toName)) {
			holder.text_already_publish_others_name_two.setText(toName);
		}else{
			holder.text_already_publish_others_name_two.setText("外星人");
		}
		
		String content=list.get(position).getComment();//内容
		if (!TextUtils.isEmpty(content)) {
			holder.text_already_publish_others_content.setText(content);
		}else{
			holder.text_already_publish_others_content.setText("");
		}
       
        // A null or too-short date leaves the time blank so a recycled row does not keep the
        // previous time.
        String time=list.get(position).getAddDate();
      //取得需要转换为时间戳格式的字符串（去掉首尾的非数字字符）
        if (time != null && time.length() > 13) {
            // The date is cut from index 6 to seven characters before the end; for a 26-character
            // value this keeps the 13 characters at indexes 6 to 18, which must form a number or
            // Long.valueOf throws NumberFormatException.
            Long timestamp=Long.valueOf(time.substring(6, time.length() - 7));
            String formattedTime=Utils.formatDate(timestamp);
            holder.text_already_publish_others_time.setText(formattedTime);//消息时间
        } else {
        	holder.text_already_publish_others_time.setText("");
        }
       
        // A new listener is attached on every bind, so a recycled button refers to the row's
        // current position rather than the one it was built for.
        ItemListener itemListener=new ItemListener(
    	position);
    	holder.btn_already_publish_others_reply.setOnClickListener(itemListener);
    	
		return convertView;
	}
	/**
	 * ItemListener（定义一个类,该类用来处理各种事件）
	 */
	class ItemListener implements View.OnClickListener {
		private int m_position;

		ItemListener(int pos) {
			m_position = pos;
		}

		@Override
		public void onClick(View v) {
			// Only the reply button id is handled; clicks from any other view do nothing.
			switch (v.getId()) {
			case R.id.btn_already_publish_others_reply:
				
				String FromRealName=list.get(m_position).getFromRealName();
				String FromUserName=list.get(m_position).getFromUserName();
				String FromStaffAccount=list.get(m_position).getFromStaffAccount();
				// The row's sender real name, account and user name are all stored before
				// showLayout(1) is called, so those values are already saved when the activity
				// switches layout.
				sharePreferenceUtil=new SharePreferenceUtil(mContext, "saveUserTeacher");
				sharePreferenceUtil.setSelectToRealName(FromRealName);
				sharePreferenceUtil.setSelectToStaffAccount(FromStaffAccount);
				sharePreferenceUtil.setSelectToUserName(FromUserName);
				
				mContext.showLayout(1);
				break;
			}
		}
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	class MyHolder {
		public TextView text_already_publish_others_name;
		public TextView text_already_publish_others_parent;
		public TextView text_already_publish_others_name_two;
		public TextView text_already_publish_others_time;
		public TextView text_already_publish_others_content;
		public ImageView img_already_publish_others_head;
		public ImageButton btn_already_publish_others_reply;
	}

}
