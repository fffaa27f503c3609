package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Children of a class in the backend stand-in (memberships of StaffType "0" in store "staff"):
 * 33 a teacher's weekly assessment of a child, 38 the class's baby show, 63 the class and garden
 * names of a membership, 68 completing a membership's profile.
 *
 * Store "assessments": one row per child and week (StaffAccount, AddStaffAccount = the teacher's
 * membership, StaffHealth, StaffMeal, StaffSleep, StaffFeeling = stars 0-5, Description,
 * StartDate, EndDate = the week's Monday and Sunday, AddDate = epoch ms); rating the same child
 * for the same week again replaces the row.
 */
public class BabyActions implements ActionGroup {

	public static final String ASSESSMENTS = "assessments";

	private final Store store;

	public BabyActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		String host = BackendStub.HOST_JAVA;
		stub.route(host, "/StaffInfo/addassess", new Handler() {
			@Override
			public Reply handle(Request request) {
				return assess(request);
			}
		});
		stub.route(host, "/StaffInfo/getstafflist", new Handler() {
			@Override
			public Reply handle(Request request) {
				return babyShow(request);
			}
		});
		stub.route(host, "/DepService/getorganddep", new Handler() {
			@Override
			public Reply handle(Request request) {
				return names(request);
			}
		});
		stub.route(host, "/StaffInfo/editstaff", new Handler() {
			@Override
			public Reply handle(Request request) {
				return edit(request);
			}
		});
	}

	/**
	 * 33: {authcode, addstaffaccount, staffaccount, staffhealth, staffmeal, staffsleep,
	 * stafffeeling, description, startdate, enddate} → Comment. The child must be a child of the
	 * teacher's class.
	 */
	private Reply assess(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject reply = Replies.comment(authcode);
		JsonObject teacher = store.find(Store.STAFF, "StaffAccount", request.param("addstaffaccount"));
		JsonObject child = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
		if (teacher == null || child == null || !"0".equals(Store.str(child, "StaffType"))
				|| !Store.text(child, "DepAccount").equals(Store.text(teacher, "DepAccount"))) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "没有找到该宝宝"));
		}
		String start = request.param("startdate");
		for (JsonObject old : store.findAll(ASSESSMENTS, "StaffAccount", Store.str(child, "StaffAccount"))) {
			if (Store.text(old, "StartDate").equals(start == null ? "" : start)) {
				store.remove(ASSESSMENTS, old);
			}
		}
		JsonObject row = new JsonObject();
		row.addProperty("StaffAccount", Store.text(child, "StaffAccount"));
		row.addProperty("AddStaffAccount", Store.text(teacher, "StaffAccount"));
		String[][] keys = { { "staffhealth", "StaffHealth" }, { "staffmeal", "StaffMeal" },
				{ "staffsleep", "StaffSleep" }, { "stafffeeling", "StaffFeeling" },
				{ "description", "Description" }, { "startdate", "StartDate" }, { "enddate", "EndDate" } };
		for (String[] key : keys) {
			String value = request.param(key[0]);
			row.addProperty(key[1], value == null ? "" : value);
		}
		row.addProperty("AddDate", System.currentTimeMillis());
		store.add(ASSESSMENTS, row);
		return Reply.json(reply);
	}

	/**
	 * 38: {authcode, currentpage, pagesize, orderbyfiled, isdesc, staffaccount} → BabyShow: one
	 * page of the approved children of the membership's class (StaffAccount, StaffRealName,
	 * ImageUrl, StarNum: 1 for a star baby).
	 */
	private Reply babyShow(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return GardenActions.badAuthTable(authcode);
		}
		JsonObject status = Replies.comment(authcode);
		JsonObject me = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
		List<JsonObject> babies = new ArrayList<JsonObject>();
		if (me != null) {
			for (JsonObject staff : store.findAll(Store.STAFF, "DepAccount", Store.str(me, "DepAccount"))) {
				if (!"0".equals(Store.str(staff, "StaffType")) || !"200".equals(Store.str(staff, "Status"))) {
					continue;
				}
				JsonObject row = new JsonObject();
				row.addProperty("StaffAccount", Store.text(staff, "StaffAccount"));
				row.addProperty("StaffRealName", Store.text(staff, "StaffRealName"));
				row.addProperty("ImageUrl", Store.text(staff, "ImageUrl"));
				row.addProperty("StarNum", staff.has("StarNum") ? staff.get("StarNum").getAsInt() : 0);
				babies.add(row);
			}
		}
		JsonArray rows = Replies.page(status, babies, request.param("currentpage"),
				request.param("pagesize"));
		return Reply.json(Replies.table(status, rows));
	}

	/** 63 (no authcode): {staffaccount} → BabyDataDetail: the membership's class and garden names. */
	private Reply names(Request request) {
		JsonObject reply = Replies.comment("");
		JsonObject staff = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
		if (staff == null) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "没有找到该成员"));
		}
		JsonObject dep = store.find(Store.CLASSES, "DepAccount", Store.str(staff, "DepAccount"));
		JsonObject org = store.find(Store.GARDENS, "OrgAccount", Store.str(staff, "OrgAccount"));
		reply.addProperty("DepName", dep == null ? "" : Store.text(dep, "DepName"));
		reply.addProperty("OrgName", org == null ? "" : Store.text(org, "OrgName"));
		return Reply.json(reply);
	}

	/**
	 * 68: {authcode, staffaccount, realname, sex, dateofbirth, address} → Comment. Sets the
	 * membership's StaffRealName, Sex, DateOfBirth and Address; a field sent empty is left as it
	 * was.
	 */
	private Reply edit(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject reply = Replies.comment(authcode);
		JsonObject staff = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
		if (staff == null) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "没有找到该成员"));
		}
		String[][] keys = { { "realname", "StaffRealName" }, { "sex", "Sex" },
				{ "dateofbirth", "DateOfBirth" }, { "address", "Address" } };
		for (String[] key : keys) {
			String value = request.param(key[0]);
			if (value != null && !value.isEmpty()) {
				staff.addProperty(key[1], value);
			}
		}
		reply.addProperty("StaffAccount", Store.text(staff, "StaffAccount"));
		return Reply.json(reply);
	}
}
