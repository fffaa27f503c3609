package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;

/**
 * The story corner of the backend stand-in: 121 praise counts, 122 praise a story, and the story
 * host's static content.
 *
 * Store "storypraises" (made by the users, in memory only): StoryId, UserName; one praise per
 * user and story.
 *
 * Files: everything under stubs/server/files/storyResources/ (the three catalogues
 * Click|Listen|Look/main.json, their CoverImg/ pictures and Media/ sounds and videos) is served at
 * /storyResources/... on each host the app builds those addresses with (catalogues and songs,
 * covers, page pictures, page sounds, videos).
 */
public class StoryActions implements ActionGroup {

	public static final String PRAISES = "storypraises";
	public static final String FILES = "stubs/server/files";
	public static final String[] FILE_HOSTS = { "content.example", "media.example",
			"story.example", "story.storyhome.example", "story.media-host.example" };

	private final Store store;

	public StoryActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		stub.route(BackendStub.HOST_STORY, "/PraiseService/getpraise", new Handler() {
			@Override
			public Reply handle(Request request) {
				return getPraise(request);
			}
		});
		stub.route(BackendStub.HOST_STORY, "/PraiseService/addpraise", new Handler() {
			@Override
			public Reply handle(Request request) {
				return addPraise(request);
			}
		});
		routeFiles(stub, new File(FILES, "storyResources"), "/storyResources");
	}

	/**
	 * 121: {authcode, storyidlist "id1;id2;"} → myTable one row per id in the order sent:
	 * {storyId, praiseCount, isClick (this user has praised it)}.
	 */
	private Reply getPraise(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.table(Replies.badAuth(authcode), new JsonArray()));
		}
		String list = request.param("storyidlist");
		JsonArray rows = new JsonArray();
		for (String id : (list == null ? "" : list).split(";")) {
			if (id.isEmpty()) {
				continue;
			}
			boolean mine = false;
			int count = 0;
			for (JsonObject praise : store.findAll(PRAISES, "StoryId", id)) {
				count++;
				mine = mine || Store.text(user, "UserName").equals(Store.str(praise, "UserName"));
			}
			JsonObject row = new JsonObject();
			row.addProperty("storyId", id);
			row.addProperty("praiseCount", count);
			row.addProperty("isClick", mine);
			rows.add(row);
		}
		return Reply.json(Replies.table(Replies.status(authcode), rows));
	}

	/** 122: {authcode, storyid} → flat status; a second praise of the same story is refused. */
	private Reply addPraise(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(withName(Replies.fail(Replies.status(authcode),
					Replies.STATUS_BAD_AUTH, Replies.MSG_BAD_AUTH), ""));
		}
		String id = request.param("storyid");
		String name = Store.text(user, "UserName");
		if (id == null || id.isEmpty()) {
			return Reply.json(withName(Replies.fail(Replies.status(authcode),
					Replies.STATUS_FAIL, "故事不存在"), name));
		}
		for (JsonObject praise : store.findAll(PRAISES, "StoryId", id)) {
			if (name.equals(Store.str(praise, "UserName"))) {
				return Reply.json(withName(Replies.fail(Replies.status(authcode),
						Replies.STATUS_FAIL, "您已经赞过了"), name));
			}
		}
		JsonObject praise = new JsonObject();
		praise.addProperty("StoryId", id);
		praise.addProperty("UserName", name);
		store.add(PRAISES, praise);
		return Reply.json(withName(Replies.status(authcode), name));
	}

	private static JsonObject withName(JsonObject status, String userName) {
		status.addProperty("userName", userName);
		return status;
	}

	private static void routeFiles(BackendStub stub, File dir, String path) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (final File file : files) {
			String filePath = path + "/" + file.getName();
			if (file.isDirectory()) {
				routeFiles(stub, file, filePath);
				continue;
			}
			Handler handler = new Handler() {
				@Override
				public Reply handle(Request request) {
					return serve(file);
				}
			};
			for (String host : FILE_HOSTS) {
				stub.route(host, filePath, handler);
			}
		}
	}

	private static Reply serve(File file) {
		String name = file.getName();
		String type = "application/octet-stream";
		if (name.endsWith(".json")) {
			type = "application/json;charset=utf-8";
		} else if (name.endsWith(".jpg")) {
			type = "image/jpeg";
		} else if (name.endsWith(".mp3")) {
			type = "audio/mpeg";
		} else if (name.endsWith(".mp4")) {
			type = "video/mp4";
		}
		return Reply.file(file, type);
	}
}
