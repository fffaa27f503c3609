/*
 * Pairs a Comment-typed status with the CommentData rows in myTable, holding both by reference.
 */
package com.solvavex.rkhomen_teacher.find.json.bean;

import com.solvavex.rkhomen_teacher.json.bean.Comment;

import java.util.List;

public class CommentList {
	
	private Comment myStatus;
	private List<CommentData> myTable;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<CommentData> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<CommentData> myTable) {
		this.myTable = myTable;
	}
	/**
	 * CommentData has no toString of its own, so each row prints as its class name and hash code,
	 * and a null part prints as null.
	 */
	@Override
	public String toString() {
		return "CommentList [myStatus=" + myStatus + ", myTable=" + myTable
				+ "]";
	}
	
}
