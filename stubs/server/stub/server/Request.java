package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;

/**
 * One request as the backend stand-in received it. The app's API requests are a POST whose body
 * is a flat JSON object of strings (keys whose value was null are left out by Gson).
 */
public class Request {

	public final String method;
	/** host name without port, e.g. app1.homeschool.example */
	public final String host;
	public final String path;
	/** raw query string or null */
	public final String query;
	public final Headers headers;
	public final byte[] body;
	private JsonObject json;

	public Request(String method, String host, String path, String query,
			Headers headers, byte[] body) {
		this.method = method;
		this.host = host;
		this.path = path;
		this.query = query;
		this.headers = headers;
		this.body = body;
	}

	public String header(String name) {
		return headers.getFirst(name);
	}

	public String bodyText() {
		return new String(body, StandardCharsets.UTF_8);
	}

	/** The body as a JSON object; an empty body gives an empty object. */
	public JsonObject json() {
		if (json == null) {
			String text = bodyText().trim();
			if (text.isEmpty()) {
				json = new JsonObject();
			} else {
				json = JsonParser.parseString(text).getAsJsonObject();
			}
		}
		return json;
	}

	/** A key of the JSON body, or null when the app left it out (it sends null values that way). */
	public String param(String key) {
		JsonElement value = json().get(key);
		if (value == null || value.isJsonNull()) {
			return null;
		}
		return value.getAsString();
	}
}
