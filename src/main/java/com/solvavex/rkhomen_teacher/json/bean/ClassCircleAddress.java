/*
 * Area kindergarten list response; rows are GardenAddress2 and are read through getGarden.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

/**
 * 按地区查到的园所列表（OrgService/getorgarealist）
 */
public class ClassCircleAddress {
	private Comment myStatus;
	private List<GardenAddress2> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<GardenAddress2> getGarden() {
		return myTable;
	}

	@Override
	public String toString() {
		// The text uses toString of Comment and of the list, so rows print however GardenAddress2
		// prints itself.
		return "ClassCircleAddress [myStatus=" + myStatus + ", myTable="
				+ myTable + "]";
	}

}
