/*
 * Pairs a status block, held as a StoryComment, with a list of GetPraise rows; both stay null
 * until their setters run.
 */
package com.solvavex.rkhomen_teacher.story.json.bean;

import java.util.List;

public class GetPraiseList {
	private StoryComment myStatus;
	private List<GetPraise> myTable;
	public List<GetPraise> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<GetPraise> myTable) {
		this.myTable = myTable;
	}
	public StoryComment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(StoryComment myStatus) {
		this.myStatus = myStatus;
	}
	
}
