/*
 * Pairs a status object with a list of GetReplyInfo replies. The accessors assign and return
 * references without checks, so a missing list reads as null.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class GetReply {
	
	private Comment myStatus;//数据源接收正确状态
	private List<GetReplyInfo> myTable;//链表数据源集合
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<GetReplyInfo> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<GetReplyInfo> myTable) {
		this.myTable = myTable;
	}
	@Override
	public String toString() {
		return "GetReply [myStatus=" + myStatus + ", myTable=" + myTable + "]";
	}

}
