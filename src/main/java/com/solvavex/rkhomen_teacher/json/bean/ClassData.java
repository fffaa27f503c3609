/*
 * List response with a status object and one ClassDataOne row per class.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

/**
 * 我管理的班级列表（StaffInfo/getdepteacher）
 */
public class ClassData {
	private Comment myStatus;
	private List<ClassDataOne> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<ClassDataOne> getMyTable() {
		return myTable;
	}

}
