/*
 * Serializable pair of one BabyJsonFile.Type and its list of GetPraise records; AllBookActivity
 * receives it as the "List_Item" extra and indexes the praise list by grid position.
 */
package com.solvavex.rkhomen_teacher.story.json.bean;

import com.solvavex.rkhomen_teacher.story.Unit.BabyJsonFile;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class StoryListJson implements Serializable{
	private BabyJsonFile.Type Skind;
	private List<GetPraise> praises;
	public BabyJsonFile.Type getSkind() {
		return Skind;
	}
	public void setSkind(BabyJsonFile.Type skind) {
		Skind = skind;
	}
	public List<GetPraise> getPraises() {
		return praises;
	}
	public void setPraises(List<GetPraise> praises) {
		this.praises = praises;
	}
}
