/*
 * Holds one notice as twelve String fields, each with a getter and setter pair. It defines no
 * toString, so printing it gives Object's default class name and hash.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class GardenNoticeInfo {
	private String ID;// ID
	private String Title;// 标题
	private String Detail;// 内容
	/**
	 * ClickNum, PraiseNum and SharedNum are Strings, not numbers. Any arithmetic on them needs
	 * parsing first, and parsing can throw on non-numeric text.
	 */
	private String ClickNum;// 点击量
	private String PraiseNum;//点赞量
	private String AddDate;//添加时间
	private String ImageUrl;//图片
	private String PublishAccount;//发布者的id
	private String PublishUser;
	/**
	 * The explicit null initialiser has no effect beyond the default that every String field
	 * already gets.
	 */
	private String TuiJian = null;//推荐
	private String SharedNum;
	private String Summary;
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	public String getClickNum() {
		return ClickNum;
	}
	public void setClickNum(String clickNum) {
		ClickNum = clickNum;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public String getID() {
		return ID;
	}
	/**
	 * The parameter is named iD so that assigning to ID needs no this qualifier.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getPraiseNum() {
		return PraiseNum;
	}
	public void setPraiseNum(String praiseNum) {
		PraiseNum = praiseNum;
	}
	public String getPublishAccount() {
		return PublishAccount;
	}
	public void setPublishAccount(String publishAccount) {
		PublishAccount = publishAccount;
	}
	public String getPublishUser() {
		return PublishUser;
	}
	public void setPublishUser(String publishUser) {
		PublishUser = publishUser;
	}
	public String getSharedNum() {
		return SharedNum;
	}
	public void setSharedNum(String sharedNum) {
		SharedNum = sharedNum;
	}
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getTuiJian() {
		return TuiJian;
	}
	public void setTuiJian(String tuiJian) {
		TuiJian = tuiJian;
	}
}
