/*
 * Pairs a Comment held in myStatus with a list of GardenAlbumInsideInfo rows held in myTable. The
 * accessors pass the same list reference in and out, so changes made through either side are
 * shared.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

/**
 * 幼儿园相册内部
 */


public class GardenAlbumInside {
	private Comment myStatus;
	private List<GardenAlbumInsideInfo> myTable;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<GardenAlbumInsideInfo> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<GardenAlbumInsideInfo> myTable) {
		this.myTable = myTable;
	}
	@Override
	public String toString() {
		return "GardenAlbumInside [myStatus=" + myStatus + ", myTable="
				+ myTable + "]";
	}

	
}
