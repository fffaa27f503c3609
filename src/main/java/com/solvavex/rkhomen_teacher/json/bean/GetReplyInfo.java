/*
 * Describes one reply between two people: four From fields for whoever wrote it and four To fields
 * for whoever it answers, plus the reply text, image, date, account identifiers and an int status.
 * Every accessor is a direct assignment or return.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class GetReplyInfo {
	/**
	 * AboutAccount sits apart from the From and To groups; nothing in this class links it to them.
	 */
	private String AboutAccount;// 关于	发表回复者的表示
	private String AddDate;// 添加日期
	/**
	 * Here Comment is a String field. Inside this class a bare Comment in an expression resolves
	 * to this field rather than to the Comment type the other beans use, which matters if that
	 * type is ever referenced here.
	 */
	private String Comment;// 回复
	/**
	 * Status stays a primitive int, so an unset status reads 0.
	 */
	private int Status;//状态
	private String CommentAccount;// 回复用户标识
	private String CommentImage;// 回复图片
	private String FromRealName;// 发表回复者的真实姓名
	private String FromStaffAccount;// 发表回复者的身份
	private String FromStaffFace;// 发表回复者的头像
	private String FromUserName;// 发表回复者的昵称
	/**
	 * The To fields mirror the From fields one for one: real name, staff account, face and user
	 * name.
	 */
	private String ToRealName;// 被回复者的真实姓名
	private String ToStaffAccount;// 被回复者的身份
	private String ToStaffFace;// 被回复者的头像
	private String ToUserName;// 被回复者的昵称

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

	public String getFromRealName() {
		return FromRealName;
	}

	public void setFromRealName(String fromRealName) {
		FromRealName = fromRealName;
	}

	public String getFromStaffAccount() {
		return FromStaffAccount;
	}

	public void setFromStaffAccount(String fromStaffAccount) {
		FromStaffAccount = fromStaffAccount;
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

	/**
	 * The printed order differs from declaration order: fields run alphabetically, so Status
	 * appears after FromUserName.
	 */
	@Override
	public String toString() {
		return "GetReplyInfo [AboutAccount=" + AboutAccount + ", AddDate="
				+ AddDate + ", Comment=" + Comment + ", CommentAccount="
				+ CommentAccount + ", CommentImage=" + CommentImage
				+ ", FromRealName=" + FromRealName + ", FromStaffAccount="
				+ FromStaffAccount + ", FromStaffFace=" + FromStaffFace
				+ ", FromUserName=" + FromUserName + ", Status=" + Status
				+ ", ToRealName=" + ToRealName + ", ToStaffAccount="
				+ ToStaffAccount + ", ToStaffFace=" + ToStaffFace
				+ ", ToUserName=" + ToUserName + "]";
	}

}
