/*
 * Holds a location record much like GardenAddress, but without BindStatus, Map and ZipCode and
 * with OrgName and ImageUrl added. Accessors only read or write fields, with no checks. toString
 * lists all twelve values.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 园级地址
 */


public class GardenAddress2 {

	    private String Address;

	    private String OrgName;
	    
	    private String ImageUrl;
	    
	    private String CityName;

	    /**
	     * CityNum, CountryNum, DistrictNum and ProvinceNum are int and read 0 until set, while the
	     * String fields start as null.
	     */
	    private int CityNum;

	    private String CountryName;

	    private int CountryNum;

	    private String DistrictName;

	    private int DistrictNum;

	    private String OrgAccount;

	    private String ProvinceName;

	    private int ProvinceNum;

	    public void setAddress(String Address) {
	        this.Address = Address;
	    }

	    public String getAddress() {
	        return Address;
	    }

	   

		public void setOrgName(String OrgName) {
	        this.OrgName = OrgName;
	    }

	    public String getOrgName() {
	        return OrgName;
	    }

	    public void setBindStatus(String ImageUrl) {
	        this.ImageUrl = ImageUrl;
	    }

	    public String getImageUrl() {
	        return ImageUrl;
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

	    @Override
		public String toString() {
			// The printed order differs from declaration order: ImageUrl appears after DistrictNum
			// rather than after OrgName. Null fields print as "null".
			return "GardenAddress2 [Address=" + Address + ", OrgName="
					+ OrgName + ", CityName=" + CityName + ", CityNum="
					+ CityNum + ", CountryName=" + CountryName
					+ ", CountryNum=" + CountryNum + ", DistrictName="
					+ DistrictName + ", DistrictNum=" + DistrictNum
					+ ", ImageUrl=" + ImageUrl + ", OrgAccount=" + OrgAccount
					+ ", ProvinceName=" + ProvinceName + ", ProvinceNum="
					+ ProvinceNum + "]";
		}
}
