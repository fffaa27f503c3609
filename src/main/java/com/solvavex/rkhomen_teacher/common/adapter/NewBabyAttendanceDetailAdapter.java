/*
 * Binds attendance history records to rows of listitem_newbabyattendance_detail, showing either a
 * clock-in panel or a leave panel for each record. getView caches the row's child views in a
 * MyViewHolder tag. On each row it clears the text fields of the panel it shows, then fills only
 * those whose source value is non-empty. Server time strings become a millisecond timestamp by
 * cutting off a fixed 6-character prefix and 7-character suffix, and are then formatted through
 * Utils.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.AttendanceData;
import com.solvavex.rkhomen_teacher.ui.NewBabyAttendanceDetailActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class NewBabyAttendanceDetailAdapter  extends BaseAdapter {

	/**
	 * Held by reference, so clear() also empties the caller's list.
	 */
	private List<AttendanceData> List;
	private NewBabyAttendanceDetailActivity mContext;
	private MyViewHolder holder;
	private LayoutInflater mInflater = null;

	// 构造方法
	public NewBabyAttendanceDetailAdapter(Context context,NewBabyAttendanceDetailActivity mContext,
			List<AttendanceData> List) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = mContext;
		this.List = List;
	}

	/**
	 * 清除list
	 */
	public void clear() {
		this.List.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return List.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the record itself, while getItemId returns the position.
		return List.get(position);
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
					R.layout.listitem_newbabyattendance_detail, null);

			// 请假RelativeLayout
			holder.qingjia_relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.qingjia_relativeLayout);
			// 打卡RelativeLayout
			holder.daka_relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.daka_relativeLayout);
			//未打卡
			holder.weidaka_relativeLayout=(RelativeLayout) convertView
					.findViewById(R.id.weidaka_relativeLayout);
			// 请假时间
			holder.tv_leavetime = (TextView) convertView
					.findViewById(R.id.tv_leavetime);
			// 宝宝姓名
			holder.tv_babyname_detail = (TextView) convertView
					.findViewById(R.id.tv_babyname_detail);
			// 请假原因
			holder.tv_reason = (TextView) convertView
					.findViewById(R.id.tv_reason);
			// 备注
			holder.tv_remarks = (TextView) convertView
					.findViewById(R.id.tv_remarks);
			// 打卡时间
			holder.tv_punchtheclock_time = (TextView) convertView
					.findViewById(R.id.tv_punchtheclock_time);
			// 体温
			holder.tv_temperature = (TextView) convertView
					.findViewById(R.id.tv_temperature);
			// 身体状况tv_Physical_condition
			holder.tv_Physical_condition = (TextView) convertView
					.findViewById(R.id.tv_Physical_condition);
			
			
			convertView.setTag(holder);

		} else {

			holder = (MyViewHolder) convertView.getTag();
		}
		
		// Status "1" selects the clock-in panel, and every other status selects the leave panel.
		// The status must be non-null because equals is called on it.
		if(List.get(position).getAttendanceStatus().equals("1")){
			holder.daka_relativeLayout.setVisibility(View.VISIBLE);
			holder.qingjia_relativeLayout.setVisibility(View.GONE);
			// Clearing first means a record with an empty time, temperature or health code shows
			// these fields blank instead of a recycled row's values.
			holder.tv_punchtheclock_time.setText("");
			holder.tv_temperature.setText("");
			holder.tv_Physical_condition.setText("");
			
			// Skipped when empty, so the clock-in time stays cleared.
			if(!TextUtils.isEmpty(List.get(position).getAddDateTime())){
				// substring(6, size - 7) keeps the middle part. For example, a 26-character string
				// yields characters 6 to 18, thirteen characters parsed as a long. A string
				// shorter than 13 characters, or a middle part that is not a number, throws.
				String string = List.get(position).getAddDateTime();
				int size = string.length();
				// 从日期字符串中截取毫秒时间戳
				Long timeStamp = Long.valueOf(string.substring(6, size - 7))
						.longValue();
				String addtime = Utils.formatDateTime(timeStamp);
				
				holder.tv_punchtheclock_time.setText(addtime);
			}
			
			
			
			if(!TextUtils.isEmpty(List.get(position).getTemperature())){
				holder.tv_temperature.setText(List.get(position).getTemperature());
			}
			
			String health=List.get(position).getHealth();
			// Codes 0 to 10 map to a label. An empty or unknown code leaves the label cleared,
			// and the temperature view likewise.
			if (!TextUtils.isEmpty(health)) {
				if (health
						.equals("0")) {
					holder.tv_Physical_condition
							.setText("正常");
				} else if (health
						.equals("1")) {
					holder.tv_Physical_condition
							.setText("指甲");
				} else if (health
						.equals("2")) {
					holder.tv_Physical_condition
							.setText("红眼");
				} else if (health
						.equals("3")) {
					holder.tv_Physical_condition
							.setText("腹泻");
				} else if (health
						.equals("4")) {
					holder.tv_Physical_condition
							.setText("皮疹");
				} else if (health
						.equals("5")) {
					holder.tv_Physical_condition
							.setText("流涕");
				} else if (health
						.equals("6")) {
					holder.tv_Physical_condition
							.setText("咳嗽");
				} else if (health
						.equals("7")) {
					holder.tv_Physical_condition
							.setText("喉炎");
				} else if (health
						.equals("8")) {
					holder.tv_Physical_condition
							.setText("带回");
				} else if (health
						.equals("9")) {
					holder.tv_Physical_condition
							.setText("服药");
				} else if (health
						.equals("10")) {
					holder.tv_Physical_condition
							.setText("重点观察");
				}
			}
		}
		//1打卡2全天请假,3上午请假，4下午请假
		else{
			// Only name, reason and remarks are cleared here. tv_leavetime is not, so if no branch
			// below sets it, the row keeps its previous leave date.
			holder.daka_relativeLayout.setVisibility(View.GONE);
			holder.qingjia_relativeLayout.setVisibility(View.VISIBLE);
			holder.tv_babyname_detail.setText("");
			holder.tv_reason.setText("");
			holder.tv_remarks.setText("");
			if(!TextUtils.isEmpty(List.get(position).getAttendanceStatus())){
				// Status 3 shows the date with the morning suffix, 4 with the afternoon suffix and
				// 2 the date alone. Each is parsed from getStaffAddTime with the same substring
				// cut as the clock-in time, but formatted by Utils.formatDate.
				if("3".equals(List.get(position).getAttendanceStatus())){
					if(!TextUtils.isEmpty(List.get(position).getStaffAddTime())){
						String string = List.get(position).getStaffAddTime();
						int size = string.length();
						Long timeStamp = Long.valueOf(string.substring(6, size - 7))
								.longValue();
						String addtime = Utils.formatDate(timeStamp);
						holder.tv_leavetime.setText(addtime+" "+"上午");
					}
				}
				
				if("4".equals(List.get(position).getAttendanceStatus())){
					if(!TextUtils.isEmpty(List.get(position).getStaffAddTime())){
						String string = List.get(position).getStaffAddTime();
						int size = string.length();
						Long timeStamp = Long.valueOf(string.substring(6, size - 7))
								.longValue();
						String addtime = Utils.formatDate(timeStamp);
						holder.tv_leavetime.setText(addtime+" "+"下午");
					}
				}
				
				if("2".equals(List.get(position).getAttendanceStatus())){
					if(!TextUtils.isEmpty(List.get(position).getStaffAddTime())){
						String string = List.get(position).getStaffAddTime();
						int size = string.length();
						Long timeStamp = Long.valueOf(string.substring(6, size - 7))
								.longValue();
						String addtime = Utils.formatDate(timeStamp);
						holder.tv_leavetime.setText(addtime);
					}
				}	
			}
			
			
			// Name and remarks are set only when non-empty; otherwise they stay cleared from
			// above.
			if(!TextUtils.isEmpty(List.get(position).getStaffName())){
				holder.tv_babyname_detail.setText(List.get(position).getStaffName());			
			}
			
			if(!TextUtils.isEmpty(List.get(position).getTitleType())){
				// Title type 1 and 2 map to personal and sick leave; any other value leaves the
				// reason text cleared.
				if(List.get(position).getTitleType().equals("1")){
					holder.tv_reason.setText("事假");
				}else if(List.get(position).getTitleType().equals("2")){
					holder.tv_reason.setText("病假");
				}
			}
		
			
			
			if(!TextUtils.isEmpty(List.get(position).getAttendanceTitle())){
				holder.tv_remarks.setText(List.get(position).getAttendanceTitle());
			}
			
		}
		
		return convertView;
	}
}
