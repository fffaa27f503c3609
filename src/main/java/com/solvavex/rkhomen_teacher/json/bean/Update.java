/*
 * Carries five values of an update entry with plain getters and setters and no validation.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class Update {

	private String AppName;
	private String Description;
	private String DownLoad;
	/**
	 * SizeByte is a boxed Long and can stay null, while Version is a primitive int that reads 0
	 * until set.
	 */
	private Long SizeByte;
	private int Version;
	public String getAppName() {
		return AppName;
	}
	/**
	 * Fields start with a capital letter and parameters with a lowercase one, so the bare
	 * assignment reaches the field without this.
	 */
	public void setAppName(String appName) {
		AppName = appName;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getDownLoad() {
		return DownLoad;
	}
	public void setDownLoad(String downLoad) {
		DownLoad = downLoad;
	}
	public Long getSizeByte() {
		return SizeByte;
	}
	public void setSizeByte(Long sizeByte) {
		SizeByte = sizeByte;
	}
	public int getVersion() {
		return Version;
	}
	public void setVersion(int version) {
		Version = version;
	}
	@Override
	public String toString() {
		return "Update [AppName=" + AppName + ", Description=" + Description
				+ ", DownLoad=" + DownLoad + ", SizeByte=" + SizeByte
				+ ", Version=" + Version + "]";
	}
	
	
}
