/*
 * Static helpers that format the current time in three patterns, map a "yyyy-MM-dd" string to a
 * Chinese weekday name, and turn a millisecond count into clock-style text. Each call creates a
 * new SimpleDateFormat, which uses the default time zone.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *  时间辅助类
 *  
 */
public class MyDate {
	/**
	 * 获取系统时间
	 */
	public static String getDateCN() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日  HH:mm:ss");
		String date = formatter.format(new Date(System.currentTimeMillis()));
		return date;
	}

	public static String getDateEN() {
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date2 = formatter2.format(new Date(System.currentTimeMillis()));
		return date2;
	}

	public static String getDate() {
		SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");
		String date1 = formatter1.format(new Date(System.currentTimeMillis()));
		return date1;
	}

	/**
	 * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. If the string fails to parse, c keeps
	 * the current time and today's weekday is returned.
	 */
	public static String getWeek(String pTime) {
		String Week = "星期";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}

	/**
	 * The argument is divided by 1000, so it is treated as milliseconds: 3725000 gives 3725 s, h
	 * 1, m 2, s 5, and "01:02:05". Hours are not wrapped, so 100 hours or more print three digits.
	 */
	public static String getTime(int second) {
		String hh = "";
		String mm = "";
		String ss = "";
		long ltime = second / 1000;
		// 得到小时
		long h = ltime / 60 / 60;
		// 得到分钟
		long m = (ltime / 60) % 60;
		// 得到秒数
		long s = ltime % 60;

		if (h < 10) {
			hh = "0" + String.valueOf(h);
		} else {
			hh = String.valueOf(h);
		}

		if (m < 10) {
			mm = "0" + String.valueOf(m);
		} else {
			mm = String.valueOf(m);
		}

		if (s < 10) {
			ss = "0" + String.valueOf(s);
		} else {
			ss = String.valueOf(s);
		}

		return hh + ":" + mm + ":" + ss;
	}
	
	/**
	 * Hours are dropped by the modulo, so 3725000 gives "02:05", the same result as 125000.
	 */
	public static String getTime_mm_ss(int second) {
		String mm = "";
		String ss = "";
		long ltime = second / 1000;
		// 得到分钟
		long m = (ltime / 60) % 60;
		// 得到秒数
		long s = ltime % 60;

		if (m < 10) {
			mm = "0" + String.valueOf(m);
		} else {
			mm = String.valueOf(m);
		}

		if (s < 10) {
			ss = "0" + String.valueOf(s);
		} else {
			ss = String.valueOf(s);
		}

		return mm + ":" + ss;
	}
}
