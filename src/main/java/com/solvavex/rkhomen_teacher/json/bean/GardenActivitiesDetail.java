/*
 * Pairs a Comment status block with a list of GardenActivitiesDetailInfo rows. The references are
 * stored and returned unchanged, and toString prints the status first, then each row through its
 * own toString.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class GardenActivitiesDetail {
	private Comment myStatus;
	private List<GardenActivitiesDetailInfo> myTable;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<GardenActivitiesDetailInfo> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<GardenActivitiesDetailInfo> myTable) {
		this.myTable = myTable;
	}
	@Override
	public String toString() {
		return "GardenActivitiesDetail [myStatus=" + myStatus + ", myTable="
				+ myTable + "]";
	}
	
	

}
