/*
 * Pairs a status object with a list of HomeWorkReplyInInfo entries, mirroring HomeWorkReply field
 * for field.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class HomeWorkReplyIn {
	
	private Comment myStatus;//数据源接收正确状态
	/**
	 * myTable starts as null and stays so until setMyTable is called.
	 */
	private List<HomeWorkReplyInInfo> myTable;//链表数据源集合
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<HomeWorkReplyInInfo> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<HomeWorkReplyInInfo> myTable) {
		this.myTable = myTable;
	}
	@Override
	public String toString() {
		return "HomeWorkReply [myStatus=" + myStatus + ", myTable=" + myTable
				+ "]";
	}

}
