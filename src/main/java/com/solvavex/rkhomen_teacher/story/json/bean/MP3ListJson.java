/*
 * Joins one BabyJsonFile.BookContent with its GetPraise record; SongListAdapter reads the
 * BookContent's name for each row.
 */
package com.solvavex.rkhomen_teacher.story.json.bean;

import com.solvavex.rkhomen_teacher.story.Unit.BabyJsonFile;

public class MP3ListJson {
	private 	BabyJsonFile.BookContent Skind;
	private 	GetPraise praises;
	public BabyJsonFile.BookContent getSkind() {
		return Skind;
	}
	public void setSkind(BabyJsonFile.BookContent skind) {
		Skind = skind;
	}
	public GetPraise getPraises() {
		return praises;
	}
	public void setPraises(GetPraise praises) {
		this.praises = praises;
	}
}
