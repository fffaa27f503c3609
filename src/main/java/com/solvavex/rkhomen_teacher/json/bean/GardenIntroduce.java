/*
 * Pairs a status object with a list of GardenIntroduceInfo entries; both accessors pass references
 * through unchanged and neither guards against null.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class GardenIntroduce {
	
	private Comment myStatus;
	private List<GardenIntroduceInfo> myTable;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<GardenIntroduceInfo> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<GardenIntroduceInfo> myTable) {
		this.myTable = myTable;
	}
	/**
	 * Prints both fields, with the list rendered through its own toString.
	 */
	@Override
	public String toString() {
		return "GardenIntroduce [myStatus=" + myStatus + ", myTable="
				+ myTable + "]";
	}
	
}
