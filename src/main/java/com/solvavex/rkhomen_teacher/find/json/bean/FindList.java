/*
 * Pairs a Comment-typed status with the FindData rows in myTable; getMyTable returns the stored
 * list itself, so edits to it show here.
 */
package com.solvavex.rkhomen_teacher.find.json.bean;

import com.solvavex.rkhomen_teacher.json.bean.Comment;

import java.util.List;

public class FindList {
	
	private Comment myStatus;
	private List<FindData> myTable;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<FindData> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<FindData> myTable) {
		this.myTable = myTable;
	}
	/**
	 * FindData rows print as class name and hash code.
	 */
	@Override
	public String toString() {
		return "FindList [myStatus=" + myStatus + ", myTable=" + myTable + "]";
	}
	
}
