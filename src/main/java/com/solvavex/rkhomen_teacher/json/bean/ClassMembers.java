/*
 * Member list response; rows are ClassMembersInfo, and the principal comes from the status object,
 * not from the rows.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

/**
 * 班级成员列表（DepService/getdepcontacts），myStatus中带有园长的姓名、电话和头像
 */
public class ClassMembers {
	private Comment myStatus;
	private List<ClassMembersInfo> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<ClassMembersInfo> getMyTable() {
		return myTable;
	}

}
