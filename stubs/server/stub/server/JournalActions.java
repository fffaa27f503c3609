package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Growth-record (journal) actions of the backend stand-in: 4 the feed, 45 the counts.
 *
 * Store "journals": DailyRecordAccount, StaffAccount (the publisher's membership), AboutAccount
 * (the child's membership the record is about), MyTitle, Introduction, ImageUrl (';'-separated
 * URLs), AddDate (ms), LikeNum, CommentCount, ShareNum, VisitorNum.
 */
public class JournalActions implements ActionGroup {

	public static final String JOURNALS = "journals";

	private final Store store;

	public JournalActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		stub.route(BackendStub.HOST_JAVA, "/StaffInfo/getdailyteacher", new Handler() {
			@Override
			public Reply handle(Request request) {
				return feed(request);
			}
		});
		stub.route(BackendStub.HOST_JAVA, "/StaffInfo/getdailycount", new Handler() {
			@Override
			public Reply handle(Request request) {
				return counts(request);
			}
		});
	}

	/**
	 * The records a membership sees: a teacher's membership sees every record about a child of
	 * its class and every record it published; a child's membership the records about the child.
	 */
	public static List<JsonObject> recordsOf(Store store, String staffaccount) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		JsonObject staff = store.find(Store.STAFF, "StaffAccount", staffaccount);
		if (staff == null) {
			return found;
		}
		boolean teacher = "1".equals(Store.str(staff, "StaffType"));
		for (JsonObject row : store.list(JOURNALS)) {
			String about = Store.str(row, "AboutAccount");
			boolean mine = staffaccount.equals(about) || staffaccount.equals(Store.str(row, "StaffAccount"));
			if (!mine && teacher) {
				JsonObject child = store.find(Store.STAFF, "StaffAccount", about);
				mine = child != null && Store.text(staff, "DepAccount").equals(Store.str(child, "DepAccount"));
			}
			if (mine) {
				found.add(row);
			}
		}
		return found;
	}

	/** A stored record as the app's Journal bean: dates as /Date()/, the publisher's name. */
	public static JsonObject journal(Store store, JsonObject row) {
		JsonObject journal = new JsonObject();
		String[] texts = { "DailyRecordAccount", "StaffAccount", "MyTitle", "Introduction", "ImageUrl" };
		for (String key : texts) {
			journal.addProperty(key, Store.text(row, key));
		}
		String[] counts = { "LikeNum", "CommentCount", "ShareNum" };
		for (String key : counts) {
			journal.addProperty(key, row.has(key) ? row.get(key).getAsInt() : 0);
		}
		journal.addProperty("AddDate", Replies.date(row.get("AddDate").getAsLong()));
		journal.addProperty("Status", 200);
		journal.addProperty("RelationshipName", publisherName(store, Store.str(row, "StaffAccount")));
		JsonObject publisher = store.find(Store.STAFF, "StaffAccount", Store.str(row, "StaffAccount"));
		journal.addProperty("FromUserName", publisher == null ? "" : Store.text(publisher, "UserName"));
		return journal;
	}

	/** "李芳（班主任）": the publisher's real name and position in the class. */
	private static String publisherName(Store store, String staffaccount) {
		JsonObject staff = store.find(Store.STAFF, "StaffAccount", staffaccount);
		if (staff == null) {
			return "";
		}
		JsonObject user = store.find(Store.USERS, "UserName", Store.str(staff, "UserName"));
		String name = user == null ? Store.text(staff, "StaffRealName") : Store.text(user, "RealName");
		String position = Store.text(staff, "Position");
		return position.isEmpty() ? name : name + "（" + position + "）";
	}

	/**
	 * 4: {authcode, currentpage, pagesize, orderbyfiled, isdesc, staffaccount} → Home
	 * {myStatus, myTable: [Journal]}: the records of the membership, newest first when isdesc is
	 * "true", one page of them.
	 */
	private Reply feed(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.table(Replies.badAuth(authcode), new JsonArray()));
		}
		List<JsonObject> rows = recordsOf(store, request.param("staffaccount"));
		final boolean desc = "true".equals(request.param("isdesc"));
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				long diff = a.get("AddDate").getAsLong() - b.get("AddDate").getAsLong();
				int order = diff < 0 ? -1 : (diff > 0 ? 1 : 0);
				return desc ? -order : order;
			}
		});
		List<JsonObject> journals = new ArrayList<JsonObject>();
		for (JsonObject row : rows) {
			journals.add(journal(store, row));
		}
		JsonObject status = Replies.comment(authcode);
		JsonArray page = Replies.page(status, journals, request.param("currentpage"),
				request.param("pagesize"));
		return Reply.json(Replies.table(status, page));
	}

	/**
	 * 45: {authcode, staffaccount} → GrowthRecordCount {myStatus, myCountDate}: how many records
	 * the membership has and their likes, comments, shares and visits.
	 */
	private Reply counts(Request request) {
		String authcode = request.param("authcode");
		JsonObject reply = new JsonObject();
		if (store.sessionUser(authcode) == null) {
			reply.add("myStatus", Replies.badAuth(authcode));
			return Reply.json(reply);
		}
		List<JsonObject> rows = recordsOf(store, request.param("staffaccount"));
		String[][] keys = { { "likeTotalNum", "LikeNum" }, { "commentTotalNum", "CommentCount" },
				{ "shareTotalNum", "ShareNum" }, { "visitorTotalNum", "VisitorNum" } };
		JsonObject count = new JsonObject();
		count.addProperty("journalTotalNum", String.valueOf(rows.size()));
		for (String[] key : keys) {
			int total = 0;
			for (JsonObject row : rows) {
				total += row.has(key[1]) ? row.get(key[1]).getAsInt() : 0;
			}
			count.addProperty(key[0], String.valueOf(total));
		}
		reply.add("myStatus", Replies.comment(authcode));
		reply.add("myCountDate", count);
		return Reply.json(reply);
	}
}
