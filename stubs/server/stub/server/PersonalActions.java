package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The Me tab's actions of the backend stand-in: 40 recommend an agent, 41 recommend a garden
 * (store "recommendations"), 89 order one of the agent's products (store "orders"; the products
 * are the agent's articles of type 6), 115/116 get and save the e-card (store "ecards", one per
 * user, keyed by UserName = phone), and on the courseware host (kecheng.homeschool.example) 102 activate
 * courseware by its QR code and 107 list what a user has opened (store "openedcourseware"; the
 * codes themselves, store "coursewares", come from data.json).
 */
public class PersonalActions implements ActionGroup {

	public static final String RECOMMENDATIONS = "recommendations";
	public static final String ORDERS = "orders";
	public static final String ECARDS = "ecards";
	public static final String COURSEWARES = "coursewares";
	public static final String OPENED_COURSEWARE = "openedcourseware";

	/** The e-card keys 116 sends and 115 returns (EcardTable's names). */
	private static final String[] CARD_KEYS = { "OrgAccount", "RealName", "FaceImage", "DanWei",
			"ZhiWei", "Telphone", "Mobilephone", "FaxNum", "WeiXin", "QQ", "Email", "WebSite",
			"WeiBo", "Address", "Notes" };

	private final Store store;

	public PersonalActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		String host = BackendStub.HOST_JAVA;
		stub.route(host, "/InviteService/inviteproxy", new Handler() {
			@Override
			public Reply handle(Request request) {
				return recommend(request, "agent", "proxyname");
			}
		});
		stub.route(host, "/InviteService/inviteorg", new Handler() {
			@Override
			public Reply handle(Request request) {
				return recommend(request, "garden", "orgname");
			}
		});
		stub.route(host, "/OrderService/addorder", new Handler() {
			@Override
			public Reply handle(Request request) {
				return order(request);
			}
		});
		stub.route(host, "/ECard/getVCard", new Handler() {
			@Override
			public Reply handle(Request request) {
				return card(request);
			}
		});
		stub.route(host, "/ECard/addVCard", new Handler() {
			@Override
			public Reply handle(Request request) {
				return saveCard(request);
			}
		});
		stub.route(BackendStub.HOST_ZKING, "/KeChengReg/kechengreg", new Handler() {
			@Override
			public Reply handle(Request request) {
				return activate(request);
			}
		});
		stub.route(BackendStub.HOST_ZKING, "/KeChengReg/allowopenlist", new Handler() {
			@Override
			public Reply handle(Request request) {
				return opened(request);
			}
		});
	}

	/**
	 * 40/41: {authcode, proxyname | orgname, realname, phone, sex, districtnum, description,
	 * Address} → Comment "OK"; the recommendation is kept. districtnum must be a district of the
	 * region lists (50-53).
	 */
	private Reply recommend(Request request, String kind, String nameKey) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject reply = Replies.comment(authcode);
		JsonObject district = store.find(GardenActions.DISTRICTS, "DistrictNum", request.param("districtnum"));
		if (district == null) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "所在区县不存在"));
		}
		JsonObject row = new JsonObject();
		row.addProperty("Kind", kind);
		row.addProperty("Name", request.param(nameKey));
		row.addProperty("RealName", request.param("realname"));
		row.addProperty("Phone", request.param("phone"));
		row.addProperty("Sex", request.param("sex"));
		row.addProperty("DistrictNum", Store.str(district, "DistrictNum"));
		row.addProperty("Description", request.param("description"));
		row.addProperty("Address", request.param("Address"));
		row.addProperty("UserName", Store.str(user, "UserName"));
		row.addProperty("AddDate", System.currentTimeMillis());
		store.add(RECOMMENDATIONS, row);
		return Reply.json(reply);
	}

	/**
	 * 89: {authcode, orgaccount = agent, orgname, realname, sex, phone, address, productaccount,
	 * productname, productnum, description, orgtype} → Comment "OK", dataAccount = the new order;
	 * the product must be one of that agent's (type 6 articles) and the number a positive count.
	 * A new order waits for the agent (Status 0).
	 */
	private Reply order(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject reply = Replies.comment(authcode);
		String agent = request.param("orgaccount");
		JsonObject product = store.find(GardenPageActions.ARTICLES, "ArticlAccount", request.param("productaccount"));
		if (store.find(NoticeActions.AGENTS, "OrgAccount", agent) == null || product == null
				|| !agent.equals(Store.str(product, "OrgAccount")) || !"6".equals(Store.str(product, "ArticleType"))) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "没有这个产品"));
		}
		int count;
		try {
			count = Integer.parseInt(request.param("productnum"));
		} catch (NumberFormatException e) {
			count = 0;
		}
		if (count <= 0) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "数量不正确"));
		}
		JsonObject row = new JsonObject();
		row.addProperty("OrderAccount", store.newId("ord"));
		row.addProperty("OrgAccount", agent);
		String[][] keys = { { "orgname", "OrgName" }, { "realname", "RealName" }, { "sex", "Sex" },
				{ "phone", "Phone" }, { "address", "Address" }, { "productaccount", "ProductAccount" },
				{ "productname", "ProductName" }, { "description", "Description" }, { "orgtype", "OrgType" } };
		for (String[] key : keys) {
			row.addProperty(key[1], request.param(key[0]));
		}
		row.addProperty("ProductNum", count);
		row.addProperty("UserName", Store.str(user, "UserName"));
		row.addProperty("Status", 0);
		row.addProperty("AddDate", System.currentTimeMillis());
		store.add(ORDERS, row);
		reply.addProperty("dataAccount", Store.str(row, "OrderAccount"));
		return Reply.json(reply);
	}

	/** 115: {authcode, UserName} → EcardList with the card of that phone (none: an empty table). */
	private Reply card(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return GardenActions.badAuthTable(authcode);
		}
		JsonArray rows = new JsonArray();
		JsonObject card = store.find(ECARDS, "UserName", request.param("UserName"));
		if (card != null) {
			JsonObject row = card.deepCopy();
			row.addProperty("AddDate", Replies.date(card.get("AddDate").getAsLong()));
			row.addProperty("UpdataDate", Replies.date(card.get("UpdataDate").getAsLong()));
			rows.add(row);
		}
		return Reply.json(Replies.table(Replies.comment(authcode), rows));
	}

	/**
	 * 116: {authcode, OrgAccount, RealName, FaceImage, DanWei, ...} → Comment "OK". Creates or
	 * changes the caller's card (only the keys sent change); a new card gets its vCard page
	 * address and a QR image of it (stored with the uploads, served by UploadActions).
	 */
	private Reply saveCard(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		String phone = Store.str(user, "UserName");
		long now = System.currentTimeMillis();
		JsonObject card = store.find(ECARDS, "UserName", phone);
		if (card == null) {
			card = new JsonObject();
			card.addProperty("UserName", phone);
			card.addProperty("AddDate", now);
			String page = "http://app1.vcard-service.example/VCard/" + phone;
			card.addProperty("VCardUrl", page);
			card.addProperty("EWMUrl", page);
			String name = "ewm" + phone + ".png";
			JsonObject image = new JsonObject();
			image.addProperty("Name", name);
			image.addProperty("Type", "image/png");
			image.addProperty("Data", Base64.getEncoder().encodeToString(pattern(page)));
			store.add(UploadActions.UPLOADS, image);
			card.addProperty("EWMImage", "http://" + request.host + "/UpLoadImageService/image?name=" + name);
			store.add(ECARDS, card);
		}
		for (String key : CARD_KEYS) {
			String value = request.param(key);
			if (value != null) {
				card.addProperty(key, value);
			}
		}
		card.addProperty("UpdataDate", now);
		return Reply.json(Replies.comment(authcode));
	}

	/**
	 * A square black-and-white picture drawn from the text (stands in for a QR code; no scanner
	 * reads it): 21 by 21 cells of 4 pixels, each cell set from the text's hash.
	 */
	private static byte[] pattern(String text) {
		BufferedImage image = new BufferedImage(84, 84, BufferedImage.TYPE_INT_RGB);
		long bits = text.hashCode() * 0x9E3779B97F4A7C15L;
		for (int cell = 0; cell < 21 * 21; cell++) {
			bits = bits * 6364136223846793005L + 1442695040888963407L;
			int rgb = bits < 0 ? 0x000000 : 0xFFFFFF;
			for (int p = 0; p < 16; p++) {
				image.setRGB((cell % 21) * 4 + p % 4, (cell / 21) * 4 + p / 4, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/**
	 * 102: {userphone, usertype, qrcode} → Comment whose userMsg the app shows as the result.
	 * A code opens its courseware for the user once; a code another user has used is refused.
	 */
	private Reply activate(Request request) {
		String phone = request.param("userphone");
		JsonObject reply = Replies.comment("");
		if (store.find(Store.USERS, "UserName", phone) == null) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "用户不存在，请重新登录"));
		}
		JsonObject courseware = store.find(COURSEWARES, "QrCode", request.param("qrcode"));
		if (courseware == null) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "无效的二维码"));
		}
		String name = Store.text(courseware, "KeChengName");
		JsonObject used = store.find(OPENED_COURSEWARE, "QrCode", Store.str(courseware, "QrCode"));
		if (used != null) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL,
					phone.equals(Store.str(used, "UserName")) ? "《" + name + "》已经开通过了" : "该二维码已被使用"));
		}
		JsonObject row = new JsonObject();
		row.addProperty("KeChengAllowOpenID", store.newId("kjo"));
		row.addProperty("KeChengID", Store.str(courseware, "KeChengID"));
		row.addProperty("KeChengName", name);
		row.addProperty("QrCode", Store.str(courseware, "QrCode"));
		row.addProperty("UserName", phone);
		row.addProperty("UserType", request.param("usertype"));
		row.addProperty("AddDate", System.currentTimeMillis());
		store.add(OPENED_COURSEWARE, row);
		reply.addProperty("dataAccount", Store.str(row, "KeChengAllowOpenID"));
		reply.addProperty("userMsg", "《" + name + "》开通成功");
		return Reply.json(reply);
	}

	/**
	 * 107: {userphone, usertype} → OpenKejianList of the courseware the user opened, in the order
	 * opened; no myTable at all when there is none (the app reads that as "nothing opened").
	 */
	private Reply opened(Request request) {
		JsonArray rows = new JsonArray();
		List<JsonObject> opened = store.findAll(OPENED_COURSEWARE, "UserName", request.param("userphone"));
		for (JsonObject open : opened) {
			if (Store.text(open, "UserType").equals(Store.text(request.json(), "usertype"))) {
				JsonObject row = new JsonObject();
				row.addProperty("KeChengAllowOpenID", Store.str(open, "KeChengAllowOpenID"));
				row.addProperty("KeChengID", Store.str(open, "KeChengID"));
				row.addProperty("KeChengName", Store.str(open, "KeChengName"));
				row.addProperty("AddDate", Replies.date(open.get("AddDate").getAsLong()));
				rows.add(row);
			}
		}
		if (rows.size() == 0) {
			JsonObject reply = new JsonObject();
			reply.add("myStatus", Replies.comment(""));
			return Reply.json(reply);
		}
		return Reply.json(Replies.table(Replies.comment(""), rows));
	}
}
