package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Classes and memberships of the backend stand-in (host app1.homeschool.example, DepService/...
 * and StaffInfo/...): 42 classes of a garden, 9 and 120 ask to join a class (a waiting "staff"
 * record), 44 my classes, 69 leave a class, 82/83 waiting members of a class, 84/85 approve one.
 *
 * A member's request is approved (Status 200) by a teacher already approved in that class or by
 * the garden's principal (the garden's UserName).
 */
public class ClassActions implements ActionGroup {

	private static final int APPROVED = 200;

	private final Store store;

	public ClassActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		String host = BackendStub.HOST_JAVA;
		stub.route(host, "/DepService/getdeplist", new Handler() {
			@Override
			public Reply handle(Request request) {
				return classList(request);
			}
		});
		stub.route(host, "/StaffInfo/addstaff", new Handler() {
			@Override
			public Reply handle(Request request) {
				return join(request);
			}
		});
		stub.route(host, "/StaffInfo/getdepteacher", new Handler() {
			@Override
			public Reply handle(Request request) {
				return myClasses(request);
			}
		});
		stub.route(host, "/StaffInfo/delteacherbind", new Handler() {
			@Override
			public Reply handle(Request request) {
				return leave(request);
			}
		});
		stub.route(host, "/StaffInfo/getstafflistno", new Handler() {
			@Override
			public Reply handle(Request request) {
				return waiting(request, false);
			}
		});
		stub.route(host, "/StaffInfo/getteacherlistno", new Handler() {
			@Override
			public Reply handle(Request request) {
				return waiting(request, true);
			}
		});
		stub.route(host, "/StaffInfo/staffstatus", new Handler() {
			@Override
			public Reply handle(Request request) {
				return approve(request, false);
			}
		});
		stub.route(host, "/StaffInfo/teacherstatus", new Handler() {
			@Override
			public Reply handle(Request request) {
				return approve(request, true);
			}
		});
	}

	private static boolean isApproved(JsonObject staff) {
		return String.valueOf(APPROVED).equals(Store.str(staff, "Status"));
	}

	private static boolean isTeacher(JsonObject staff) {
		return "1".equals(Store.str(staff, "StaffType"));
	}

	/**
	 * 42: {authcode, currentpage, pagesize, orgaccount, depaccount} → GardenClass
	 * {myStatus, myTable: [class]}: the classes of the garden, or the one class asked for.
	 */
	private Reply classList(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return GardenActions.badAuthTable(authcode);
		}
		String org = request.param("orgaccount");
		String dep = request.param("depaccount");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject dept : store.list(Store.CLASSES)) {
			if ((org == null || org.equals(Store.str(dept, "OrgAccount")))
					&& (dep == null || dep.equals(Store.str(dept, "DepAccount")))) {
				JsonObject row = new JsonObject();
				row.addProperty("DepAccount", Store.text(dept, "DepAccount"));
				row.addProperty("DepName", Store.text(dept, "DepName"));
				row.addProperty("DepNo", Store.text(dept, "DepNo"));
				row.addProperty("OrgAccount", Store.text(dept, "OrgAccount"));
				row.addProperty("ImageUrl", Store.text(dept, "ImageUrl"));
				row.addProperty("Status", dept.get("Status").getAsInt());
				found.add(row);
			}
		}
		JsonObject status = Replies.status(authcode);
		JsonArray rows = GardenActions.page(found, request.param("currentpage"),
				request.param("pagesize"), false, status);
		return Reply.json(Replies.table(status, rows));
	}

	/**
	 * 9 and 120: {authcode, staffrealname, orgaccount, depaccount, depnumber, relationship,
	 * category} → BindBaby. The class is depaccount, else the class whose number is depnumber
	 * (within orgaccount when given). category "1" makes the caller a teacher of the class,
	 * "0" adds the named child with the caller as its family. The new record waits for approval:
	 * userStatus 2, dataAccount = the class. Otherwise userStatus 0 and the reason in userMsg.
	 */
	private Reply join(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject reply = Replies.comment(authcode);
		String name = request.param("staffrealname");
		if (name == null || name.trim().isEmpty()) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "姓名不能为空"));
		}
		JsonObject dept = findClass(request.param("orgaccount"), request.param("depaccount"),
				request.param("depnumber"));
		if (dept == null) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "没有这个班级，请核对班级编号"));
		}
		String phone = Store.text(user, "UserName");
		String type = "1".equals(request.param("category")) ? "1" : "0";
		for (JsonObject staff : store.findAll(Store.STAFF, "DepAccount", Store.str(dept, "DepAccount"))) {
			if (phone.equals(Store.str(staff, "UserName")) && type.equals(Store.str(staff, "StaffType"))
					&& ("1".equals(type) || name.equals(Store.str(staff, "StaffRealName")))) {
				return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "您已经申请过这个班级了"));
			}
		}
		JsonObject staff = new JsonObject();
		staff.addProperty("StaffAccount", store.newId("stf"));
		staff.addProperty("StaffType", type);
		staff.addProperty("UserName", phone);
		staff.addProperty("StaffRealName", name);
		staff.addProperty("Relationship", Store.text(request.json(), "relationship"));
		staff.addProperty("Position", "1".equals(type) ? "老师" : "");
		staff.addProperty("ImageUrl", "");
		staff.addProperty("DepAccount", Store.text(dept, "DepAccount"));
		staff.addProperty("OrgAccount", Store.text(dept, "OrgAccount"));
		staff.addProperty("Status", 0);
		staff.addProperty("AddDate", System.currentTimeMillis());
		store.add(Store.STAFF, staff);
		reply.addProperty("userStatus", 2);
		reply.addProperty("dataAccount", Store.text(dept, "DepAccount"));
		reply.addProperty("StaffAccount", Store.text(staff, "StaffAccount"));
		reply.addProperty("DepAccount", Store.text(dept, "DepAccount"));
		reply.addProperty("OrgAccount", Store.text(dept, "OrgAccount"));
		return Reply.json(reply);
	}

	private JsonObject findClass(String org, String dep, String number) {
		for (JsonObject dept : store.list(Store.CLASSES)) {
			boolean inGarden = org == null || org.equals(Store.str(dept, "OrgAccount"));
			if (inGarden && (dep != null ? dep.equals(Store.str(dept, "DepAccount"))
					: number != null && number.equals(Store.str(dept, "DepNo")))) {
				return dept;
			}
		}
		return null;
	}

	/**
	 * 44: {authcode, depaccount?} → ClassData {myStatus, myTable: [ClassDataOne]}: the caller's
	 * teacher memberships (approved and waiting), only the one in depaccount when given.
	 * StaffCount = the approved children of the class.
	 */
	private Reply myClasses(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return GardenActions.badAuthTable(authcode);
		}
		String dep = request.param("depaccount");
		JsonArray rows = new JsonArray();
		for (JsonObject staff : store.findAll(Store.STAFF, "UserName", Store.text(user, "UserName"))) {
			String account = Store.text(staff, "DepAccount");
			if (!isTeacher(staff) || (dep != null && !dep.equals(account))) {
				continue;
			}
			JsonObject dept = store.find(Store.CLASSES, "DepAccount", account);
			JsonObject garden = store.find(Store.GARDENS, "OrgAccount", Store.str(staff, "OrgAccount"));
			int children = 0;
			for (JsonObject member : store.findAll(Store.STAFF, "DepAccount", account)) {
				if ("0".equals(Store.str(member, "StaffType")) && isApproved(member)) {
					children++;
				}
			}
			JsonObject row = new JsonObject();
			row.addProperty("StaffAcount", Store.text(staff, "StaffAccount"));
			row.addProperty("DepAcount", account);
			row.addProperty("OrgAcount", Store.text(staff, "OrgAccount"));
			row.addProperty("DepName", dept == null ? "" : Store.text(dept, "DepName"));
			row.addProperty("OrgName", garden == null ? "" : Store.text(garden, "OrgName"));
			row.addProperty("AddDate", staff.has("AddDate") ? Replies.date(staff.get("AddDate").getAsLong()) : "");
			row.addProperty("StaffCount", children);
			row.addProperty("Status", staff.get("Status").getAsInt());
			rows.add(row);
		}
		return Reply.json(Replies.table(Replies.status(authcode), rows));
	}

	/** 69: {authcode, staffaccount} → Comment "OK" when the caller left that class. */
	private Reply leave(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject staff = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
		JsonObject reply = Replies.comment(authcode);
		if (staff == null || !isTeacher(staff)
				|| !Store.text(user, "UserName").equals(Store.str(staff, "UserName"))) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "您不在这个班级中"));
		}
		store.remove(Store.STAFF, staff);
		return Reply.json(reply);
	}

	/** True when the user may approve the members of the class: its approved teacher or principal. */
	private boolean canApprove(JsonObject user, String dep) {
		String phone = Store.text(user, "UserName");
		JsonObject dept = store.find(Store.CLASSES, "DepAccount", dep);
		if (dept == null) {
			return false;
		}
		JsonObject garden = store.find(Store.GARDENS, "OrgAccount", Store.str(dept, "OrgAccount"));
		if (garden != null && phone.equals(Store.str(garden, "UserName"))) {
			return true;
		}
		for (JsonObject staff : store.findAll(Store.STAFF, "DepAccount", dep)) {
			if (isTeacher(staff) && isApproved(staff) && phone.equals(Store.str(staff, "UserName"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 82 (every member) / 83 (teachers only): {authcode, currentpage, pagesize, orgaccount,
	 * depaccount} → Baby {myStatus, myTable: [BabyInfo]}: the class's records waiting for
	 * approval; none for a caller who may not approve them.
	 */
	private Reply waiting(Request request, boolean teachersOnly) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return GardenActions.badAuthTable(authcode);
		}
		String dep = request.param("depaccount");
		String org = request.param("orgaccount");
		JsonObject status = Replies.status(authcode);
		List<JsonObject> found = new ArrayList<JsonObject>();
		if (!canApprove(user, dep)) {
			Replies.fail(status, Replies.STATUS_FAIL, "您没有审核这个班级的权限");
		} else {
			for (JsonObject staff : store.findAll(Store.STAFF, "DepAccount", dep)) {
				if (!isApproved(staff) && (!teachersOnly || isTeacher(staff))
						&& (org == null || org.equals(Store.str(staff, "OrgAccount")))) {
					JsonObject row = new JsonObject();
					row.addProperty("StaffAccount", Store.text(staff, "StaffAccount"));
					row.addProperty("StaffRealName", Store.text(staff, "StaffRealName"));
					row.addProperty("ImageUrl", Store.text(staff, "ImageUrl"));
					found.add(row);
				}
			}
		}
		JsonArray rows = GardenActions.page(found, request.param("currentpage"),
				request.param("pagesize"), false, status);
		return Reply.json(Replies.table(status, rows));
	}

	/**
	 * 84 (any member) / 85 (a teacher): {authcode, staffaccount, status} → Comment "OK" when the
	 * record's Status became status ("200" approves it).
	 */
	private Reply approve(Request request, boolean teachersOnly) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject staff = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
		JsonObject reply = Replies.comment(authcode);
		if (staff == null || (teachersOnly && !isTeacher(staff))) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "没有这条申请"));
		}
		if (!canApprove(user, Store.str(staff, "DepAccount"))) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "您没有审核这个班级的权限"));
		}
		int status;
		try {
			status = Integer.parseInt(request.param("status"));
		} catch (NumberFormatException e) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "审核状态不对"));
		}
		staff.addProperty("Status", status);
		return Reply.json(reply);
	}
}
