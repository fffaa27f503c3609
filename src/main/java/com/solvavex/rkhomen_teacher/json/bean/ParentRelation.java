/*
 * Wraps a Comment status object and a list of ParentRelationInformation entries, passing both
 * references through unchanged.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class ParentRelation {
	
	private Comment myStatus;
	
	private List<ParentRelationInformation> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}

	/**
	 * The list lives in myTable, but its accessors are named getParentRelationInformation and
	 * setParentRelationInformation. This differs from the getMyTable pairs in the sibling
	 * wrappers.
	 */
	public List<ParentRelationInformation> getParentRelationInformation() {
		return myTable;
	}

	public void setParentRelationInformation(List<ParentRelationInformation> parentRelationInformation) {
		this.myTable = parentRelationInformation;
	}

	@Override
	public String toString() {
		return "ParentRelation [myStatus=" + myStatus + ", myTable="
				+ myTable + "]";
	}
	
}
