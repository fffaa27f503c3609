/*
 * List response with a status object and CityListOne rows, one per city.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

/**
 * 城市列表（SysService/getcity）
 */
public class CityList {
	private Comment myStatus;
	private List<CityListOne> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<CityListOne> getMyTable() {
		return myTable;
	}

}
