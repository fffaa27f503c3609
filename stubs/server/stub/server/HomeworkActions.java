package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Homework of a class (host app1.homeschool.example): 27/31 list, 71 publish, 92 edit, 94 delete
 * (DepService/...); 30 a parent's submission, 66 a comment on a submission, 28/67 list of comments
 * (CommentService/...); 64 praise a submission, 65 count its praises (PraiseService/...).
 * Stores: "homework" (HomeworkAccount, DepAccount, OrgAccount, StaffAccount = publisher,
 * HomeworkTitle, Homework, HomeworkImage, NikeName, UserName, AddDate ms); "homeworkcomments",
 * one table keyed by AboutAccount: a submission's AboutAccount is a HomeworkAccount, a comment's
 * is the submission's CommentAccount (CommentAccount, CommentTitle, Comment, CommentImage,
 * From/To RealName, UserName, StaffAccount, StaffFace, AddDate ms); "homeworkpraises"
 * (CommentAccount, UserName).
 */
public class HomeworkActions implements ActionGroup {

	public static final String HOMEWORK = "homework";
	public static final String COMMENTS = "homeworkcomments";
	public static final String PRAISES = "homeworkpraises";

	private final Store store;

	public HomeworkActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		String host = BackendStub.HOST_JAVA;
		stub.route(host, "/DepService/gethomework", new Handler() {
			@Override
			public Reply handle(Request request) {
				return list(request);
			}
		});
		stub.route(host, "/DepService/addhomework", new Handler() {
			@Override
			public Reply handle(Request request) {
				return publish(request);
			}
		});
		stub.route(host, "/DepService/edithomework", new Handler() {
			@Override
			public Reply handle(Request request) {
				return edit(request);
			}
		});
		stub.route(host, "/DepService/delhomework", new Handler() {
			@Override
			public Reply handle(Request request) {
				return delete(request);
			}
		});
		stub.route(host, "/CommentService/getcommenthomework", new Handler() {
			@Override
			public Reply handle(Request request) {
				return comments(request);
			}
		});
		stub.route(host, "/CommentService/addcommenthomework", new Handler() {
			@Override
			public Reply handle(Request request) {
				return submit(request);
			}
		});
		stub.route(host, "/CommentService/addreplycommenthomework", new Handler() {
			@Override
			public Reply handle(Request request) {
				return reply(request);
			}
		});
		stub.route(host, "/PraiseService/addpraisehomework", new Handler() {
			@Override
			public Reply handle(Request request) {
				return praise(request);
			}
		});
		stub.route(host, "/PraiseService/getpraisehomework", new Handler() {
			@Override
			public Reply handle(Request request) {
				return praiseCount(request);
			}
		});
	}

	/**
	 * 27 / 31: {authcode, currentpage, pagesize, isdesc?, staffaccount, myaccount?} → HomeWork:
	 * the homework of the staff member's class (one when myaccount names it), oldest first unless
	 * isdesc is "true", one page of it.
	 */
	private Reply list(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.table(Replies.badAuth(authcode), new JsonArray()));
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		JsonObject staff = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
		if (staff != null) {
			String myaccount = request.param("myaccount");
			for (JsonObject row : store.findAll(HOMEWORK, "DepAccount", Store.str(staff, "DepAccount"))) {
				if (myaccount == null || myaccount.equals(Store.str(row, "HomeworkAccount"))) {
					rows.add(row);
				}
			}
		}
		return page(request, rows);
	}

	/**
	 * 71: {authcode, staffaccount, hmeworktitle, homework, homeworkimage?} → Comment "OK" with the
	 * new HomeworkAccount in dataAccount; the homework belongs to the class of the user's membership.
	 */
	private Reply publish(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject staff = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
		if (staff == null || !Store.text(user, "UserName").equals(Store.str(staff, "UserName"))) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "您还没有绑定班级"));
		}
		JsonObject row = new JsonObject();
		row.addProperty("HomeworkAccount", store.newId("hw"));
		row.addProperty("DepAccount", Store.text(staff, "DepAccount"));
		row.addProperty("OrgAccount", Store.text(staff, "OrgAccount"));
		row.addProperty("StaffAccount", Store.text(staff, "StaffAccount"));
		row.addProperty("HomeworkTitle", Store.text(request.json(), "hmeworktitle"));
		row.addProperty("Homework", Store.text(request.json(), "homework"));
		row.addProperty("HomeworkImage", Store.text(request.json(), "homeworkimage"));
		row.addProperty("NikeName", Store.text(user, "RealName"));
		row.addProperty("UserName", Store.text(user, "UserName"));
		row.addProperty("Status", Replies.STATUS_OK);
		row.addProperty("AddDate", System.currentTimeMillis());
		store.add(HOMEWORK, row);
		JsonObject reply = Replies.comment(authcode);
		reply.addProperty("dataAccount", Store.str(row, "HomeworkAccount"));
		return Reply.json(reply);
	}

	/** 92: {authcode, homeworkaccount, hmeworktitle?, homework?, homeworkimage?} → Comment; given keys change. */
	private Reply edit(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject row = store.find(HOMEWORK, "HomeworkAccount", request.param("homeworkaccount"));
		if (row == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "作业不存在"));
		}
		String[][] keys = { { "hmeworktitle", "HomeworkTitle" }, { "homework", "Homework" },
				{ "homeworkimage", "HomeworkImage" } };
		for (String[] key : keys) {
			String value = request.param(key[0]);
			if (value != null) {
				row.addProperty(key[1], value);
			}
		}
		return Reply.json(Replies.comment(authcode));
	}

	/** 94: {authcode, homeworkaccount} → Comment "OK" when the homework was there and is gone. */
	private Reply delete(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject row = store.find(HOMEWORK, "HomeworkAccount", request.param("homeworkaccount"));
		if (row == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "作业不存在"));
		}
		store.remove(HOMEWORK, row);
		return Reply.json(Replies.comment(authcode));
	}

	/**
	 * 28 / 67: {authcode, currentpage, pagesize, isdesc?, aboutaccount, myaccount?} →
	 * HomeWorkReply / HomeWorkReplyIn: the comments made on aboutaccount (a homework's submissions
	 * or a submission's comments), or, when myaccount is given, the one comment it names.
	 */
	private Reply comments(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.table(Replies.badAuth(authcode), new JsonArray()));
		}
		String myaccount = request.param("myaccount");
		List<JsonObject> rows;
		if (myaccount != null) {
			rows = store.findAll(COMMENTS, "CommentAccount", myaccount);
		} else {
			rows = store.findAll(COMMENTS, "AboutAccount", request.param("aboutaccount"));
		}
		return page(request, rows);
	}

	/**
	 * 30 (the parents' app): {authcode, aboutaccount = HomeworkAccount, staffaccount = the child,
	 * commenttitle, comment, images?} → Comment "OK" with the new CommentAccount in dataAccount.
	 */
	private Reply submit(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject homework = store.find(HOMEWORK, "HomeworkAccount", request.param("aboutaccount"));
		if (homework == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "作业不存在"));
		}
		JsonObject row = comment(request, user, Store.text(homework, "HomeworkAccount"));
		row.addProperty("CommentTitle", Store.text(request.json(), "commenttitle"));
		row.addProperty("CommentImage", Store.text(request.json(), "images"));
		row.addProperty("ToRealName", Store.text(homework, "NikeName"));
		row.addProperty("ToUserName", Store.text(homework, "UserName"));
		row.addProperty("ToStaffAccount", Store.text(homework, "StaffAccount"));
		store.add(COMMENTS, row);
		JsonObject reply = Replies.comment(authcode);
		reply.addProperty("dataAccount", Store.str(row, "CommentAccount"));
		return Reply.json(reply);
	}

	/**
	 * 66: {authcode, aboutaccount = a submission's CommentAccount, staffaccount, tousername,
	 * tostaffaccount, torealname, comment} → Comment "OK"; the comment is listed by 67.
	 */
	private Reply reply(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject about = store.find(COMMENTS, "CommentAccount", request.param("aboutaccount"));
		if (about == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "作业已不存在"));
		}
		JsonObject row = comment(request, user, Store.text(about, "CommentAccount"));
		row.addProperty("CommentTitle", "");
		row.addProperty("CommentImage", "");
		row.addProperty("ToRealName", Store.text(request.json(), "torealname"));
		row.addProperty("ToUserName", Store.text(request.json(), "tousername"));
		row.addProperty("ToStaffAccount", Store.text(request.json(), "tostaffaccount"));
		store.add(COMMENTS, row);
		return Reply.json(Replies.comment(authcode));
	}

	/** A new row of the comment table made by the session's user on aboutAccount. */
	private JsonObject comment(Request request, JsonObject user, String aboutAccount) {
		JsonObject row = new JsonObject();
		row.addProperty("CommentAccount", store.newId("cmt"));
		row.addProperty("AboutAccount", aboutAccount);
		row.addProperty("Comment", Store.text(request.json(), "comment"));
		row.addProperty("FromRealName", Store.text(user, "RealName"));
		row.addProperty("FromUserName", Store.text(user, "UserName"));
		row.addProperty("FromStaffAccount", Store.text(request.json(), "staffaccount"));
		row.addProperty("FromStaffFace", Store.text(user, "ImageUrl"));
		row.addProperty("ToStaffFace", "");
		row.addProperty("Status", Replies.STATUS_OK);
		row.addProperty("AddDate", System.currentTimeMillis());
		return row;
	}

	/**
	 * 64: {authcode, myaccount = CommentAccount, ispraise} → Comment. "true" adds the user's
	 * praise (once; a second one fails), anything else takes it back.
	 */
	private Reply praise(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		String account = request.param("myaccount");
		if (store.find(COMMENTS, "CommentAccount", account) == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "作业已不存在"));
		}
		JsonObject mine = null;
		for (JsonObject row : store.findAll(PRAISES, "CommentAccount", account)) {
			if (Store.text(user, "UserName").equals(Store.str(row, "UserName"))) {
				mine = row;
			}
		}
		if (!"true".equals(request.param("ispraise"))) {
			store.remove(PRAISES, mine);
		} else if (mine != null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "您已经赞过了"));
		} else {
			JsonObject row = new JsonObject();
			row.addProperty("CommentAccount", account);
			row.addProperty("UserName", Store.text(user, "UserName"));
			store.add(PRAISES, row);
		}
		return Reply.json(Replies.comment(authcode));
	}

	/** 65: {myaccount = CommentAccount} → Comment with the number of its praises in dataRecordCount. */
	private Reply praiseCount(Request request) {
		JsonObject reply = Replies.comment("");
		reply.addProperty("dataRecordCount", store.findAll(PRAISES, "CommentAccount", request.param("myaccount")).size());
		return Reply.json(reply);
	}

	/**
	 * One page of rows as a list reply: currentpage (1-based) and pagesize from the request, oldest
	 * first unless isdesc is "true"; AddDate as "/Date(ms+0800)/"; counts of the whole list.
	 */
	private Reply page(Request request, List<JsonObject> rows) {
		List<JsonObject> ordered = new ArrayList<JsonObject>(rows);
		if ("true".equals(request.param("isdesc"))) {
			Collections.reverse(ordered);
		}
		int size = number(request.param("pagesize"), ordered.size());
		int first = (number(request.param("currentpage"), 1) - 1) * size;
		JsonArray table = new JsonArray();
		for (int i = Math.max(first, 0); i < ordered.size() && i < first + size; i++) {
			JsonObject row = ordered.get(i).deepCopy();
			row.addProperty("AddDate", Replies.date(row.get("AddDate").getAsLong()));
			table.add(row);
		}
		JsonObject status = Replies.status(request.param("authcode"));
		status.addProperty("dataRecordCount", ordered.size());
		status.addProperty("dataPageCount", size <= 0 ? 0 : (ordered.size() + size - 1) / size);
		return Reply.json(Replies.table(status, table));
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
