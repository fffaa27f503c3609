/*
 * Holds one article row, the element type of GardenActivitiesDetail's myTable. It has seventeen
 * string fields and two int fields (OrderBy, Status), each with a getter and setter that store
 * values unchanged. ArticleImages and ArticleVideo are single strings, and any structure inside
 * them is not parsed here. toString prints all nineteen fields in declaration order.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class GardenActivitiesDetailInfo {
	private String AddDate;
	/**
	 * The field and its accessors spell ArticlAccount without the e the other Article fields have.
	 * Name-based mapping must match it as written.
	 */
	private String ArticlAccount;
	private String ArticleAuthor;
	private String ArticleContent;
	private String ArticleDate;
	private String ArticleImages;
	private String ArticleSummary;
	private String ArticleTitle;
	private String ArticleVideo;
	/**
	 * The underscore in Comment_Praise carries into getComment_Praise and setComment_Praise, so
	 * the property name keeps it.
	 */
	private String Comment_Praise;
	private String FromUserName;
	private String NikeName;
	/**
	 * OrderBy is an int here but a String in Garden and EbookClass. Sorting here is numeric (9
	 * before 10), while sorting those as text puts "10" before "9".
	 */
	private int OrderBy;
	private String PublisherAccount;
	private String PublisherType;
	private String Reference;
	private String StaffAccount;
	/**
	 * Status is an int, so a row where it was never set reads 0, the same as an explicit 0.
	 */
	private int Status;
	private String TypeAccount;
	

	public String getAddDate() {
		return AddDate;
	}

	/**
	 * The parameter addDate differs from the field AddDate only by case, so the unqualified
	 * assignment writes the field. Every setter in this class relies on the same case difference.
	 */
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	public String getArticlAccount() {
		return ArticlAccount;
	}

	public void setArticlAccount(String articlAccount) {
		ArticlAccount = articlAccount;
	}

	public String getArticleAuthor() {
		return ArticleAuthor;
	}

	public void setArticleAuthor(String articleAuthor) {
		ArticleAuthor = articleAuthor;
	}

	public String getArticleContent() {
		return ArticleContent;
	}

	public void setArticleContent(String articleContent) {
		ArticleContent = articleContent;
	}

	public String getArticleDate() {
		return ArticleDate;
	}

	public void setArticleDate(String articleDate) {
		ArticleDate = articleDate;
	}

	public String getArticleImages() {
		return ArticleImages;
	}

	public void setArticleImages(String articleImages) {
		ArticleImages = articleImages;
	}

	public String getArticleSummary() {
		return ArticleSummary;
	}

	public void setArticleSummary(String articleSummary) {
		ArticleSummary = articleSummary;
	}

	public String getArticleTitle() {
		return ArticleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		ArticleTitle = articleTitle;
	}

	public String getArticleVideo() {
		return ArticleVideo;
	}

	public void setArticleVideo(String articleVideo) {
		ArticleVideo = articleVideo;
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

	public String getNikeName() {
		return NikeName;
	}

	public void setNikeName(String nikeName) {
		NikeName = nikeName;
	}

	public int getOrderBy() {
		return OrderBy;
	}

	public void setOrderBy(int orderBy) {
		OrderBy = orderBy;
	}

	public String getPublisherAccount() {
		return PublisherAccount;
	}

	public void setPublisherAccount(String publisherAccount) {
		PublisherAccount = publisherAccount;
	}

	public String getPublisherType() {
		return PublisherType;
	}

	public void setPublisherType(String publisherType) {
		PublisherType = publisherType;
	}

	public String getReference() {
		return Reference;
	}

	public void setReference(String reference) {
		Reference = reference;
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

	public String getTypeAccount() {
		return TypeAccount;
	}

	public void setTypeAccount(String typeAccount) {
		TypeAccount = typeAccount;
	}

	/**
	 * Includes ArticleContent in full, so the printed text grows with the article body.
	 */
	@Override
	public String toString() {
		return "GardenActivitiesDetailInfo [AddDate=" + AddDate
				+ ", ArticlAccount=" + ArticlAccount + ", ArticleAuthor="
				+ ArticleAuthor + ", ArticleContent=" + ArticleContent
				+ ", ArticleDate=" + ArticleDate + ", ArticleImages="
				+ ArticleImages + ", ArticleSummary=" + ArticleSummary
				+ ", ArticleTitle=" + ArticleTitle + ", ArticleVideo="
				+ ArticleVideo + ", Comment_Praise=" + Comment_Praise
				+ ", FromUserName=" + FromUserName + ", NikeName=" + NikeName
				+ ", OrderBy=" + OrderBy + ", PublisherAccount="
				+ PublisherAccount + ", PublisherType=" + PublisherType
				+ ", Reference=" + Reference + ", StaffAccount=" + StaffAccount
				+ ", Status=" + Status + ", TypeAccount=" + TypeAccount + "]";
	}

	
}
