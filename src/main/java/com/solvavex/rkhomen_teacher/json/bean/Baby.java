/*
 * List response: a status object plus BabyInfo rows, both read through getters.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

/**
 * 宝宝列表（班级宝宝、待审核的宝宝或老师）
 */
public class Baby {
	private Comment myStatus;
	private List<BabyInfo> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<BabyInfo> getMyTable() {
		return myTable;
	}

}
