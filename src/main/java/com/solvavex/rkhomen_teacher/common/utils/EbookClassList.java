/*
 * Holds a status object and a list of EbookClass rows as myStatus and myTable, with getters,
 * setters and a toString that prints both. Both fields stay null until they are set.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.EbookClass;

import java.util.List;

/**
 * 接收电子班级列表
 */
public class EbookClassList {

	private Comment myStatus;
	
    private List<EbookClass> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}

	public List<EbookClass> getMyTable() {
		return myTable;
	}

	public void setMyTable(List<EbookClass> myTable) {
		this.myTable = myTable;
	}

	@Override
	public String toString() {
		return "EbookClassList [myStatus=" + myStatus + ", myTable=" + myTable
				+ "]";
	}

}
