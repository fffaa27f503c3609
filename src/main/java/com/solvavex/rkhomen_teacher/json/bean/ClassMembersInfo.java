/*
 * One class member, a teacher or a child, told apart by the string StaffType. Teachers use
 * StaffPhone, while children carry the two parent phones.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 班级成员：老师或宝宝
 */
public class ClassMembersInfo {
	private String StaffAccount;// 成员身份标识
	private String StaffType;// 0宝宝，1老师
	private String StaffRealName;// 真实姓名
	private String ImageUrl;// 头像
	private String StaffPhone;// 老师电话
	private String FatherPhone;// 爸爸电话
	private String MotherPhone;// 妈妈电话
	private String StaffCard;// 学号
	private String AttendanceCard;// 绑定的考勤卡号

	public String getStaffAccount() {
		return StaffAccount;
	}

	public String getStaffType() {
		return StaffType;
	}

	public String getStaffRealName() {
		return StaffRealName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public String getStaffPhone() {
		return StaffPhone;
	}

	public String getFatherPhone() {
		return FatherPhone;
	}

	public String getMotherPhone() {
		return MotherPhone;
	}

	public String getStaffCard() {
		return StaffCard;
	}

	public String getAttendanceCard() {
		return AttendanceCard;
	}

	/**
	 * The only setter. AttendanceDataModel.getBaby_IDS reads this card and returns "" when it is
	 * null.
	 */
	public void setAttendanceCard(String attendanceCard) {
		AttendanceCard = attendanceCard;
	}

}
