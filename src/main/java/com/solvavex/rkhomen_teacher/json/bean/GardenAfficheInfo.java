/*
 * Holds one notice record as eleven String fields, each with a getter and setter that store and
 * return the value unchanged. Unlike the other info beans here, it has no toString of its own.
 * Printing an instance therefore gives Object's default class name and hash text, including when
 * it appears inside GardenAffiche's printed list.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 幼儿园公告信息
 */


public class GardenAfficheInfo {
	
	    private String AddDate;

	    private String FromUserName;

	    private String NikeName;

	    private String NoticeAccount;

	    private String NoticeContent;

	    private String NoticeImage;

	    private String NoticeTitle;

	    private String PublisherAccount;

	    /**
	     * PublisherType is a String here but an int in GardenAlbumInfo and GardenAlbumInsideInfo,
	     * so copying it across those beans needs a conversion.
	     */
	    private String PublisherType;

	    private String StaffAccount;

	    /**
	     * TimingSend is kept as text; nothing here reads it as a time or flag, and it stays null
	     * until set.
	     */
	    private String TimingSend;

	    public void setAddDate(String AddDate) {
	        this.AddDate = AddDate;
	    }

	    public String getAddDate() {
	        return AddDate;
	    }

	    public void setFromUserName(String FromUserName) {
	        this.FromUserName = FromUserName;
	    }

	    public String getFromUserName() {
	        return FromUserName;
	    }

	    public void setNikeName(String NikeName) {
	        this.NikeName = NikeName;
	    }

	    public String getNikeName() {
	        return NikeName;
	    }

	    public void setNoticeAccount(String NoticeAccount) {
	        this.NoticeAccount = NoticeAccount;
	    }

	    public String getNoticeAccount() {
	        return NoticeAccount;
	    }

	    public void setNoticeContent(String NoticeContent) {
	        this.NoticeContent = NoticeContent;
	    }

	    public String getNoticeContent() {
	        return NoticeContent;
	    }

	    public void setNoticeImage(String NoticeImage) {
	        this.NoticeImage = NoticeImage;
	    }

	    public String getNoticeImage() {
	        return NoticeImage;
	    }

	    public void setNoticeTitle(String NoticeTitle) {
	        this.NoticeTitle = NoticeTitle;
	    }

	    public String getNoticeTitle() {
	        return NoticeTitle;
	    }

	    public void setPublisherAccount(String PublisherAccount) {
	        this.PublisherAccount = PublisherAccount;
	    }

	    public String getPublisherAccount() {
	        return PublisherAccount;
	    }

	    public void setPublisherType(String PublisherType) {
	        this.PublisherType = PublisherType;
	    }

	    public String getPublisherType() {
	        return PublisherType;
	    }

	    public void setStaffAccount(String StaffAccount) {
	        this.StaffAccount = StaffAccount;
	    }

	    public String getStaffAccount() {
	        return StaffAccount;
	    }

	    public void setTimingSend(String TimingSend) {
	        this.TimingSend = TimingSend;
	    }

	    public String getTimingSend() {
	        return TimingSend;
	    }

}
