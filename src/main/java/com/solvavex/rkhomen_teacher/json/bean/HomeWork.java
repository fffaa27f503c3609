/*
 * Pairs a status object with a list of HomeWorkInfo assignments. Both getters return the stored
 * reference and give null until the matching setter runs.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class HomeWork {

	private Comment myStatus;//状态
	private List<HomeWorkInfo> myTable;//记录列表
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<HomeWorkInfo> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<HomeWorkInfo> myTable) {
		this.myTable = myTable;
	}
	@Override
	public String toString() {
		return "HomeWork [myStatus=" + myStatus + ", myTable=" + myTable + "]";
	}
	
}
