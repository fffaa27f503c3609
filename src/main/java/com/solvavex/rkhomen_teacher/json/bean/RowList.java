/*
 * Pairs a status object with a list of RowListOne rows; the setter keeps the caller's list
 * reference, so later changes to that list show through getMyTable.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class RowList {

	private Comment myStatus;
	private List<RowListOne> myTable;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<RowListOne> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<RowListOne> myTable) {
		this.myTable = myTable;
	}
	
	@Override
	public String toString() {
		return "BabyData [myTable=" + myTable + ", myStatus=" + myStatus + "]";
	}
	
	
}
