/*
 * Pairs a Comment-typed status with the BannerDate rows in myTable, holding both by reference.
 */
package com.solvavex.rkhomen_teacher.find.json.bean;

import com.solvavex.rkhomen_teacher.json.bean.Comment;

import java.util.List;

public class BannerList {
	
	private Comment myStatus;
	private List<BannerDate> myTable;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<BannerDate> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<BannerDate> myTable) {
		this.myTable = myTable;
	}
	/**
	 * BannerDate has no toString of its own, so each row prints as its class name and hash code,
	 * and a null part prints as null.
	 */
	@Override
	public String toString() {
		return "BannerList [myStatus=" + myStatus + ", myTable=" + myTable
				+ "]";
	}
	

}
