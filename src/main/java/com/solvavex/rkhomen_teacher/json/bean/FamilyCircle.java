/*
 * Pairs a Comment status block with a list of FamilyCircleInfo rows. Both references are stored
 * and returned as given, and toString prints the status before the rows.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class FamilyCircle {
	private Comment myStatus;
	private List<FamilyCircleInfo> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}

	public List<FamilyCircleInfo> getMyTable() {
		return myTable;
	}

	public void setMyTable(List<FamilyCircleInfo> myTable) {
		this.myTable = myTable;
	}

	@Override
	public String toString() {
		return "FamilyCircle [myStatus=" + myStatus + ", myTable=" + myTable
				+ "]";
	}

}
