/*
 * A district's name and number, both strings, like CityListOne for cities.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 一个区县
 */
public class RowListOne {
	private String DistrictName;
	private String DistrictNum;

	public String getDistrictName() {
		return DistrictName;
	}

	public String getDistrictNum() {
		return DistrictNum;
	}

}
