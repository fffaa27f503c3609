/*
 * One comment on a photo: the writer's name and avatar, the text and the date, all as strings.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 一条图片评论
 */
public class ClassAlbumInfoPL {
	private String FromStaffFace;// 评论者头像
	private String FromRealName;// 评论者姓名
	private String Comment;// 评论内容
	private String AddDate;// 评论日期

	public String getFromStaffFace() {
		return FromStaffFace;
	}

	public String getFromRealName() {
		return FromRealName;
	}

	public String getComment() {
		return Comment;
	}

	public String getAddDate() {
		return AddDate;
	}

}
