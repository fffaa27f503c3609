/*
 * Wraps a Comment status object and a list of ProvinceListOne rows. The accessors pass the same
 * references through uncopied, and toString prints the BabyData prefix.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class ProvinceList {
	
	private Comment myStatus;
	
	private List<ProvinceListOne> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}

	public List<ProvinceListOne> getMyTable() {
		return myTable;
	}

	public void setMyTable(List<ProvinceListOne> myTable) {
		this.myTable = myTable;
	}

	@Override
	public String toString() {
		return "BabyData [myTable=" + myTable + ", myStatus=" + myStatus
				+ "]";
	}
}
