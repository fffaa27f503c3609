/*
 * Wraps the attendance rows in myTable; unlike Baby or CityList it has no status field.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

/**
 * 考勤记录列表（DepService/getmyattendancelist）
 */
public class AttendanceList {
	private List<AttendanceData> myTable;

	public List<AttendanceData> getMyTable() {
		return myTable;
	}

}
