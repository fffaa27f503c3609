package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The image-upload service of the backend stand-in (notes/api.md §6.1), on every host of
 * BackendStub.UPLOAD_HOSTS: POST /UpLoadImageService/updateimage with a multipart form (part
 * "json" = {"authcode", "staffaccount", "imagetype"}, part "file" = the image) stores the image
 * (store "uploads": Name, Type, Data base64) and answers XML
 * updateimageResponse/updateimageResult/{userMsg, userAuthCode, dataAccount = the image's URL};
 * GET /UpLoadImageService/image?name=... on the same host serves the stored bytes back (also as
 * "name_small.ext", the thumbnail the app asks for). A request without an image is refused (400).
 */
public class UploadActions implements ActionGroup {

	public static final String UPLOADS = "uploads";
	private static final String UPLOAD_PATH = "/UpLoadImageService/updateimage";
	private static final String IMAGE_PATH = "/UpLoadImageService/image";

	private final Store store;

	public UploadActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		for (String host : BackendStub.UPLOAD_HOSTS) {
			stub.route(host, UPLOAD_PATH, new Handler() {
				@Override
				public Reply handle(Request request) {
					return upload(request);
				}
			});
			stub.route(host, IMAGE_PATH, new Handler() {
				@Override
				public Reply handle(Request request) {
					return image(request);
				}
			});
		}
	}

	private Reply upload(Request request) {
		String type = request.header("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) {
			return xml("请求格式错误", "", "");
		}
		byte[] boundary = ("--" + type.substring(at + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
		String json = null;
		byte[] file = null;
		String fileName = null;
		byte[] body = request.body;
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int headerStart = start + boundary.length + 2;
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
			int next = indexOf(body, boundary, headerStart);
			if (headerEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
			int dataStart = headerEnd + 4;
			int dataEnd = next - 2; // the CRLF before the boundary
			if (headers.contains("name=\"json\"")) {
				json = new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8);
			} else if (headers.contains("name=\"file\"")) {
				file = new byte[dataEnd - dataStart];
				System.arraycopy(body, dataStart, file, 0, file.length);
				int name = headers.indexOf("filename=\"");
				if (name >= 0) {
					fileName = headers.substring(name + 10, headers.indexOf('"', name + 10));
				}
			}
			start = next;
		}
		JsonObject params = json == null ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
		String authcode = Store.str(params, "authcode");
		if (store.sessionUser(authcode) == null) {
			return xml(Replies.MSG_BAD_AUTH, authcode == null ? "" : authcode, "");
		}
		if (file == null || file.length == 0) {
			return new Reply(400, "text/plain;charset=utf-8", "no image".getBytes(StandardCharsets.UTF_8));
		}
		String ext = Store.str(params, "imagetype");
		if ((ext == null || ext.isEmpty()) && fileName != null && fileName.lastIndexOf('.') >= 0) {
			ext = fileName.substring(fileName.lastIndexOf('.') + 1);
		}
		String name = store.newId("img") + (ext == null || ext.isEmpty() ? "" : "." + ext);
		JsonObject row = new JsonObject();
		row.addProperty("Name", name);
		row.addProperty("Type", "png".equalsIgnoreCase(ext) ? "image/png" : "image/jpeg");
		row.addProperty("Data", Base64.getEncoder().encodeToString(file));
		row.addProperty("StaffAccount", Store.str(params, "staffaccount"));
		store.add(UPLOADS, row);
		return xml(Replies.MSG_OK, authcode, "http://" + request.host + IMAGE_PATH + "?name=" + name);
	}

	private Reply image(Request request) {
		String query = request.query == null ? "" : request.query;
		String name = query.startsWith("name=") ? query.substring(5) : null;
		JsonObject row = store.find(UPLOADS, "Name", name);
		if (row == null && name != null) {
			// thumbnails: the app asks for "<name>_small.<ext>" (ClassAlbumAdapter and others)
			row = store.find(UPLOADS, "Name", name.replace("_small.", "."));
		}
		if (row == null) {
			return Reply.notFound(request.host + request.path + "?" + query);
		}
		return new Reply(200, Store.text(row, "Type"), Base64.getDecoder().decode(Store.text(row, "Data")));
	}

	private static Reply xml(String userMsg, String authcode, String url) {
		String text = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<updateimageResponse><updateimageResult>"
				+ "<userMsg>" + userMsg + "</userMsg>"
				+ "<userAuthCode>" + authcode + "</userAuthCode>"
				+ "<dataAccount>" + url.replace("&", "&amp;") + "</dataAccount>"
				+ "</updateimageResult></updateimageResponse>";
		return new Reply(200, "text/xml;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			int j = 0;
			while (j < pattern.length && data[i + j] == pattern[j]) {
				j++;
			}
			if (j == pattern.length) {
				return i;
			}
		}
		return -1;
	}
}
