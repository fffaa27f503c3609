package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice actions of the backend stand-in (host app1.homeschool.example).
 * Class notices (store classnotices, replies in noticereplies): 22 list, 72 publish, 91 edit,
 * 93 delete, 23 reply, 60 reply list. Garden and agent notices (store gonggao, keyed by the
 * publishing org: a garden or an agent): 14/96 list, 99 publish or edit, 95 delete.
 * 88 the agent of a garden (store agents, from data.json).
 */
public class NoticeActions implements ActionGroup {

	public static final String CLASS_NOTICES = "classnotices";
	public static final String NOTICE_REPLIES = "noticereplies";
	public static final String GONGGAO = "gonggao";
	public static final String AGENTS = "agents";

	private static final String MSG_NO_NOTICE = "公告不存在";

	private final Store store;

	public NoticeActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		String host = BackendStub.HOST_JAVA;
		stub.route(host, "/NoticeService/getdepnotice", new Handler() {
			@Override
			public Reply handle(Request request) {
				return classList(request);
			}
		});
		stub.route(host, "/NoticeService/adddepnotice", new Handler() {
			@Override
			public Reply handle(Request request) {
				return classPublish(request);
			}
		});
		stub.route(host, "/NoticeService/editdepnoticeweb", new Handler() {
			@Override
			public Reply handle(Request request) {
				return classEdit(request);
			}
		});
		stub.route(host, "/NoticeService/deldepnoticeweb", new Handler() {
			@Override
			public Reply handle(Request request) {
				return classDelete(request);
			}
		});
		stub.route(host, "/CommentService/addcommentnotice", new Handler() {
			@Override
			public Reply handle(Request request) {
				return reply(request);
			}
		});
		stub.route(host, "/CommentService/getcommentnotice", new Handler() {
			@Override
			public Reply handle(Request request) {
				return replyList(request);
			}
		});
		stub.route(host, "/WeiWebOption/getGongGaoList", new Handler() {
			@Override
			public Reply handle(Request request) {
				return gongGaoList(request);
			}
		});
		stub.route(host, "/WeiWebOption/addGongGao", new Handler() {
			@Override
			public Reply handle(Request request) {
				return gongGaoSave(request);
			}
		});
		stub.route(host, "/WeiWebOption/delGongGao", new Handler() {
			@Override
			public Reply handle(Request request) {
				return gongGaoDelete(request);
			}
		});
		stub.route(host, "/OrgService/getproxyaccount", new Handler() {
			@Override
			public Reply handle(Request request) {
				return agentInfo(request);
			}
		});
	}

	/** A page of rows, newest first, AddDate as the app parses it; myStatus carries the total and the page count. */
	private static Reply page(JsonObject status, List<JsonObject> rows, Request request) {
		int size = number(request.param("pagesize"), 10);
		int current = number(request.param("currentpage"), 1);
		status.addProperty("dataRecordCount", rows.size());
		status.addProperty("dataPageCount", size <= 0 ? 0 : (rows.size() + size - 1) / size);
		JsonArray table = new JsonArray();
		int start = (current - 1) * size;
		for (int n = Math.max(start, 0); current >= 1 && n < start + size && n < rows.size(); n++) {
			JsonObject stored = rows.get(rows.size() - 1 - n);
			JsonObject row = stored.deepCopy();
			row.addProperty("AddDate", Replies.date(stored.get("AddDate").getAsLong()));
			table.add(row);
		}
		return Reply.json(Replies.table(status, table));
	}

	private static int number(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private JsonObject user(Request request) {
		return store.sessionUser(request.param("authcode"));
	}

	/** 22: {authcode, currentpage, pagesize, staffaccount, ...} → GardenAffiche of the staff's class. */
	private Reply classList(Request request) {
		String authcode = request.param("authcode");
		if (user(request) == null) {
			return Reply.json(Replies.table(Replies.badAuth(authcode), new JsonArray()));
		}
		JsonObject staff = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		if (staff != null) {
			rows = store.findAll(CLASS_NOTICES, "DepAccount", Store.str(staff, "DepAccount"));
		}
		return page(Replies.comment(authcode), rows, request);
	}

	/** 72: {authcode, staffaccount, noticetitle, noticecontent} → Comment; a notice of the staff's class. */
	private Reply classPublish(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = user(request);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject staff = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
		if (staff == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "未绑定班级"));
		}
		JsonObject notice = new JsonObject();
		notice.addProperty("NoticeAccount", store.newId("ntc"));
		notice.addProperty("DepAccount", Store.text(staff, "DepAccount"));
		notice.addProperty("OrgAccount", Store.text(staff, "OrgAccount"));
		notice.addProperty("StaffAccount", Store.text(staff, "StaffAccount"));
		notice.addProperty("PublisherAccount", Store.text(staff, "StaffAccount"));
		notice.addProperty("PublisherType", "1");
		notice.addProperty("FromUserName", Store.text(user, "UserName"));
		notice.addProperty("NikeName", Store.text(user, "RealName"));
		notice.addProperty("NoticeTitle", Store.text(request.json(), "noticetitle"));
		notice.addProperty("NoticeContent", Store.text(request.json(), "noticecontent"));
		notice.addProperty("NoticeImage", "");
		notice.addProperty("TimingSend", "");
		notice.addProperty("AddDate", System.currentTimeMillis());
		store.add(CLASS_NOTICES, notice);
		JsonObject reply = Replies.comment(authcode);
		reply.addProperty("dataAccount", Store.text(notice, "NoticeAccount"));
		return Reply.json(reply);
	}

	/** 91: {authcode, noticeaccount, noticetitle, noticecontent, noticeimage?} → Comment; given keys change. */
	private Reply classEdit(Request request) {
		String authcode = request.param("authcode");
		if (user(request) == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject notice = store.find(CLASS_NOTICES, "NoticeAccount", request.param("noticeaccount"));
		if (notice == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, MSG_NO_NOTICE));
		}
		String[][] keys = { { "noticetitle", "NoticeTitle" }, { "noticecontent", "NoticeContent" },
				{ "noticeimage", "NoticeImage" } };
		for (String[] key : keys) {
			String value = request.param(key[0]);
			if (value != null) {
				notice.addProperty(key[1], value);
			}
		}
		return Reply.json(Replies.comment(authcode));
	}

	/** 93: {authcode, noticeaccount} → Comment; the notice and its replies are removed. */
	private Reply classDelete(Request request) {
		String authcode = request.param("authcode");
		if (user(request) == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject notice = store.find(CLASS_NOTICES, "NoticeAccount", request.param("noticeaccount"));
		if (notice == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, MSG_NO_NOTICE));
		}
		store.remove(CLASS_NOTICES, notice);
		for (JsonObject reply : store.findAll(NOTICE_REPLIES, "AboutAccount", Store.str(notice, "NoticeAccount"))) {
			store.remove(NOTICE_REPLIES, reply);
		}
		return Reply.json(Replies.comment(authcode));
	}

	/** 23: {authcode, aboutaccount, staffaccount, comment} → Comment; a reply to a class notice. */
	private Reply reply(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = user(request);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject notice = store.find(CLASS_NOTICES, "NoticeAccount", request.param("aboutaccount"));
		if (notice == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, MSG_NO_NOTICE));
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("CommentAccount", store.newId("cmt"));
		reply.addProperty("AboutAccount", Store.text(notice, "NoticeAccount"));
		reply.addProperty("Comment", Store.text(request.json(), "comment"));
		reply.addProperty("CommentImage", "");
		reply.addProperty("Status", 200);
		reply.addProperty("FromStaffAccount", Store.text(request.json(), "staffaccount"));
		reply.addProperty("FromUserName", Store.text(user, "UserName"));
		reply.addProperty("FromRealName", Store.text(user, "RealName"));
		reply.addProperty("FromStaffFace", Store.text(user, "ImageUrl"));
		reply.addProperty("ToStaffAccount", Store.text(notice, "StaffAccount"));
		reply.addProperty("ToUserName", Store.text(notice, "FromUserName"));
		reply.addProperty("ToRealName", Store.text(notice, "NikeName"));
		reply.addProperty("ToStaffFace", "");
		reply.addProperty("AddDate", System.currentTimeMillis());
		store.add(NOTICE_REPLIES, reply);
		return Reply.json(Replies.comment(authcode));
	}

	/** 60: {authcode, currentpage, pagesize, aboutaccount, ...} → GetReply of one class notice. */
	private Reply replyList(Request request) {
		String authcode = request.param("authcode");
		if (user(request) == null) {
			return Reply.json(Replies.table(Replies.badAuth(authcode), new JsonArray()));
		}
		List<JsonObject> rows = store.findAll(NOTICE_REPLIES, "AboutAccount", request.param("aboutaccount"));
		return page(Replies.comment(authcode), rows, request);
	}

	/**
	 * 14/96: {currentpage, pagesize, orgaccount, myaccount?} → GardenNotice: the notices the org
	 * (garden or agent) published, or only the one whose ID is myaccount. No authcode.
	 */
	private Reply gongGaoList(Request request) {
		List<JsonObject> rows = store.findAll(GONGGAO, "OrgAccount", request.param("orgaccount"));
		String id = request.param("myaccount");
		if (id != null) {
			List<JsonObject> one = new ArrayList<JsonObject>();
			for (JsonObject row : rows) {
				if (id.equals(Store.str(row, "ID"))) {
					one.add(row);
				}
			}
			rows = one;
		}
		return page(Replies.comment(""), rows, request);
	}

	/**
	 * 99: {authcode, publishaccount, title, detail, publishuser?, summary?, imageurl?, myaccount?}
	 * → Comment. Without myaccount a new notice of the org publishaccount; with it, the given keys
	 * of that notice change.
	 */
	private Reply gongGaoSave(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = user(request);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		String id = request.param("myaccount");
		JsonObject notice;
		if (id == null) {
			notice = new JsonObject();
			notice.addProperty("ID", store.newId("gg"));
			notice.addProperty("OrgAccount", Store.text(request.json(), "publishaccount"));
			notice.addProperty("PublishAccount", Store.text(request.json(), "publishaccount"));
			notice.addProperty("PublishUser", Store.text(user, "RealName"));
			notice.addProperty("Title", "");
			notice.addProperty("Detail", "");
			notice.addProperty("Summary", "");
			notice.addProperty("ImageUrl", "");
			notice.addProperty("ClickNum", "0");
			notice.addProperty("PraiseNum", "0");
			notice.addProperty("SharedNum", "0");
			notice.addProperty("AddDate", System.currentTimeMillis());
			store.add(GONGGAO, notice);
		} else {
			notice = store.find(GONGGAO, "ID", id);
			if (notice == null) {
				return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, MSG_NO_NOTICE));
			}
		}
		String[][] keys = { { "title", "Title" }, { "detail", "Detail" }, { "publishuser", "PublishUser" },
				{ "summary", "Summary" }, { "imageurl", "ImageUrl" } };
		for (String[] key : keys) {
			String value = request.param(key[0]);
			if (value != null) {
				notice.addProperty(key[1], value);
			}
		}
		JsonObject reply = Replies.comment(authcode);
		reply.addProperty("dataAccount", Store.text(notice, "ID"));
		return Reply.json(reply);
	}

	/** 95: {authcode, myaccount} → Comment; the notice whose ID is myaccount is removed. */
	private Reply gongGaoDelete(Request request) {
		String authcode = request.param("authcode");
		if (user(request) == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject notice = store.find(GONGGAO, "ID", request.param("myaccount"));
		if (notice == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, MSG_NO_NOTICE));
		}
		store.remove(GONGGAO, notice);
		return Reply.json(Replies.comment(authcode));
	}

	/**
	 * 88: {orgaccount} → AgentInfo: the status fields with the agent's OrgAccount, RealName,
	 * ChatId, FaceImage and its phone in dataAccount. No authcode.
	 */
	private Reply agentInfo(Request request) {
		JsonObject reply = Replies.comment("");
		reply.addProperty("ChatId", "");
		JsonObject agent = store.find(AGENTS, "GardenAccount", request.param("orgaccount"));
		if (agent == null) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "该园所还没有代理"));
		}
		reply.addProperty("OrgAccount", Store.text(agent, "OrgAccount"));
		reply.addProperty("RealName", Store.text(agent, "RealName"));
		reply.addProperty("ChatId", Store.text(agent, "ChatId"));
		reply.addProperty("FaceImage", Store.text(agent, "FaceImage"));
		reply.addProperty("dataAccount", Store.text(agent, "UserName"));
		return Reply.json(reply);
	}
}
