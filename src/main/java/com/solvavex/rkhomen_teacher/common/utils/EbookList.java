/*
 * Holds a status object and a list of EbookDate rows as myStatus and myTable, with getters,
 * setters and a toString that prints both. Both fields stay null until they are set.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.EbookDate;

import java.util.List;

/** 
 * 接收电子书列表
*/
public class EbookList {
	private Comment myStatus;
    private List<EbookDate> myTable;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<EbookDate> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<EbookDate> myTable) {
		this.myTable = myTable;
	}
	@Override
	public String toString() {
		return "EbookList [myStatus=" + myStatus + ", myTable=" + myTable
				+ "]";
	}
    
  
}
