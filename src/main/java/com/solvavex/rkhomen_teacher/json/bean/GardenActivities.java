/*
 * Pairs a Comment status block with a list of GardenActivitiesInfo rows. The setters store and the
 * getters return the same references.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class GardenActivities {
	private Comment myStatus;
	private List<GardenActivitiesInfo> myTable;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<GardenActivitiesInfo> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<GardenActivitiesInfo> myTable) {
		this.myTable = myTable;
	}
	@Override
	public String toString() {
		return "GardenActivities [myStatus=" + myStatus + ", myTable="
				+ myTable + "]";
	}
	
	
}
