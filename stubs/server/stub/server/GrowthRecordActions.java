package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One growth record (host app1.homeschool.example): 5 publish, 6 the record, 57 delete
 * (StaffInfo/...); 7 a comment on it, 56 a reply to a comment, 54 its comments
 * (CommentService/...); 55 like it (PraiseService/...). The feed (4) and the counts (45) are
 * {@link JournalActions}, over the same store "journals".
 *
 * Stores: "journalcomments" (CommentAccount, AboutAccount =
 * DailyRecordAccount, Comment, From/To RealName, UserName, StaffAccount, StaffFace, AddDate ms);
 * "journalpraises" (DailyRecordAccount, UserName).
 */
public class GrowthRecordActions implements ActionGroup {

	public static final String JOURNALS = JournalActions.JOURNALS;
	public static final String COMMENTS = "journalcomments";
	public static final String PRAISES = "journalpraises";

	private final Store store;

	public GrowthRecordActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		String host = BackendStub.HOST_JAVA;
		stub.route(host, "/StaffInfo/adddailyteacher", new Handler() {
			@Override
			public Reply handle(Request request) {
				return publish(request);
			}
		});
		stub.route(host, "/StaffInfo/getdailyinfo", new Handler() {
			@Override
			public Reply handle(Request request) {
				return detail(request);
			}
		});
		stub.route(host, "/StaffInfo/deldailyrecord", new Handler() {
			@Override
			public Reply handle(Request request) {
				return delete(request);
			}
		});
		stub.route(host, "/CommentService/addcommentdaily", new Handler() {
			@Override
			public Reply handle(Request request) {
				return comment(request, false);
			}
		});
		stub.route(host, "/CommentService/addreplycommentdaily", new Handler() {
			@Override
			public Reply handle(Request request) {
				return comment(request, true);
			}
		});
		stub.route(host, "/CommentService/getcommentdaily", new Handler() {
			@Override
			public Reply handle(Request request) {
				return comments(request);
			}
		});
		stub.route(host, "/PraiseService/addpraisedaily", new Handler() {
			@Override
			public Reply handle(Request request) {
				return like(request);
			}
		});
	}

	/**
	 * 5: {authcode, pubstaffaccount = the teacher's membership, staffaccount = the child,
	 * mytitle, introduction, imageurl?} → Comment "OK" with the new DailyRecordAccount in
	 * dataAccount.
	 */
	private Reply publish(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject teacher = store.find(Store.STAFF, "StaffAccount", request.param("pubstaffaccount"));
		if (teacher == null || !Store.text(user, "UserName").equals(Store.str(teacher, "UserName"))) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "您还没有绑定班级"));
		}
		JsonObject child = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
		if (child == null || !"0".equals(Store.str(child, "StaffType"))) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "宝宝不存在"));
		}
		JsonObject row = new JsonObject();
		row.addProperty("DailyRecordAccount", store.newId("dr"));
		row.addProperty("StaffAccount", Store.text(teacher, "StaffAccount"));
		row.addProperty("AboutAccount", Store.text(child, "StaffAccount"));
		row.addProperty("MyTitle", Store.text(request.json(), "mytitle"));
		row.addProperty("Introduction", Store.text(request.json(), "introduction"));
		row.addProperty("ImageUrl", Store.text(request.json(), "imageurl"));
		row.addProperty("AddDate", System.currentTimeMillis());
		row.addProperty("LikeNum", 0);
		row.addProperty("CommentCount", 0);
		row.addProperty("ShareNum", 0);
		row.addProperty("VisitorNum", 0);
		store.add(JOURNALS, row);
		JsonObject reply = Replies.comment(authcode);
		reply.addProperty("dataAccount", Store.str(row, "DailyRecordAccount"));
		return Reply.json(reply);
	}

	/** 6: {authcode, myaccount} → Home {myStatus, myTable: [Journal]}: the record, or no rows. */
	private Reply detail(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.table(Replies.badAuth(authcode), new JsonArray()));
		}
		JsonArray rows = new JsonArray();
		JsonObject row = store.find(JOURNALS, "DailyRecordAccount", request.param("myaccount"));
		if (row != null) {
			rows.add(JournalActions.journal(store, row));
		}
		return Reply.json(Replies.table(Replies.comment(authcode), rows));
	}

	/**
	 * 57: {authcode, staffaccount = the teacher's membership, myaccount} → Comment "OK" when the
	 * record was published by that membership of the user; it goes with its comments and likes.
	 */
	private Reply delete(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject row = store.find(JOURNALS, "DailyRecordAccount", request.param("myaccount"));
		if (row == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "成长记录不存在"));
		}
		JsonObject staff = store.find(Store.STAFF, "StaffAccount", Store.str(row, "StaffAccount"));
		if (!Store.text(row, "StaffAccount").equals(request.param("staffaccount")) || staff == null
				|| !Store.text(user, "UserName").equals(Store.str(staff, "UserName"))) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "只能删除自己发布的成长记录"));
		}
		String account = Store.str(row, "DailyRecordAccount");
		store.remove(JOURNALS, row);
		for (JsonObject comment : store.findAll(COMMENTS, "AboutAccount", account)) {
			store.remove(COMMENTS, comment);
		}
		for (JsonObject praise : store.findAll(PRAISES, "DailyRecordAccount", account)) {
			store.remove(PRAISES, praise);
		}
		return Reply.json(Replies.comment(authcode));
	}

	/**
	 * 7: {authcode, aboutaccount = DailyRecordAccount, staffaccount, comment} and 56: the same plus
	 * {tousername, tostaffaccount, torealname} (the comment's author answered) → Comment "OK"; the
	 * record's CommentCount follows.
	 */
	private Reply comment(Request request, boolean reply) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject record = store.find(JOURNALS, "DailyRecordAccount", request.param("aboutaccount"));
		if (record == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "成长记录已不存在"));
		}
		JsonObject row = new JsonObject();
		row.addProperty("CommentAccount", store.newId("cmt"));
		row.addProperty("AboutAccount", Store.text(record, "DailyRecordAccount"));
		row.addProperty("Comment", Store.text(request.json(), "comment"));
		row.addProperty("CommentImage", "");
		row.addProperty("FromRealName", Store.text(user, "RealName"));
		row.addProperty("FromUserName", Store.text(user, "UserName"));
		row.addProperty("FromStaffAccount", Store.text(request.json(), "staffaccount"));
		row.addProperty("FromStaffFace", Store.text(user, "ImageUrl"));
		row.addProperty("ToRealName", reply ? Store.text(request.json(), "torealname") : "");
		row.addProperty("ToUserName", reply ? Store.text(request.json(), "tousername") : "");
		row.addProperty("ToStaffAccount", reply ? Store.text(request.json(), "tostaffaccount") : "");
		row.addProperty("ToStaffFace", "");
		row.addProperty("Status", Replies.STATUS_OK);
		row.addProperty("AddDate", System.currentTimeMillis());
		store.add(COMMENTS, row);
		record.addProperty("CommentCount", (record.has("CommentCount") ? record.get("CommentCount").getAsInt() : 0) + 1);
		return Reply.json(Replies.comment(authcode));
	}

	/**
	 * 54: {authcode, currentpage, pagesize, isdesc?, aboutaccount} → GetReply: one page of the
	 * record's comments, oldest first unless isdesc is "true".
	 */
	private Reply comments(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.table(Replies.badAuth(authcode), new JsonArray()));
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : store.findAll(COMMENTS, "AboutAccount", request.param("aboutaccount"))) {
			JsonObject comment = row.deepCopy();
			comment.addProperty("AddDate", Replies.date(row.get("AddDate").getAsLong()));
			rows.add(comment);
		}
		if ("true".equals(request.param("isdesc"))) {
			Collections.reverse(rows);
		}
		JsonObject status = Replies.status(authcode);
		JsonArray table = Replies.page(status, rows, request.param("currentpage"), request.param("pagesize"));
		return Reply.json(Replies.table(status, table));
	}

	/**
	 * 55: {authcode, myaccount = DailyRecordAccount, ispraise} → Comment. "true" adds the user's
	 * like (once; a second one fails), anything else takes it back; LikeNum follows.
	 */
	private Reply like(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject record = store.find(JOURNALS, "DailyRecordAccount", request.param("myaccount"));
		if (record == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "成长记录已不存在"));
		}
		String account = Store.str(record, "DailyRecordAccount");
		JsonObject mine = null;
		for (JsonObject row : store.findAll(PRAISES, "DailyRecordAccount", account)) {
			if (Store.text(user, "UserName").equals(Store.str(row, "UserName"))) {
				mine = row;
			}
		}
		int likes = record.has("LikeNum") ? record.get("LikeNum").getAsInt() : 0;
		if (!"true".equals(request.param("ispraise"))) {
			if (store.remove(PRAISES, mine)) {
				likes--;
			}
		} else if (mine != null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "您已经喜欢过了"));
		} else {
			JsonObject row = new JsonObject();
			row.addProperty("DailyRecordAccount", account);
			row.addProperty("UserName", Store.text(user, "UserName"));
			store.add(PRAISES, row);
			likes++;
		}
		record.addProperty("LikeNum", likes);
		return Reply.json(Replies.comment(authcode));
	}
}
