/*
 * Holds one image entry as six String fields and the int ImageStatus, each behind a direct getter
 * and setter; toString prints all seven in declaration order.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class GuideInfo {
	
	
	 private String ImageAccount;//图片标识
	  private String ImageDate;//编辑时间
	  private String ImageName;//标题
	  /**
	   * ImageStart is kept as a String; the class gives it no meaning beyond storage.
	   */
	  private String ImageStart;
	  /**
	   * ImageStatus is a primitive int, so an entry whose status was never set reads 0 rather than
	   * null.
	   */
	  private int ImageStatus;//状态
	  private String ImageUrl;//图片地址
	  private String OrgAccount;//机构标识
	public String getImageAccount() {
		return ImageAccount;
	}
	public void setImageAccount(String imageAccount) {
		ImageAccount = imageAccount;
	}
	public String getImageDate() {
		return ImageDate;
	}
	public void setImageDate(String imageDate) {
		ImageDate = imageDate;
	}
	public String getImageName() {
		return ImageName;
	}
	public void setImageName(String imageName) {
		ImageName = imageName;
	}
	public String getImageStart() {
		return ImageStart;
	}
	public void setImageStart(String imageStart) {
		ImageStart = imageStart;
	}
	public int getImageStatus() {
		return ImageStatus;
	}
	public void setImageStatus(int imageStatus) {
		ImageStatus = imageStatus;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getOrgAccount() {
		return OrgAccount;
	}
	public void setOrgAccount(String orgAccount) {
		OrgAccount = orgAccount;
	}
	/**
	 * A null String field prints as null, so the output cannot tell a missing value from the text
	 * null.
	 */
	@Override
	public String toString() {
		return "GuideInfo [ImageAccount=" + ImageAccount + ", ImageDate="
				+ ImageDate + ", ImageName=" + ImageName + ", ImageStart="
				+ ImageStart + ", ImageStatus=" + ImageStatus + ", ImageUrl="
				+ ImageUrl + ", OrgAccount=" + OrgAccount + "]";
	}
	
	

}
