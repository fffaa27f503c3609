/*
 * Groups a status object, lists of GardenAddress and GardenContact, and a Garden. Each setter
 * stores the reference it is given, so later changes to the caller's list show through the getter.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class GardenDynamic {
	
	
	private Comment myStatus;
	private List<GardenAddress> myTableArea;
	private List<GardenContact> myTablePhone;
	private Garden OrgInfo;
	public Comment getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(Comment myStatus) {
		this.myStatus = myStatus;
	}
	/**
	 * Accessor names differ from field names: getGardenAddress reads myTableArea, getGardenContact
	 * reads myTablePhone and getGarden reads OrgInfo. Code that matches by field name and code
	 * that matches by property name therefore see different names.
	 */
	public List<GardenAddress> getGardenAddress() {
		return myTableArea;
	}
	public void setGardenAddress(List<GardenAddress> gardenAddress) {
		this.myTableArea = gardenAddress;
	}
	public List<GardenContact> getGardenContact() {
		return myTablePhone;
	}
	public void setGardenContact(List<GardenContact> gardenContact) {
		this.myTablePhone = gardenContact;
	}
	public Garden getGarden() {
		return OrgInfo;
	}
	public void setGarden(Garden garden) {
		this.OrgInfo = garden;
	}
	@Override
	public String toString() {
		return "GardenDynamic [myStatus=" + myStatus + ", myTableArea="
				+ myTableArea + ", myTablePhone=" + myTablePhone + ", OrgInfo="
				+ OrgInfo + "]";
	}	
	
}
