/*
 * Holds one contact-card row as thirty string fields, each with a getter and setter that copy the
 * value unchanged and never validate it. Dates, phone numbers and image or link values are all
 * kept as plain strings with no parsing or formatting. The class has no toString override, so when
 * EcardList prints its myTable each row shows only Object's class-name-and-hash form. A field
 * never set stays null.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class EcardTable {
	/**
	 * AddDate and UpdataDate are strings whose format is whatever was set. Ordering them as text
	 * only matches time order if every value uses the same fixed-width layout.
	 */
	private String AddDate;
	private String Address;
	private String AddressOther;
	private String BasicOther;
	private String DanWei;
	private String Email;
	private String EmailOther;
	/**
	 * EWMImage and EWMUrl are separate fields, and setting one leaves the other unchanged.
	 */
	private String EWMImage;
	private String EWMUrl;
	private String FaceImage;
	private String FaxNum;
	private String Mobilephone;
	private String Notes;
	private String OrgAccount;
	private String PhoneOther;
	private String QQ;
	private String QQEWMImage;
	private String RealName;
	private String Telphone;
	private String Template;
	private String UpdataDate;
	private String UserName;
	private String VCardUrl;
	private String WebOther;
	private String WebSite;
	private String WeiBo;
	private String WeiXin;
	/**
	 * The casing differs between WeiXinEWMImage and WeiXinEwmNum, and the accessors copy each
	 * spelling exactly. Name-based lookups must use the case as written.
	 */
	private String WeiXinEWMImage;
	private String WeiXinEwmNum;
	private String ZhiWei;
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getAddressOther() {
		return AddressOther;
	}
	public void setAddressOther(String addressOther) {
		AddressOther = addressOther;
	}
	public String getBasicOther() {
		return BasicOther;
	}
	public void setBasicOther(String basicOther) {
		BasicOther = basicOther;
	}
	public String getDanWei() {
		return DanWei;
	}
	public void setDanWei(String danWei) {
		DanWei = danWei;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getEmailOther() {
		return EmailOther;
	}
	public void setEmailOther(String emailOther) {
		EmailOther = emailOther;
	}
	public String getEWMImage() {
		return EWMImage;
	}
	/**
	 * The parameter eWMImage differs from the field EWMImage only by case, so this writes the
	 * field. The same pattern holds for every setter in this class.
	 */
	public void setEWMImage(String eWMImage) {
		EWMImage = eWMImage;
	}
	public String getEWMUrl() {
		return EWMUrl;
	}
	public void setEWMUrl(String eWMUrl) {
		EWMUrl = eWMUrl;
	}
	public String getFaceImage() {
		return FaceImage;
	}
	public void setFaceImage(String faceImage) {
		FaceImage = faceImage;
	}
	public String getFaxNum() {
		return FaxNum;
	}
	public void setFaxNum(String faxNum) {
		FaxNum = faxNum;
	}
	public String getMobilephone() {
		return Mobilephone;
	}
	public void setMobilephone(String mobilephone) {
		Mobilephone = mobilephone;
	}
	public String getNotes() {
		return Notes;
	}
	public void setNotes(String notes) {
		Notes = notes;
	}
	public String getOrgAccount() {
		return OrgAccount;
	}
	public void setOrgAccount(String orgAccount) {
		OrgAccount = orgAccount;
	}
	public String getPhoneOther() {
		return PhoneOther;
	}
	public void setPhoneOther(String phoneOther) {
		PhoneOther = phoneOther;
	}
	public String getQQ() {
		return QQ;
	}
	/**
	 * QQ = qQ works only because the parameter's case differs from the field. Renaming the
	 * parameter to QQ would assign it to itself and leave the field unchanged.
	 */
	public void setQQ(String qQ) {
		QQ = qQ;
	}
	public String getQQEWMImage() {
		return QQEWMImage;
	}
	public void setQQEWMImage(String qQEWMImage) {
		QQEWMImage = qQEWMImage;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	/**
	 * The getter and setter names follow the field spellings Telphone and UpdataDate exactly, so
	 * any name-based mapping must use those spellings.
	 */
	public String getTelphone() {
		return Telphone;
	}
	public void setTelphone(String telphone) {
		Telphone = telphone;
	}
	public String getTemplate() {
		return Template;
	}
	public void setTemplate(String template) {
		Template = template;
	}
	public String getUpdataDate() {
		return UpdataDate;
	}
	public void setUpdataDate(String updataDate) {
		UpdataDate = updataDate;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getVCardUrl() {
		return VCardUrl;
	}
	public void setVCardUrl(String vCardUrl) {
		VCardUrl = vCardUrl;
	}
	public String getWebOther() {
		return WebOther;
	}
	public void setWebOther(String webOther) {
		WebOther = webOther;
	}
	public String getWebSite() {
		return WebSite;
	}
	public void setWebSite(String webSite) {
		WebSite = webSite;
	}
	public String getWeiBo() {
		return WeiBo;
	}
	public void setWeiBo(String weiBo) {
		WeiBo = weiBo;
	}
	public String getWeiXin() {
		return WeiXin;
	}
	public void setWeiXin(String weiXin) {
		WeiXin = weiXin;
	}
	public String getWeiXinEWMImage() {
		return WeiXinEWMImage;
	}
	public void setWeiXinEWMImage(String weiXinEWMImage) {
		WeiXinEWMImage = weiXinEWMImage;
	}
	public String getWeiXinEwmNum() {
		return WeiXinEwmNum;
	}
	public void setWeiXinEwmNum(String weiXinEwmNum) {
		WeiXinEwmNum = weiXinEwmNum;
	}
	public String getZhiWei() {
		return ZhiWei;
	}
	public void setZhiWei(String zhiWei) {
		ZhiWei = zhiWei;
	}
	
	
}
