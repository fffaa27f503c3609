/*
 * Holds one row of eleven String fields, several named as in Article (ArticleId, ArticleTitle,
 * ArticleImages, ReadCount, AddDate, IsWeb), each with a getter and setter that store the value as
 * given.
 */
package com.solvavex.rkhomen_teacher.find.json.bean;

public class FindData {
	private String ArticleDJTH;//点击推荐
	private String ArticleId;//文章ID
	private String ArticleImages;//文章图片
	private String ArticleTitle;//文章标题
	/**
	 * CommentCount and ReadCount are text; summing or comparing them as numbers needs a parse
	 * first, and Integer.parseInt throws NumberFormatException on null or non-digit text.
	 */
	private String CommentCount;//评论数
	private String ReadCount;//阅读数
	private String RealName;//用户真实姓名
	private String UserFace;//用户头像
	private String AddDate;//发表时间
	private String ArticleUrl;//URL
	/**
	 * IsWeb is a String flag, as in Article, so reading it means comparing text.
	 */
	private String IsWeb;
	public String getIsWeb() {
		return IsWeb;
	}
	public void setIsWeb(String isWeb) {
		IsWeb = isWeb;
	}
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	public String getArticleDJTH() {
		return ArticleDJTH;
	}
	public void setArticleDJTH(String articleDJTH) {
		ArticleDJTH = articleDJTH;
	}
	public String getArticleId() {
		return ArticleId;
	}
	public void setArticleId(String articleId) {
		ArticleId = articleId;
	}
	public String getArticleImages() {
		return ArticleImages;
	}
	public void setArticleImages(String articleImages) {
		ArticleImages = articleImages;
	}
	public String getArticleTitle() {
		return ArticleTitle;
	}
	public void setArticleTitle(String articleTitle) {
		ArticleTitle = articleTitle;
	}
	public String getArticleUrl() {
		return ArticleUrl;
	}
	public void setArticleUrl(String articleUrl) {
		ArticleUrl = articleUrl;
	}
	public String getCommentCount() {
		return CommentCount;
	}
	/**
	 * Unlike the other setters this one writes through this; both forms reach the same field
	 * because the parameter name differs from it in case.
	 */
	public void setCommentCount(String commentCount) {
		this.CommentCount = commentCount;
	}
	public String getReadCount() {
		return ReadCount;
	}
	public void setReadCount(String readCount) {
		ReadCount = readCount;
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
