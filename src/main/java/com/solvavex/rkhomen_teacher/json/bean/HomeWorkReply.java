/*
 * Pairs a status object with a list of HomeWorkReplyInfo entries; it has the same shape as
 * GetReply and HomeWorkReplyIn but a different element type.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class HomeWorkReply {
	
	private Comment myStatus;//数据源接收正确状态
	private List<HomeWorkReplyInfo> myTable;//链表数据源集合
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<HomeWorkReplyInfo> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<HomeWorkReplyInfo> myTable) {
		this.myTable = myTable;
	}
	@Override
	public String toString() {
		return "HomeWorkReply [myStatus=" + myStatus + ", myTable=" + myTable
				+ "]";
	}

}
