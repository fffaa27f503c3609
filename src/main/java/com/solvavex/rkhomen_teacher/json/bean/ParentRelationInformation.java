/*
 * One entry: an int RelaType that reads 0 until set, and a Relationship string.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class ParentRelationInformation {
	
	private int RelaType;
	private String Relationship;

	/**
	 * The parameter shares the field's name, so this. is required here. Without it, the value
	 * would be assigned to itself and the field left unchanged.
	 */
	public void setRelaType(int RelaType) {
		this.RelaType = RelaType;
	}

	public int getRelaType() {
		return RelaType;
	}

	public void setRelationship(String Relationship) {
		this.Relationship = Relationship;
	}

	public String getRelationship() {
		return Relationship;
	}

	@Override
	public String toString() {
		return "[RelaType=" + RelaType + ", Relationship=" + Relationship
				+ "]";
	}
}
