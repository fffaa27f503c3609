package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

/**
 * User actions of the backend stand-in (host app1.homeschool.example, UserInfo/... and the
 * approval status of StaffInfo): 1 login, 2 register, 3 change password, 48 send SMS code,
 * 78 check phone, 61/62 get/set real name, 90 user info, 86 approval status.
 */
public class UserActions implements ActionGroup {

	private static final String MSG_EXISTS = "已经存在";
	private static final String MSG_BAD_CODE = "验证码错误";
	private static final String MSG_NO_USER = "该手机号还没有注册";

	private final Store store;
	private final Random random = new Random();

	public UserActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		String host = BackendStub.HOST_JAVA;
		stub.route(host, "/UserInfo/login", new Handler() {
			@Override
			public Reply handle(Request request) {
				return login(request);
			}
		});
		stub.route(host, "/UserInfo/reguser", new Handler() {
			@Override
			public Reply handle(Request request) {
				return registerUser(request);
			}
		});
		stub.route(host, "/UserInfo/editpassword", new Handler() {
			@Override
			public Reply handle(Request request) {
				return changePassword(request);
			}
		});
		stub.route(host, "/UserInfo/addverification", new Handler() {
			@Override
			public Reply handle(Request request) {
				return sendCode(request);
			}
		});
		stub.route(host, "/UserInfo/checkuser", new Handler() {
			@Override
			public Reply handle(Request request) {
				return checkPhone(request);
			}
		});
		stub.route(host, "/UserInfo/getrealname", new Handler() {
			@Override
			public Reply handle(Request request) {
				return getRealName(request);
			}
		});
		stub.route(host, "/UserInfo/editrealname", new Handler() {
			@Override
			public Reply handle(Request request) {
				return editRealName(request);
			}
		});
		stub.route(host, "/UserInfo/getmyinfo", new Handler() {
			@Override
			public Reply handle(Request request) {
				return myInfo(request);
			}
		});
		stub.route(host, "/StaffInfo/getstaffstatus", new Handler() {
			@Override
			public Reply handle(Request request) {
				return approvalStatus(request);
			}
		});
	}

	/**
	 * The last SMS code sent to a phone (as the user would read it from the SMS), or null.
	 * Reads the stand-in started by {@link BackendStub#startOnce()}.
	 */
	public static String lastSmsCode(String phone) {
		JsonObject sms = BackendStub.instance().store().find(Store.SMS_CODES, "UserName", phone);
		return sms == null ? null : Store.str(sms, "Code");
	}

	/**
	 * The teacher membership a user works in: the first approved one, else the first one waiting
	 * for approval, else null.
	 */
	public static JsonObject currentMembership(Store store, String phone) {
		JsonObject waiting = null;
		for (JsonObject staff : store.findAll(Store.STAFF, "UserName", phone)) {
			if (!"1".equals(Store.str(staff, "StaffType"))) {
				continue;
			}
			if (isApproved(staff)) {
				return staff;
			}
			if (waiting == null) {
				waiting = staff;
			}
		}
		return waiting;
	}

	private static boolean isApproved(JsonObject staff) {
		return "200".equals(Store.str(staff, "Status"));
	}

	/** Copies a membership's accounts into a reply (Login or Comment). */
	private static void putAccounts(JsonObject reply, JsonObject staff) {
		reply.addProperty("StaffAccount", Store.text(staff, "StaffAccount"));
		reply.addProperty("DepAccount", Store.text(staff, "DepAccount"));
		reply.addProperty("OrgAccount", Store.text(staff, "OrgAccount"));
	}

	/**
	 * 1: {username, password} → Login. userStatus = account kind; for a teacher dataStatus 200 =
	 * in an approved class, 2 = waiting for approval, 100 = in no class. Wrong phone or password:
	 * userStatus 0 with the reason in userMsg (the app shows it).
	 */
	private Reply login(Request request) {
		String phone = request.param("username");
		String password = request.param("password");
		JsonObject reply = Replies.status("");
		reply.addProperty("StaffAccount", "");
		reply.addProperty("DepAccount", "");
		reply.addProperty("OrgAccount", "");
		reply.addProperty("ChatId", "");
		JsonObject user = store.find(Store.USERS, "UserName", phone);
		if (user == null || password == null || !password.equals(Store.str(user, "Password"))) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "用户名或密码错误"));
		}
		reply.addProperty("userStatus", user.get("UserStatus").getAsInt());
		reply.addProperty("userAuthCode", store.newSession(phone));
		reply.addProperty("dataAccount", phone);
		reply.addProperty("ChatId", Store.text(user, "ChatId"));
		JsonObject staff = currentMembership(store, phone);
		if (staff == null) {
			reply.addProperty("dataStatus", 100);
		} else {
			putAccounts(reply, staff);
			reply.addProperty("dataStatus", isApproved(staff) ? 200 : 2);
		}
		return Reply.json(reply);
	}

	/** True when code is the last one sent to the phone; the code is then used up. */
	private boolean takeCode(String phone, String code) {
		JsonObject sms = store.find(Store.SMS_CODES, "UserName", phone);
		if (sms == null || code == null || !code.equals(Store.str(sms, "Code"))) {
			return false;
		}
		store.remove(Store.SMS_CODES, sms);
		return true;
	}

	/**
	 * 2: {username, password, vercode} → Comment. dataStatus 200 with a new session's authcode:
	 * the new teacher account belongs to no class yet.
	 */
	private Reply registerUser(Request request) {
		String phone = request.param("username");
		String password = request.param("password");
		JsonObject reply = Replies.comment("");
		if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "手机号和密码不能为空"));
		}
		if (store.find(Store.USERS, "UserName", phone) != null) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "该手机号已注册"));
		}
		if (!takeCode(phone, request.param("vercode"))) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, MSG_BAD_CODE));
		}
		JsonObject user = new JsonObject();
		user.addProperty("UserName", phone);
		user.addProperty("Password", password);
		user.addProperty("RealName", "");
		user.addProperty("ImageUrl", "");
		user.addProperty("UserStatus", 1);
		user.addProperty("ChatId", "");
		user.addProperty("AddDate", System.currentTimeMillis());
		store.add(Store.USERS, user);
		reply.addProperty("userAuthCode", store.newSession(phone));
		reply.addProperty("dataAccount", phone);
		return Reply.json(reply);
	}

	/** 3: {username, verification, password1, password2} → Comment, "OK" when changed. */
	private Reply changePassword(Request request) {
		String phone = request.param("username");
		String password1 = request.param("password1");
		JsonObject reply = Replies.comment("");
		JsonObject user = store.find(Store.USERS, "UserName", phone);
		if (user == null) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, MSG_NO_USER));
		}
		if (password1 == null || password1.isEmpty()
				|| !password1.equals(request.param("password2"))) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "两次输入的新密码不同"));
		}
		if (!takeCode(phone, request.param("verification"))) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, MSG_BAD_CODE));
		}
		user.addProperty("Password", password1);
		return Reply.json(reply);
	}

	/** 48: {username} → Comment "OK"; a new 6-digit code replaces the phone's earlier one. */
	private Reply sendCode(Request request) {
		String phone = request.param("username");
		JsonObject reply = Replies.comment("");
		if (phone == null || phone.isEmpty()) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "手机号不能为空"));
		}
		JsonObject sms = store.find(Store.SMS_CODES, "UserName", phone);
		if (sms == null) {
			sms = new JsonObject();
			sms.addProperty("UserName", phone);
			store.add(Store.SMS_CODES, sms);
		}
		sms.addProperty("Code", String.valueOf(100000 + random.nextInt(900000)));
		sms.addProperty("AddDate", System.currentTimeMillis());
		return Reply.json(reply);
	}

	/** 78: {username} → Comment, userMsg "OK" = not registered, "已经存在" = registered. */
	private Reply checkPhone(Request request) {
		JsonObject reply = Replies.comment("");
		if (store.find(Store.USERS, "UserName", request.param("username")) != null) {
			reply.addProperty("userMsg", MSG_EXISTS);
		}
		return Reply.json(reply);
	}

	/**
	 * 61: {authcode, staffaccount?} → PersonalData {myStatus, myTable: [{RealName, ImageUrl}]}.
	 * myStatus.dataAccount = the position in the class of the given membership. An invalid
	 * authcode leaves myTable out (the app reads null as "授权码失效").
	 */
	private Reply getRealName(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			JsonObject reply = new JsonObject();
			reply.add("myStatus", Replies.badAuth(authcode));
			return Reply.json(reply);
		}
		JsonObject status = Replies.comment(authcode);
		status.addProperty("RealName", Store.text(user, "RealName"));
		status.addProperty("FaceImage", Store.text(user, "ImageUrl"));
		JsonObject staff = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
		if (staff != null && Store.text(user, "UserName").equals(Store.str(staff, "UserName"))) {
			status.addProperty("dataAccount", Store.text(staff, "Position"));
			putAccounts(status, staff);
		}
		JsonObject row = new JsonObject();
		row.addProperty("UserName", Store.text(user, "UserName"));
		row.addProperty("RealName", Store.text(user, "RealName"));
		row.addProperty("ImageUrl", Store.text(user, "ImageUrl"));
		row.addProperty("Sex", Store.text(user, "Sex"));
		row.addProperty("DateOfBirth", Store.text(user, "DateOfBirth"));
		JsonArray rows = new JsonArray();
		rows.add(row);
		return Reply.json(Replies.table(status, rows));
	}

	/** 62: {authcode, realname?, sex?, dateofbirth?, imageurl?} → Comment; only given keys change. */
	private Reply editRealName(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		String[][] keys = { { "realname", "RealName" }, { "sex", "Sex" },
				{ "dateofbirth", "DateOfBirth" }, { "imageurl", "ImageUrl" } };
		for (String[] key : keys) {
			String value = request.param(key[0]);
			if (value != null) {
				user.addProperty(key[1], value);
			}
		}
		JsonObject reply = Replies.comment(authcode);
		reply.addProperty("RealName", Store.text(user, "RealName"));
		reply.addProperty("FaceImage", Store.text(user, "ImageUrl"));
		return Reply.json(reply);
	}

	/** 90: {username} → Comment with the user's name, avatar and current class accounts. */
	private Reply myInfo(Request request) {
		String phone = request.param("username");
		JsonObject reply = Replies.comment("");
		JsonObject user = store.find(Store.USERS, "UserName", phone);
		if (user == null) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, MSG_NO_USER));
		}
		reply.addProperty("userStatus", user.get("UserStatus").getAsInt());
		reply.addProperty("dataAccount", phone);
		reply.addProperty("RealName", Store.text(user, "RealName"));
		reply.addProperty("FaceImage", Store.text(user, "ImageUrl"));
		JsonObject staff = currentMembership(store, phone);
		if (staff != null) {
			putAccounts(reply, staff);
		}
		return Reply.json(reply);
	}

	/**
	 * 86: {authcode, staffaccount} → Comment "OK" with the membership's accounts and dataStatus
	 * 200 (approved) or 2 (waiting); the user's current membership when staffaccount is not one
	 * of theirs. userMsg "未绑定班级" / dataStatus 100 when the user is in no class.
	 */
	private Reply approvalStatus(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		String phone = Store.text(user, "UserName");
		JsonObject staff = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
		if (staff == null || !phone.equals(Store.str(staff, "UserName"))) {
			staff = currentMembership(store, phone);
		}
		JsonObject reply = Replies.comment(authcode);
		if (staff == null) {
			return Reply.json(Replies.fail(reply, 100, "未绑定班级"));
		}
		putAccounts(reply, staff);
		reply.addProperty("dataStatus", isApproved(staff) ? 200 : 2);
		return Reply.json(reply);
	}
}
