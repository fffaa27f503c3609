package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's backend (every host of HomeAPI.API_URLS and the image-upload hosts).
 * An HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy (JVM properties
 * http.proxyHost / http.proxyPort; https comes through {@link TlsTunnel}): requests arrive with the
 * absolute URL or the original Host header, and are dispatched on host + path to the handlers the
 * action groups registered.
 * Replies are computed from the in-memory {@link Store}, loaded from stubs/server/data.json.
 *
 * Adding a group of actions: write a class implementing {@link ActionGroup} and add it in
 * the constructor below.
 */
public class BackendStub {

	public static final String HOST_JAVA = "app1.homeschool.example";
	public static final String HOST_ZKING = "kecheng.homeschool.example";
	public static final String HOST_STORY = "story.homeschool.example";
	/** Hosts of the image-upload service (all called over https). */
	public static final String[] UPLOAD_HOSTS = { "app1.homeschool.example",
			"app1.upload.example", "app1.upload-service.example", "upload.example" };

	/** Data file, relative to the working directory (the repository root under Maven). */
	public static final String DATA_FILE = "stubs/server/data.json";

	private static BackendStub instance;

	private final Store store;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private HttpServer server;
	private ExecutorService executor;
	private int port;
	private int tlsPort;

	public BackendStub(Store store) {
		this.store = store;
		new UserActions(store).register(this);
		new UploadActions(store).register(this);
		new ScheduleActions(store).register(this);
		new HomeworkActions(store).register(this);
		new GardenActions(store).register(this);
		new ClassActions(store).register(this);
		new ClassMemberActions(store).register(this);
		new AttendanceActions(store).register(this);
		new JournalActions(store).register(this);
		new ChildActions(store).register(this);
		new FindActions(store).register(this);
		new SysActions(store).register(this);
		new NoticeActions(store).register(this);
		new GardenPageActions(store).register(this);
		new PersonalActions(store).register(this);
		new BabyActions(store).register(this);
		new FamilyActions(store).register(this);
		new ArticleActions(store).register(this);
		new GrowthRecordActions(store).register(this);
		new AlbumActions(store).register(this);
		new StoryActions(store).register(this);
		new EbookActions(store).register(this);
		new StartImageActions(store).register(this);
	}

	/**
	 * Starts the stand-in once per JVM with the data file and points the JVM's HTTP and HTTPS
	 * proxies at it. Later calls return the running one.
	 */
	public static synchronized BackendStub startOnce() {
		if (instance == null) {
			try {
				BackendStub stub = new BackendStub(Store.load(new File(DATA_FILE)));
				stub.port = stub.start();
				// https: a CONNECT tunnel that ends TLS with the test key store, which the JVM trusts
				stub.tlsPort = TlsTunnel.start(stub.port);
				System.setProperty("javax.net.ssl.trustStore", new File(TlsTunnel.KEY_STORE).getAbsolutePath());
				System.setProperty("javax.net.ssl.trustStorePassword", TlsTunnel.PASSWORD);
				instance = stub;
			} catch (IOException e) {
				throw new IllegalStateException("backend stand-in did not start", e);
			}
		}
		// Each Robolectric sandbox (e.g. a test class in another graphics mode) loads its own copy
		// of this class and starts its own stand-in: point the JVM's proxies at the caller's one.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.port));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(instance.tlsPort));
		return instance;
	}

	/** Starts the stand-in if needed and brings its stores back to the data file. */
	public static synchronized BackendStub fresh() {
		BackendStub stub = startOnce();
		try {
			stub.store.reload(new File(DATA_FILE));
		} catch (IOException e) {
			throw new IllegalStateException("data file unreadable", e);
		}
		return stub;
	}

	/** The stand-in started by startOnce(), or null. */
	public static synchronized BackendStub instance() {
		return instance;
	}

	public Store store() {
		return store;
	}

	/** Registers the handler of one URL: host (without port) and path, e.g. "/UserInfo/login". */
	public void route(String host, String path, Handler handler) {
		routes.put(host + path, handler);
	}

	/** Binds 127.0.0.1 on a free port and returns the port. */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "backend-stub");
				thread.setDaemon(true);
				return thread;
			}
		});
		server.setExecutor(executor);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdown();
	}

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request request = read(exchange);
			Handler handler = routes.get(request.host + request.path);
			if (handler == null) {
				reply = Reply.notFound(request.host + request.path);
			} else {
				synchronized (store) {
					reply = handler.handle(request);
				}
			}
		} catch (RuntimeException e) {
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			System.err.println("backend stand-in: " + trace);
			reply = new Reply(500, "text/plain;charset=utf-8",
					trace.toString().getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private static Request read(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		// Through a proxy the request line holds the absolute URL; otherwise use the Host header.
		String host = uri.getHost();
		if (host == null) {
			host = exchange.getRequestHeaders().getFirst("Host");
			if (host != null && host.indexOf(':') >= 0) {
				host = host.substring(0, host.indexOf(':'));
			}
		}
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			body.write(buf, 0, len);
		}
		in.close();
		return new Request(exchange.getRequestMethod(), host == null ? "" : host.toLowerCase(),
				uri.getPath(), uri.getRawQuery(), exchange.getRequestHeaders(), body.toByteArray());
	}
}
