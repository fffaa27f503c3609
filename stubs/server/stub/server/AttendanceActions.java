package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

/**
 * Attendance actions of the backend stand-in (host app1.homeschool.example, DepService/...):
 * 32 a class's leave list over a date range, 117 the punches and leaves of a day, 118 bind a card
 * to a child, 119 a punch with a bound card.
 *
 * Store "attendance": one row per punch (AttendanceStatus "1", AddDateTime = epoch ms,
 * Temperature, Health) or per day of leave (AttendanceStatus "2" whole day, "3" morning,
 * "4" afternoon; StaffAddTime = epoch ms of that day, TitleType "1" personal / "2" sick,
 * AttendanceTitle remark), each with StaffAccount, StaffName, DepAccount, OrgAccount. Leaves are
 * asked for by parents in their own app, so nothing in this app adds them. A child's bound card
 * is its staff row's AttendanceCard. Days are the backend's days (GMT+8).
 */
public class AttendanceActions implements ActionGroup {

	public static final String ATTENDANCE = "attendance";
	public static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8");
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final Store store;

	public AttendanceActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		String host = BackendStub.HOST_JAVA;
		stub.route(host, "/DepService/getattendancelist", new Handler() {
			@Override
			public Reply handle(Request request) {
				return leaves(request);
			}
		});
		stub.route(host, "/DepService/getmyattendancelist", new Handler() {
			@Override
			public Reply handle(Request request) {
				return records(request);
			}
		});
		stub.route(host, "/DepService/bindattendancecard", new Handler() {
			@Override
			public Reply handle(Request request) {
				return bindCard(request);
			}
		});
		stub.route(host, "/DepService/addattendancecard", new Handler() {
			@Override
			public Reply handle(Request request) {
				return punch(request);
			}
		});
	}

	/** Epoch ms of the start of a day written "yyyy-M-d" (also "yyyy-MM-dd"), or null. */
	public static Long dayStart(String day) {
		if (day == null || day.isEmpty()) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		format.setTimeZone(ZONE);
		try {
			return format.parse(day).getTime();
		} catch (ParseException e) {
			return null;
		}
	}

	/** When a record happened: the punch time, or the day of a leave. */
	private static long time(JsonObject row) {
		String key = "1".equals(Store.str(row, "AttendanceStatus")) ? "AddDateTime" : "StaffAddTime";
		return row.get(key).getAsLong();
	}

	/**
	 * The rows matching every given key (null keys are not filtered on) whose time falls within the
	 * days start..end, oldest first; leavesOnly drops punches.
	 */
	private List<JsonObject> select(Request request, boolean leavesOnly) {
		Long from = dayStart(request.param("startdate"));
		Long end = dayStart(request.param("enddate"));
		String[] keys = { "OrgAccount", "DepAccount", "StaffAccount", "AttendanceStatus" };
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : store.list(ATTENDANCE)) {
			boolean match = !leavesOnly || !"1".equals(Store.str(row, "AttendanceStatus"));
			for (String key : keys) {
				String value = request.param(key.toLowerCase());
				if (value != null && !value.equals(Store.str(row, key))) {
					match = false;
				}
			}
			long time = time(row);
			if (match && (from == null || time >= from) && (end == null || time < end + DAY)) {
				found.add(row);
			}
		}
		Collections.sort(found, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(time(a), time(b));
			}
		});
		return found;
	}

	/** One page of rows as AttendanceData; counts set on the status. No page keys: all rows. */
	private JsonObject page(JsonObject status, List<JsonObject> found, Request request) {
		int page = 1;
		int size = Math.max(found.size(), 1);
		if (request.param("currentpage") != null && request.param("pagesize") != null) {
			page = Integer.parseInt(request.param("currentpage"));
			size = Integer.parseInt(request.param("pagesize"));
		}
		JsonArray rows = new JsonArray();
		for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
			rows.add(record(found.get(i)));
		}
		status.addProperty("dataRecordCount", found.size());
		status.addProperty("dataPageCount", (found.size() + size - 1) / size);
		return Replies.table(status, rows);
	}

	private static JsonObject record(JsonObject row) {
		JsonObject out = new JsonObject();
		String[] keys = { "StaffAccount", "StaffName", "AttendanceStatus", "Temperature", "Health",
				"TitleType", "AttendanceTitle" };
		for (String key : keys) {
			out.addProperty(key, Store.text(row, key));
		}
		String[] dates = { "AddDateTime", "StaffAddTime" };
		for (String key : dates) {
			JsonElement value = row.get(key);
			out.addProperty(key, value == null ? "" : Replies.date(value.getAsLong()));
		}
		return out;
	}

	/**
	 * 32: {authcode, currentpage, pagesize, orderbyfiled?, isdesc?, orgaccount, depaccount,
	 * startdate, enddate} → BabyAttendance: the class's leaves within the days, paged.
	 */
	private Reply leaves(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.table(Replies.badAuth(authcode), new JsonArray()));
		}
		return Reply.json(page(Replies.comment(authcode), select(request, true), request));
	}

	/**
	 * 117 (no authcode): {orgaccount?, depaccount?, staffaccount?, attendancestatus?, startdate,
	 * enddate, currentpage?, pagesize?} → AttendanceList: punches and leaves within the days.
	 */
	private Reply records(Request request) {
		return Reply.json(page(Replies.comment(""), select(request, false), request));
	}

	/**
	 * 118: {authcode, staffaccount, attendancecard} → Comment. Binds the card to the child
	 * (replacing its earlier card); a card bound to another child is refused.
	 */
	private Reply bindCard(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject reply = Replies.comment(authcode);
		String card = request.param("attendancecard");
		JsonObject child = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
		if (child == null || !"0".equals(Store.str(child, "StaffType"))) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "没有找到该宝宝"));
		}
		if (card == null || card.isEmpty()) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "卡号不能为空"));
		}
		JsonObject holder = store.find(Store.STAFF, "AttendanceCard", card);
		if (holder != null && holder != child) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "该卡已绑定其他宝宝"));
		}
		child.addProperty("AttendanceCard", card);
		reply.addProperty("StaffAccount", Store.text(child, "StaffAccount"));
		reply.addProperty("DepAccount", Store.text(child, "DepAccount"));
		reply.addProperty("OrgAccount", Store.text(child, "OrgAccount"));
		return Reply.json(reply);
	}

	/**
	 * 119: {authcode, attendancecard, health, temperature} → Comment. Records a punch, now, for the
	 * child the card is bound to; an unbound card is refused.
	 */
	private Reply punch(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject reply = Replies.comment(authcode);
		JsonObject child = store.find(Store.STAFF, "AttendanceCard", request.param("attendancecard"));
		if (child == null) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "该卡还没有绑定宝宝"));
		}
		JsonObject row = new JsonObject();
		row.addProperty("StaffAccount", Store.text(child, "StaffAccount"));
		row.addProperty("StaffName", Store.text(child, "StaffRealName"));
		row.addProperty("DepAccount", Store.text(child, "DepAccount"));
		row.addProperty("OrgAccount", Store.text(child, "OrgAccount"));
		row.addProperty("AttendanceStatus", "1");
		row.addProperty("AddDateTime", System.currentTimeMillis());
		row.addProperty("Temperature", request.param("temperature") == null ? "" : request.param("temperature"));
		row.addProperty("Health", request.param("health") == null ? "" : request.param("health"));
		store.add(ATTENDANCE, row);
		reply.addProperty("StaffAccount", Store.text(child, "StaffAccount"));
		reply.addProperty("RealName", Store.text(child, "StaffRealName"));
		return Reply.json(reply);
	}
}
