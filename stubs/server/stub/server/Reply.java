package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * What the backend stand-in sends back for one request: HTTP status, content type and body.
 */
public class Reply {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public final int status;
	public final String contentType;
	public final byte[] body;

	public Reply(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	/** HTTP 200 with a JSON body (UTF-8). */
	public static Reply json(JsonElement element) {
		return new Reply(200, "application/json;charset=utf-8",
				GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
	}

	/** HTTP 200 with the file's bytes, or 404 when it can't be read. */
	public static Reply file(File file, String contentType) {
		try {
			return new Reply(200, contentType, Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			return notFound(file.getPath());
		}
	}

	public static Reply notFound(String what) {
		return new Reply(404, "text/plain;charset=utf-8",
				("no handler for " + what).getBytes(StandardCharsets.UTF_8));
	}
}
