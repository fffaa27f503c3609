/*
 * Pairs a Comment status block with a list of EcardTable rows. The setters store and the getters
 * return the same references, and toString prints the status first, then the rows.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class EcardList {
	private Comment myStatus;
	private List<EcardTable> myTable;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<EcardTable> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<EcardTable> myTable) {
		this.myTable = myTable;
	}
	@Override
	public String toString() {
		return "EcardList [myStatus=" + myStatus + ", myTable=" + myTable + "]";
	}
	

}
