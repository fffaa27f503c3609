/*
 * Pairs a status object with a list of GuideInfo image entries. The getters hand back the stored
 * references, so a caller can change the list in place.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class Guide {

	private Comment myStatus;//状态
	private List<GuideInfo> myTable;//记录列表
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<GuideInfo> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<GuideInfo> myTable) {
		this.myTable = myTable;
	}
	@Override
	public String toString() {
		return "Guide [myStatus=" + myStatus + ", myTable=" + myTable + "]";
	}
	
	
}
