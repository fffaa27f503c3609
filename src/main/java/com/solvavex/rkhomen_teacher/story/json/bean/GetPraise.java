/*
 * Serializable record of a story id, its praise count and whether it has been clicked, so lists of
 * it can travel inside Intent extras.
 */
package com.solvavex.rkhomen_teacher.story.json.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class GetPraise implements Serializable{
	private String storyId;
	private int praiseCount;
	/**
	 * Starts false, so an unset record reads as not clicked.
	 */
	private Boolean isClick =false;
	
	public Boolean getIsClick() {
		return isClick;
	}
	public void setIsClick(Boolean isClick) {
		this.isClick = isClick;
	}
	public int getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	public String getStoryId() {
		return storyId;
	}
	public void setStoryId(String storyId) {
		this.storyId = storyId;
	}
	@Override
	public String toString() {
		return "GetPraise [praiseCount=" + praiseCount + ", storyId="
				+ storyId + "]";
	}
	
	
}
