/*
 * A city's name and number, both kept as strings.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 一个城市
 */
public class CityListOne {
	private String CityName;
	private String CityNum;

	public String getCityName() {
		return CityName;
	}

	public String getCityNum() {
		return CityNum;
	}

}
