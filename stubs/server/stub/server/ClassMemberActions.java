package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Class member actions of the backend stand-in (host app1.homeschool.example, DepService/...):
 * 34 the class's contacts (teachers and children, with the children's attendance cards).
 */
public class ClassMemberActions implements ActionGroup {

	private final Store store;

	public ClassMemberActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		stub.route(BackendStub.HOST_JAVA, "/DepService/getdepcontacts", new Handler() {
			@Override
			public Reply handle(Request request) {
				return contacts(request);
			}
		});
	}

	/**
	 * 34: {authcode, staffaccount, staffrealname?} → ClassMembers. The class is the one of the
	 * membership staffaccount; rows are its approved members (StaffType "1" teacher, "0" child),
	 * filtered by name when staffrealname is given. myStatus carries the garden's principal:
	 * RealName, FaceImage and dataAccount = the garden's phone.
	 */
	private Reply contacts(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.table(Replies.badAuth(authcode), new JsonArray()));
		}
		JsonObject status = Replies.comment(authcode);
		JsonArray rows = new JsonArray();
		JsonObject me = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
		if (me == null) {
			return Reply.json(Replies.table(status, rows));
		}
		JsonObject garden = store.find(Store.GARDENS, "OrgAccount", Store.str(me, "OrgAccount"));
		if (garden != null) {
			status.addProperty("dataAccount", Store.text(garden, "UserName"));
			JsonObject principal = store.find(Store.USERS, "UserName", Store.str(garden, "UserName"));
			if (principal != null) {
				status.addProperty("RealName", Store.text(principal, "RealName"));
				status.addProperty("FaceImage", Store.text(principal, "ImageUrl"));
			}
		}
		String name = request.param("staffrealname");
		for (JsonObject staff : store.findAll(Store.STAFF, "DepAccount", Store.str(me, "DepAccount"))) {
			if (!"200".equals(Store.str(staff, "Status"))) {
				continue;
			}
			JsonObject row = member(staff);
			if (name != null && !name.isEmpty()
					&& !Store.text(row, "StaffRealName").contains(name)) {
				continue;
			}
			rows.add(row);
		}
		return Reply.json(Replies.table(status, rows));
	}

	/** One contact row; a teacher's name, phone and avatar come from the user owning the membership. */
	private JsonObject member(JsonObject staff) {
		JsonObject row = new JsonObject();
		row.addProperty("StaffAccount", Store.text(staff, "StaffAccount"));
		row.addProperty("StaffType", Store.text(staff, "StaffType"));
		String name = Store.text(staff, "StaffRealName");
		String image = Store.text(staff, "ImageUrl");
		String phone = "";
		if ("1".equals(Store.str(staff, "StaffType"))) {
			JsonObject user = store.find(Store.USERS, "UserName", Store.str(staff, "UserName"));
			if (user != null) {
				name = Store.text(user, "RealName");
				image = Store.text(user, "ImageUrl");
			}
			phone = Store.text(staff, "UserName");
		}
		row.addProperty("StaffRealName", name);
		row.addProperty("ImageUrl", image);
		row.addProperty("StaffPhone", phone);
		row.addProperty("FatherPhone", Store.text(staff, "FatherPhone"));
		row.addProperty("MotherPhone", Store.text(staff, "MotherPhone"));
		row.addProperty("StaffCard", Store.text(staff, "StaffCard"));
		row.addProperty("AttendanceCard", Store.text(staff, "AttendanceCard"));
		return row;
	}
}
