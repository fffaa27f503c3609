/*
 * List response holding a status object and leave rows, reusing AttendanceData for each row.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

/**
 * 宝宝请假列表（DepService/getattendancelist），每行是一条请假记录
 */
public class BabyAttendance {
	private Comment myStatus;
	private List<AttendanceData> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<AttendanceData> getMyTable() {
		return myTable;
	}

}
