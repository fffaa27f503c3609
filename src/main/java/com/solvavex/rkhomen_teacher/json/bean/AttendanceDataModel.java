/*
 * Combines one class member with the attendance rows received for them and derives display values
 * from those rows. punchTime recognizes punch rows and turns AddDateTime into milliseconds.
 * getComeTime, getLeftTime and getHealth pick the earliest or latest punch, while
 * AttendancegetStatus looks only at leave rows. Callers add and clear the rows.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 考勤列表中的一个宝宝：班级成员信息加上当天收到的考勤记录（打卡和请假）
 */
public class AttendanceDataModel {
	private ClassMembersInfo info;
	private List<AttendanceData> attendanceDatas = new ArrayList<AttendanceData>();

	public AttendanceDataModel(ClassMembersInfo info) {
		this.info = info;
	}

	public ClassMembersInfo getInfo() {
		return info;
	}

	public String getStaffAccount() {
		return info.getStaffAccount();
	}

	/**
	 * 宝宝卡号：绑定的考勤卡号，没有绑定时为""
	 */
	public String getBaby_IDS() {
		if (info.getAttendanceCard() == null) {
			return "";
		}
		return info.getAttendanceCard();
	}

	public void addAttendanceData(AttendanceData data) {
		attendanceDatas.add(data);
	}

	public void clearAttendanceData() {
		attendanceDatas.clear();
	}

	/**
	 * 请假状态：2全天请假，3上午请假，4下午请假；没有请假记录时为""
	 */
	public String AttendancegetStatus() {
		// The last non-empty status other than "1" in list order wins, so rows "2" then "3" give
		// "3".
		String status = "";
		for (int i = 0; i < attendanceDatas.size(); i++) {
			String s = attendanceDatas.get(i).getAttendanceStatus();
			if (!TextUtils.isEmpty(s) && !s.equals("1")) {
				status = s;
			}
		}
		return status;
	}

	/**
	 * 最后一次打卡时的身体状况，没有打卡时为""
	 */
	public String getHealth() {
		String health = "";
		long last = -1;
		for (int i = 0; i < attendanceDatas.size(); i++) {
			AttendanceData data = attendanceDatas.get(i);
			long time = punchTime(data);
			// Using >= lets a later row with the same time replace an earlier one.
			if (time >= 0 && time >= last) {
				last = time;
				health = data.getHealth() == null ? "" : data.getHealth();
			}
		}
		return health;
	}

	/**
	 * 入园时间：当天第一次打卡的时间，没有打卡时为""
	 */
	public String getComeTime() {
		long first = -1;
		for (int i = 0; i < attendanceDatas.size(); i++) {
			long time = punchTime(attendanceDatas.get(i));
			if (time >= 0 && (first < 0 || time < first)) {
				first = time;
			}
		}
		return first < 0 ? "" : formatTime(first);
	}

	/**
	 * 出园时间：当天最后一次打卡的时间，只打过一次卡时为""
	 */
	public String getLeftTime() {
		long first = -1;
		long last = -1;
		for (int i = 0; i < attendanceDatas.size(); i++) {
			long time = punchTime(attendanceDatas.get(i));
			if (time < 0) {
				continue;
			}
			// first and last are tracked together, so one punch, or several at the same time,
			// gives first == last and an empty result. Punches at 08:00 and 17:00 give "17:00".
			if (first < 0 || time < first) {
				first = time;
			}
			if (time > last) {
				last = time;
			}
		}
		return last > first ? formatTime(last) : "";
	}

	/**
	 * 打卡记录的毫秒时间（AddDateTime 形如 /Date(1400000000000+0800)/），不是打卡记录时为-1
	 */
	private long punchTime(AttendanceData data) {
		String s = data.getAddDateTime();
		if (!"1".equals(data.getAttendanceStatus()) || TextUtils.isEmpty(s)) {
			return -1;
		}
		// The part between "/Date(" and the 7-character zone suffix is the millisecond count. For
		// a 26-character value that is substring(6, 19), the 13 digits. A non-numeric span throws
		// NumberFormatException.
		return Long.valueOf(s.substring(6, s.length() - 7)).longValue();
	}

	private String formatTime(long time) {
		// Formats in the device's default time zone, 24-hour.
		return new SimpleDateFormat("HH:mm").format(new Date(time));
	}

}
