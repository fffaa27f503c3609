package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Family actions of the backend stand-in: 43 the kinds of relationship (admin data, store
 * "relations": RelaType, Relationship), 39 inviting a family member, 35 the family circle of the
 * logged-in user.
 *
 * Store "families": one row per invited member (UserName = the inviting user's phone,
 * StaffAccount = the membership sent, RealName, Phone, RelaType, AddDate = epoch ms).
 */
public class FamilyActions implements ActionGroup {

	public static final String RELATIONS = "relations";
	public static final String FAMILIES = "families";

	private final Store store;

	public FamilyActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		String host = BackendStub.HOST_JAVA;
		stub.route(host, "/UserInfo/getrelationship", new Handler() {
			@Override
			public Reply handle(Request request) {
				return relations();
			}
		});
		stub.route(host, "/InviteService/invitehome", new Handler() {
			@Override
			public Reply handle(Request request) {
				return invite(request);
			}
		});
		stub.route(host, "/UserInfo/gethomeuser", new Handler() {
			@Override
			public Reply handle(Request request) {
				return family(request);
			}
		});
	}

	/** 43 (no authcode, body {}) → ParentRelation: every kind of relationship. */
	private Reply relations() {
		JsonArray rows = new JsonArray();
		for (JsonObject relation : store.list(RELATIONS)) {
			rows.add(relation);
		}
		return Reply.json(Replies.table(Replies.comment(""), rows));
	}

	/**
	 * 39: {authcode, staffaccount, inviterealname, invitephone, relationship} → Comment. Adds the
	 * member to the inviting user's family; the relationship must be one of 43's.
	 */
	private Reply invite(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject reply = Replies.comment(authcode);
		if (store.find(RELATIONS, "RelaType", request.param("relationship")) == null) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "请选择与宝宝的关系"));
		}
		JsonObject row = new JsonObject();
		row.addProperty("UserName", Store.text(user, "UserName"));
		row.addProperty("StaffAccount", request.param("staffaccount") == null ? "" : request.param("staffaccount"));
		row.addProperty("RealName", request.param("inviterealname"));
		row.addProperty("Phone", request.param("invitephone"));
		row.addProperty("RelaType", request.param("relationship"));
		row.addProperty("AddDate", System.currentTimeMillis());
		store.add(FAMILIES, row);
		return Reply.json(reply);
	}

	/**
	 * 35: {authcode} → FamilyCircle: the members the user invited (RealName, NickName = the
	 * relationship, ImageUrl = the member's own avatar when the phone has an account).
	 */
	private Reply family(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return GardenActions.badAuthTable(authcode);
		}
		JsonArray rows = new JsonArray();
		for (JsonObject member : store.findAll(FAMILIES, "UserName", Store.str(user, "UserName"))) {
			JsonObject relation = store.find(RELATIONS, "RelaType", Store.str(member, "RelaType"));
			JsonObject account = store.find(Store.USERS, "UserName", Store.str(member, "Phone"));
			JsonObject row = new JsonObject();
			row.addProperty("RealName", Store.text(member, "RealName"));
			row.addProperty("NickName", relation == null ? "" : Store.text(relation, "Relationship"));
			row.addProperty("ImageUrl", account == null ? "" : Store.text(account, "ImageUrl"));
			rows.add(row);
		}
		return Reply.json(Replies.table(Replies.comment(authcode), rows));
	}
}
