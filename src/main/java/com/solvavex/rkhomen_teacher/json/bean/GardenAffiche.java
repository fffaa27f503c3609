/*
 * Pairs a Comment held in myStatus with a list of GardenAfficheInfo rows held in myTable. The
 * accessors pass the same list reference in and out, so edits made through either side are shared.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

/**
 * 幼儿园公告
 */


public class GardenAffiche {
	private Comment myStatus;
	private List<GardenAfficheInfo> myTable;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<GardenAfficheInfo> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<GardenAfficheInfo> myTable) {
		this.myTable = myTable;
	}
	@Override
	public String toString() {
		return "GardenNotice [myStatus=" + myStatus + ", myTable=" + myTable
				+ "]";
	}

}
