/*
 * One row of ProvinceList: CountryNum, OrderBy, ProvinceName and ProvinceNum. All four are
 * strings, held exactly as given by plain getters and setters.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class ProvinceListOne {
	
	/**
	 * CountryNum and ProvinceNum are strings, so leading zeros survive and values such as "01" and
	 * "1" stay distinct. If OrderBy is used for sorting, it compares as text.
	 */
	private String CountryNum;
	private String OrderBy;
	private String ProvinceName;
	private String ProvinceNum;

	public String getCountryNum() {
		return CountryNum;
	}

	public void setCountryNum(String countryNum) {
		CountryNum = countryNum;
	}

	public String getOrderBy() {
		return OrderBy;
	}

	public void setOrderBy(String orderBy) {
		OrderBy = orderBy;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public String getProvinceNum() {
		return ProvinceNum;
	}

	public void setProvinceNum(String provinceNum) {
		ProvinceNum = provinceNum;
	}

	@Override
	public String toString() {
		return "ProvinceListOne [CountryNum=" + CountryNum
				+ ", OrderBy=" + OrderBy + ", ProvinceName=" + ProvinceName
				+ ", ProvinceNum=" + ProvinceNum + "]";
	}

}
