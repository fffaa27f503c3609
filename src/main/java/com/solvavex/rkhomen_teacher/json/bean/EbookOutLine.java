/*
 * A book already downloaded to local storage, filled in through setters from its main.json and
 * folder path. Every field is a String and stays null until its setter runs, so enddate and
 * version are plain text, not parsed values.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 已下载到本地的图书，由图书目录中的main.json和文件路径拼成
 */
public class EbookOutLine {
	private String bookID;
	private String bookName;
	private String path;// 图书所在目录
	private String bookImage;// 封面图片路径
	private String category;
	private String enddate;// 到期时间，没有时为"wu"
	private String version;

	public void setBookID(String bookID) {
		this.bookID = bookID;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getBookImage() {
		return bookImage;
	}

	public void setBookImage(String bookImage) {
		this.bookImage = bookImage;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
