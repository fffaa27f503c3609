/*
 * Holds one reply record as plain mutable data: thirteen string fields and one int Status, with a
 * getter and setter for each that only returns or assigns the field. Input is not validated, so
 * nulls and any text pass through unchanged. It has the same fields as HomeWorkReplyInInfo without
 * FromStaffAccount, but the classes are independent and must be edited separately.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class HomeWorkReplyInfo {
	
	private String AboutAccount;
	private String AddDate;
	private String Comment;
	private String CommentAccount;
	private String CommentImage;
	private String CommentTitle;
	private String FromRealName;
	private String FromStaffFace;
	private String FromUserName;
	/**
	 * Status is a primitive int, so it reads 0 until set, and an unset status looks the same as an
	 * explicit 0.
	 */
	private int Status;
	private String ToRealName;
	private String ToStaffAccount;
	private String ToStaffFace;
	private String ToUserName;



	public String getAboutAccount() {
		return AboutAccount;
	}
	public void setAboutAccount(String aboutAccount) {
		AboutAccount = aboutAccount;
	}
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public String getCommentAccount() {
		return CommentAccount;
	}
	public void setCommentAccount(String commentAccount) {
		CommentAccount = commentAccount;
	}
	public String getCommentImage() {
		return CommentImage;
	}
	public void setCommentImage(String commentImage) {
		CommentImage = commentImage;
	}
	public String getCommentTitle() {
		return CommentTitle;
	}
	public void setCommentTitle(String commentTitle) {
		CommentTitle = commentTitle;
	}
	public String getFromRealName() {
		return FromRealName;
	}
	public void setFromRealName(String fromRealName) {
		FromRealName = fromRealName;
	}
	public String getFromStaffFace() {
		return FromStaffFace;
	}
	public void setFromStaffFace(String fromStaffFace) {
		FromStaffFace = fromStaffFace;
	}
	public String getFromUserName() {
		return FromUserName;
	}
	public void setFromUserName(String fromUserName) {
		FromUserName = fromUserName;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getToRealName() {
		return ToRealName;
	}
	public void setToRealName(String toRealName) {
		ToRealName = toRealName;
	}
	public String getToStaffAccount() {
		return ToStaffAccount;
	}
	public void setToStaffAccount(String toStaffAccount) {
		ToStaffAccount = toStaffAccount;
	}
	public String getToStaffFace() {
		return ToStaffFace;
	}
	public void setToStaffFace(String toStaffFace) {
		ToStaffFace = toStaffFace;
	}
	public String getToUserName() {
		return ToUserName;
	}
	public void setToUserName(String toUserName) {
		ToUserName = toUserName;
	}
	@Override
	public String toString() {
		// Fields print in declaration order. Unset strings show as null and an unset Status as 0.
		return "HomeWorkReplyInfo [AboutAccount=" + AboutAccount
				+ ", AddDate=" + AddDate + ", Comment=" + Comment
				+ ", CommentAccount=" + CommentAccount + ", CommentImage="
				+ CommentImage + ", CommentTitle=" + CommentTitle
				+ ", FromRealName=" + FromRealName + ", FromStaffFace="
				+ FromStaffFace + ", FromUserName=" + FromUserName
				+ ", Status=" + Status + ", ToRealName=" + ToRealName
				+ ", ToStaffAccount=" + ToStaffAccount + ", ToStaffFace="
				+ ToStaffFace + ", ToUserName=" + ToUserName + "]";
	}

	
}
