/*
 * Holds one journal entry as plain mutable data: strings for title, dates, account keys,
 * introduction and image or video URLs, plus four int fields. Each getter and setter only returns
 * or assigns its field, with no parsing, so dates and OrderBy stay as the strings given. toString
 * lists every field on one line for logging.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class Journal {

	private String AddDate;
	/**
	 * CommentCount, LikeNum and ShareNum change only through their setters. Nothing here
	 * increments them or keeps them in step with other data, and an unset one reads 0.
	 */
	private int CommentCount;
	/**
	 * This is a single string, not split into separate values. The underscore in its name is kept
	 * in the accessor names getComment_Praise and setComment_Praise.
	 */
	private String Comment_Praise;
	private String DailyRecordAccount;
	private String EditDate;
	private String FromUserName;
	private String ImageUrl;
	private String Introduction;
	private int LikeNum;
	private String MyTitle;
	/**
	 * OrderBy is a string, so if callers sort on it the comparison is textual: "10" sorts before
	 * "9".
	 */
	private String OrderBy;
	private String RelationshipName;
	private int ShareNum;
	private String StaffAccount;

	/**
	 * Status is an int that defaults to 0, unlike the String Status in MyAttentionOne.
	 */
	private int Status;

	private String VideoUrl;

	public String getMyTitle() {
		return MyTitle;
	}

	public void setMyTitle(String myTitle) {
		MyTitle = myTitle;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	public String getEditDate() {
		return EditDate;
	}

	public void setEditDate(String editDate) {
		EditDate = editDate;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}

	public String getComment_Praise() {
		return Comment_Praise;
	}

	public void setComment_Praise(String comment_Praise) {
		Comment_Praise = comment_Praise;
	}

	public String getFromUserName() {
		return FromUserName;
	}

	public void setFromUserName(String fromUserName) {
		FromUserName = fromUserName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getOrderBy() {
		return OrderBy;
	}

	public void setOrderBy(String orderBy) {
		OrderBy = orderBy;
	}

	public String getDailyRecordAccount() {
		return DailyRecordAccount;
	}

	public void setDailyRecordAccount(String dailyRecordAccount) {
		DailyRecordAccount = dailyRecordAccount;
	}

	public String getStaffAccount() {
		return StaffAccount;
	}

	public void setStaffAccount(String staffAccount) {
		StaffAccount = staffAccount;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public int getLikeNum() {
		return LikeNum;
	}

	public void setLikeNum(int likeNum) {
		LikeNum = likeNum;
	}

	public String getRelationshipName() {
		return RelationshipName;
	}

	public void setRelationshipName(String relationshipName) {
		RelationshipName = relationshipName;
	}

	public int getShareNum() {
		return ShareNum;
	}

	public void setShareNum(int shareNum) {
		ShareNum = shareNum;
	}

	@Override
	public String toString() {
		// The print order differs from the declaration order. MyTitle leads, and the counters,
		// RelationshipName and ShareNum come last.
		return "Journal [MyTitle=" + MyTitle + ", AddDate=" + AddDate
				+ ", EditDate=" + EditDate + ", Introduction=" + Introduction
				+ ", Comment_Praise=" + Comment_Praise + ", FromUserName="
				+ FromUserName + ", ImageUrl=" + ImageUrl + ", OrderBy="
				+ OrderBy + ", DailyRecordAccount=" + DailyRecordAccount
				+ ", StaffAccount=" + StaffAccount + ", Status=" + Status
				+ ", VideoUrl=" + VideoUrl + ", CommentCount=" + CommentCount
				+ ", LikeNum=" + LikeNum + ", RelationshipName="
				+ RelationshipName + ", ShareNum=" + ShareNum + "]";
	}
}
