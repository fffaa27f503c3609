package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Discover articles of the backend stand-in (FaXianService): 110 the comments of an article, 111
 * comment, 112 the article itself, 113 publish an article, 114 report an article. The lists (109)
 * are FindActions'.
 *
 * Store "articlecomments": CommentId, ArticleId, UserName (the author's phone), CommentContent,
 * CommentImage, AddDate (ms). Store "reports": ReportId, ArticleId, UserName, Explain, AddDate.
 * A comment counts in its article's CommentCount, a read (112) in its ReadCount.
 */
public class ArticleActions implements ActionGroup {

	public static final String COMMENTS = "articlecomments";
	public static final String REPORTS = "reports";

	private final Store store;

	public ArticleActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		stub.route(BackendStub.HOST_JAVA, "/FaXianService/getCommentList", new Handler() {
			@Override
			public Reply handle(Request request) {
				return comments(request);
			}
		});
		stub.route(BackendStub.HOST_JAVA, "/FaXianService/addComment", new Handler() {
			@Override
			public Reply handle(Request request) {
				return addComment(request);
			}
		});
		stub.route(BackendStub.HOST_JAVA, "/FaXianService/getFaXianArticle", new Handler() {
			@Override
			public Reply handle(Request request) {
				return article(request);
			}
		});
		stub.route(BackendStub.HOST_JAVA, "/FaXianService/addFaXianArticle", new Handler() {
			@Override
			public Reply handle(Request request) {
				return addArticle(request);
			}
		});
		stub.route(BackendStub.HOST_JAVA, "/FaXianService/addReport", new Handler() {
			@Override
			public Reply handle(Request request) {
				return addReport(request);
			}
		});
	}

	/**
	 * 110: {currentpage, pagesize, articleid} → CommentList {myStatus, myTable: [CommentData]}, newest
	 * first; LouCeng is the comment's floor, 1 for the article's first comment.
	 */
	private Reply comments(Request request) {
		List<JsonObject> rows = store.findAll(COMMENTS, "ArticleId", request.param("articleid"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			JsonObject row = rows.get(i);
			JsonObject data = new JsonObject();
			data.addProperty("CommentId", Store.text(row, "CommentId"));
			data.addProperty("LouCeng", String.valueOf(i + 1));
			JsonObject author = store.find(Store.USERS, "UserName", Store.str(row, "UserName"));
			data.addProperty("RealName", author == null ? "" : Store.text(author, "RealName"));
			data.addProperty("UserFace", author == null ? "" : Store.text(author, "ImageUrl"));
			data.addProperty("CommentContent", Store.text(row, "CommentContent"));
			data.addProperty("CommentImage", Store.text(row, "CommentImage"));
			data.addProperty("AddDate", Replies.date(row.get("AddDate").getAsLong()));
			found.add(data);
		}
		JsonObject status = Replies.comment("");
		JsonArray page = Replies.page(status, found, request.param("currentpage"),
				request.param("pagesize"));
		return Reply.json(Replies.table(status, page));
	}

	/** 111: {authcode, aboutaccount = the article, comment, commentimage?} → Comment. */
	private Reply addComment(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject article = store.find(FindActions.ARTICLES, "ArticleId", request.param("aboutaccount"));
		if (article == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "文章不存在"));
		}
		JsonObject row = new JsonObject();
		row.addProperty("CommentId", store.newId("cmt"));
		row.addProperty("ArticleId", Store.str(article, "ArticleId"));
		row.addProperty("UserName", Store.str(user, "UserName"));
		row.addProperty("CommentContent", request.param("comment"));
		row.addProperty("CommentImage", request.param("commentimage"));
		row.addProperty("AddDate", System.currentTimeMillis());
		store.add(COMMENTS, row);
		article.addProperty("CommentCount", String.valueOf(count(article, "CommentCount") + 1));
		JsonObject reply = Replies.comment(authcode);
		reply.addProperty("dataAccount", Store.str(row, "CommentId"));
		return Reply.json(reply);
	}

	/**
	 * 112: {articleid} → the Article itself (no envelope); the read counts. An unknown article
	 * gives an empty object.
	 */
	private Reply article(Request request) {
		JsonObject row = store.find(FindActions.ARTICLES, "ArticleId", request.param("articleid"));
		JsonObject article = new JsonObject();
		if (row == null) {
			return Reply.json(article);
		}
		row.addProperty("ReadCount", String.valueOf(count(row, "ReadCount") + 1));
		String[] texts = { "ArticleId", "ArticleTitle", "ArticleContent", "ArticleImages",
				"ArticleVideo", "ReadCount", "IsWeb" };
		for (String key : texts) {
			article.addProperty(key, Store.text(row, key));
		}
		article.addProperty("TypeAccount", Store.text(row, "ArticleType"));
		article.addProperty("PublisherAccount", Store.text(row, "UserName"));
		JsonObject author = store.find(Store.USERS, "UserName", Store.str(row, "UserName"));
		article.addProperty("ArticleAuthor", author == null ? "" : Store.text(author, "RealName"));
		article.addProperty("AddDate", Replies.date(row.get("AddDate").getAsLong()));
		return Reply.json(article);
	}

	/**
	 * 113: {authcode, articletype, articletitle, articlecontent, articleimages?, articlevideo?} →
	 * Comment, dataAccount = the new ArticleId. The article is the newest of its category; its
	 * ArticleDJTH (顶 精 图 活) marks 图 when it has pictures.
	 */
	private Reply addArticle(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		String images = request.param("articleimages");
		JsonObject row = new JsonObject();
		row.addProperty("ArticleId", store.newId("art"));
		row.addProperty("ArticleType", request.param("articletype"));
		row.addProperty("ArticleTitle", request.param("articletitle"));
		row.addProperty("ArticleContent", request.param("articlecontent"));
		row.addProperty("ArticleImages", images == null ? "" : images);
		row.addProperty("ArticleVideo", request.param("articlevideo"));
		row.addProperty("UserName", Store.str(user, "UserName"));
		row.addProperty("AddDate", System.currentTimeMillis());
		row.addProperty("ReadCount", "0");
		row.addProperty("CommentCount", "0");
		row.addProperty("ArticleDJTH", images == null || images.isEmpty() ? "0000" : "0010");
		row.addProperty("IsWeb", "0");
		row.addProperty("ArticleUrl", "");
		store.add(FindActions.ARTICLES, row);
		JsonObject reply = Replies.comment(authcode);
		reply.addProperty("dataAccount", Store.str(row, "ArticleId"));
		return Reply.json(reply);
	}

	/** 114: {authcode, articleid, explain} → Comment; the report is stored. */
	private Reply addReport(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		if (store.find(FindActions.ARTICLES, "ArticleId", request.param("articleid")) == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "文章不存在"));
		}
		JsonObject row = new JsonObject();
		row.addProperty("ReportId", store.newId("rpt"));
		row.addProperty("ArticleId", request.param("articleid"));
		row.addProperty("UserName", Store.str(user, "UserName"));
		row.addProperty("Explain", request.param("explain"));
		row.addProperty("AddDate", System.currentTimeMillis());
		store.add(REPORTS, row);
		return Reply.json(Replies.comment(authcode));
	}

	private static int count(JsonObject row, String key) {
		String value = Store.str(row, key);
		return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
	}
}
