/*
 * Pairs a status object with a list of WeekRecipesInfo rows, kept by reference without copying or
 * null checks, so getMyTable returns exactly what setMyTable stored.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class WeekRecipes {

	private Comment myStatus;
	private List<WeekRecipesInfo> myTable;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<WeekRecipesInfo> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<WeekRecipesInfo> myTable) {
		this.myTable = myTable;
	}
	@Override
	public String toString() {
		return "WeekRecipes [myStatus=" + myStatus + ", myTable=" + myTable
				+ "]";
	}
	
	
	
}
