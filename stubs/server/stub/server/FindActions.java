package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Discover (FaXianService) actions of the backend stand-in: 108 the banners, 109 the article
 * list.
 *
 * Store "banners" (data.json): ADId, ADTitle, ADImage, ADType ("weikan" a web article, "diandu"
 * a book), ADUrl, OrderBy, AddDate (ms). Store "articles": ArticleId, ArticleType ("1" 亲子话题,
 * "2" 阅读, "3" 老师说, "4" 晒照片), ArticleTitle, ArticleContent, ArticleImages (';'-separated),
 * UserName (the author's phone), AddDate (ms), ReadCount, CommentCount, ArticleDJTH, IsWeb ("1"
 * = ArticleUrl is a web page), ArticleUrl.
 */
public class FindActions implements ActionGroup {

	public static final String BANNERS = "banners";
	public static final String ARTICLES = "articles";

	private final Store store;

	public FindActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		stub.route(BackendStub.HOST_JAVA, "/FaXianService/getBanner", new Handler() {
			@Override
			public Reply handle(Request request) {
				return banners();
			}
		});
		stub.route(BackendStub.HOST_JAVA, "/FaXianService/getFaXianList", new Handler() {
			@Override
			public Reply handle(Request request) {
				return articles(request);
			}
		});
	}

	/** 108: {} → BannerList {myStatus, myTable: [BannerDate]} in OrderBy order. */
	private Reply banners() {
		List<JsonObject> rows = new ArrayList<JsonObject>(store.list(BANNERS));
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return a.get("OrderBy").getAsInt() - b.get("OrderBy").getAsInt();
			}
		});
		JsonArray table = new JsonArray();
		for (JsonObject row : rows) {
			JsonObject banner = new JsonObject();
			String[] texts = { "ADId", "ADTitle", "ADImage", "ADType", "ADUrl", "OrderBy" };
			for (String key : texts) {
				banner.addProperty(key, Store.text(row, key));
			}
			banner.addProperty("AddDate", Replies.date(row.get("AddDate").getAsLong()));
			banner.addProperty("Status", "200");
			table.add(banner);
		}
		return Reply.json(Replies.table(Replies.comment(""), table));
	}

	/** A stored article as the app's FindData bean: the author's name and face from "users". */
	public static JsonObject findData(Store store, JsonObject row) {
		JsonObject data = new JsonObject();
		String[] texts = { "ArticleId", "ArticleTitle", "ArticleImages", "ArticleDJTH", "ReadCount",
				"CommentCount", "IsWeb", "ArticleUrl" };
		for (String key : texts) {
			data.addProperty(key, Store.text(row, key));
		}
		JsonObject author = store.find(Store.USERS, "UserName", Store.str(row, "UserName"));
		data.addProperty("RealName", author == null ? "" : Store.text(author, "RealName"));
		data.addProperty("UserFace", author == null ? "" : Store.text(author, "ImageUrl"));
		data.addProperty("AddDate", Replies.date(row.get("AddDate").getAsLong()));
		return data;
	}

	/**
	 * 109: {currentpage, pagesize, typeaccount?} → FindList {myStatus, myTable: [FindData]}: one
	 * page of the articles of the category (all categories when typeaccount is absent), newest
	 * first; myStatus.dataAccount = the comments on them all.
	 */
	private Reply articles(Request request) {
		String type = request.param("typeaccount");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		int comments = 0;
		for (JsonObject row : store.list(ARTICLES)) {
			if (type == null || type.equals(Store.str(row, "ArticleType"))) {
				rows.add(row);
				comments += row.has("CommentCount") ? row.get("CommentCount").getAsInt() : 0;
			}
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(b.get("AddDate").getAsLong(), a.get("AddDate").getAsLong());
			}
		});
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : rows) {
			found.add(findData(store, row));
		}
		JsonObject status = Replies.comment("");
		status.addProperty("dataAccount", String.valueOf(comments));
		JsonArray page = Replies.page(status, found, request.param("currentpage"),
				request.param("pagesize"));
		return Reply.json(Replies.table(status, page));
	}
}
