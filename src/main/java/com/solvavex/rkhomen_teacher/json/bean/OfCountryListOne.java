/*
 * Wraps a Comment status object and a list of ClassDataOne rows. The accessors pass the same
 * references through uncopied, and toString prints the shared BabyData prefix.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class OfCountryListOne {

	private Comment myStatus;
	
	private List<ClassDataOne> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}

	public List<ClassDataOne> getMyTable() {
		return myTable;
	}

	public void setMyTable(List<ClassDataOne> myTable) {
		this.myTable = myTable;
	}

	@Override
	public String toString() {
		return "BabyData [myTable=" + myTable + ", myStatus=" + myStatus
				+ "]";
	}
}
