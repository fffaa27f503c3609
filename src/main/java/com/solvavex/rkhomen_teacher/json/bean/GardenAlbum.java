/*
 * Pairs a Comment held in myStatus with a list of GardenAlbumInfo rows held in myTable. The
 * accessors pass the same list reference in and out, so edits made through either side are shared.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

/**
 * 幼儿园相册
 */


public class GardenAlbum {
	private Comment myStatus;
	private List<GardenAlbumInfo> myTable;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	public List<GardenAlbumInfo> getMyTable() {
		return myTable;
	}
	public void setMyTable(List<GardenAlbumInfo> myTable) {
		this.myTable = myTable;
	}
	@Override
	public String toString() {
		return "GardenAlbum [myStatus=" + myStatus + ", myTable=" + myTable
				+ "]";
	}

	
}
