/*
 * A country's name and number, both kept as strings, like CityListOne.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 一个国家
 */
public class CountryListOne {
	private String CountryName;
	private String CountryNum;

	public String getCountryName() {
		return CountryName;
	}

	public String getCountryNum() {
		return CountryNum;
	}

}
