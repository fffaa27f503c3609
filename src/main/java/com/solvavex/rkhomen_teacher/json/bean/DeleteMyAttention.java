/*
 * Pairs a Comment status block with a list of ClassDataOne rows. Both references are stored and
 * returned as given.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class DeleteMyAttention {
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

	/**
	 * The output is labelled BabyData and lists the rows first, then the status.
	 */
	@Override
	public String toString() {
		return "BabyData [myTable=" + myTable + ", myStatus=" + myStatus + "]";
	}

}
