package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Garden directory of the backend stand-in (host app1.homeschool.example, OrgService/... and
 * SysService/...): 8 and 37 garden list, 103 garden list with addresses, 49 follow, 47 unfollow,
 * 36 followed gardens, 50-53 country, province, city and district lists.
 *
 * Stores: "follows" (UserName, OrgAccount, AddDate) made by 49; the region tables "countries",
 * "provinces", "cities", "districts" come from data.json, and a garden's CountryNum,
 * ProvinceNum, CityNum and DistrictNum point into them.
 */
public class GardenActions implements ActionGroup {

	public static final String FOLLOWS = "follows";
	public static final String COUNTRIES = "countries";
	public static final String PROVINCES = "provinces";
	public static final String CITIES = "cities";
	public static final String DISTRICTS = "districts";

	/** Keys of a garden row as the Garden and MyAttentionOne beans read them. */
	private static final String[] GARDEN_KEYS = { "OrgAccount", "OrgName", "OrgType", "ImageUrl",
			"IntrImage", "OrderBy", "StarNum", "Status", "UserName" };

	private final Store store;

	public GardenActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		String host = BackendStub.HOST_JAVA;
		stub.route(host, "/OrgService/getorglist", new Handler() {
			@Override
			public Reply handle(Request request) {
				return gardenList(request, false);
			}
		});
		stub.route(host, "/OrgService/getorgarealist", new Handler() {
			@Override
			public Reply handle(Request request) {
				return gardenList(request, true);
			}
		});
		stub.route(host, "/OrgService/addattention", new Handler() {
			@Override
			public Reply handle(Request request) {
				return follow(request);
			}
		});
		stub.route(host, "/OrgService/delattention", new Handler() {
			@Override
			public Reply handle(Request request) {
				return unfollow(request);
			}
		});
		stub.route(host, "/OrgService/getattention", new Handler() {
			@Override
			public Reply handle(Request request) {
				return followed(request);
			}
		});
		stub.route(host, "/SysService/getcountry", new Handler() {
			@Override
			public Reply handle(Request request) {
				return region(COUNTRIES, null, null);
			}
		});
		stub.route(host, "/SysService/getprovince", new Handler() {
			@Override
			public Reply handle(Request request) {
				return region(PROVINCES, "CountryNum", request.param("countrynum"));
			}
		});
		stub.route(host, "/SysService/getcity", new Handler() {
			@Override
			public Reply handle(Request request) {
				return region(CITIES, "ProvinceNum", request.param("provincenum"));
			}
		});
		stub.route(host, "/SysService/getdistrict", new Handler() {
			@Override
			public Reply handle(Request request) {
				return region(DISTRICTS, "CityNum", request.param("cityid"));
			}
		});
	}

	/**
	 * One page of rows: currentpage is 1-based and pagesize rows long; the status gets the total
	 * record and page counts. With wrap, a page outside 1..pages (the garden directory's
	 * "换一批" asks for a random page 0-99) is taken round the pages instead of coming back empty.
	 */
	static JsonArray page(List<JsonObject> rows, String currentpage, String pagesize,
			boolean wrap, JsonObject status) {
		int size = parse(pagesize, rows.size());
		int page = parse(currentpage, 1);
		if (size <= 0) {
			size = Math.max(rows.size(), 1);
		}
		int pages = (rows.size() + size - 1) / size;
		if (wrap && pages > 0 && (page < 1 || page > pages)) {
			page = ((page - 1) % pages + pages) % pages + 1;
		}
		status.addProperty("dataRecordCount", rows.size());
		status.addProperty("dataPageCount", pages);
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * size; page >= 1 && i < page * size && i < rows.size(); i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	private static int parse(String number, int otherwise) {
		try {
			return Integer.parseInt(number);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** A list reply for a request whose authcode is missing or unknown. */
	static Reply badAuthTable(String authcode) {
		return Reply.json(Replies.table(Replies.badAuth(authcode), new JsonArray()));
	}

	/**
	 * 8/37 and 103: {authcode, currentpage, pagesize, orderbyfiled, isdesc, myaccount, username,
	 * orgname} → {myStatus, myTable: [garden]}. orgname matches part of the name, myaccount the
	 * garden account, username the principal's phone; rows sorted on orderbyfiled (descending
	 * when isdesc is "true"). 103's rows carry the address and the region names.
	 */
	private Reply gardenList(Request request, boolean withAddress) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return badAuthTable(authcode);
		}
		String name = request.param("orgname");
		String account = request.param("myaccount");
		String owner = request.param("username");
		List<JsonObject> gardens = new ArrayList<JsonObject>(store.list(Store.GARDENS));
		final String key = request.param("orderbyfiled");
		final boolean desc = "true".equals(request.param("isdesc"));
		if (key != null) {
			Collections.sort(gardens, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					int order = Double.compare(number(a, key), number(b, key));
					return desc ? -order : order;
				}
			});
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject garden : gardens) {
			if ((name == null || Store.text(garden, "OrgName").contains(name))
					&& (account == null || account.equals(Store.str(garden, "OrgAccount")))
					&& (owner == null || owner.equals(Store.str(garden, "UserName")))) {
				found.add(withAddress ? addressRow(garden) : gardenRow(garden));
			}
		}
		JsonObject status = Replies.status(authcode);
		JsonArray rows = page(found, request.param("currentpage"), request.param("pagesize"),
				withAddress, status);
		return Reply.json(Replies.table(status, rows));
	}

	private static double number(JsonObject row, String key) {
		try {
			return Double.parseDouble(Store.text(row, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JsonObject gardenRow(JsonObject garden) {
		JsonObject row = new JsonObject();
		for (String key : GARDEN_KEYS) {
			row.addProperty(key, Store.text(garden, key));
		}
		return row;
	}

	/** A garden as GardenAddress2: account, name, logo, address and the names of its region. */
	JsonObject addressRow(JsonObject garden) {
		JsonObject row = new JsonObject();
		row.addProperty("OrgAccount", Store.text(garden, "OrgAccount"));
		row.addProperty("OrgName", Store.text(garden, "OrgName"));
		row.addProperty("ImageUrl", Store.text(garden, "ImageUrl"));
		row.addProperty("Address", Store.text(garden, "Address"));
		String[][] levels = { { COUNTRIES, "Country" }, { PROVINCES, "Province" },
				{ CITIES, "City" }, { DISTRICTS, "District" } };
		for (String[] level : levels) {
			String num = Store.str(garden, level[1] + "Num");
			JsonObject place = store.find(level[0], level[1] + "Num", num);
			row.addProperty(level[1] + "Num", num == null ? 0 : Integer.parseInt(num));
			row.addProperty(level[1] + "Name", place == null ? "" : Store.text(place, level[1] + "Name"));
		}
		return row;
	}

	/** 49: {authcode, orgaccount} → Comment "OK" when the user now follows the garden. */
	private Reply follow(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		String org = request.param("orgaccount");
		JsonObject reply = Replies.comment(authcode);
		if (store.find(Store.GARDENS, "OrgAccount", org) == null) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "没有这个园所"));
		}
		if (findFollow(Store.text(user, "UserName"), org) != null) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "您已经关注过这个园所了"));
		}
		JsonObject follow = new JsonObject();
		follow.addProperty("UserName", Store.text(user, "UserName"));
		follow.addProperty("OrgAccount", org);
		follow.addProperty("AddDate", System.currentTimeMillis());
		store.add(FOLLOWS, follow);
		return Reply.json(reply);
	}

	private JsonObject findFollow(String phone, String org) {
		for (JsonObject follow : store.findAll(FOLLOWS, "UserName", phone)) {
			if (Store.text(follow, "OrgAccount").equals(org)) {
				return follow;
			}
		}
		return null;
	}

	/** 47: {authcode, orgaccount} → Comment "OK" when the follow was removed. */
	private Reply unfollow(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject follow = findFollow(Store.text(user, "UserName"), request.param("orgaccount"));
		JsonObject reply = Replies.comment(authcode);
		if (follow == null) {
			return Reply.json(Replies.fail(reply, Replies.STATUS_FAIL, "您没有关注这个园所"));
		}
		store.remove(FOLLOWS, follow);
		return Reply.json(reply);
	}

	/** 36: {authcode, currentpage, pagesize} → {myStatus, myTable: [garden]}, in follow order. */
	private Reply followed(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return badAuthTable(authcode);
		}
		List<JsonObject> gardens = new ArrayList<JsonObject>();
		for (JsonObject follow : store.findAll(FOLLOWS, "UserName", Store.text(user, "UserName"))) {
			JsonObject garden = store.find(Store.GARDENS, "OrgAccount", Store.str(follow, "OrgAccount"));
			if (garden != null) {
				gardens.add(gardenRow(garden));
			}
		}
		JsonObject status = Replies.status(authcode);
		JsonArray rows = page(gardens, request.param("currentpage"), request.param("pagesize"),
				false, status);
		return Reply.json(Replies.table(status, rows));
	}

	/** 50-53: the rows of a region table under the given parent (all countries for 50). */
	private Reply region(String table, String parentKey, String parent) {
		JsonArray rows = new JsonArray();
		List<JsonObject> found = parentKey == null ? store.list(table)
				: store.findAll(table, parentKey, parent);
		for (JsonObject place : found) {
			rows.add(place);
		}
		return Reply.json(Replies.table(Replies.status(""), rows));
	}
}
