/*
 * One category of online textbooks: its image URL and the books in it. Both fields are null until
 * their setters run.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import com.solvavex.rkhomen_teacher.json.bean.EbookDate;

import java.util.List;

/**
 * 在线课本的一个分类：分类图片地址和该分类下的书
 */
public class bookclass_list {

	private String mUrl;// 分类图片
	private List<EbookDate> ebookLists;// 分类下的书

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public List<EbookDate> getEbookLists() {
		return ebookLists;
	}

	public void setEbookLists(List<EbookDate> ebookLists) {
		this.ebookLists = ebookLists;
	}
}
