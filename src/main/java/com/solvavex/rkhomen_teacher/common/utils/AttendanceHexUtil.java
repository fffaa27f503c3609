/*
 * Parses one fixed-layout attendance record string into a card ID, a temperature and a single
 * health code, all inside the constructor. Fixed character ranges are cut out with
 * SubBluetoothStrUtil.subStrBluetooth, then each symptom field is tested against HEALTH_TYPE to
 * pick the health code. Callers should check getIsNormal before reading the other getters, because
 * a failed parse leaves later fields as empty strings.
 */
package com.solvavex.rkhomen_teacher.common.utils;

public class AttendanceHexUtil {
	/** 有效位，代表有此症状 */ 
	private static final String HEALTH_TYPE = "255";
	
	private String health = "";
	private String year = "";
	private String month = "";
	private String day = "";
	private String hours = "";
	private String minute = "";
	private String electricity = "";
	
	private String cardID = "";
	private String normal = "";
	private String redEye = "";
	private String diarrhea = "";
	private String nail = "";
	private String rash = "";
	private String runny = "";
	private String laryngitis = "";
	private String cough = "";
	private String medication = "";
	private String back = "";
	private String focusObservation = "";
	private String temperature = "";
	
	private boolean isNormal = true;
	
	/**
	 * Ranges are end-exclusive character offsets: date and time 0–10, electricity 10–12,
	 * temperature 12–16, card ID 16–24, then ten two-character symptom fields from 24 to 44.
	 */
	public AttendanceHexUtil(String str) {
		try {
			year = SubBluetoothStrUtil.subStrBluetooth(str, 0, 2, 16);
			month = SubBluetoothStrUtil.subStrBluetooth(str, 2, 4, 16);
			day = SubBluetoothStrUtil.subStrBluetooth(str, 4, 6, 16);
			hours = SubBluetoothStrUtil.subStrBluetooth(str, 6, 8, 16);
			minute = SubBluetoothStrUtil.subStrBluetooth(str, 8, 10, 16);
			electricity = SubBluetoothStrUtil.subStrBluetooth(str, 10, 12, 16);
			// Both temperature halves are taken raw with substring rather than through the helper,
			// and they are joined later around a decimal point.
			String temperature1 = str.substring(12, 14);
			String temperature2 = str.substring(14, 16);
			cardID = SubBluetoothStrUtil.subStrBluetooth(str, 16, 24, 16);
			nail = SubBluetoothStrUtil.subStrBluetooth(str, 24, 26, 16);
			redEye = SubBluetoothStrUtil.subStrBluetooth(str, 26, 28, 16);
			diarrhea = SubBluetoothStrUtil.subStrBluetooth(str, 28, 30, 16);
			rash = SubBluetoothStrUtil.subStrBluetooth(str, 30, 32, 16);
			runny = SubBluetoothStrUtil.subStrBluetooth(str, 32, 34, 16);
			cough = SubBluetoothStrUtil.subStrBluetooth(str, 34, 36, 16);
			laryngitis = SubBluetoothStrUtil.subStrBluetooth(str, 36, 38, 16);
			back = SubBluetoothStrUtil.subStrBluetooth(str, 38, 40, 16);
			medication = SubBluetoothStrUtil.subStrBluetooth(str, 40, 42, 16);
			focusObservation = SubBluetoothStrUtil.subStrBluetooth(str, 42, 44, 16);
			health = "";
			// The first matching symptom wins, in the order nail 1, redEye 2, diarrhea 3, rash 4,
			// runny 5, cough 6, laryngitis 7, back 8, medication 9, focusObservation 10, and "0"
			// means none matched. A record with both redEye and cough flagged reports only "2".
			if (SubBluetoothStrUtil.containsString(nail, HEALTH_TYPE)) {
				health = "1";
			} else if (SubBluetoothStrUtil.containsString(redEye, HEALTH_TYPE)) {
				health = "2";
			} else if (SubBluetoothStrUtil.containsString(diarrhea, HEALTH_TYPE)) {
				health = "3";
			} else if (SubBluetoothStrUtil.containsString(rash, HEALTH_TYPE)) {
				health = "4";
			} else if (SubBluetoothStrUtil.containsString(runny, HEALTH_TYPE)) {
				health = "5";
			} else if (SubBluetoothStrUtil.containsString(cough, HEALTH_TYPE)) {
				health = "6";
			} else if (SubBluetoothStrUtil.containsString(laryngitis, HEALTH_TYPE)) {
				health = "7";
			} else if (SubBluetoothStrUtil.containsString(back, HEALTH_TYPE)) {
				health = "8";
			} else if (SubBluetoothStrUtil.containsString(medication, HEALTH_TYPE)) {
				health = "9";
			} else if(SubBluetoothStrUtil.containsString(focusObservation, HEALTH_TYPE)) {
				health = "10";
			} else {
				health = "0";
			}
			// Example: characters 12–16 reading "3652" give "36.52".
			temperature = temperature1 + "." + temperature2;
		} catch (Exception e) {
			// Any exception marks the record invalid, such as substring throwing when the string
			// has fewer than 16 characters. Fields assigned before the failure keep their values.
			isNormal = false;
		}
	}
	
	public boolean getIsNormal () {
		return isNormal;
	}
	
	public String getHealth () {
		return health;
	}
	
	public String getcardID () {
		return cardID;
	}
	
	public String getTemprature () {
		return temperature;
	}
	
}
