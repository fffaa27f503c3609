/*
 * Holds one article's data as plain text: all 21 fields are Strings with a getter and setter pair,
 * and no accessor checks or converts what it is given. A field that was never set reads back as
 * null. Counts, dates and the Is-prefixed flags stay as text, so any caller needing a number, date
 * or boolean must convert the value itself and handle null or malformed input.
 */
package com.solvavex.rkhomen_teacher.find.json.bean;

public class Article {
	/**
	 * The Is-prefixed fields (IsHot, IsWeb, IsTopAD, IsJingHua) are Strings rather than booleans,
	 * so tests on them are text comparisons, and calling equals on one that is still null throws.
	 */
	private String IsHot;
	private String Status;
	private String ArticleAuthor;
	private String StaffAccount;
	/**
	 * ReadCount is text; Integer.parseInt on it throws NumberFormatException when it is null,
	 * empty or not a whole number, for example "12a".
	 */
	private String ReadCount;
	private String ArticleTitle;
	private String TypeAccount;
	private String IsWeb;
	private String PublisherType;
	private String IsTopAD;
	private String PublisherAccount;
	private String ArticleDate;
	private String OrderBy;
	private String ArticleId;
	private String ArticleVideo;
	private String IsJingHua;
	private String FromUserName;
	/**
	 * ArticleImages is one String, and nothing in this class splits or parses it.
	 */
	private String ArticleImages;
	private String AddDate;
	private String ArticleContent;
	private String ArticleSummary;
	public String getIsHot() {
		return IsHot;
	}
	/**
	 * The setters assign to the capitalised field without this because the parameter name starts
	 * in lower case; giving a parameter the field's exact name would turn the line into a
	 * self-assignment of the parameter.
	 */
	public void setIsHot(String isHot) {
		IsHot = isHot;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getArticleAuthor() {
		return ArticleAuthor;
	}
	public void setArticleAuthor(String articleAuthor) {
		ArticleAuthor = articleAuthor;
	}
	public String getStaffAccount() {
		return StaffAccount;
	}
	public void setStaffAccount(String staffAccount) {
		StaffAccount = staffAccount;
	}
	public String getReadCount() {
		return ReadCount;
	}
	public void setReadCount(String readCount) {
		ReadCount = readCount;
	}
	public String getArticleTitle() {
		return ArticleTitle;
	}
	public void setArticleTitle(String articleTitle) {
		ArticleTitle = articleTitle;
	}
	public String getTypeAccount() {
		return TypeAccount;
	}
	public void setTypeAccount(String typeAccount) {
		TypeAccount = typeAccount;
	}
	public String getIsWeb() {
		return IsWeb;
	}
	public void setIsWeb(String isWeb) {
		IsWeb = isWeb;
	}
	public String getPublisherType() {
		return PublisherType;
	}
	public void setPublisherType(String publisherType) {
		PublisherType = publisherType;
	}
	public String getIsTopAD() {
		return IsTopAD;
	}
	public void setIsTopAD(String isTopAD) {
		IsTopAD = isTopAD;
	}
	public String getPublisherAccount() {
		return PublisherAccount;
	}
	public void setPublisherAccount(String publisherAccount) {
		PublisherAccount = publisherAccount;
	}
	public String getArticleDate() {
		return ArticleDate;
	}
	public void setArticleDate(String articleDate) {
		ArticleDate = articleDate;
	}
	public String getOrderBy() {
		return OrderBy;
	}
	public void setOrderBy(String orderBy) {
		OrderBy = orderBy;
	}
	public String getArticleId() {
		return ArticleId;
	}
	public void setArticleId(String articleId) {
		ArticleId = articleId;
	}
	public String getArticleVideo() {
		return ArticleVideo;
	}
	public void setArticleVideo(String articleVideo) {
		ArticleVideo = articleVideo;
	}
	public String getIsJingHua() {
		return IsJingHua;
	}
	public void setIsJingHua(String isJingHua) {
		IsJingHua = isJingHua;
	}
	public String getFromUserName() {
		return FromUserName;
	}
	public void setFromUserName(String fromUserName) {
		FromUserName = fromUserName;
	}
	public String getArticleImages() {
		return ArticleImages;
	}
	public void setArticleImages(String articleImages) {
		ArticleImages = articleImages;
	}
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	public String getArticleContent() {
		return ArticleContent;
	}
	public void setArticleContent(String articleContent) {
		ArticleContent = articleContent;
	}
	public String getArticleSummary() {
		return ArticleSummary;
	}
	public void setArticleSummary(String articleSummary) {
		ArticleSummary = articleSummary;
	}
	
}
