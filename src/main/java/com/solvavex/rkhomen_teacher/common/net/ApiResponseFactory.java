/*
 * Turns the body of an HTTP response into a typed result for one of the app's numbered requests.
 * getResponse reads the body into a string and uses an integer request type to choose a bean
 * class. It then has Gson fill an instance of that class, logs the result under an action label
 * and returns it. Parse failures become null results rather than exceptions. parseXml is a
 * separate path: it builds a Comment from an XmlElement tree by reading three text fields, and it
 * does not use the JSON path at all.
 */
package com.solvavex.rkhomen_teacher.common.net;

import android.content.Context;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.common.utils.EbookClassList;
import com.solvavex.rkhomen_teacher.common.utils.EbookList;
import com.solvavex.rkhomen_teacher.common.utils.OpenKejianList;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.common.utils.XmlElement;
import com.solvavex.rkhomen_teacher.find.json.bean.Article;
import com.solvavex.rkhomen_teacher.find.json.bean.BannerList;
import com.solvavex.rkhomen_teacher.find.json.bean.CommentList;
import com.solvavex.rkhomen_teacher.find.json.bean.FindList;
import com.solvavex.rkhomen_teacher.json.bean.AgentInfo;
import com.solvavex.rkhomen_teacher.json.bean.AttendanceList;
import com.solvavex.rkhomen_teacher.json.bean.Baby;
import com.solvavex.rkhomen_teacher.json.bean.BabyAttendance;
import com.solvavex.rkhomen_teacher.json.bean.BabyDataDetail;
import com.solvavex.rkhomen_teacher.json.bean.BabyShow;
import com.solvavex.rkhomen_teacher.json.bean.BindBaby;
import com.solvavex.rkhomen_teacher.json.bean.CityList;
import com.solvavex.rkhomen_teacher.json.bean.ClassAlbumPL;
import com.solvavex.rkhomen_teacher.json.bean.ClassCircle;
import com.solvavex.rkhomen_teacher.json.bean.ClassCircleAddress;
import com.solvavex.rkhomen_teacher.json.bean.ClassData;
import com.solvavex.rkhomen_teacher.json.bean.ClassMembers;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.CountryList;
import com.solvavex.rkhomen_teacher.json.bean.EcardList;
import com.solvavex.rkhomen_teacher.json.bean.FamilyCircle;
import com.solvavex.rkhomen_teacher.json.bean.GardenActivities;
import com.solvavex.rkhomen_teacher.json.bean.GardenActivitiesDetail;
import com.solvavex.rkhomen_teacher.json.bean.GardenAffiche;
import com.solvavex.rkhomen_teacher.json.bean.GardenAlbum;
import com.solvavex.rkhomen_teacher.json.bean.GardenAlbumInside;
import com.solvavex.rkhomen_teacher.json.bean.GardenClass;
import com.solvavex.rkhomen_teacher.json.bean.GardenDynamic;
import com.solvavex.rkhomen_teacher.json.bean.GardenIntroduce;
import com.solvavex.rkhomen_teacher.json.bean.GardenNotice;
import com.solvavex.rkhomen_teacher.json.bean.GetReply;
import com.solvavex.rkhomen_teacher.json.bean.GrowthRecordCount;
import com.solvavex.rkhomen_teacher.json.bean.Guide;
import com.solvavex.rkhomen_teacher.json.bean.Home;
import com.solvavex.rkhomen_teacher.json.bean.HomeWork;
import com.solvavex.rkhomen_teacher.json.bean.HomeWorkReply;
import com.solvavex.rkhomen_teacher.json.bean.HomeWorkReplyIn;
import com.solvavex.rkhomen_teacher.json.bean.Login;
import com.solvavex.rkhomen_teacher.json.bean.MyAttention;
import com.solvavex.rkhomen_teacher.json.bean.ParentRelation;
import com.solvavex.rkhomen_teacher.json.bean.PersonalData;
import com.solvavex.rkhomen_teacher.json.bean.ProvinceList;
import com.solvavex.rkhomen_teacher.json.bean.RowList;
import com.solvavex.rkhomen_teacher.json.bean.Update;
import com.solvavex.rkhomen_teacher.json.bean.WeekCourse;
import com.solvavex.rkhomen_teacher.json.bean.WeekRecipes;
import com.solvavex.rkhomen_teacher.story.json.bean.GetPraiseList;
import com.solvavex.rkhomen_teacher.story.json.bean.StoryComment;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.json.JSONException;

/**
 * 解析返回的json或xml
 */
public class ApiResponseFactory {

	/**
	 * 获取请求的返回数据
	 * 
	 * @param context
	 * @param type
	 * @param response
	 * @return Object
	 */
	public static Object getResponse(Context context, int type,
			HttpResponse response) throws JSONException, IOException {
		// Stays null for any type the switch does not handle, and for types whose case only sets a
		// label. In both situations the caller receives null.
		Object result = null;
		// Only used to label the debug log line. An unmatched type leaves it empty, so type 500
		// logs "'s Response is null".
		String actionName = "";
		String responseStr = "";
		// If the helper gives no stream, the method returns before reading, parsing or logging
		// anything. A missing body and a failed parse both reach the caller as null.
		InputStream inputStream = Utils.getInputStreamResponse(response);
		if (inputStream == null)
			return null;

		// The whole body is read into memory as a single string before any type is chosen, so
		// every case parses the same text.
		responseStr = Utils.convertStreamToString(inputStream);

		// Each request type maps to one label and, usually, one bean class. The caller must pass
		// the same number it used when it built the request, because nothing in the response text
		// is checked to confirm the type. Several types share a class; for example Comment is used
		// for many requests that only return a status-style reply.
		switch (type) {
		// Type 0 sets a label but never parses, so the splash check always yields null here.
		case 0:
			actionName = "ACTION_CHECK_NEW_SPLASH";
			break;

		case 1:
			actionName = "ACTION_LOGIN";
			// Worked example: with type 1 the body is handed to Gson as Login. A valid body
			// returns a Login instance and is logged as "ACTION_LOGIN's Response is : " followed
			// by its toString(). A malformed body returns null and is logged as "ACTION_LOGIN's
			// Response is null".
			result = parserJsonResult(responseStr, Login.class);
			break;

		case 2:
			actionName = "ACTION_REGISTER";
			// Comment serves as the generic result for write-style requests such as register,
			// change password and the many delete, publish and edit actions below.
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 3:
			actionName = "ACTION_CHANGE_PASSWORD";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 4:
			actionName = "ACTION_GET_GROWTH_RECORD";
			// Types 4 and 6 both parse into Home, so callers of either get the same shape and must
			// tell them apart by the type they sent.
			result = parserJsonResult(responseStr, Home.class);
			break;

		case 5:
			actionName = "ACTION_PUBLISH_JOURNAL";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 6:
			actionName = "ACTION_ALREADY_PUBLISH_JOURNAL";
			result = parserJsonResult(responseStr, Home.class);
			break;

		case 7:
			actionName = "ACTION_ALREADY_PUBLISH_JOURNAL_REPLY";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 8:
			actionName = "ACTION_GET_CLASS";
			// Types 8 and 37 both decode into ClassCircle.
			result = parserJsonResult(responseStr, ClassCircle.class);
			break;

		case 9:
			actionName = "ACTION_CLASS_BIND_BABY";
			result = parserJsonResult(responseStr, BindBaby.class);
			break;

		case 10:
			actionName = "ACTION_GARDEN_DYNAMIC";
			result = parserJsonResult(responseStr, GardenDynamic.class);
			break;

		case 11:
			actionName = "ACTION_GARDEN_ALBUM";
			result = parserJsonResult(responseStr, GardenAlbum.class);
			break;

		case 12:
			actionName = "ACTION_GARDEN_ALBUM_INSIDE";
			result = parserJsonResult(responseStr, GardenAlbumInside.class);
			break;

		// Like types 0 and 29, this case labels the log but parses nothing, so the result is
		// always null.
		case 13:
			actionName = "ACTION_GARDEN_ALBUM_INSIDE_DETAIL";
			break;

		case 14:
			actionName = "ACTION_GARDEN_NOTICE_TOP";
			result = parserJsonResult(responseStr, GardenNotice.class);
			break;

		case 15:
			actionName = "ACTION_GARDEN_ACTIVITIES";
			result = parserJsonResult(responseStr, GardenActivities.class);
			break;

		case 16:
			actionName = "ACTION_GARDEN_ACTIVITIES_DETAIL_TOP";
			result = parserJsonResult(responseStr, GardenActivitiesDetail.class);
			break;

		case 17:
			actionName = "ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 18:
			actionName = "ACTION_GARDEN_COURSE";
			// Types 15, 18 and 20 all parse into GardenActivities. Their detail counterparts 16,
			// 19 and 21 all parse into GardenActivitiesDetail.
			result = parserJsonResult(responseStr, GardenActivities.class);
			break;

		case 19:
			actionName = "ACTION_GARDEN_COURSE_DETAIL";
			result = parserJsonResult(responseStr, GardenActivitiesDetail.class);
			break;

		case 20:
			actionName = "ACTION_GARDEN_TEAM";
			result = parserJsonResult(responseStr, GardenActivities.class);
			break;

		case 21:
			actionName = "ACTION_GARDEN_TEAM_DETAIL";
			result = parserJsonResult(responseStr, GardenActivitiesDetail.class);
			break;

		case 22:
			actionName = "ACTION_CLASS_AFFICHE";
			result = parserJsonResult(responseStr, GardenAffiche.class);
			break;

		case 23:
			actionName = "ACTION_CLASS_AFFICHE_REPLY";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 24:
			actionName = "ACTION_WEEK_COURSE";
			result = parserJsonResult(responseStr, WeekCourse.class);
			break;

		case 25:
			actionName = "ACTION_WEEK_RECIPES";
			result = parserJsonResult(responseStr, WeekRecipes.class);
			break;

		case 26:
			actionName = "ACTION_CLASS_ALBUM";
			result = parserJsonResult(responseStr, GardenAlbum.class);
			break;

		case 27:
			actionName = "ACTION_HOMEWORK";
			result = parserJsonResult(responseStr, HomeWork.class);
			break;

		case 28:
			actionName = "ACTION_HOMEWORK_OPEN_REPLY";
			result = parserJsonResult(responseStr, HomeWorkReply.class);
			break;

		// Sets only the label, so type 29 always produces a null result and a "null" log line.
		case 29:
			actionName = "ACTION_HOMEWORK_REPLY";
			break;

		case 30:
			actionName = "ACTION_HOMEWORK_COMMIT";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 31:
			actionName = "ACTION_HOMEWORK_RECORD";
			result = parserJsonResult(responseStr, HomeWork.class);
			break;

		case 32:
			actionName = "ACTION_BABY_ATTENDANCE";
			result = parserJsonResult(responseStr, BabyAttendance.class);
			break;

		case 33:
			actionName = "ACTION_BABY_HONOUR";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 34:
			actionName = "ACTION_CLASS_MEMBERS";
			result = parserJsonResult(responseStr, ClassMembers.class);
			break;

		case 35:
			actionName = "ACTION_FAMILY";
			result = parserJsonResult(responseStr, FamilyCircle.class);
			break;

		case 36:
			actionName = "ACTION_MY_ATTENTION";
			result = parserJsonResult(responseStr, MyAttention.class);
			break;

		case 37:
			actionName = "ACTION_GARDEN_SHOW";
			result = parserJsonResult(responseStr, ClassCircle.class);
			break;

		case 38:
			actionName = "ACTION_BABY_SHOW";
			result = parserJsonResult(responseStr, BabyShow.class);
			break;

		case 39:
			actionName = "ACTION_INVITE_FAMILY";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 40:
			actionName = "ACTION_RECOMMEND_AGENT";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 41:
			actionName = "ACTION_RECOMMEND_GARDEN";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 42:
			actionName = "ACTION_GET_GARDEN_CLASS";
			result = parserJsonResult(responseStr, GardenClass.class);
			break;

		case 43:
			actionName = "ACTION_GET_PARENT_RELATION";
			result = parserJsonResult(responseStr, ParentRelation.class);
			break;

		case 44:
			actionName = "ACTION_GET_BABY_DATA";
			result = parserJsonResult(responseStr, ClassData.class);
			break;

		case 45:
			actionName = "ACTION_GROWTH_RECORD_COUNT";
			result = parserJsonResult(responseStr, GrowthRecordCount.class);
			break;

		case 46:
			actionName = "ACTION_GARDEN_INTRODUCE";
			result = parserJsonResult(responseStr, GardenIntroduce.class);
			break;

		case 47:
			actionName = "ACTION_DELETE_MY_ATTENTION";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		// Uses the same log label and result class as type 2. In the log the two types can only be
		// told apart by context.
		case 48:
			actionName = "ACTION_REGISTER";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 49:
			actionName = "ACTION_ADD_MY_ATTENTION";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 50:
			actionName = "ACTION_GET_COUNTRY_LIST";
			result = parserJsonResult(responseStr, CountryList.class);
			break;

		case 51:
			actionName = "ACTION_GET_PROVINCE_LIST";
			result = parserJsonResult(responseStr, ProvinceList.class);
			break;

		case 52:
			actionName = "ACTION_GET_CITY_LIST";
			result = parserJsonResult(responseStr, CityList.class);
			break;

		case 53:
			actionName = "ACTION_GET_ROW_LIST";
			result = parserJsonResult(responseStr, RowList.class);
			break;

		case 54:
			actionName = "ACTION_ALREADY_PUBLISH_JOURNAL_GET_REPLY";
			result = parserJsonResult(responseStr, GetReply.class);
			break;

		case 55:
			actionName = "ACTION_ALREADY_PUBLISH_JOURNAL_LIKE";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 56:
			actionName = "ACTION_ALREADY_PUBLISH_JOURNAL_REPLY_COMMENT";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 57:
			actionName = "ACTION_DELETE_GROWTH_RECORD";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 58:
			actionName = "ACTION_GARDEN_ACTIVITIES_DETAIL_GET_REPLY";
			result = parserJsonResult(responseStr, GetReply.class);
			break;

		case 59:
			actionName = "ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY_COMMENT";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 60:
			actionName = "ACTION_CLASS_AFFICHE_GET_REPLY";
			result = parserJsonResult(responseStr, GetReply.class);
			break;

		case 61:
			actionName = "ACTION_GET_PERSONAL_DATA";
			result = parserJsonResult(responseStr, PersonalData.class);
			break;

		case 62:
			actionName = "ACTION_CHANGE_PERSONAL_DATA";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 63:
			actionName = "ACTION_GET_BABY_DATA_DETAIL";
			result = parserJsonResult(responseStr, BabyDataDetail.class);
			break;

		case 64:
			actionName = "ACTION_ADD_PRAISE_HOMEWORK";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 65:
			actionName = "ACTION_GET_PRAISE_HOMEWORK";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 66:
			actionName = "ACTION_ADD_REPLYCOMMENT_HOMEWORK";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 67:
			actionName = "ACTION_GET_REPLYCOMMENT_HOMEWORK";
			result = parserJsonResult(responseStr, HomeWorkReplyIn.class);
			break;

		// Types 67 and 68 share a log label but decode differently: 67 into HomeWorkReplyIn and 68
		// into Comment.
		case 68:
			actionName = "ACTION_GET_REPLYCOMMENT_HOMEWORK";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		// Type 69 reuses the label of type 63 but decodes into Comment rather than BabyDataDetail.
		case 69:
			actionName = "ACTION_GET_BABY_DATA_DETAIL";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 70:
			actionName = "ACTION_GET_CLASS_OR_GARDEN_STUDENTS_INFO";
			result = parserJsonResult(responseStr, Baby.class);
			break;

		case 71:
			actionName = "ACTION_PUBLISH_HOMEWORK";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 72:
			actionName = "ACTION_PUBLISH_CLASS_AFFICHE";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 73:
			actionName = "ACTION_CREATE_CLASS_ALBUM";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 74:
			actionName = "ACTION_UPLOAD_IMAGES";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 75:
			actionName = "ACTION_DELETE_CLASS_ALBUM";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 76:
			actionName = "ACTION_DELETE_PICTURE";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 77:
			actionName = "ACTION_GET_START_IMAGE";
			result = parserJsonResult(responseStr, Guide.class);
			break;

		case 78:
			actionName = "ACTION_CHECK_PHONE";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 79:
			actionName = "ACTION_DELETE_GARDEN_ALBUM";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 80:
			actionName = "ACTION_CREATE_GARDEN_ALBUM";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 81:
			actionName = "ACTION_CHECK_UPDATE";
			result = parserJsonResult(responseStr, Update.class);
			break;

		// Types 70, 82 and 83 all decode into Baby.
		case 82:
			actionName = "ACTION_UNAPPROVAL_BABY";
			result = parserJsonResult(responseStr, Baby.class);
			break;

		case 83:
			actionName = "ACTION_UNAPPROVAL_TEACHER";
			result = parserJsonResult(responseStr, Baby.class);
			break;

		case 84:
			actionName = "ACTION_APPROVAL_BABY";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 85:
			actionName = "ACTION_APPROVAL_TEACHER";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 86:
			actionName = "ACTION_GET_APPROVAL_STATUS";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 87:
			actionName = "ACTION_GET_CHAT_ID";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 88:
			actionName = "ACTION_GET_AGENT_INFO";
			result = parserJsonResult(responseStr, AgentInfo.class);
			break;

		case 89:
			actionName = "ACTION_ADD_INDENT";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 90:
			actionName = "ACTION_GET_USER_INFO";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 91:
			actionName = "ACTION_CLASS_AFFICHE_EDITED";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 92:
			actionName = "ACTION_CLASS_HOMEWORK_EDITED";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 93:
			actionName = "ACTION_DELETE_CLASS_AFFICHE";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 94:
			actionName = "ACTION_DELETE_CLASS_HOMEWORK";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 95:
			actionName = "ACTION_DELETE_GARDEN_NOTICE";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 96:
			actionName = "ACTION_AGENT_NOTICE";
			result = parserJsonResult(responseStr, GardenNotice.class);
			break;

		case 97:
			actionName = "ACTION_EDITE_WEEKPAGE";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 98:
			actionName = "ACTION_EDITE_RECIPES";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 99:
			actionName = "ACTION_EDITE_GARDEN_BOTICE";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 100:
			actionName = "ACTION_COMMENT_IMAGE";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 101:
			actionName = "ACTION_GET_COMMENT_IMAGE";
			result = parserJsonResult(responseStr, ClassAlbumPL.class);
			break;

		case 102:
			actionName = "ACTION_ZXING_OPEN_UP";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 103:
			actionName = "ACTION_GET_CLASSADDRESS";
			result = parserJsonResult(responseStr, ClassCircleAddress.class);
			break;

		case 104:
			actionName = "ACTION_GET_EBOOKCLASSLIST";
			result = parserJsonResult(responseStr, EbookClassList.class);
			break;

		case 105:
			actionName = "ACTION_GET_EBOOKLIST";
			result = parserJsonResult(responseStr, EbookList.class);
			break;

		// Search results use the same EbookList class as the plain e-book list of type 105.
		case 106:
			actionName = "ACTION_GET_SEARCHEBOOK";
			result = parserJsonResult(responseStr, EbookList.class);
			break;

		case 107:
			actionName = "ACTION_ZXING_ALLOW_OPEN_UP";
			result = parserJsonResult(responseStr, OpenKejianList.class);
			break;

		case 108:
			actionName = "ACTION_GET_BANNER";
			result = parserJsonResult(responseStr, BannerList.class);
			break;

		case 109:
			actionName = "ACTION_GET_FAXIANLIST";
			result = parserJsonResult(responseStr, FindList.class);
			break;

		case 110:
			actionName = "ACTION_GET_COMMENTLIST";
			result = parserJsonResult(responseStr, CommentList.class);
			break;

		case 111:
			actionName = "ACTION_COMMIT_COMMENT";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 112:
			actionName = "ACTION_GET_ARTICLECONTENT";
			result = parserJsonResult(responseStr, Article.class);
			break;

		case 113:
			actionName = "ACTION_ADD_ARTICLE";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 114:
			actionName = "ACTION_ADD_REPORT";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 115:
			actionName = "ACTION_GER_EDCARD";
			result = parserJsonResult(responseStr, EcardList.class);
			break;

		case 116:
			actionName = "ACTION_ADD_EDCARD";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 117:
			actionName = "ACTION_GET_ATTENDANCE";
			result = parserJsonResult(responseStr, AttendanceList.class);
			break;

		case 118:
			actionName = "ACTION_GET_BINDATTENDANCECARD";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		case 119:
			actionName = "ACTION_ADD_ATTENDANCECARD";
			result = parserJsonResult(responseStr, Comment.class);
			break;

		// Type 120 decodes into BindBaby, the same class as type 9.
		case 120:
			actionName = "ACTION_CLASS_BIND_NEW";
			result = parserJsonResult(responseStr, BindBaby.class);
			break;

		case 121:
			actionName = "ACTION_GET_PRAISE";
			result = parserJsonResult(responseStr, GetPraiseList.class);
			break;

		// Type 122 uses StoryComment rather than the generic Comment used by most write actions.
		case 122:
			actionName = "ACTION_ADD_PRAISE";
			result = parserJsonResult(responseStr, StoryComment.class);
			break;
		}

		// Logging runs after the switch so that every path, matched or not, writes exactly one
		// debug line. The non-null branch relies on the bean's toString().
		if (result != null) {
			Utils.D(actionName + "'s Response is : " + result.toString());
		} else {
			Utils.D(actionName + "'s Response is null");
		}

		// The result is typed as Object, so the caller must cast it to the class chosen for its
		// type number. For example, type 45 must be cast to GrowthRecordCount.
		return result;
	}

	/**
	 * 根据字符串和Json类，返回Json类
	 * 
	 * @param responseStr
	 * @param t
	 * @return t 如果Json类转换失败，将返回null
	 */

	private static <T> T parserJsonResult(String responseStr, Class<T> t) {
		// A null string yields null before Gson is created.
		if (responseStr == null)
			return null;

		T result;
		try {
			// A new Gson instance is built on every call, so there is no parser state shared
			// between calls.
			Gson gson = new Gson();
			// Gson fills the fields of the given class from matching JSON keys. The class
			// therefore decides which parts of the body are kept.
			result = gson.fromJson(responseStr, t);
		} catch (Exception e) {
			// Every exception from parsing is caught and turned into null, including syntax errors
			// and type mismatches. Callers therefore see no difference between a bad body and an
			// absent one.
			result = null;
		}

		return result;
	}

	/**
	 * Handles responses that arrive as XML instead of JSON and maps them onto the same Comment
	 * bean used for JSON status replies.
	 */
	public static Comment parseXml(XmlElement xml) {
		// A null tree gives null, whereas a tree without the expected child gives a non-null
		// Comment. Callers should check both.
		if (xml == null) {
			return null;
		}
		// Created before the child lookup, so a tree lacking the result element still returns this
		// instance without any setter having been called.
		Comment returnData = new Comment();
		// Only the first child named "updateimageResult" (index 0) is read; any later siblings
		// with that name are ignored.
		XmlElement Xml = xml.getChild("updateimageResult", 0);
		String userMsg = null;
		String userAuthCode = null;
		String dataAccount = null;

		if (Xml != null) {
			// Each field comes from the first child of that name under the result element. The
			// three values are copied into the Comment exactly as the text is returned.
			userMsg = Xml.getChild("userMsg", 0).getText();
			userAuthCode = Xml.getChild("userAuthCode", 0).getText();
			dataAccount = Xml.getChild("dataAccount", 0).getText();
			returnData.setUserMsg(userMsg);
			returnData.setUserAuthCode(userAuthCode);
			returnData.setDataAccount(dataAccount);
		}
		// The same instance is returned whether or not the three setters ran.
		return returnData;
	}
}
