/*
 * Holds one record of KeCheng ids, name and total, a NurseryID, RunTimes, status and start, stop
 * and add dates, all as strings. Every getter and setter only returns or assigns its field.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class OpenKejian {
	
	private String AddDate;
	private String KeChengAllowOpenID;
	private String KeChengID;
	private String KeChengName;

	/**
	 * KeChengTotal, RunTimes and StatusNum look numeric but are stored as strings. Callers must
	 * parse them themselves; "007" and "7" stay distinct here.
	 */
	private String KeChengTotal;
	private String NurseryID;
	private String RunTimes;
	/**
	 * StartDate and StopDate are independent strings. No method compares them or checks their
	 * format.
	 */
	private String StartDate;
	private String StatusNum;
	private String StopDate;



	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	public String getKeChengAllowOpenID() {
		return KeChengAllowOpenID;
	}

	public void setKeChengAllowOpenID(String keChengAllowOpenID) {
		KeChengAllowOpenID = keChengAllowOpenID;
	}

	public String getKeChengID() {
		return KeChengID;
	}

	public void setKeChengID(String keChengID) {
		KeChengID = keChengID;
	}

	public String getKeChengName() {
		return KeChengName;
	}

	public void setKeChengName(String keChengName) {
		KeChengName = keChengName;
	}

	public String getKeChengTotal() {
		return KeChengTotal;
	}

	public void setKeChengTotal(String keChengTotal) {
		KeChengTotal = keChengTotal;
	}

	public String getNurseryID() {
		return NurseryID;
	}

	public void setNurseryID(String nurseryID) {
		NurseryID = nurseryID;
	}

	public String getRunTimes() {
		return RunTimes;
	}

	public void setRunTimes(String runTimes) {
		RunTimes = runTimes;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getStatusNum() {
		return StatusNum;
	}

	public void setStatusNum(String statusNum) {
		StatusNum = statusNum;
	}

	public String getStopDate() {
		return StopDate;
	}

	public void setStopDate(String stopDate) {
		StopDate = stopDate;
	}

	

	@Override
	public String toString() {
		// The label for KeChengName is printed as keChengName with a lowercase k. Any search over
		// these log lines must use that spelling.
		return "OpenKejian [AddDate=" + AddDate
				+ ", KeChengAllowOpenID=" + KeChengAllowOpenID
				+ ", KeChengID=" + KeChengID + ", keChengName="
				+ KeChengName + ", KeChengTotal=" + KeChengTotal
				+ ", NurseryID=" + NurseryID + ", RunTimes=" + RunTimes
				+ ", StartDate=" + StartDate + ", StatusNum=" + StatusNum
				+ ", StopDate=" + StopDate + "]";
	}
	
}
