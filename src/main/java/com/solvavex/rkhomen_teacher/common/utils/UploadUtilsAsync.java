/*
 * doInBackground runs the whole POST off the UI thread, records the response code in statusCode,
 * and returns the reply text only for 200. onPostExecute then runs on the UI thread: a non-null
 * result goes to onSuccess, and null goes to onError with the stored code. The execute() arguments
 * are ignored. The body is written in order: the JSON part, then the file part, then the closing
 * boundary.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 上传一张图片到图片服务。
 * 以multipart/form-data POST到serviceUrl，两段：
 * "json"段是参数JSON（authcode、staffaccount、imagetype等），"file"段是图片文件本身。
 * 服务返回200时把回复原文（XML字符串）交给onSuccess，否则把HTTP状态码交给onError（连接失败为-1）。
 */
public class UploadUtilsAsync extends AsyncTask<String, Integer, String> {

	/**
	 * 上传结果回调
	 */
	public interface ImageRequestListener {
		public void onSuccess(Context context, Object obj);

		public void onError(Context context, int statusCode);
	}

	private static final String TAG = "UploadUtilsAsync";
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	private Context context;
	private ImageRequestListener listener;
	private String serviceUrl;
	private String jsonParams;
	private File file;
	/**
	 * Stays -1 when an IOException happens before a status line is read; if reading a 200 reply
	 * then fails, onError receives 200.
	 */
	private int statusCode = -1;

	public UploadUtilsAsync(Context context, ImageRequestListener listener,
			String serviceUrl, String jsonParams, File file) {
		this.context = context;
		this.listener = listener;
		this.serviceUrl = serviceUrl;
		this.jsonParams = jsonParams;
		this.file = file;
	}

	@Override
	protected String doInBackground(String... params) {
		// A fresh random boundary for each upload, so the separator line is very unlikely to occur
		// inside the JSON or the image bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(serviceUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// 参数段
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX).append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"json\"").append(LINE_END);
			sb.append("Content-Type: application/json; charset=UTF-8").append(LINE_END);
			sb.append(LINE_END);
			sb.append(jsonParams).append(LINE_END);
			// 文件段
			sb.append(PREFIX).append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
					.append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: ").append(getContentType(file.getName())).append(LINE_END);
			sb.append(LINE_END);
			// Part headers and the JSON go out as UTF-8, so a non-ASCII file name is sent as UTF-8
			// bytes inside filename.
			out.write(sb.toString().getBytes("UTF-8"));

			InputStream is = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// The file is copied in 8192-byte chunks rather than being read into memory whole.
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			out.write(LINE_END.getBytes("UTF-8"));
			// The final delimiter is the boundary with "--" on both sides; it tells the server
			// that the file part has ended.
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			// Reading the code completes the request; a 500 here, for example, returns null and
			// reaches onError as 500.
			statusCode = conn.getResponseCode();
			Log.i(TAG, "response code = " + statusCode);
			if (statusCode != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			while ((len = in.read(buffer)) != -1) {
				reply.write(buffer, 0, len);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// A 200 with an empty body gives "" rather than null, so it still counts as success.
		if (result != null) {
			listener.onSuccess(context, result);
		} else {
			listener.onError(context, statusCode);
		}
	}

	private static String getContentType(String name) {
		// Matched on the lower-cased suffix: "A.JPEG" gives image/jpeg, and "a.bmp" gives
		// application/octet-stream.
		String lower = name.toLowerCase();
		if (lower.endsWith(".png")) {
			return "image/png";
		}
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (lower.endsWith(".gif")) {
			return "image/gif";
		}
		return "application/octet-stream";
	}
}
