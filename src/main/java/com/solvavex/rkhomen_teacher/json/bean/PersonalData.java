/*
 * Wraps a Comment status object and a list of PersonalDataOne rows. The accessors pass the same
 * references through uncopied, and toString uses the shared BabyData prefix.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class PersonalData {
	
	private Comment myStatus;
	
	private List<PersonalDataOne> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}

	public List<PersonalDataOne> getMyTable() {
		return myTable;
	}

	public void setMyTable(List<PersonalDataOne> myTable) {
		this.myTable = myTable;
	}

	@Override
	public String toString() {
		return "BabyData [myTable=" + myTable + ", myStatus=" + myStatus
				+ "]";
	}
	
}
