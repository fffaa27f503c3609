package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Children of the backend stand-in (memberships of StaffType "0" in store "staff"): 70 the
 * children of a class or garden.
 */
public class ChildActions implements ActionGroup {

	private final Store store;

	public ChildActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		stub.route(BackendStub.HOST_JAVA, "/StaffInfo/getstafflistweb", new Handler() {
			@Override
			public Reply handle(Request request) {
				return children(request);
			}
		});
	}

	/** The approved children (StaffType "0") of a class, or of a garden when depaccount is null. */
	public static List<JsonObject> childrenOf(Store store, String orgaccount, String depaccount) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject staff : store.list(Store.STAFF)) {
			if (!"0".equals(Store.str(staff, "StaffType")) || !"200".equals(Store.str(staff, "Status"))) {
				continue;
			}
			if (depaccount != null ? depaccount.equals(Store.str(staff, "DepAccount"))
					: orgaccount != null && orgaccount.equals(Store.str(staff, "OrgAccount"))) {
				found.add(staff);
			}
		}
		return found;
	}

	/**
	 * 70: {authcode, currentpage, pagesize, orderbyfiled, isdesc, orgaccount, depaccount} → Baby
	 * {myStatus, myTable: [BabyInfo]}: one page of the approved children of the class (or garden).
	 */
	private Reply children(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.table(Replies.badAuth(authcode), new JsonArray()));
		}
		List<JsonObject> babies = new ArrayList<JsonObject>();
		for (JsonObject staff : childrenOf(store, request.param("orgaccount"), request.param("depaccount"))) {
			JsonObject baby = new JsonObject();
			baby.addProperty("StaffAccount", Store.text(staff, "StaffAccount"));
			baby.addProperty("StaffRealName", Store.text(staff, "StaffRealName"));
			baby.addProperty("ImageUrl", Store.text(staff, "ImageUrl"));
			babies.add(baby);
		}
		JsonObject status = Replies.comment(authcode);
		JsonArray page = Replies.page(status, babies, request.param("currentpage"),
				request.param("pagesize"));
		return Reply.json(Replies.table(status, page));
	}
}
