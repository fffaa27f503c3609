package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A garden's own pages (host app1.homeschool.example): 10 the garden's profile
 * (OrgService/getorgpageinfo), 46 its introduction (OrgService/getorgintr); its articles
 * (ArticleService/...): 15/18/20 the list of one type, 16/19/21 one article; comments on an
 * article (CommentService/...): 17 a comment, 59 a reply to a comment, 58 the comments.
 *
 * Stores from data.json: "contacts" (OrgAccount, LianXiRen, PhoneNum, Position, ...),
 * "introductions" (OrgAccount, IntrAccount, MyTitle, Introduction, ImageUrl ';'-list),
 * "gardenarticles" (ArticlAccount, OrgAccount, ArticleType "1" event / "2" course / "3" teacher /
 * "6" agent product, ArticleTitle, ArticleSummary, ArticleContent, ArticleImages?, OrderBy,
 * ArticleDate ms). Made by 17/59: "gardenarticlecomments" (CommentAccount, AboutAccount = the article,
 * Comment, From/To UserName, RealName, StaffAccount, StaffFace, AddDate ms).
 */
public class GardenPageActions implements ActionGroup {

	public static final String CONTACTS = "contacts";
	public static final String INTRODUCTIONS = "introductions";
	public static final String ARTICLES = "gardenarticles";
	public static final String COMMENTS = "gardenarticlecomments";

	private final Store store;

	public GardenPageActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		String host = BackendStub.HOST_JAVA;
		stub.route(host, "/OrgService/getorgpageinfo", new Handler() {
			@Override
			public Reply handle(Request request) {
				return profile(request);
			}
		});
		stub.route(host, "/OrgService/getorgintr", new Handler() {
			@Override
			public Reply handle(Request request) {
				return introduction(request);
			}
		});
		stub.route(host, "/ArticleService/getarticlelist", new Handler() {
			@Override
			public Reply handle(Request request) {
				return articles(request);
			}
		});
		stub.route(host, "/ArticleService/getcontent", new Handler() {
			@Override
			public Reply handle(Request request) {
				return article(request);
			}
		});
		stub.route(host, "/CommentService/addcommentarticle", new Handler() {
			@Override
			public Reply handle(Request request) {
				return addComment(request, false);
			}
		});
		stub.route(host, "/CommentService/addreplycommentarticle", new Handler() {
			@Override
			public Reply handle(Request request) {
				return addComment(request, true);
			}
		});
		stub.route(host, "/CommentService/getcommentarticle", new Handler() {
			@Override
			public Reply handle(Request request) {
				return comments(request);
			}
		});
	}

	/** A row with its millisecond dates written as the app reads them. */
	private static JsonObject out(JsonObject row, String... dates) {
		JsonObject copy = new JsonObject();
		for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
			copy.add(entry.getKey(), entry.getValue());
		}
		for (String key : dates) {
			if (row.has(key)) {
				copy.addProperty(key, Replies.date(row.get(key).getAsLong()));
			}
		}
		return copy;
	}

	/**
	 * 10: {authcode, orgaccount} → GardenDynamic {myStatus, OrgInfo: garden, myTableArea:
	 * [address], myTablePhone: [contact]}. An unknown garden: userMsg "没有这个园所", empty tables.
	 */
	private Reply profile(Request request) {
		String authcode = request.param("authcode");
		JsonObject reply = new JsonObject();
		JsonArray area = new JsonArray();
		JsonArray phones = new JsonArray();
		JsonObject garden = store.find(Store.GARDENS, "OrgAccount", request.param("orgaccount"));
		if (store.sessionUser(authcode) == null) {
			reply.add("myStatus", Replies.badAuth(authcode));
		} else if (garden == null) {
			reply.add("myStatus", Replies.fail(Replies.status(authcode), Replies.STATUS_FAIL, "没有这个园所"));
		} else {
			reply.add("myStatus", Replies.status(authcode));
			reply.add("OrgInfo", GardenActions.gardenRow(garden));
			area.add(new GardenActions(store).addressRow(garden));
			for (JsonObject contact : store.findAll(CONTACTS, "OrgAccount", Store.str(garden, "OrgAccount"))) {
				phones.add(contact);
			}
		}
		reply.add("myTableArea", area);
		reply.add("myTablePhone", phones);
		return Reply.json(reply);
	}

	/** 46 (no authcode): {orgaccount} → GardenIntroduce {myStatus, myTable: [introduction]}. */
	private Reply introduction(Request request) {
		JsonArray rows = new JsonArray();
		for (JsonObject intro : store.findAll(INTRODUCTIONS, "OrgAccount", request.param("orgaccount"))) {
			rows.add(intro);
		}
		return Reply.json(Replies.table(Replies.status(""), rows));
	}

	/**
	 * 15/18/20: {authcode, currentpage, pagesize, orderbyfiled?, isdesc?, stffaccount?,
	 * articletype, orgaccount} → GardenActivities {myStatus, myTable: [article]}: the garden's
	 * articles of that type, newest first (or sorted on orderbyfiled), paged.
	 */
	private Reply articles(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return GardenActions.badAuthTable(authcode);
		}
		String type = request.param("articletype");
		final String key = request.param("orderbyfiled") == null ? "ArticleDate" : request.param("orderbyfiled");
		final boolean desc = request.param("orderbyfiled") == null || "true".equals(request.param("isdesc"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject article : store.findAll(ARTICLES, "OrgAccount", request.param("orgaccount"))) {
			if (Store.text(article, "ArticleType").equals(type)) {
				found.add(article);
			}
		}
		Collections.sort(found, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int order = Double.compare(number(a, key), number(b, key));
				return desc ? -order : order;
			}
		});
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject article : found) {
			rows.add(out(article, "ArticleDate", "AddDate"));
		}
		JsonObject status = Replies.status(authcode);
		JsonArray page = GardenActions.page(rows, request.param("currentpage"), request.param("pagesize"),
				false, status);
		return Reply.json(Replies.table(status, page));
	}

	private static double number(JsonObject row, String key) {
		try {
			return Double.parseDouble(Store.text(row, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 16/19/21: {authcode, myaccount} → GardenActivitiesDetail {myStatus, myTable: [article]}. */
	private Reply article(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return GardenActions.badAuthTable(authcode);
		}
		JsonArray rows = new JsonArray();
		JsonObject article = store.find(ARTICLES, "ArticlAccount", request.param("myaccount"));
		if (article != null) {
			rows.add(out(article, "ArticleDate", "AddDate"));
		}
		return Reply.json(Replies.table(Replies.status(authcode), rows));
	}

	/**
	 * 17: {authcode, aboutaccount, staffaccount, comment} and 59: the same plus {tousername,
	 * tostaffaccount, torealname} → Comment "OK" when the caller's comment on the article is stored.
	 */
	private Reply addComment(Request request, boolean isReply) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject reply = Replies.comment(authcode);
		String about = request.param("aboutaccount");
		if (store.find(ARTICLES, "ArticlAccount", about) == null) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "没有这篇文章"));
		}
		JsonObject comment = new JsonObject();
		comment.addProperty("CommentAccount", store.newId("cmt"));
		comment.addProperty("AboutAccount", about);
		comment.addProperty("Comment", request.param("comment"));
		comment.addProperty("FromUserName", Store.text(user, "UserName"));
		comment.addProperty("FromRealName", Store.text(user, "RealName"));
		comment.addProperty("FromStaffAccount", request.param("staffaccount"));
		comment.addProperty("FromStaffFace", Store.text(user, "ImageUrl"));
		if (isReply) {
			comment.addProperty("ToUserName", request.param("tousername"));
			comment.addProperty("ToStaffAccount", request.param("tostaffaccount"));
			comment.addProperty("ToRealName", request.param("torealname"));
		}
		comment.addProperty("Status", Replies.STATUS_OK);
		comment.addProperty("AddDate", System.currentTimeMillis());
		store.add(COMMENTS, comment);
		reply.addProperty("dataAccount", Store.text(comment, "CommentAccount"));
		reply.addProperty("RealName", Store.text(user, "RealName"));
		return Reply.json(reply);
	}

	/**
	 * 58: {authcode, currentpage, pagesize, orderbyfiled?, isdesc?, aboutaccount} → GetReply
	 * {myStatus, myTable: [comment]}: the article's comments, oldest first, paged.
	 */
	private Reply comments(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return GardenActions.badAuthTable(authcode);
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject comment : store.findAll(COMMENTS, "AboutAccount", request.param("aboutaccount"))) {
			rows.add(out(comment, "AddDate"));
		}
		JsonObject status = Replies.status(authcode);
		JsonArray page = GardenActions.page(rows, request.param("currentpage"), request.param("pagesize"),
				false, status);
		return Reply.json(Replies.table(status, page));
	}
}
