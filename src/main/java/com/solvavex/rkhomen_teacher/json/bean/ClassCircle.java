/*
 * Kindergarten list response; the rows in myTable are read through getGarden.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

/**
 * 园所列表（OrgService/getorglist）
 */
public class ClassCircle {
	private Comment myStatus;
	private List<Garden> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<Garden> getGarden() {
		return myTable;
	}

}
