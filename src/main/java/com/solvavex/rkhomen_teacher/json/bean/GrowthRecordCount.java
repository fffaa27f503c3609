/*
 * Pairs a status object with a single GrowthRecordCountInformation held in myCountDate. The
 * accessor names do not follow that field name, so binding by field name and binding by property
 * name see different names.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class GrowthRecordCount {
	
	private GrowthRecordCountInformation myCountDate;
	private Comment myStatus;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public GrowthRecordCountInformation getGrowthRecordCountInformation() {
		return myCountDate;
	}
	public void setGrowthRecordCountInformation(GrowthRecordCountInformation growthRecordCountInformation) {
		this.myCountDate = growthRecordCountInformation;
	}
	@Override
	public String toString() {
		return "GrowthRecordCount [myStatus=" + myStatus + ", myCountDate="
				+ myCountDate + "]";
	}
	
	
	
}
