/*
 * Turns AttendanceData records into leave rows: a name, a date string with a day-part suffix taken
 * from attendanceStatus, and a reason built from titleType plus an optional note. Both codes are
 * compared as strings with equals, so a null or unknown code simply adds nothing. getItem returns
 * the position, so callers read records from their own list.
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
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.AttendanceData;
import com.solvavex.rkhomen_teacher.ui.BabyAttendanceActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

/**
 * 宝宝请假列表：每行一条请假记录（宝宝姓名、请假日期和时段、事假/病假及备注）。
 * 列表按引用保存，clear() 同时清空调用方的列表。
 */
public class BabyAttendanceAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private BabyAttendanceActivity mContext;
	private List<AttendanceData> mList;
	/**
	 * Reassigned on every getView; it only carries the row's views within a single call.
	 */
	private MyViewHolder holder;

	public BabyAttendanceAdapter(Context context,
			BabyAttendanceActivity activity, List<AttendanceData> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = activity;
		this.mList = list;
	}

	/**
	 * 清除list
	 */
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
		// A fresh holder is made each call and replaced by the tagged one when a row is recycled.
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_baby_attendance,
					null);
			// 宝宝姓名
			holder.text_baby_attendance_item_name = (TextView) convertView
					.findViewById(R.id.text_baby_attendance_item_name);
			// 请假时间
			holder.text_baby_attendance_item_time = (TextView) convertView
					.findViewById(R.id.text_baby_attendance_item_time);
			// 请假原因
			holder.text_baby_attendance_item_reason = (TextView) convertView
					.findViewById(R.id.text_baby_attendance_item_reason);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		AttendanceData data = mList.get(position);
		holder.text_baby_attendance_item_name.setText(data.getStaffName());

		// 请假日期形如 "/Date(1400000000000+0800)/"；2全天请假，3上午请假，4下午请假
		String time = "";
		String addTime = data.getStaffAddTime();
		// A missing date leaves time empty, so a full-day record with no date shows only " 全天",
		// leading space included.
		if (!TextUtils.isEmpty(addTime)) {
			// For a 26-character date string this is substring(6, 19), leaving just the
			// millisecond digits.
			long timeStamp = Long.valueOf(
					addTime.substring(6, addTime.length() - 7)).longValue();
			time = Utils.formatDate(timeStamp);
		}
		// Status codes other than 2, 3 or 4 add no suffix, leaving only the date.
		if ("2".equals(data.getAttendanceStatus())) {
			time += " 全天";
		} else if ("3".equals(data.getAttendanceStatus())) {
			time += " 上午";
		} else if ("4".equals(data.getAttendanceStatus())) {
			time += " 下午";
		}
		holder.text_baby_attendance_item_time.setText(time);

		// 1事假，2病假，后面接请假备注
		String reason = "";
		if ("1".equals(data.getTitleType())) {
			reason = "事假";
		} else if ("2".equals(data.getTitleType())) {
			reason = "病假";
		}
		// Examples: titleType 2 with note "cold" gives 病假：cold; titleType 5 with the same note
		// gives just cold; titleType 1 with no note gives 事假.
		if (!TextUtils.isEmpty(data.getAttendanceTitle())) {
			reason = TextUtils.isEmpty(reason) ? data.getAttendanceTitle()
					: reason + "：" + data.getAttendanceTitle();
		}
		holder.text_baby_attendance_item_reason.setText(reason);
		return convertView;
	}

}
