/*
 * Holds one image entry within an album as eighteen fields, all text except the ints PublisherType
 * and Status. Each setter stores its argument unchanged and each getter returns it. No link
 * between fields is enforced, and toString prints every field in declaration order.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 幼儿园相册内部信息
 */


public class GardenAlbumInsideInfo {
    private String AddDate;

    private String Comment_Praise;

    private String FromUserName;

    private String ImageAuthor;

    private String ImageContent;

    private String ImageDate;

    /**
     * ImageImages and SmallImage are separate Strings set independently, so setting one never
     * fills in the other and a caller that needs both must supply both.
     */
    private String ImageImages;

    private String ImagelAccount;

    private String ImageSummary;

    private String ImageTitle;

    private String NikeName;

    private String PublisherAccount;

    /**
     * PublisherType and Status are int, so an unset value reads 0. PublisherType is a String in
     * GardenAfficheInfo and GardenActivitiesInfo, which matters when copying values between these
     * beans.
     */
    private int PublisherType;

    private String Reference;

    private String SmallImage;

    private String StaffAccount;

    private int Status;

    /**
     * TypeAccount is also a String in GardenAlbumInfo and GardenActivitiesInfo, so values copy
     * across directly; nothing here checks that it matches an existing album entry.
     */
    private String TypeAccount;

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public String getAddDate() {
        return AddDate;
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

    public void setImageAuthor(String ImageAuthor) {
        this.ImageAuthor = ImageAuthor;
    }

    public String getImageAuthor() {
        return ImageAuthor;
    }

    public void setImageContent(String ImageContent) {
        this.ImageContent = ImageContent;
    }

    public String getImageContent() {
        return ImageContent;
    }

    public void setImageDate(String ImageDate) {
        this.ImageDate = ImageDate;
    }

    public String getImageDate() {
        return ImageDate;
    }

    public void setImageImages(String ImageImages) {
        this.ImageImages = ImageImages;
    }

    public String getImageImages() {
        return ImageImages;
    }

    public void setImagelAccount(String ImagelAccount) {
        this.ImagelAccount = ImagelAccount;
    }

    public String getImagelAccount() {
        return ImagelAccount;
    }

    public void setImageSummary(String ImageSummary) {
        this.ImageSummary = ImageSummary;
    }

    public String getImageSummary() {
        return ImageSummary;
    }

    public void setImageTitle(String ImageTitle) {
        this.ImageTitle = ImageTitle;
    }

    public String getImageTitle() {
        return ImageTitle;
    }

    public void setNikeName(String NikeName) {
        this.NikeName = NikeName;
    }

    public String getNikeName() {
        return NikeName;
    }

    public void setPublisherAccount(String PublisherAccount) {
        this.PublisherAccount = PublisherAccount;
    }

    public String getPublisherAccount() {
        return PublisherAccount;
    }

    public void setPublisherType(int PublisherType) {
        this.PublisherType = PublisherType;
    }

    public int getPublisherType() {
        return PublisherType;
    }

    public void setReference(String Reference) {
        this.Reference = Reference;
    }

    public String getReference() {
        return Reference;
    }

    public void setSmallImage(String SmallImage) {
        this.SmallImage = SmallImage;
    }

    public String getSmallImage() {
        return SmallImage;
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
		// Null String fields print as "null" and the ints as numbers, for example Status=0 for an
		// entry whose status was never set.
		return "GardenAlbumInsideInfo [AddDate=" + AddDate
				+ ", Comment_Praise=" + Comment_Praise + ", FromUserName="
				+ FromUserName + ", ImageAuthor=" + ImageAuthor
				+ ", ImageContent=" + ImageContent + ", ImageDate="
				+ ImageDate + ", ImageImages=" + ImageImages
				+ ", ImagelAccount=" + ImagelAccount + ", ImageSummary="
				+ ImageSummary + ", ImageTitle=" + ImageTitle + ", NikeName="
				+ NikeName + ", PublisherAccount=" + PublisherAccount
				+ ", PublisherType=" + PublisherType + ", Reference="
				+ Reference + ", SmallImage=" + SmallImage + ", StaffAccount="
				+ StaffAccount + ", Status=" + Status + ", TypeAccount="
				+ TypeAccount + "]";
	}

	
}
