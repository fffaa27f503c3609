/*
 * Holds one book's name, cover image, audio and description strings, each starting as an empty
 * string rather than null.
 */
package com.solvavex.rkhomen_teacher.story.json.bean;

public class BabyBookListInfo {

	public String name = "";
	public String coverimg = "";
	public String audio = "";
	public String describes = "";

	public BabyBookListInfo() {

	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return coverimg;
	}

	public String getDescribes() {
		return describes;
	}

	public String getAudio() {
		return audio;
	}

}
