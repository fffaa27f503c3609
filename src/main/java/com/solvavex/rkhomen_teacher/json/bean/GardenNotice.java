/*
 * Wraps a status object and a list of GardenNoticeInfo items. The setters store the given
 * references, and the getters return them as they are, null included.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class GardenNotice {
	
	private Comment myStatus;
	private List<GardenNoticeInfo> myTable;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<GardenNoticeInfo> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<GardenNoticeInfo> myTable) {
		this.myTable = myTable;
	}
	@Override
	public String toString() {
		return "GardenNotice [myStatus=" + myStatus + ", myTable=" + myTable
				+ "]";
	}

}
