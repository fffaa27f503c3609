package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The backend stand-in's https door. An https call made through the JVM's proxy (https.proxyHost,
 * https.proxyPort) first sends "CONNECT host:443" and then speaks TLS inside the tunnel. This
 * listener answers the CONNECT, ends the TLS with the test key store {@link #KEY_STORE} (a
 * self-signed certificate for app1.homeschool.example and the upload hosts, which the JVM trusts
 * as its javax.net.ssl.trustStore) and passes the plain HTTP on to the stand-in's HTTP port, where
 * it is dispatched on its Host header like any other request.
 */
public class TlsTunnel {

	public static final String KEY_STORE = "stubs/server/tls/stub.p12";
	public static final String PASSWORD = "stubpass";

	private final ServerSocket server;
	private final SSLContext tls;
	private final int httpPort;

	private TlsTunnel(int httpPort) throws IOException, GeneralSecurityException {
		this.httpPort = httpPort;
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(new File(KEY_STORE));
		keys.load(in, PASSWORD.toCharArray());
		in.close();
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, PASSWORD.toCharArray());
		tls = SSLContext.getInstance("TLS");
		tls.init(factory.getKeyManagers(), null, null);
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
	}

	/** Listens on 127.0.0.1 on a free port for tunnels to the HTTP port; returns the port. */
	public static int start(int httpPort) throws IOException {
		final TlsTunnel tunnel;
		try {
			tunnel = new TlsTunnel(httpPort);
		} catch (GeneralSecurityException e) {
			throw new IOException("test key store unusable", e);
		}
		daemon(new Runnable() {
			@Override
			public void run() {
				tunnel.accept();
			}
		});
		return tunnel.server.getLocalPort();
	}

	private void accept() {
		while (true) {
			final Socket client;
			try {
				client = server.accept();
			} catch (IOException e) {
				return;
			}
			daemon(new Runnable() {
				@Override
				public void run() {
					tunnel(client);
				}
			});
		}
	}

	private void tunnel(Socket client) {
		try {
			String head = readHead(client.getInputStream());
			OutputStream out = client.getOutputStream();
			if (!head.startsWith("CONNECT ")) {
				out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				client.close();
				return;
			}
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client,
					client.getInetAddress().getHostAddress(), client.getPort(), true);
			secure.setUseClientMode(false);
			Socket plain = new Socket("127.0.0.1", httpPort);
			pipe(plain.getInputStream(), secure.getOutputStream(), secure, plain);
			pipe(secure.getInputStream(), plain.getOutputStream(), secure, plain);
		} catch (IOException e) {
			try {
				client.close();
			} catch (IOException ignored) {
				// already closed
			}
		}
	}

	/** The request head up to its blank line. */
	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int last = 0;
		int b;
		while ((b = in.read()) != -1) {
			head.write(b);
			last = (last << 8) | b;
			if (last == 0x0D0A0D0A) {
				break;
			}
		}
		return new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	/** Copies from in to out on a thread of its own; closes both sockets at the end. */
	private static void pipe(final InputStream in, final OutputStream out, final Socket a, final Socket b) {
		daemon(new Runnable() {
			@Override
			public void run() {
				try {
					copy(in, out);
				} catch (IOException e) {
					// the other side went away
				}
				try {
					a.close();
					b.close();
				} catch (IOException ignored) {
					// already closed
				}
			}
		});
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
			out.flush();
		}
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task, "backend-stub-tls");
		thread.setDaemon(true);
		thread.start();
	}
}
