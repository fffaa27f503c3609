package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Weekly timetable and menu of a class (host app1.homeschool.example, DepService/...):
 * 24 get timetable, 25 get menu, 97 edit timetable, 98 edit menu. A class has at most one row in
 * each store ("curriculums": CurriculumAccount, DepAccount, OrgAccount, MonM/MonA … FriM/FriA,
 * lessons '#'-separated; "meals": MealAccount, DepAccount, OrgAccount, MonA/MonAA/MonB/MonBB/MonC/
 * MonCC … Fri*). The edits are partial: only the day keys the request carries change.
 */
public class ScheduleActions implements ActionGroup {

	public static final String CURRICULUMS = "curriculums";
	public static final String MEALS = "meals";

	private static final String[] DAYS = { "Mon", "Tues", "Wed", "Thur", "Fri" };
	/** Request keys of 97 per day (morning, afternoon); Tuesday's afternoon key is "tuea". */
	private static final String[][] COURSE_KEYS = { { "monm", "mona" }, { "tuesm", "tuea" },
			{ "wedm", "weda" }, { "thurm", "thura" }, { "frim", "fria" } };
	/** Meal suffixes of 98 and of the menu row: breakfast, its extra, lunch, extra, dinner, extra. */
	private static final String[] MEAL_SUFFIXES = { "A", "AA", "B", "BB", "C", "CC" };

	private final Store store;

	public ScheduleActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		String host = BackendStub.HOST_JAVA;
		stub.route(host, "/DepService/getdepcurriculumt", new Handler() {
			@Override
			public Reply handle(Request request) {
				return classRow(request, CURRICULUMS);
			}
		});
		stub.route(host, "/DepService/getdepmeal", new Handler() {
			@Override
			public Reply handle(Request request) {
				return classRow(request, MEALS);
			}
		});
		stub.route(host, "/DepService/adddepcurriculumtweb", new Handler() {
			@Override
			public Reply handle(Request request) {
				return editCourses(request);
			}
		});
		stub.route(host, "/DepService/adddepmeal", new Handler() {
			@Override
			public Reply handle(Request request) {
				return editMeals(request);
			}
		});
	}

	/**
	 * 24 / 25: {authcode, staffaccount} → {myStatus, myTable}: the row of the staff member's class
	 * (with the class's DepNo and DepName), or an empty table when the class has none.
	 */
	private Reply classRow(Request request, String storeName) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.table(Replies.badAuth(authcode), new JsonArray()));
		}
		JsonArray rows = new JsonArray();
		JsonObject staff = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
		if (staff != null) {
			JsonObject row = store.find(storeName, "DepAccount", Store.str(staff, "DepAccount"));
			if (row != null) {
				JsonObject copy = row.deepCopy();
				JsonObject dep = store.find(Store.CLASSES, "DepAccount", Store.str(row, "DepAccount"));
				if (dep != null) {
					copy.addProperty("DepNo", Store.text(dep, "DepNo"));
					copy.addProperty("DepName", Store.text(dep, "DepName"));
				}
				rows.add(copy);
			}
		}
		return Reply.json(Replies.table(Replies.comment(authcode), rows));
	}

	/**
	 * 97: {authcode, depaccount, orgaccount, myaccount = CurriculumAccount, and one day's pair, e.g.
	 * tuesm/tuea} → Comment. Changes the given keys of the timetable (created for the class when it
	 * has none).
	 */
	private Reply editCourses(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject row = store.find(CURRICULUMS, "CurriculumAccount", request.param("myaccount"));
		if (row == null) {
			row = classRowOrNew(CURRICULUMS, "CurriculumAccount", "cur",
					request.param("depaccount"), request.param("orgaccount"));
			if (row == null) {
				return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "班级不存在"));
			}
		}
		for (int i = 0; i < DAYS.length; i++) {
			copy(request, COURSE_KEYS[i][0], row, DAYS[i] + "M");
			copy(request, COURSE_KEYS[i][1], row, DAYS[i] + "A");
		}
		return Reply.json(Replies.comment(authcode));
	}

	/**
	 * 98: {authcode, staffaccount, orgaccount, mealaccount, and one day's six keys, e.g.
	 * tuesa … tuescc} → Comment. Changes the given meals of the menu of the staff member's class
	 * (created when the class has none).
	 */
	private Reply editMeals(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject row = store.find(MEALS, "MealAccount", request.param("mealaccount"));
		if (row == null) {
			JsonObject staff = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
			row = staff == null ? null : classRowOrNew(MEALS, "MealAccount", "meal",
					Store.str(staff, "DepAccount"), Store.str(staff, "OrgAccount"));
			if (row == null) {
				return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "班级不存在"));
			}
		}
		for (String day : DAYS) {
			for (String suffix : MEAL_SUFFIXES) {
				copy(request, day.toLowerCase() + suffix.toLowerCase(), row, day + suffix);
			}
		}
		return Reply.json(Replies.comment(authcode));
	}

	/** The class's row of the store, or a new one for an existing class; null when no such class. */
	private JsonObject classRowOrNew(String storeName, String idKey, String idPrefix,
			String depAccount, String orgAccount) {
		JsonObject dep = store.find(Store.CLASSES, "DepAccount", depAccount);
		if (dep == null) {
			return null;
		}
		JsonObject row = store.find(storeName, "DepAccount", depAccount);
		if (row == null) {
			row = new JsonObject();
			row.addProperty(idKey, store.newId(idPrefix));
			row.addProperty("DepAccount", depAccount);
			row.addProperty("OrgAccount", orgAccount == null ? Store.text(dep, "OrgAccount") : orgAccount);
			row.addProperty("Status", 200);
			store.add(storeName, row);
		}
		return row;
	}

	/** Sets the row's key to the request's value when the request carries it. */
	private static void copy(Request request, String param, JsonObject row, String key) {
		String value = request.param(param);
		if (value != null) {
			row.addProperty(key, value);
		}
	}
}
