/*
 * One attendance row from the server, either a card punch or a leave, with every value kept as a
 * string.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 一条考勤记录：打卡或请假
 */
public class AttendanceData {
	private String StaffAccount;// 宝宝身份标识
	/**
	 * Status is a string, so code compares it to "1" rather than to a number. AttendanceDataModel
	 * treats only "1" with a non-empty AddDateTime as a punch.
	 */
	private String AttendanceStatus;// 1打卡，2全天请假，3上午请假，4下午请假
	private String AddDateTime;// 打卡时间
	private String Temperature;// 体温
	private String Health;// 身体状况，0正常，1到10见列表
	private String StaffAddTime;// 请假日期
	private String StaffName;// 宝宝姓名
	private String TitleType;// 1事假，2病假
	private String AttendanceTitle;// 请假备注

	public String getStaffAccount() {
		return StaffAccount;
	}

	public String getAttendanceStatus() {
		return AttendanceStatus;
	}

	public String getAddDateTime() {
		return AddDateTime;
	}

	public String getTemperature() {
		return Temperature;
	}

	public String getHealth() {
		return Health;
	}

	public String getStaffAddTime() {
		return StaffAddTime;
	}

	public String getStaffName() {
		return StaffName;
	}

	public String getTitleType() {
		return TitleType;
	}

	public String getAttendanceTitle() {
		return AttendanceTitle;
	}

}
