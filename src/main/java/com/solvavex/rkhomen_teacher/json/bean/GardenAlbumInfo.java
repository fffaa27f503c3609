/*
 * Holds one album entry: text for dates, titles, image, account and parent-type values, and ints
 * for ListCount, OrderBy, PublisherType and Status. Accessors only store and return fields, and
 * toString prints all eleven in declaration order.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 幼儿园相册信息
 */


public class GardenAlbumInfo {

    private String AddDate;

    private String Comment_Praise;

    /**
     * ListCount is stored exactly as given; nothing here ties it to any list, so it can differ
     * from the number of rows a caller actually holds.
     */
    private int ListCount;

    /**
     * OrderBy is an int here, so numeric ordering works directly and 9 sorts before 10, unlike the
     * String OrderBy in GardenActivitiesInfo.
     */
    private int OrderBy;
    
    private String ParentType;

    private String PublisherAccount;

    /**
     * PublisherType and Status read 0 until set; PublisherType is a String in GardenActivitiesInfo
     * and GardenAfficheInfo, so moving values between them needs a conversion.
     */
    private int PublisherType;

    private int Status;

    private String TypeAccount;

    private String TypeImage;

    private String TypeTitle;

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

    public void setListCount(int ListCount) {
        this.ListCount = ListCount;
    }

    public int getListCount() {
        return ListCount;
    }

   
    public void setParentType(String ParentType) {
        this.ParentType = ParentType;
    }

    public String getParentType() {
        return ParentType;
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

    public void setTypeImage(String TypeImage) {
        this.TypeImage = TypeImage;
    }

    public String getTypeImage() {
        return TypeImage;
    }

    public void setTypeTitle(String TypeTitle) {
        this.TypeTitle = TypeTitle;
    }

    public String getTypeTitle() {
        return TypeTitle;
    }
    
    public int getOrderBy() {
            return OrderBy;
        }

        /**
         * The parameter is lower-case orderBy, so the assignment to the field OrderBy needs no
         * this. prefix to avoid shadowing.
         */
        public void setOrderBy(int orderBy) {
           OrderBy = orderBy;
        }


	@Override
	public String toString() {
		return "GardenAlbumInfo [AddDate=" + AddDate + ", Comment_Praise="
				+ Comment_Praise + ", ListCount=" + ListCount + ", OrderBy="
				+ OrderBy + ", ParentType=" + ParentType
				+ ", PublisherAccount=" + PublisherAccount + ", PublisherType="
				+ PublisherType + ", Status=" + Status + ", TypeAccount="
				+ TypeAccount + ", TypeImage=" + TypeImage + ", TypeTitle="
				+ TypeTitle + "]";
	}



}
