/*
 * One entry of a class member list, backed either by a Comment or by a ClassMembersInfo. Each
 * constructor sets only one of them, so the other getter returns null and callers must check which
 * one is present.
 */
package com.solvavex.rkhomen_teacher.common.vo;

import com.solvavex.rkhomen_teacher.json.bean.ClassMembersInfo;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

/**
 * 班级成员列表中的一个成员：园长来自返回的状态信息（Comment），老师和宝宝来自成员表（ClassMembersInfo）
 */
public class Child {
	private String id;
	private Comment comment;// 园长
	private ClassMembersInfo in;// 老师或宝宝

	public Child(String id, Comment comment) {
		this.id = id;
		this.comment = comment;
	}

	public Child(String id, ClassMembersInfo in) {
		this.id = id;
		this.in = in;
	}

	public Comment getComment() {
		return comment;
	}

	public ClassMembersInfo getIn() {
		return in;
	}

}
