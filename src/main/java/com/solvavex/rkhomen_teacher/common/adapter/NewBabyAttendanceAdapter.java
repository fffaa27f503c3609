/*
 * Binds attendance records to rows of listitem_new_baby_attendance, one row per record, showing
 * avatar, leave badge, health badge, card-binding icon, name and arrival/leave times. getView
 * inflates a row once and caches its child views in a MyViewHolder stored as the view's tag. On
 * recycled rows it reads that holder back, so each binding step sets or hides its view explicitly
 * to overwrite what the previous record left.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.json.bean.AttendanceDataModel;
import com.solvavex.rkhomen_teacher.ui.NewBabyAttendanceActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class NewBabyAttendanceAdapter extends BaseAdapter {

	/**
	 * The caller's list object, not a copy, so clear() also empties the caller's list, and caller
	 * changes show after notifyDataSetChanged.
	 */
	private List<AttendanceDataModel> mlList;
	private NewBabyAttendanceActivity mContext;
	private MyViewHolder holder;
	private LayoutInflater mInflater = null;

	// 构造方法
	public NewBabyAttendanceAdapter(Context context,NewBabyAttendanceActivity mContext,
			List<AttendanceDataModel> list) {
		// The inflater comes from the plain context, while the activity in mContext is what
		// ImageUtils.download receives.
		this.mInflater = LayoutInflater.from(context);
		this.mContext = mContext;
		this.mlList = list;
	}

	/**
	 * 清除list
	 */
	public void clear() {
		// After emptying the shared list, the ListView redraws with getCount at 0.
		this.mlList.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return mlList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// This fresh holder is replaced by the cached one whenever convertView is recycled.
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.listitem_new_baby_attendance, null);

			// 宝宝图像
			holder.iv_baby_attendance = (ImageView) convertView
					.findViewById(R.id.iv_baby_attendance);
			// 健康状态
			holder.iv_baby_state = (ImageView) convertView
					.findViewById(R.id.iv_baby_state);
			holder.iv_baby_qingjia = (ImageView) convertView
					.findViewById(R.id.iv_baby_qingjia);
			
			// 宝宝名称
			holder.tv_baby_name = (TextView) convertView
					.findViewById(R.id.tv_baby_name);
			// 进园时间标题
			holder.tv_parktime_title = (TextView) convertView
					.findViewById(R.id.tv_parktime_title);
			// 进园时间
			holder.tv_parktime = (TextView) convertView
					.findViewById(R.id.tv_parktime);
			// 出园时间标题
			holder.tv_from_parktime_title = (TextView) convertView
					.findViewById(R.id.tv_from_parktime_title);

			// 出园时间
			holder.tv_from_parktime = (TextView) convertView
					.findViewById(R.id.tv_from_parktime);
			
			// 绑定类型
			holder.iv_bind_type = (ImageView) convertView.findViewById(R.id.iv_bind_type);
						
			convertView.setTag(holder);

		} else {

			holder = (MyViewHolder) convertView.getTag();
		}
		
		AttendanceDataModel mAttendanceDataModel = mlList.get(position);
		

		// 宝宝头像
		String ImageUrl = mlList.get(position).getInfo().getImageUrl();
		// A null or empty URL shows the img_wutouxiang placeholder, which also replaces an avatar
		// left on a recycled row.
		if(ImageUrl!=null&&!ImageUrl.equals("")){
			ImageUtils.download(mContext, ImageUrl, holder.iv_baby_attendance);
		}else{
			holder.iv_baby_attendance.setImageResource(R.drawable.img_wutouxiang);
		}
		
		String baby_qingjia=mAttendanceDataModel.AttendancegetStatus();
	
		// Status codes 2, 3 and 4 each show the leave badge with their own drawable, and any other
		// code hides it. The status must be non-null, since equals is called on it directly.
		if(baby_qingjia.equals("2")){
			holder.iv_baby_qingjia.setVisibility(View.VISIBLE);
			holder.iv_baby_qingjia.setImageResource(R.drawable.quantianqingjia);
		}else if(baby_qingjia.equals("3")){
			holder.iv_baby_qingjia.setVisibility(View.VISIBLE);
			holder.iv_baby_qingjia.setImageResource(R.drawable.shangwuqingjia);
		}else if(baby_qingjia.equals("4")){
			holder.iv_baby_qingjia.setVisibility(View.VISIBLE);
			holder.iv_baby_qingjia.setImageResource(R.drawable.xiawuqingjia);
		}else{
			holder.iv_baby_qingjia.setVisibility(View.GONE);
		}
		
		// 是否生病
		String baby_state =mAttendanceDataModel.getHealth();
		// An empty value or "0" hides the badge, and codes 1 to 10 show their drawable. A
		// non-empty code outside that set matches no branch, so the badge keeps the state the
		// recycled row had.
		if (!TextUtils.isEmpty(baby_state)) {
			if (baby_state.equals("0")) {
				holder.iv_baby_state.setVisibility(View.GONE);
			}else if (baby_state.equals("1")) {
				holder.iv_baby_state.setVisibility(View.VISIBLE);
				holder.iv_baby_state.setImageResource(R.drawable.zhijia);
			} else if (baby_state.equals("2")) {
				holder.iv_baby_state.setVisibility(View.VISIBLE);
				holder.iv_baby_state.setImageResource(R.drawable.hongyan);
			} else if (baby_state.equals("3")) {
				holder.iv_baby_state.setVisibility(View.VISIBLE);
				holder.iv_baby_state.setImageResource(R.drawable.fuxie);
			} else if (baby_state.equals("4")) {
				holder.iv_baby_state.setVisibility(View.VISIBLE);
				holder.iv_baby_state.setImageResource(R.drawable.pizhen);
			} else if (baby_state.equals("5")) {
				holder.iv_baby_state.setVisibility(View.VISIBLE);
				holder.iv_baby_state.setImageResource(R.drawable.liuti);
			} else if (baby_state.equals("6")) {
				holder.iv_baby_state.setVisibility(View.VISIBLE);
				holder.iv_baby_state.setImageResource(R.drawable.kesou);
			} else if (baby_state.equals("7")) {
				holder.iv_baby_state.setVisibility(View.VISIBLE);
				holder.iv_baby_state.setImageResource(R.drawable.houyan);
			} else if (baby_state.equals("8")) {
				holder.iv_baby_state.setVisibility(View.VISIBLE);
				holder.iv_baby_state.setImageResource(R.drawable.daihui);
			} else if (baby_state.equals("9")) {
				holder.iv_baby_state.setVisibility(View.VISIBLE);
				holder.iv_baby_state.setImageResource(R.drawable.fuyao);
			} else if (baby_state.equals("10")) {
				holder.iv_baby_state.setVisibility(View.VISIBLE);
				holder.iv_baby_state.setImageResource(R.drawable.zhongdianguancha);
			}
		} else {
			holder.iv_baby_state.setVisibility(View.GONE);
		}

		//绑定类型
		String bind_type = mAttendanceDataModel.getInfo()
				.getAttendanceCard();
		// A non-empty attendance card shows the arrow background and makes the icon non-focusable.
		// A null or empty one shows the bangding background.
		if (bind_type != null && !bind_type.equals("")) {

			holder.iv_bind_type.setFocusable(false);
			holder.iv_bind_type
					.setBackgroundResource(R.drawable.img_personal_jiantou);
		} else {
			holder.iv_bind_type.setBackgroundResource(R.drawable.bangding);
		}
		
		// 宝宝名字
		holder.tv_baby_name.setText(mAttendanceDataModel.getInfo().getStaffRealName());	
		String comeTime = mAttendanceDataModel.getComeTime();
		String leftTime = mAttendanceDataModel.getLeftTime();
		
		Log.i("zy_code", "leftTime = "+leftTime);
		Log.i("zy_code", "comeTime = "+comeTime);
		// comeTime and leftTime must be non-null, as equals is called on them. An empty comeTime
		// means no arrival is recorded.
		if (!comeTime.equals("")) {
			// Both branches set the same title and arrival time, so leftTime only affects the
			// leave pair below.
			if (leftTime.equals("")) {
				holder.tv_parktime_title.setText("入园时间:");
				holder.tv_parktime.setText(comeTime);
			} else {
				holder.tv_parktime_title.setText("入园时间:");
				holder.tv_parktime.setText(comeTime);
			}
			// 进园
			holder.tv_parktime.setVisibility(View.VISIBLE);
			// The leave pair is made visible first and hidden again below when leftTime is empty.
			// For example, comeTime "08:05" with leftTime "" ends with only the arrival pair
			// shown.
			holder.tv_from_parktime_title.setVisibility(View.VISIBLE);

			holder.tv_from_parktime.setVisibility(View.VISIBLE);
			

			// 出园
			if (!leftTime.equals("")) {
				holder.tv_from_parktime.setText(leftTime);
				holder.tv_from_parktime_title.setVisibility(View.VISIBLE);
				holder.tv_from_parktime.setVisibility(View.VISIBLE);
			} else {
				
				holder.tv_from_parktime_title.setVisibility(View.GONE);
				holder.tv_from_parktime.setVisibility(View.GONE);
				
			}
		} else {
			// With no arrival, the title view stays visible to show the not-clocked-in message,
			// and the other three time views are hidden.
			holder.tv_parktime_title.setText("该宝宝今天还没有打卡哦~!");
			
			holder.tv_parktime.setVisibility(View.GONE);
			holder.tv_from_parktime_title.setVisibility(View.GONE);
			
			holder.tv_from_parktime.setVisibility(View.GONE);
			
		}

		return convertView;
	}
}
