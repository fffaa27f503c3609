/*
 * Builds Apache HttpClient instances for the app's requests and turns request bodies into byte
 * entities. Each client gets a 20 s connect timeout, a 30 s read timeout, https on port 443
 * through SSLSocketFactory.getSocketFactory(), and a ProxySelectorRoutePlanner fed by the JVM's
 * default ProxySelector, so its requests follow the JVM's proxy settings. getCompressedEntity
 * reads a whole stream into memory and wraps the bytes in a ByteArrayEntity.
 */
package com.solvavex.rkhomen_teacher.common.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProxySelector;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 网络请求用的 HttpClient 工具类
 */
public class AndroidHttpClient {

	/** 连接超时 */
	private static final int CONNECTION_TIMEOUT = 20 * 1000;
	/** 读取超时 */
	private static final int SOCKET_TIMEOUT = 30 * 1000;

	/**
	 * Only static helpers are offered, so no instance is ever made.
	 */
	private AndroidHttpClient() {
	}

	/**
	 * 创建一个 HttpClient，代理按系统设置（ProxySelector）选择
	 */
	public static DefaultHttpClient newInstance() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		// Both values are milliseconds: 20 * 1000 gives 20000 ms to connect and 30 * 1000 gives
		// 30000 ms of silence allowed while reading.
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		// https 用系统的 SSLSocketFactory（在 Android 上与默认注册的相同；Robolectric 下
		// 默认注册的不是分层的，经代理时不建隧道）
		client.getConnectionManager().getSchemeRegistry().register(
				new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// 按系统代理设置选择路由
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client
				.getConnectionManager().getSchemeRegistry(), ProxySelector
				.getDefault()));
		return client;
	}

	/**
	 * 把请求数据读成一个实体（不压缩）
	 */
	public static AbstractHttpEntity getCompressedEntity(InputStream data)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		// Copies in 4096-byte chunks until read returns -1; an empty stream yields a zero-length
		// entity.
		while ((len = data.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		// The stream is closed here after a full read, so the caller must not read from it again.
		data.close();
		return new ByteArrayEntity(out.toByteArray());
	}
}
