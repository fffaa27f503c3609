/*
 * Pairs a Comment status object with a list of MyAttentionOne rows. The getters return, and the
 * setters store, the very same references, without copying.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class MyAttention {
	private Comment myStatus;
	
	private List<MyAttentionOne> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}

	public List<MyAttentionOne> getMyTable() {
		return myTable;
	}

	public void setMyTable(List<MyAttentionOne> myTable) {
		this.myTable = myTable;
	}

	@Override
	public String toString() {
		// Uses the BabyData prefix, the same one PersonalData, ProvinceList and OfCountryListOne
		// print.
		return "BabyData [myTable=" + myTable + ", myStatus=" + myStatus
				+ "]";
	}
	
}
