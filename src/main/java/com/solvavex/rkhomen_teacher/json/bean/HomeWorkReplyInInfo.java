/*
 * Holds one reply record as plain mutable data: fourteen string fields and one int Status, each
 * with a getter and setter that only returns or assigns the field. Nothing checks or converts
 * input, so null, empty or any other text is kept exactly as given. The field set is that of
 * HomeWorkReplyInfo plus FromStaffAccount. The two classes share no code, so a field added to one
 * does not appear in the other.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class HomeWorkReplyInInfo {
	private String AboutAccount;
	private String AddDate;
	private String Comment;
	private String CommentAccount;
	private String CommentImage;
	private String CommentTitle;
	private String FromRealName;
	/**
	 * This is the one field HomeWorkReplyInfo lacks. Its getter and setter sit first in the class
	 * rather than beside the other From fields.
	 */
	private String FromStaffAccount ;
	private String FromStaffFace;
	private String FromUserName;
	/**
	 * Status is a primitive int, so a record whose status was never set reads as 0, not null. That
	 * case cannot be told apart from an explicit 0.
	 */
	private int Status;
	private String ToRealName;
	private String ToStaffAccount;
	private String ToStaffFace;
	private String ToUserName;
	
	public String getFromStaffAccount() {
		return FromStaffAccount;
	}
	public void setFromStaffAccount(String fromStaffAccount) {
		FromStaffAccount = fromStaffAccount;
	}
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
		// Unset String fields print as the text null. FromStaffAccount is printed after
		// FromUserName, not in declaration order, so these lines differ from HomeWorkReplyInfo's
		// only by that one entry and the class label.
		return "HomeWorkReplyInInfo [AboutAccount=" + AboutAccount
				+ ", AddDate=" + AddDate + ", Comment=" + Comment
				+ ", CommentAccount=" + CommentAccount + ", CommentImage="
				+ CommentImage + ", CommentTitle=" + CommentTitle
				+ ", FromRealName=" + FromRealName + ", FromStaffFace="
				+ FromStaffFace + ", FromUserName=" + FromUserName
				+ ", FromStaffAccount=" + FromStaffAccount+", Status="
				+ Status + ", ToRealName=" + ToRealName
				+ ", ToStaffAccount=" + ToStaffAccount + ", ToStaffFace="
				+ ToStaffFace + ", ToUserName=" + ToUserName + "]";
	}


	

}
