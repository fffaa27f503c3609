/*
 * Holds one introduction entry as nine String fields and one int, each with a getter and setter
 * that assign directly.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class GardenIntroduceInfo {
	/**
	 * Only AddDate sits above the accessors; the other fields are declared further down, after
	 * setVideoUrl.
	 */
	private String AddDate;//创建时间
	public String getAddDate() {
		return AddDate;
	}
	/**
	 * The setters name their parameter in lower camel case, so the plain assignment reaches the
	 * capitalised field without needing this.
	 */
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	public String getEditDate() {
		return EditDate;
	}
	public void setEditDate(String editDate) {
		EditDate = editDate;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getIntrAccount() {
		return IntrAccount;
	}
	public void setIntrAccount(String intrAccount) {
		IntrAccount = intrAccount;
	}
	public String getIntroduction() {
		return Introduction;
	}
	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}
	public String getMyTitle() {
		return MyTitle;
	}
	public void setMyTitle(String myTitle) {
		MyTitle = myTitle;
	}
	/**
	 * OrderBy is an int, so an unset value reads 0; this class does no sorting on it.
	 */
	public int getOrderBy() {
		return OrderBy;
	}
	public void setOrderBy(int orderBy) {
		OrderBy = orderBy;
	}
	public String getOrgAccount() {
		return OrgAccount;
	}
	public void setOrgAccount(String orgAccount) {
		OrgAccount = orgAccount;
	}
	/**
	 * Status is a String here, while GuideInfo and HomeWorkInfo keep their status as an int.
	 */
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getVideoUrl() {
		return VideoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}
	private String EditDate;//编辑时间
	private String ImageUrl;//图片地址
	private String IntrAccount;//介绍标识
	private String Introduction;//内容
	private String MyTitle;//标题
	private int OrderBy;//排序
	private String OrgAccount;//机构标识
	private String Status;//状态
	private String VideoUrl;//视频地址
	/**
	 * Prints all ten fields; unset Strings show as null and an unset OrderBy as 0.
	 */
	@Override
	public String toString() {
		return "GardenIntroduceInfo [AddDate=" + AddDate + ", EditDate="
				+ EditDate + ", ImageUrl=" + ImageUrl + ", IntrAccount="
				+ IntrAccount + ", Introduction=" + Introduction + ", MyTitle="
				+ MyTitle + ", OrderBy=" + OrderBy + ", OrgAccount="
				+ OrgAccount + ", Status=" + Status + ", VideoUrl=" + VideoUrl
				+ "]";
	}
	
}
