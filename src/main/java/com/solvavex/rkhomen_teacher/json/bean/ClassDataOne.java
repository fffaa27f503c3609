/*
 * One class a teacher is in: the teacher's id there, class and kindergarten ids and names, join
 * date, head count and review status.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 班级信息：老师在某个班级中的身份及该班级所属园所
 */
public class ClassDataOne {
	private String StaffAcount;// 老师在该班级的身份标识
	private String DepAcount;// 班级标识
	private String OrgAcount;// 园所标识
	private String OrgName;// 园所名称
	private String DepName;// 班级名称
	private String AddDate;// 加入日期
	/**
	 * StaffCount and Status are ints; every other field is a string.
	 */
	private int StaffCount;// 班级人数
	private int Status;// 审核状态，200为已通过

	public String getStaffAcount() {
		return StaffAcount;
	}

	public String getDepAcount() {
		return DepAcount;
	}

	public String getOrgAcount() {
		return OrgAcount;
	}

	public String getOrgName() {
		return OrgName;
	}

	public String getDepName() {
		return DepName;
	}

	public String getAddDate() {
		return AddDate;
	}

	public int getStaffCount() {
		return StaffCount;
	}

	public int getStatus() {
		return Status;
	}

}
