/*
 * Pairs a Comment status with a list of GardenClassInformatoin rows held in myTable. The list
 * accessors are named GardenClassInformation rather than after the field, and they pass the same
 * list reference in and out.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

/**
 * 幼儿园班级
 */


public class GardenClass {
	private Comment myStatus;
	private List<GardenClassInformatoin> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}

	public List<GardenClassInformatoin> getGardenClassInformation() {
		return myTable;
	}

	public void setGardenClassInformation(
			List<GardenClassInformatoin> myTable) {
		this.myTable = myTable;
	}

	@Override
	public String toString() {
		return "GardenClass [myStatus=" + myStatus + ", myTable=" + myTable
				+ "]";
	}

}
