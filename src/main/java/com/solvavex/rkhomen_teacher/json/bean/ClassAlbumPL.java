/*
 * List response holding a status object and the ClassAlbumInfoPL rows for one photo.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

/**
 * 图片的评论列表（CommentService/getcommentimage）
 */
public class ClassAlbumPL {
	private Comment myStatus;
	private List<ClassAlbumInfoPL> myTable;

	public Comment getMyStatus() {
		return myStatus;
	}

	public List<ClassAlbumInfoPL> getMyTable() {
		return myTable;
	}

}
