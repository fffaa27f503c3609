/*
 * List response pairing a status object with BabyShowInfo rows for the showcase screen.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

/**
 * 家园秀：宝宝列表（StaffInfo/getstafflist）
 */
public class BabyShow {
	private Comment myStatus;
	private List<BabyShowInfo> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<BabyShowInfo> getMyTable() {
		return myTable;
	}

}
