/*
 * Pairs a status object with a list of WeekCourseInfo rows; setMyTable keeps the caller's list
 * reference, so later changes to that list show through getMyTable.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class WeekCourse {

	private Comment myStatus;
	private List<WeekCourseInfo> myTable;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<WeekCourseInfo> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<WeekCourseInfo> myTable) {
		this.myTable = myTable;
	}
	@Override
	public String toString() {
		return "WeekCourse [myStatus=" + myStatus + ", myTable=" + myTable
				+ "]";
	}
	

	
}
