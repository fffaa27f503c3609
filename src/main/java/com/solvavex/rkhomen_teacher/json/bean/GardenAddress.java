/*
 * Holds one location record: province, city, district and country each appear as a name String
 * paired with an int code, alongside street address, zip code, a map value, an organisation
 * account and an int BindStatus. Every accessor only reads or writes its own field, and toString
 * joins all thirteen values in declaration order.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 园级地址
 */


public class GardenAddress {

	    private String Address;

	    /**
	     * BindStatus and the four *Num codes are int, so a value that was never set reads as 0 and
	     * cannot be told apart from an explicit 0.
	     */
	    private int BindStatus;

	    private String CityName;

	    /**
	     * Each name and number pair is set independently, so nothing keeps CityName and CityNum,
	     * or any other pair, consistent with each other.
	     */
	    private int CityNum;

	    private String CountryName;

	    private int CountryNum;

	    private String DistrictName;

	    private int DistrictNum;

	    /**
	     * Map is a plain String value; nothing in this class parses or checks it.
	     */
	    private String Map;

	    private String OrgAccount;

	    private String ProvinceName;

	    private int ProvinceNum;

	    /**
	     * ZipCode is text rather than a number, so leading zeros survive, unlike in the int code
	     * fields.
	     */
	    private String ZipCode;

	    public void setAddress(String Address) {
	        this.Address = Address;
	    }

	    public String getAddress() {
	        return Address;
	    }

	   

		public void setBindStatus(int BindStatus) {
	        this.BindStatus = BindStatus;
	    }

	    public int getBindStatus() {
	        return BindStatus;
	    }

	    public void setCityName(String CityName) {
	        this.CityName = CityName;
	    }

	    public String getCityName() {
	        return CityName;
	    }

	    public void setCityNum(int CityNum) {
	        this.CityNum = CityNum;
	    }

	    public int getCityNum() {
	        return CityNum;
	    }

	    public void setCountryName(String CountryName) {
	        this.CountryName = CountryName;
	    }

	    public String getCountryName() {
	        return CountryName;
	    }

	    public void setCountryNum(int CountryNum) {
	        this.CountryNum = CountryNum;
	    }

	    public int getCountryNum() {
	        return CountryNum;
	    }

	    public void setDistrictName(String DistrictName) {
	        this.DistrictName = DistrictName;
	    }

	    public String getDistrictName() {
	        return DistrictName;
	    }

	    public void setDistrictNum(int DistrictNum) {
	        this.DistrictNum = DistrictNum;
	    }

	    public int getDistrictNum() {
	        return DistrictNum;
	    }

	    public void setMap(String Map) {
	        this.Map = Map;
	    }

	    public String getMap() {
	        return Map;
	    }

	    public void setOrgAccount(String OrgAccount) {
	        this.OrgAccount = OrgAccount;
	    }

	    public String getOrgAccount() {
	        return OrgAccount;
	    }

	    public void setProvinceName(String ProvinceName) {
	        this.ProvinceName = ProvinceName;
	    }

	    public String getProvinceName() {
	        return ProvinceName;
	    }

	    public void setProvinceNum(int ProvinceNum) {
	        this.ProvinceNum = ProvinceNum;
	    }

	    public int getProvinceNum() {
	        return ProvinceNum;
	    }

	    public void setZipCode(String ZipCode) {
	        this.ZipCode = ZipCode;
	    }

	    public String getZipCode() {
	        return ZipCode;
	    }

		@Override
		public String toString() {
			return "GardenAddress [Address=" + Address + ", BindStatus="
					+ BindStatus + ", CityName=" + CityName + ", CityNum="
					+ CityNum + ", CountryName=" + CountryName
					+ ", CountryNum=" + CountryNum + ", DistrictName="
					+ DistrictName + ", DistrictNum=" + DistrictNum + ", Map="
					+ Map + ", OrgAccount=" + OrgAccount + ", ProvinceName="
					+ ProvinceName + ", ProvinceNum=" + ProvinceNum
					+ ", ZipCode=" + ZipCode + "]";
		}

}
