/*
 * Stores one meal row as 50 mutable fields, 49 Strings and the int Status, each with a plain
 * getter and setter and no validation. Eight fields describe the row, and forty-two are named by a
 * weekday prefix with one of six suffixes: A, AA, B, BB, C, CC. Declarations are in alphabetical
 * order, which toString follows, so MealAccount and MealTitle sit between the Fri and Mon groups.
 */
package com.solvavex.rkhomen_teacher.json.bean;

public class WeekRecipesInfo {

	/**
	 * DepAccount, OrgAccount and MealAccount are kept as opaque strings; no format, length or
	 * emptiness is checked.
	 */
	private String DepAccount ;
	private String Description ;
	/**
	 * EndDate and StartDate are Strings rather than date types and are never compared, so any
	 * text, or an end before a start, is stored as given.
	 */
	private String EndDate ;
	/**
	 * Each weekday group has exactly these six slots, and nothing here links a single-letter field
	 * to its doubled-letter one. Adding a slot means one field, a getter, a setter and a toString
	 * term for each of the seven days, which is seven of each.
	 */
	private String FriA ;
	private String FriAA ;
	private String FriB ;
	private String FriBB ;
	private String FriC ;
	private String FriCC ;
	private String MealAccount ;
	private String MealTitle ;
	/**
	 * Mon fields use the same six suffixes; the weekday prefixes are spelled Mon, Tues, Wed, Thur,
	 * Fri, Sat and Sun, and getter names such as getTuesBB or getThurC keep those exact spellings.
	 */
	private String MonA ;
	private String MonAA ;
	private String MonB ;
	private String MonBB ;
	private String MonC ;
	private String MonCC ;
	private String OrgAccount ;
	private String SatA ;
	private String SatAA ;
	private String SatB ;
	private String SatBB ;
	private String SatC ;
	private String SatCC ;
	private String StartDate ;
	/**
	 * The only primitive field: it reads 0 when never set, so a missing value looks the same as an
	 * explicit 0, while unset String fields read null.
	 */
	private int Status ;
	private String SunA ;
	private String SunAA ;
	private String SunB ;
	private String SunBB ;
	private String SunC ;
	private String SunCC ;
	private String ThurA ;
	private String ThurAA ;
	private String ThurB ;
	private String ThurBB ;
	private String ThurC ;
	private String ThurCC ;
	private String TuesA ;
	private String TuesAA ;
	private String TuesB ;
	private String TuesBB ;
	private String TuesC ;
	private String TuesCC ;
	private String WedA ;
	private String WedAA ;
	private String WedB ;
	private String WedBB ;
	private String WedC ;
	private String WedCC ;
	/**
	 * Getters return the stored reference as is; since String is immutable, a caller cannot change
	 * the bean's state through it.
	 */
	public String getDepAccount() {
		return DepAccount;
	}
	/**
	 * Setter parameters begin lowercase while fields begin uppercase, so the bare assignment
	 * reaches the field; a parameter spelled exactly like its field would shadow it and assign to
	 * itself.
	 */
	public void setDepAccount(String depAccount) {
		DepAccount = depAccount;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getFriA() {
		return FriA;
	}
	public void setFriA(String friA) {
		FriA = friA;
	}
	public String getFriAA() {
		return FriAA;
	}
	public void setFriAA(String friAA) {
		FriAA = friAA;
	}
	public String getFriB() {
		return FriB;
	}
	public void setFriB(String friB) {
		FriB = friB;
	}
	public String getFriBB() {
		return FriBB;
	}
	public void setFriBB(String friBB) {
		FriBB = friBB;
	}
	public String getFriC() {
		return FriC;
	}
	public void setFriC(String friC) {
		FriC = friC;
	}
	public String getFriCC() {
		return FriCC;
	}
	public void setFriCC(String friCC) {
		FriCC = friCC;
	}
	public String getMealAccount() {
		return MealAccount;
	}
	public void setMealAccount(String mealAccount) {
		MealAccount = mealAccount;
	}
	public String getMealTitle() {
		return MealTitle;
	}
	public void setMealTitle(String mealTitle) {
		MealTitle = mealTitle;
	}
	public String getMonA() {
		return MonA;
	}
	public void setMonA(String monA) {
		MonA = monA;
	}
	public String getMonAA() {
		return MonAA;
	}
	public void setMonAA(String monAA) {
		MonAA = monAA;
	}
	public String getMonB() {
		return MonB;
	}
	public void setMonB(String monB) {
		MonB = monB;
	}
	public String getMonBB() {
		return MonBB;
	}
	public void setMonBB(String monBB) {
		MonBB = monBB;
	}
	public String getMonC() {
		return MonC;
	}
	public void setMonC(String monC) {
		MonC = monC;
	}
	public String getMonCC() {
		return MonCC;
	}
	public void setMonCC(String monCC) {
		MonCC = monCC;
	}
	public String getOrgAccount() {
		return OrgAccount;
	}
	public void setOrgAccount(String orgAccount) {
		OrgAccount = orgAccount;
	}
	public String getSatA() {
		return SatA;
	}
	public void setSatA(String satA) {
		SatA = satA;
	}
	public String getSatAA() {
		return SatAA;
	}
	public void setSatAA(String satAA) {
		SatAA = satAA;
	}
	public String getSatB() {
		return SatB;
	}
	public void setSatB(String satB) {
		SatB = satB;
	}
	public String getSatBB() {
		return SatBB;
	}
	public void setSatBB(String satBB) {
		SatBB = satBB;
	}
	public String getSatC() {
		return SatC;
	}
	public void setSatC(String satC) {
		SatC = satC;
	}
	public String getSatCC() {
		return SatCC;
	}
	public void setSatCC(String satCC) {
		SatCC = satCC;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public int getStatus() {
		return Status;
	}
	/**
	 * Takes an int, so this value can never be null; setting it twice keeps only the last value.
	 */
	public void setStatus(int status) {
		Status = status;
	}
	public String getSunA() {
		return SunA;
	}
	public void setSunA(String sunA) {
		SunA = sunA;
	}
	public String getSunAA() {
		return SunAA;
	}
	public void setSunAA(String sunAA) {
		SunAA = sunAA;
	}
	public String getSunB() {
		return SunB;
	}
	public void setSunB(String sunB) {
		SunB = sunB;
	}
	public String getSunBB() {
		return SunBB;
	}
	public void setSunBB(String sunBB) {
		SunBB = sunBB;
	}
	public String getSunC() {
		return SunC;
	}
	public void setSunC(String sunC) {
		SunC = sunC;
	}
	public String getSunCC() {
		return SunCC;
	}
	public void setSunCC(String sunCC) {
		SunCC = sunCC;
	}
	public String getThurA() {
		return ThurA;
	}
	public void setThurA(String thurA) {
		ThurA = thurA;
	}
	public String getThurAA() {
		return ThurAA;
	}
	public void setThurAA(String thurAA) {
		ThurAA = thurAA;
	}
	public String getThurB() {
		return ThurB;
	}
	public void setThurB(String thurB) {
		ThurB = thurB;
	}
	public String getThurBB() {
		return ThurBB;
	}
	public void setThurBB(String thurBB) {
		ThurBB = thurBB;
	}
	public String getThurC() {
		return ThurC;
	}
	public void setThurC(String thurC) {
		ThurC = thurC;
	}
	public String getThurCC() {
		return ThurCC;
	}
	public void setThurCC(String thurCC) {
		ThurCC = thurCC;
	}
	public String getTuesA() {
		return TuesA;
	}
	public void setTuesA(String tuesA) {
		TuesA = tuesA;
	}
	public String getTuesAA() {
		return TuesAA;
	}
	public void setTuesAA(String tuesAA) {
		TuesAA = tuesAA;
	}
	public String getTuesB() {
		return TuesB;
	}
	public void setTuesB(String tuesB) {
		TuesB = tuesB;
	}
	public String getTuesBB() {
		return TuesBB;
	}
	public void setTuesBB(String tuesBB) {
		TuesBB = tuesBB;
	}
	public String getTuesC() {
		return TuesC;
	}
	public void setTuesC(String tuesC) {
		TuesC = tuesC;
	}
	public String getTuesCC() {
		return TuesCC;
	}
	public void setTuesCC(String tuesCC) {
		TuesCC = tuesCC;
	}
	public String getWedA() {
		return WedA;
	}
	public void setWedA(String wedA) {
		WedA = wedA;
	}
	public String getWedAA() {
		return WedAA;
	}
	public void setWedAA(String wedAA) {
		WedAA = wedAA;
	}
	public String getWedB() {
		return WedB;
	}
	public void setWedB(String wedB) {
		WedB = wedB;
	}
	public String getWedBB() {
		return WedBB;
	}
	public void setWedBB(String wedBB) {
		WedBB = wedBB;
	}
	public String getWedC() {
		return WedC;
	}
	public void setWedC(String wedC) {
		WedC = wedC;
	}
	public String getWedCC() {
		return WedCC;
	}
	public void setWedCC(String wedCC) {
		WedCC = wedCC;
	}
	@Override
	public String toString() {
		// Builds one long line of 50 name=value pairs in declaration order by string
		// concatenation. Unset Strings appear as the word null and Status as a decimal number, so
		// for a fresh bean the text shows Status=0 and ends with WedCC=null].
		return "WeekRecipesInfo [DepAccount=" + DepAccount + ", Description="
				+ Description + ", EndDate=" + EndDate + ", FriA=" + FriA
				+ ", FriAA=" + FriAA + ", FriB=" + FriB + ", FriBB=" + FriBB
				+ ", FriC=" + FriC + ", FriCC=" + FriCC + ", MealAccount="
				+ MealAccount + ", MealTitle=" + MealTitle + ", MonA=" + MonA
				+ ", MonAA=" + MonAA + ", MonB=" + MonB + ", MonBB=" + MonBB
				+ ", MonC=" + MonC + ", MonCC=" + MonCC + ", OrgAccount="
				+ OrgAccount + ", SatA=" + SatA + ", SatAA=" + SatAA
				+ ", SatB=" + SatB + ", SatBB=" + SatBB + ", SatC=" + SatC
				+ ", SatCC=" + SatCC + ", StartDate=" + StartDate + ", Status="
				+ Status + ", SunA=" + SunA + ", SunAA=" + SunAA + ", SunB="
				+ SunB + ", SunBB=" + SunBB + ", SunC=" + SunC + ", SunCC="
				+ SunCC + ", ThurA=" + ThurA + ", ThurAA=" + ThurAA + ", ThurB="
				+ ThurB + ", ThurBB=" + ThurBB + ", ThurC=" + ThurC
				+ ", ThurCC=" + ThurCC + ", TuesA=" + TuesA + ", TuesAA="
				+ TuesAA + ", TuesB=" + TuesB + ", TuesBB=" + TuesBB
				+ ", TuesC=" + TuesC + ", TuesCC=" + TuesCC + ", WedA=" + WedA
				+ ", WedAA=" + WedAA + ", WedB=" + WedB + ", WedBB=" + WedBB
				+ ", WedC=" + WedC + ", WedCC=" + WedCC + "]";
	}

	
	
}
