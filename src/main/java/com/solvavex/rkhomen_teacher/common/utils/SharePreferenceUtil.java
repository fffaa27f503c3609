/*
 * Stores login details and values handed between screens in one SharedPreferences file whose name
 * the caller passes to the constructor. Every setter puts one value through the single shared
 * editor and commits it at once, so each call writes the file on the calling thread before it
 * returns. Getters read through sp and fall back to a fixed default when the key is absent.
 * Strings default to "", ints default to 0 except DataPage, and booleans default to false except
 * AllowVoice. ZanId holds a set of strings rather than a single value. clear() removes only the
 * keys listed in KEYS, in one commit.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 登录信息和各界面间传递的选择项，保存在 SharedPreferences 里。
 * 文件与 Story_SharePreferenceUtil 相同（"saveUserTeacher"），键名即成员名，
 * 不与它的 "dingshi" / "dingshou" / "shared_key_*" 重复。
 * commit() 为同步写入。
 */
@SuppressLint("CommitPrefEdits")
public class SharePreferenceUtil {
	/** 本类使用的全部键，clear() 只清这些，不动同一文件里的其它设置 */
	private static final String[] KEYS = {
		"LicenseCode", "BabyAccount", "GardenAccount", "Id", "IsFirstIn", "ClassAccount", "WhichLogin",
		"ImagePath", "BindBaby", "HomeType", "SelectGrwothRecord", "GardenDaType", "SelectAlbum",
		"SelectClass", "AgentAccount", "Passwd", "AlbumName", "SelectGarden", "LocalImages",
		"SelectActivity", "UserName", "Homework", "TimeOne", "TimeTwo", "Zip", "ZipDate",
		"PersonDataType", "Phone", "PersonRealName", "PersonHeadImage", "SelectToUserName",
		"SelectToStaffAccount", "SelectToRealName", "RealName", "OrgPhone", "AgentPhone", "UserRealName",
		"PictureUrl", "Status", "SelectBabyAccount", "DataClassAccount", "Pages", "SelectRelation",
		"ListPostion", "TabType", "BabyNum", "DataPage", "BindType", "UserStatus", "IsCasualStroll",
		"SelectArticl", "AgentChatId", "AgentHead", "ClassAfficheType", "GardenAfficheType",
		"AgentNoticeType", "RunOver", "ImageUrl", "SelectAffiche",
		"AllowVoice", "ZanId"
	};

	/**
	 * Opened once in the constructor and read by every getter, so a value committed by a setter is
	 * seen by the next getter straight away.
	 */
	private SharedPreferences sp;
	/**
	 * One editor is reused by every setter and by clear(); since each of them commits right after
	 * its change, no edit is left pending between calls.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Instances given the same file name share the same data, because getSharedPreferences returns
	 * one object per file name within the process.
	 */
	public SharePreferenceUtil(Context context, String file) {
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/** 清除本类保存的全部内容 */
	public void clear() {
		// A key used by a new getter or setter but left out of KEYS survives clear(), so KEYS has
		// to grow with every key added here.
		for (String key : KEYS) {
			editor.remove(key);
		}
		// One commit applies all the removals together; keys that were never set are removed
		// without error.
		editor.commit();
	}

	// 授权码（请求里的 authcode）
	public String getLicenseCode() {
		// Each String getter returns "" for a missing key, including right after clear(), so an
		// empty string means "not set" to callers.
		return sp.getString("LicenseCode", "");
	}

	public void setLicenseCode(String licenseCode) {
		// Passing null removes the key instead of storing it, so the next getLicenseCode() returns
		// "".
		editor.putString("LicenseCode", licenseCode);
		editor.commit();
	}

	public String getBabyAccount() {
		return sp.getString("BabyAccount", "");
	}

	public void setBabyAccount(String babyAccount) {
		editor.putString("BabyAccount", babyAccount);
		editor.commit();
	}

	public String getGardenAccount() {
		return sp.getString("GardenAccount", "");
	}

	public void setGardenAccount(String gardenAccount) {
		editor.putString("GardenAccount", gardenAccount);
		editor.commit();
	}

	// 登录手机号
	public String getId() {
		return sp.getString("Id", "");
	}

	public void setId(String id) {
		editor.putString("Id", id);
		editor.commit();
	}

	// "no" / "ok"
	public String getIsFirstIn() {
		// An unset key reads "", which matches neither "no" nor "ok", so a comparison against
		// either value is false until the first setIsFirstIn.
		return sp.getString("IsFirstIn", "");
	}

	public void setIsFirstIn(String isFirstIn) {
		editor.putString("IsFirstIn", isFirstIn);
		editor.commit();
	}

	public String getClassAccount() {
		return sp.getString("ClassAccount", "");
	}

	public void setClassAccount(String classAccount) {
		editor.putString("ClassAccount", classAccount);
		editor.commit();
	}

	// "true" / "false"
	public String getWhichLogin() {
		// Stored as the text "true" or "false", not as a boolean; reading this key with getBoolean
		// would throw ClassCastException, because SharedPreferences does not convert between
		// types.
		return sp.getString("WhichLogin", "");
	}

	public void setWhichLogin(String whichLogin) {
		editor.putString("WhichLogin", whichLogin);
		editor.commit();
	}

	// 已上传图片的编号，"id;id;"
	public String getImagePath() {
		// Each id is followed by ';', so "a;b;".split(";") gives two elements because the trailing
		// empty one is dropped, while an unset "" splits into one empty element rather than none.
		return sp.getString("ImagePath", "");
	}

	/**
	 * Replaces the whole list; to add one id, a caller reads the current string, appends the id
	 * and ';', and writes the result back.
	 */
	public void setImagePath(String imagePath) {
		editor.putString("ImagePath", imagePath);
		editor.commit();
	}

	// 是否已绑定 "true" / "false"
	public String getBindBaby() {
		// Same convention as WhichLogin: the text "true" or "false", with "" when never set.
		return sp.getString("BindBaby", "");
	}

	public void setBindBaby(String bindBaby) {
		editor.putString("BindBaby", bindBaby);
		editor.commit();
	}

	public String getHomeType() {
		return sp.getString("HomeType", "");
	}

	public void setHomeType(String homeType) {
		editor.putString("HomeType", homeType);
		editor.commit();
	}

	public String getSelectGrwothRecord() {
		return sp.getString("SelectGrwothRecord", "");
	}

	public void setSelectGrwothRecord(String selectGrwothRecord) {
		editor.putString("SelectGrwothRecord", selectGrwothRecord);
		editor.commit();
	}

	// "0" / "1"
	public String getGardenDaType() {
		// Stored as the text "0" or "1"; getInt on this key would throw ClassCastException.
		return sp.getString("GardenDaType", "");
	}

	public void setGardenDaType(String gardenDaType) {
		editor.putString("GardenDaType", gardenDaType);
		editor.commit();
	}

	public String getSelectAlbum() {
		return sp.getString("SelectAlbum", "");
	}

	public void setSelectAlbum(String selectAlbum) {
		editor.putString("SelectAlbum", selectAlbum);
		editor.commit();
	}

	public String getSelectClass() {
		return sp.getString("SelectClass", "");
	}

	public void setSelectClass(String selectClass) {
		editor.putString("SelectClass", selectClass);
		editor.commit();
	}

	public String getAgentAccount() {
		return sp.getString("AgentAccount", "");
	}

	public void setAgentAccount(String agentAccount) {
		editor.putString("AgentAccount", agentAccount);
		editor.commit();
	}

	// 登录密码
	public String getPasswd() {
		return sp.getString("Passwd", "");
	}

	public void setPasswd(String passwd) {
		editor.putString("Passwd", passwd);
		editor.commit();
	}

	public String getAlbumName() {
		return sp.getString("AlbumName", "");
	}

	public void setAlbumName(String albumName) {
		editor.putString("AlbumName", albumName);
		editor.commit();
	}

	public String getSelectGarden() {
		return sp.getString("SelectGarden", "");
	}

	public void setSelectGarden(String selectGarden) {
		editor.putString("SelectGarden", selectGarden);
		editor.commit();
	}

	// 选中的本地图片路径，"path;path;"
	public String getLocalImages() {
		// Same "path;path;" layout as ImagePath, so a path that itself contains ';' splits into
		// two entries.
		return sp.getString("LocalImages", "");
	}

	public void setLocalImages(String localImages) {
		editor.putString("LocalImages", localImages);
		editor.commit();
	}

	public String getSelectActivity() {
		return sp.getString("SelectActivity", "");
	}

	public void setSelectActivity(String selectActivity) {
		editor.putString("SelectActivity", selectActivity);
		editor.commit();
	}

	public String getUserName() {
		return sp.getString("UserName", "");
	}

	public void setUserName(String userName) {
		editor.putString("UserName", userName);
		editor.commit();
	}

	public String getHomework() {
		return sp.getString("Homework", "");
	}

	public void setHomework(String homework) {
		editor.putString("Homework", homework);
		editor.commit();
	}

	// 本周周一 yyyy-MM-dd
	public String getTimeOne() {
		// Kept in the yyyy-MM-dd form that Utils.getMonday produces and Utils.getLimitDay parses,
		// so it can be moved by a week and stored back.
		return sp.getString("TimeOne", "");
	}

	public void setTimeOne(String timeOne) {
		editor.putString("TimeOne", timeOne);
		editor.commit();
	}

	// 本周周日 yyyy-MM-dd
	public String getTimeTwo() {
		// Paired with TimeOne; Utils.getSunday gives the matching end of the week for the same
		// instant.
		return sp.getString("TimeTwo", "");
	}

	public void setTimeTwo(String timeTwo) {
		editor.putString("TimeTwo", timeTwo);
		editor.commit();
	}

	// 正在解压的课件包
	public String getZip() {
		return sp.getString("Zip", "");
	}

	public void setZip(String zip) {
		editor.putString("Zip", zip);
		editor.commit();
	}

	// 课件包的到期日期
	public String getZipDate() {
		return sp.getString("ZipDate", "");
	}

	public void setZipDate(String zipDate) {
		editor.putString("ZipDate", zipDate);
		editor.commit();
	}

	public String getPersonDataType() {
		return sp.getString("PersonDataType", "");
	}

	public void setPersonDataType(String personDataType) {
		editor.putString("PersonDataType", personDataType);
		editor.commit();
	}

	public String getPhone() {
		return sp.getString("Phone", "");
	}

	public void setPhone(String phone) {
		editor.putString("Phone", phone);
		editor.commit();
	}

	public String getPersonRealName() {
		return sp.getString("PersonRealName", "");
	}

	public void setPersonRealName(String personRealName) {
		editor.putString("PersonRealName", personRealName);
		editor.commit();
	}

	public String getPersonHeadImage() {
		return sp.getString("PersonHeadImage", "");
	}

	public void setPersonHeadImage(String personHeadImage) {
		editor.putString("PersonHeadImage", personHeadImage);
		editor.commit();
	}

	public String getSelectToUserName() {
		return sp.getString("SelectToUserName", "");
	}

	public void setSelectToUserName(String selectToUserName) {
		editor.putString("SelectToUserName", selectToUserName);
		editor.commit();
	}

	public String getSelectToStaffAccount() {
		return sp.getString("SelectToStaffAccount", "");
	}

	public void setSelectToStaffAccount(String selectToStaffAccount) {
		editor.putString("SelectToStaffAccount", selectToStaffAccount);
		editor.commit();
	}

	public String getSelectToRealName() {
		return sp.getString("SelectToRealName", "");
	}

	public void setSelectToRealName(String selectToRealName) {
		editor.putString("SelectToRealName", selectToRealName);
		editor.commit();
	}

	public String getRealName() {
		return sp.getString("RealName", "");
	}

	public void setRealName(String realName) {
		editor.putString("RealName", realName);
		editor.commit();
	}

	public String getOrgPhone() {
		return sp.getString("OrgPhone", "");
	}

	public void setOrgPhone(String orgPhone) {
		editor.putString("OrgPhone", orgPhone);
		editor.commit();
	}

	public String getAgentPhone() {
		return sp.getString("AgentPhone", "");
	}

	public void setAgentPhone(String agentPhone) {
		editor.putString("AgentPhone", agentPhone);
		editor.commit();
	}

	public String getUserRealName() {
		return sp.getString("UserRealName", "");
	}

	public void setUserRealName(String userRealName) {
		editor.putString("UserRealName", userRealName);
		editor.commit();
	}

	public String getPictureUrl() {
		return sp.getString("PictureUrl", "");
	}

	public void setPictureUrl(String pictureUrl) {
		editor.putString("PictureUrl", pictureUrl);
		editor.commit();
	}

	public String getStatus() {
		return sp.getString("Status", "");
	}

	public void setStatus(String status) {
		editor.putString("Status", status);
		editor.commit();
	}

	public String getSelectBabyAccount() {
		return sp.getString("SelectBabyAccount", "");
	}

	public void setSelectBabyAccount(String selectBabyAccount) {
		editor.putString("SelectBabyAccount", selectBabyAccount);
		editor.commit();
	}

	public String getDataClassAccount() {
		return sp.getString("DataClassAccount", "");
	}

	public void setDataClassAccount(String dataClassAccount) {
		editor.putString("DataClassAccount", dataClassAccount);
		editor.commit();
	}

	public int getPages() {
		// Int getters return 0 for a missing key, so a stored 0 cannot be told apart from "never
		// set".
		return sp.getInt("Pages", 0);
	}

	public void setPages(int pages) {
		// putInt stores an int; if the same key were ever written with putString, getInt would
		// throw ClassCastException.
		editor.putInt("Pages", pages);
		editor.commit();
	}

	public int getSelectRelation() {
		return sp.getInt("SelectRelation", 0);
	}

	public void setSelectRelation(int selectRelation) {
		editor.putInt("SelectRelation", selectRelation);
		editor.commit();
	}

	public int getListPostion() {
		return sp.getInt("ListPostion", 0);
	}

	public void setListPostion(int listPostion) {
		editor.putInt("ListPostion", listPostion);
		editor.commit();
	}

	public int getTabType() {
		return sp.getInt("TabType", 0);
	}

	public void setTabType(int tabType) {
		editor.putInt("TabType", tabType);
		editor.commit();
	}

	public int getBabyNum() {
		return sp.getInt("BabyNum", 0);
	}

	public void setBabyNum(int babyNum) {
		editor.putInt("BabyNum", babyNum);
		editor.commit();
	}

	// 发现首页上次已加载的页数，首次进入按一页算（请求第1页的10条）
	public int getDataPage() {
		// Unlike the other ints, this key defaults to 1, so after clear() or on first run it reads
		// 1, not 0.
		return sp.getInt("DataPage", 1);
	}

	public void setDataPage(int dataPage) {
		editor.putInt("DataPage", dataPage);
		editor.commit();
	}

	public int getBindType() {
		return sp.getInt("BindType", 0);
	}

	public void setBindType(int bindType) {
		editor.putInt("BindType", bindType);
		editor.commit();
	}

	public int getUserStatus() {
		return sp.getInt("UserStatus", 0);
	}

	public void setUserStatus(int userStatus) {
		editor.putInt("UserStatus", userStatus);
		editor.commit();
	}

	// 随便逛逛（未登录）
	public boolean getIsCasualStroll() {
		// A missing key reads false, so clear() also ends the not-logged-in browsing state.
		return sp.getBoolean("IsCasualStroll", false);
	}

	public void setIsCasualStroll(boolean isCasualStroll) {
		editor.putBoolean("IsCasualStroll", isCasualStroll);
		editor.commit();
	}

	// 以下几项只写不读

	public void setSelectArticl(String selectArticl) {
		// These keys are listed in KEYS, so clear() removes them along with the rest.
		editor.putString("SelectArticl", selectArticl);
		editor.commit();
	}

	public void setAgentChatId(String agentChatId) {
		editor.putString("AgentChatId", agentChatId);
		editor.commit();
	}

	public void setAgentHead(String agentHead) {
		editor.putString("AgentHead", agentHead);
		editor.commit();
	}

	public void setClassAfficheType(String classAfficheType) {
		editor.putString("ClassAfficheType", classAfficheType);
		editor.commit();
	}

	public void setGardenAfficheType(String gardenAfficheType) {
		editor.putString("GardenAfficheType", gardenAfficheType);
		editor.commit();
	}

	public void setAgentNoticeType(String agentNoticeType) {
		editor.putString("AgentNoticeType", agentNoticeType);
		editor.commit();
	}

	public void setRunOver(String runOver) {
		editor.putString("RunOver", runOver);
		editor.commit();
	}

	public void setImageUrl(String imageUrl) {
		editor.putString("ImageUrl", imageUrl);
		editor.commit();
	}

	// 以下几项只读，树里没有写入的地方

	public String getSelectAffiche() {
		// Reads "" unless some other writer of the same file stores this key.
		return sp.getString("SelectAffiche", "");
	}

	// 新消息声音提示，默认开启
	public boolean isAllowVoice() {
		// Defaults to true, and AllowVoice is in KEYS, so clear() turns the sound prompt back on.
		return sp.getBoolean("AllowVoice", true);
	}

	/** 本机是否已给这本书点过赞 */
	public boolean getZanId(String bookId) {
		// A missing set reads as empty, so every book counts as not liked; lookup is by exact
		// string, so "12" and "012" are different books.
		return sp.getStringSet("ZanId", new HashSet<String>()).contains(bookId);
	}

	/** 记下已点赞的书 */
	public void setZanId(String bookId) {
		// getStringSet 返回的集合不能直接修改，复制一份再写回
		Set<String> ids = new HashSet<String>(sp.getStringSet("ZanId",
				new HashSet<String>()));
		// Adding an id that is already present leaves the set unchanged, so repeated likes of one
		// book store it once.
		ids.add(bookId);
		// The whole set is written back under one key; it only grows here, and clear() drops it
		// entirely.
		editor.putStringSet("ZanId", ids);
		editor.commit();
	}
}
