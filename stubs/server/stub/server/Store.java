package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The backend stand-in's data: named stores, each a list of JSON objects (rows). Loaded at start
 * from data.json (what only a garden's administration creates); the actions add, change and remove
 * rows. Row keys follow the app's JSON keys where a reply carries them (OrgAccount, DepAccount,
 * StaffAccount, UserName, RealName, ...).
 *
 * Stores so far: gardens, classes, staff (memberships: teachers StaffType "1" with the owner's
 * UserName, children StaffType "0"; Status 200 approved, 0 waiting), users (UserName = phone,
 * Password, RealName, ImageUrl, UserStatus = account kind 0 parent / 1 teacher / 2 agent /
 * 3 principal), sessions (AuthCode, UserName), smscodes (UserName, Code).
 */
public class Store {

	public static final String GARDENS = "gardens";
	public static final String CLASSES = "classes";
	public static final String STAFF = "staff";
	public static final String USERS = "users";
	public static final String SESSIONS = "sessions";
	public static final String SMS_CODES = "smscodes";

	private final Map<String, List<JsonObject>> stores = new LinkedHashMap<String, List<JsonObject>>();
	private long nextId = 100000;

	/** Reads every top-level array of the file as a store of that name. */
	public static Store load(File file) throws IOException {
		Store store = new Store();
		store.reload(file);
		return store;
	}

	/** Drops every store and reads the file again (a fresh start, e.g. between tests). */
	public synchronized void reload(File file) throws IOException {
		stores.clear();
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		JsonObject root = JsonParser.parseString(text).getAsJsonObject();
		for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
			List<JsonObject> rows = list(entry.getKey());
			for (JsonElement row : entry.getValue().getAsJsonArray()) {
				rows.add(row.getAsJsonObject());
			}
		}
	}

	/** The live rows of a store (created empty when it does not exist yet). */
	public synchronized List<JsonObject> list(String name) {
		List<JsonObject> rows = stores.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			stores.put(name, rows);
		}
		return rows;
	}

	/** First row whose key has the given value (compared as text), or null. */
	public synchronized JsonObject find(String name, String key, String value) {
		if (value == null) {
			return null;
		}
		for (JsonObject row : list(name)) {
			if (value.equals(str(row, key))) {
				return row;
			}
		}
		return null;
	}

	/** All rows whose key has the given value (compared as text). */
	public synchronized List<JsonObject> findAll(String name, String key, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : list(name)) {
			if (value != null && value.equals(str(row, key))) {
				found.add(row);
			}
		}
		return found;
	}

	public synchronized void add(String name, JsonObject row) {
		list(name).add(row);
	}

	public synchronized boolean remove(String name, JsonObject row) {
		return list(name).remove(row);
	}

	/** A new id for a created row, e.g. newId("stf") gives "stf100001". */
	public synchronized String newId(String prefix) {
		nextId++;
		return prefix + nextId;
	}

	/** Starts a logged-in session for the user and returns its authcode. */
	public synchronized String newSession(String phone) {
		String code = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		JsonObject session = new JsonObject();
		session.addProperty("AuthCode", code);
		session.addProperty("UserName", phone);
		session.addProperty("AddDate", System.currentTimeMillis());
		add(SESSIONS, session);
		return code;
	}

	/** The user an authcode was issued to, or null when the code is missing or unknown. */
	public synchronized JsonObject sessionUser(String authcode) {
		JsonObject session = find(SESSIONS, "AuthCode", authcode);
		if (session == null) {
			return null;
		}
		return find(USERS, "UserName", str(session, "UserName"));
	}

	/** A key of a row as text, or null when absent. */
	public static String str(JsonObject row, String key) {
		JsonElement value = row.get(key);
		if (value == null || value.isJsonNull()) {
			return null;
		}
		return value.getAsString();
	}

	/** A key of a row as text, or "" when absent (replies never carry null status fields). */
	public static String text(JsonObject row, String key) {
		String value = str(row, key);
		return value == null ? "" : value;
	}
}
