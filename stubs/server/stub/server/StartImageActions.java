package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A garden's start image, the picture the splash shows (host app1.homeschool.example):
 * 77 OrgService/getorgstartimage.
 *
 * Store "startimages" (data.json): ImageAccount, OrgAccount, ImageName, ImageDate ms, ImageStatus,
 * ImageStart and ImageUrl (the picture's URL; the data file's pictures are rows of the "uploads"
 * store, served by UploadActions).
 */
public class StartImageActions implements ActionGroup {

	public static final String START_IMAGES = "startimages";

	private final Store store;

	public StartImageActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		stub.route(BackendStub.HOST_JAVA, "/OrgService/getorgstartimage", new Handler() {
			@Override
			public Reply handle(Request request) {
				return startImages(request);
			}
		});
	}

	/**
	 * 77: {authcode, orgaccount} → Guide {myStatus, myTable: [GuideInfo]}: the garden's start
	 * images, the newest first; none for an unknown garden.
	 */
	private Reply startImages(Request request) {
		String authcode = request.param("authcode");
		JsonArray rows = new JsonArray();
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.table(Replies.badAuth(authcode), rows));
		}
		List<JsonObject> images = store.findAll(START_IMAGES, "OrgAccount", request.param("orgaccount"));
		Collections.sort(images, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(b.get("ImageDate").getAsLong(), a.get("ImageDate").getAsLong());
			}
		});
		for (JsonObject image : images) {
			JsonObject row = image.deepCopy();
			row.addProperty("ImageDate", Replies.date(image.get("ImageDate").getAsLong()));
			rows.add(row);
		}
		return Reply.json(Replies.table(Replies.status(authcode), rows));
	}
}
