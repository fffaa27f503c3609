/*
 * Holds one activity entry as a flat set of nineteen fields, all text except the integer Status,
 * each read and written only through its own getter and setter pair. The setters store whatever
 * they receive, with no trimming, parsing or null checks. The getters hand back that same String
 * reference. Nothing is computed or cross-checked between fields, and toString is the only method
 * that reads them all together, rendering them as one line.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 幼儿园活动信息
 */


public class GardenActivitiesInfo {

	    /**
	     * Date values such as this one and ArticleDate stay as raw text; nothing here parses or
	     * compares them, so whatever format the caller supplies is kept unchanged.
	     */
	    private String AddDate;

	    private String ArticlAccount;

	    private String ArticleAuthor;

	    private String ArticleContent;

	    private String ArticleDate;

	    /**
	     * ArticleImages and ArticleVideo are each a single String, so if several items are packed
	     * into one value, splitting them apart is left to the caller.
	     */
	    private String ArticleImages;

	    private String ArticleSummary;

	    private String ArticleTitle;

	    private String ArticleVideo;

	    private String Comment_Praise;

	    private String FromUserName;

	    private String NikeName;

	    /**
	     * OrderBy is a String in this class, so ordering by it with String.compareTo is textual:
	     * "10" sorts before "9". In GardenAlbumInfo it is an int instead.
	     */
	    private String OrderBy;

	    private String PublisherAccount;

	    private String PublisherType;

	    private String Reference;

	    private String StaffAccount;

	    /**
	     * Status is the only primitive field, so an instance whose status was never set reports 0
	     * rather than null, while every String field here starts as null.
	     */
	    private int Status;

	    private String TypeAccount;

	    public void setAddDate(String AddDate) {
	        this.AddDate = AddDate;
	    }

	    public String getAddDate() {
	        return AddDate;
	    }

	    public void setArticlAccount(String ArticlAccount) {
	        this.ArticlAccount = ArticlAccount;
	    }

	    public String getArticlAccount() {
	        return ArticlAccount;
	    }

	    public void setArticleAuthor(String ArticleAuthor) {
	        this.ArticleAuthor = ArticleAuthor;
	    }

	    public String getArticleAuthor() {
	        return ArticleAuthor;
	    }

	    public void setArticleContent(String ArticleContent) {
	        this.ArticleContent = ArticleContent;
	    }

	    public String getArticleContent() {
	        return ArticleContent;
	    }

	    public void setArticleDate(String ArticleDate) {
	        this.ArticleDate = ArticleDate;
	    }

	    public String getArticleDate() {
	        return ArticleDate;
	    }

	    public void setArticleImages(String ArticleImages) {
	        this.ArticleImages = ArticleImages;
	    }

	    public String getArticleImages() {
	        return ArticleImages;
	    }

	    public void setArticleSummary(String ArticleSummary) {
	        this.ArticleSummary = ArticleSummary;
	    }

	    public String getArticleSummary() {
	        return ArticleSummary;
	    }

	    public void setArticleTitle(String ArticleTitle) {
	        this.ArticleTitle = ArticleTitle;
	    }

	    public String getArticleTitle() {
	        return ArticleTitle;
	    }

	    public void setArticleVideo(String ArticleVideo) {
	        this.ArticleVideo = ArticleVideo;
	    }

	    public String getArticleVideo() {
	        return ArticleVideo;
	    }

	    public void setComment_Praise(String Comment_Praise) {
	        this.Comment_Praise = Comment_Praise;
	    }

	    public String getComment_Praise() {
	        return Comment_Praise;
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

	    public void setOrderBy(String OrderBy) {
	        this.OrderBy = OrderBy;
	    }

	    public String getOrderBy() {
	        return OrderBy;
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

	    public void setReference(String Reference) {
	        this.Reference = Reference;
	    }

	    public String getReference() {
	        return Reference;
	    }

	    public void setStaffAccount(String StaffAccount) {
	        this.StaffAccount = StaffAccount;
	    }

	    public String getStaffAccount() {
	        return StaffAccount;
	    }

	    public void setStatus(int Status) {
	        this.Status = Status;
	    }

	    public int getStatus() {
	        return Status;
	    }

	    public void setTypeAccount(String TypeAccount) {
	        this.TypeAccount = TypeAccount;
	    }

	    public String getTypeAccount() {
	        return TypeAccount;
	    }

		@Override
		public String toString() {
			// Concatenation turns each null field into the text "null", so an unset title prints
			// as ArticleTitle=null instead of throwing; fields appear in declaration order, with
			// Status as a plain number.
			return "GardenActivitiesInfo [AddDate=" + AddDate
					+ ", ArticlAccount=" + ArticlAccount + ", ArticleAuthor="
					+ ArticleAuthor + ", ArticleContent=" + ArticleContent
					+ ", ArticleDate=" + ArticleDate + ", ArticleImages="
					+ ArticleImages + ", ArticleSummary=" + ArticleSummary
					+ ", ArticleTitle=" + ArticleTitle + ", ArticleVideo="
					+ ArticleVideo + ", Comment_Praise=" + Comment_Praise
					+ ", FromUserName=" + FromUserName + ", NikeName="
					+ NikeName + ", OrderBy=" + OrderBy + ", PublisherAccount="
					+ PublisherAccount + ", PublisherType=" + PublisherType
					+ ", Reference=" + Reference + ", StaffAccount="
					+ StaffAccount + ", Status=" + Status + ", TypeAccount="
					+ TypeAccount + "]";
		}

}
