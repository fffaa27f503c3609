/*
 * Downloads a file over HTTP on a background thread and writes it to the given path, updating a
 * notification with the percent done. doInBackground returns the byte count, and onPostExecute
 * branches on it on the main thread. A positive count starts DownZip extraction. Zero deletes the
 * partial file, clears the saved zip fields and shows a failure toast. Record.candown is set back
 * to true in both branches. Progress updates and the cancel on failure share notification id 0.
 */
package com.solvavex.rkhomen_teacher.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.utils.DownZip;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.turnpage.Record;
import com.solvavex.rkhomen_teacher.ui.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台下载课本压缩包到给定路径，进度显示在通知栏；
 * 下完交给DownZip.doZipExtractorWork()解压，失败则清掉待解压记录。
 * 无论成败，结束时都把Record.candown恢复为true，允许下一次下载。
 */
public class DownLoaderTask extends AsyncTask<Void, Integer, Long> {

	private final String TAG = "DownLoaderTask";
	private final String mUrl;
	private final File mOutDir;
	private final File mOutFile;
	private final Context mContext;
	private NotificationManager manager;
	private Notification notif;
	/**
	 * Starts at -1 so the first reported value, even 0, differs and triggers a notification.
	 */
	private int percent = -1;

	/**
	 * @param url     压缩包地址
	 * @param outDir  下载目录
	 * @param outPath 下载文件的完整路径
	 */
	public DownLoaderTask(String url, String outDir, String outPath, Context context) {
		mUrl = url;
		mOutDir = new File(outDir);
		mOutFile = new File(outPath);
		mContext = context;
		// A failed mkdirs is only logged and does not stop construction.
		if (!mOutDir.exists()) {
			if (!mOutDir.mkdirs()) {
				Log.e(TAG, "Failed to make directories:" + mOutDir.getAbsolutePath());
			}
		}
		// The notification uses the notify_views layout, whose text and progress bar
		// onProgressUpdate fills in.
		manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notif = new Notification();
		notif.icon = R.drawable.logo;
		notif.tickerText = "开始下载";
		notif.contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.notify_views);
	}

	@Override
	protected Long doInBackground(Void... params) {
		return download();
	}

	/**
	 * @return 下载的字节数，失败为0
	 */
	private long download() {
		HttpURLConnection conn = null;
		long bytes = 0L;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any final status other than 200 counts as failure; the outer finally still
			// disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "response code = " + conn.getResponseCode());
				return 0L;
			}
			// getContentLength is -1 when the server sends no length, and then no progress is
			// published.
			int length = conn.getContentLength();
			InputStream in = new BufferedInputStream(conn.getInputStream(), 8192);
			// The output file is opened only after a 200 reply and replaces any earlier content at
			// that path.
			FileOutputStream out = new FileOutputStream(mOutFile);
			byte[] buffer = new byte[8192];
			int n;
			try {
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					bytes += n;
					if (length > 0) {
						// Percent is bytes*100/length in long math so large files do not overflow
						// int; for example, 3 MB of 12 MB gives 25.
						publishProgress((int) (bytes * 100L / length));
					}
				}
				out.flush();
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Any I/O error, a timeout included, returns 0, which onPostExecute treats as failure.
			return 0L;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bytes;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// 百分比变了才刷新通知
		if (values[0] != percent) {
			// values[0] is unboxed for the comparison, so numbers are compared, not Integer
			// references.
			percent = values[0];
			notif.contentView.setTextViewText(R.id.content_view_text1, "下载" + percent + "%");
			notif.contentView.setProgressBar(R.id.content_view_progress, 100, percent, false);
			manager.notify(0, notif);
		}
	}

	@Override
	protected void onPostExecute(Long result) {
		// Reset before branching so a new download can start whether this one succeeded or failed.
		Record.candown = true;
		// A 200 reply with an empty body also gives 0 and takes the failure path.
		if (result > 0) {
			// 下载完成后解压缩
			DownZip.doZipExtractorWork();
		} else {
			if (mOutFile.exists()) {
				mOutFile.delete();
			}
			// Clearing the stored zip name and date in the saveUserTeacher preferences and setting
			// Record.canzip drops the pending extraction record for the failed file.
			SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(
					mContext.getApplicationContext(), "saveUserTeacher");
			sharePreferenceUtil.setZip("");
			sharePreferenceUtil.setZipDate("");
			Record.canzip = true;
			manager.cancel(0);
			Toast.makeText(mContext, "下载失败，请重新下载！", Toast.LENGTH_SHORT).show();
		}
	}
}
