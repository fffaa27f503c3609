/*
 * Holds the class and kindergarten names for a child, both as plain strings.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 宝宝所在的班级和园所（DepService/getorganddep）
 */
public class BabyDataDetail {
	private String DepName;// 班级名称
	private String OrgName;// 园所名称

	public String getDepName() {
		return DepName;
	}

	public String getOrgName() {
		return OrgName;
	}

}
