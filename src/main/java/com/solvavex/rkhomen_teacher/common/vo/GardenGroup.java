/*
 * One group in the class member list: a name, its members and a count. num is stored as passed and
 * is not computed from childrenItems, so the two can differ.
 */
package com.solvavex.rkhomen_teacher.common.vo;

import java.util.List;

/**
 * 班级成员列表中的一组（园长、班级教师、班级宝宝）
 */
public class GardenGroup {
	private String id;
	private String name;// 组名
	private List<Child> childrenItems;// 组内成员
	private int num;// 成员人数

	public GardenGroup(String id, String name, List<Child> childrenItems,
			int num) {
		this.id = id;
		this.name = name;
		this.childrenItems = childrenItems;
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public List<Child> getChildrenItems() {
		return childrenItems;
	}

	public int getNum() {
		return num;
	}

}
