/*
 * Pairs a list of Journal entries with a status object, the same list type GrowthRecord holds but
 * without the totals. The accessors store and return references unchanged.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class Home {

	private List<Journal> myTable;//记录列表
	private Comment myStatus;//状态

	public List<Journal> getMyTable() {
		return myTable;
	}

	public void setMyTable(List<Journal> myTable) {
		this.myTable = myTable;
	}

	public Comment getMyStatus() {
		return myStatus;
	}

	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}

	@Override
	public String toString() {
		return "Home [myTable=" + myTable + ", myStatus=" + myStatus + "]";
	}
	
}
