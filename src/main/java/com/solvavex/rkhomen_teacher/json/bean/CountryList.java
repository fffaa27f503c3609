/*
 * Pairs a Comment status block with a list of CountryListOne rows. The setters store the
 * references and the getters return them unchanged.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class CountryList {
	private Comment myStatus;
	private List<CountryListOne> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}

	public List<CountryListOne> getMyTable() {
		return myTable;
	}

	public void setMyTable(List<CountryListOne> myTable) {
		this.myTable = myTable;
	}

	/**
	 * The output is labelled BabyData, not with the class name, and prints the rows before the
	 * status.
	 */
	@Override
	public String toString() {
		return "BabyData [myTable=" + myTable + ", myStatus=" + myStatus + "]";
	}

}
