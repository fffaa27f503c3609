package stub.server;

import com.google.gson.JsonObject;

import java.io.File;

/**
 * System actions of the backend stand-in: 81 the update check, and the update packages it names.
 *
 * Store "apps" (data.json): the newest release of each app, AppName ("1" = this teacher app),
 * Version (its versionCode), DownLoad (the package's URL), Description, SizeByte.
 * Files: each package under stubs/server/files/update/ is served at /SysService/download/NAME.
 */
public class SysActions implements ActionGroup {

	public static final String APPS = "apps";
	public static final String FILES = "stubs/server/files/update";

	private final Store store;

	public SysActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		stub.route(BackendStub.HOST_JAVA, "/SysService/checkupdate", new Handler() {
			@Override
			public Reply handle(Request request) {
				return checkUpdate(request);
			}
		});
		File[] packages = new File(FILES).listFiles();
		for (int i = 0; packages != null && i < packages.length; i++) {
			final File file = packages[i];
			stub.route(BackendStub.HOST_JAVA, "/SysService/download/" + file.getName(), new Handler() {
				@Override
				public Reply handle(Request request) {
					return Reply.file(file, "application/vnd.android.package-archive");
				}
			});
		}
	}

	/**
	 * 81: {appname} → Update {AppName, Version, DownLoad, Description, SizeByte} (flat, no
	 * status): the newest release of the app; empty with Version 0 for an unknown app.
	 */
	private Reply checkUpdate(Request request) {
		JsonObject app = store.find(APPS, "AppName", request.param("appname"));
		JsonObject reply = new JsonObject();
		reply.addProperty("AppName", app == null ? "" : Store.text(app, "AppName"));
		reply.addProperty("Version", app == null ? 0 : app.get("Version").getAsInt());
		reply.addProperty("DownLoad", app == null ? "" : Store.text(app, "DownLoad"));
		reply.addProperty("Description", app == null ? "" : Store.text(app, "Description"));
		reply.addProperty("SizeByte", app == null ? 0 : app.get("SizeByte").getAsLong());
		return Reply.json(reply);
	}
}
