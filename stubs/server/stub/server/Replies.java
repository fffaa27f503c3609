package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Reply conventions of the app's backend (notes/api.md §3): every status field present,
 * "userMsg" "OK" on success, dataStatus 300 + "授权码无效" for an invalid authcode, the caller's
 * authcode echoed in "userAuthCode", list replies {"myStatus": ..., "myTable": [...]},
 * dates as "/Date(ms+0800)/".
 */
public final class Replies {

	public static final String MSG_OK = "OK";
	public static final String MSG_BAD_AUTH = "授权码无效";
	public static final int STATUS_OK = 200;
	public static final int STATUS_BAD_AUTH = 300;
	public static final int STATUS_FAIL = 0;

	private Replies() {
	}

	/** A successful status object (the flat status fields of every reply). */
	public static JsonObject status(String authcode) {
		JsonObject status = new JsonObject();
		status.addProperty("userStatus", 0);
		status.addProperty("userAuthCode", authcode == null ? "" : authcode);
		status.addProperty("dataAccount", "");
		status.addProperty("dataStatus", STATUS_OK);
		status.addProperty("dataRecordCount", 0);
		status.addProperty("dataPageCount", 0);
		status.addProperty("userMsg", MSG_OK);
		return status;
	}

	/** A successful flat Comment reply: the status fields plus Comment's account fields. */
	public static JsonObject comment(String authcode) {
		JsonObject comment = status(authcode);
		comment.addProperty("DepAccount", "");
		comment.addProperty("OrgAccount", "");
		comment.addProperty("StaffAccount", "");
		comment.addProperty("FaceImage", "");
		comment.addProperty("RealName", "");
		return comment;
	}

	/** Turns a status/comment object into a failure with the given code and message. */
	public static JsonObject fail(JsonObject status, int dataStatus, String userMsg) {
		status.addProperty("dataStatus", dataStatus);
		status.addProperty("userMsg", userMsg);
		return status;
	}

	/** A Comment reply for a request whose authcode is missing or unknown. */
	public static JsonObject badAuth(String authcode) {
		return fail(comment(authcode), STATUS_BAD_AUTH, MSG_BAD_AUTH);
	}

	/** A list reply; the record and page counts are set from the rows unless already set. */
	public static JsonObject table(JsonObject status, JsonArray rows) {
		if (status.get("dataRecordCount").getAsInt() == 0) {
			status.addProperty("dataRecordCount", rows.size());
			status.addProperty("dataPageCount", rows.size() == 0 ? 0 : 1);
		}
		JsonObject reply = new JsonObject();
		reply.add("myStatus", status);
		reply.add("myTable", rows);
		return reply;
	}

	/** A date as the app parses it: "/Date(<epoch ms>+0800)/". */
	public static String date(long millis) {
		return "/Date(" + millis + "+0800)/";
	}

	/**
	 * One page of rows (currentpage 1-based, pagesize as the app sends them); the status gets the
	 * total record count and the page count. A page past the end, or a missing or non-positive
	 * page or size, gives no rows.
	 */
	public static JsonArray page(JsonObject status, List<JsonObject> rows, String currentpage,
			String pagesize) {
		int page = number(currentpage);
		int size = number(pagesize);
		status.addProperty("dataRecordCount", rows.size());
		status.addProperty("dataPageCount", size <= 0 ? 0 : (rows.size() + size - 1) / size);
		JsonArray out = new JsonArray();
		if (page >= 1 && size >= 1) {
			for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
				out.add(rows.get(i));
			}
		}
		return out;
	}

	private static int number(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
