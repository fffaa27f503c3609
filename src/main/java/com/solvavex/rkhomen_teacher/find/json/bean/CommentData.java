/*
 * Holds one comment row as seven String fields whose getters and setters pass values through
 * unchanged; unset fields read as null.
 */
package com.solvavex.rkhomen_teacher.find.json.bean;

public class CommentData {
/**
 * The accessors below follow alphabetical order of the fields, not declaration order, so this list
 * is the one place showing all seven together.
 */
private String LouCeng;
private String AddDate;
private String UserFace;
private String CommentImage;
private String CommentId;
private String CommentContent;
private String RealName;
public String getAddDate() {
	return AddDate;
}
public void setAddDate(String addDate) {
	AddDate = addDate;
}
public String getCommentContent() {
	return CommentContent;
}
public void setCommentContent(String commentContent) {
	CommentContent = commentContent;
}
public String getCommentId() {
	return CommentId;
}
public void setCommentId(String commentId) {
	CommentId = commentId;
}
public String getCommentImage() {
	return CommentImage;
}
public void setCommentImage(String commentImage) {
	CommentImage = commentImage;
}
public String getLouCeng() {
	return LouCeng;
}
public void setLouCeng(String louCeng) {
	LouCeng = louCeng;
}
public String getRealName() {
	return RealName;
}
public void setRealName(String realName) {
	RealName = realName;
}
public String getUserFace() {
	return UserFace;
}
public void setUserFace(String userFace) {
	UserFace = userFace;
}

}
