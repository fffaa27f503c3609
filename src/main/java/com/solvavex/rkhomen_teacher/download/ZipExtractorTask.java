/*
 * Extracts a zip archive into an output folder on a background thread while a notification shows
 * the percentage done. The constructor stores the archive name in shared preferences, clears
 * Record.canzip, creates the output folder and starts a ticker thread. Once a second, that thread
 * asks mHandler to redraw the notification from percent. unzip() copies each file entry through
 * ProgressReportingOutputStream, whose writes feed publishProgress, and onProgressUpdate turns the
 * running byte count into percent. onPostExecute stops the ticker, clears the stored zip name and
 * date and sets Record.canzip back to true.
 */
package com.solvavex.rkhomen_teacher.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.solvavex.rkhomen_teacher.common.utils.DownZip;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.turnpage.Record;
import com.solvavex.rkhomen_teacher.ui.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {

	private final File mInput;
	private final File mOutput;
	private final Context mContext;
	private boolean mReplaceAll;
	private final String TAG = "ZipExtractorTask";
	private int mProgress = 0;
	private int length;
	private SharePreferenceUtil sharePreferenceUtil;
	private String outString;
	private int percent = 0;
	/**
	 * Written on the main thread by onPostExecute. Because the field is volatile, the ticker
	 * thread sees that write and stops looping.
	 */
	private volatile boolean mFinished = false;
	/**
	 * Static and reassigned by each new task, so the latest task's notification replaces earlier
	 * ones under id 0.
	 */
	public static NotificationManager manager = null;
	public static Notification notif = null;

	public ZipExtractorTask(String in, String out, Context context,
			boolean replaceAll, String Zipname) {
		sharePreferenceUtil = new SharePreferenceUtil(
				context.getApplicationContext(), "saveUserTeacher");
		sharePreferenceUtil.setZip(Zipname);
		Log.i("juan", Zipname);
		outString = out;
		Record.canzip = false;

		mInput = new File(in);
		mOutput = new File(out);
		if (!mOutput.exists()) {
			if (!mOutput.mkdirs()) {
				Log.e(TAG,
						"Failed to make directories:"
								+ mOutput.getAbsolutePath());
			}
		}

		mContext = context;
		mReplaceAll = replaceAll;

		manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notif = new Notification();
		notif.icon = R.drawable.logo;
		notif.tickerText = "新通知";
		notif.contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.notify_views);
		// Refreshes the notification once a second until extraction reaches 100% or finishes
		new Thread(new Runnable() {
			@Override
			public void run() {

				// The loop ends once percent reaches 100 or the task has finished.
				while (true) {
					Object object = new Object();
					// The thread starts in the constructor, so the notification shows 0% before
					// execute() runs. The message is sent before the exit check, which gives one
					// last redraw after percent reaches 100 or the task finishes.
					Message msg = mHandler.obtainMessage(0, object);
					mHandler.sendMessage(msg);
					if (percent >= 100 || mFinished) {
						return;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Field initializers run before the constructor body, so mHandler exists when the ticker
	 * starts. The no-argument Handler uses the constructing thread's Looper, so the task must be
	 * created on a thread that has one.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				notif.contentView.setTextViewText(R.id.content_view_text1, "解压"
						+ percent + "%");
				notif.contentView.setProgressBar(R.id.content_view_progress,
						100, percent, false);
				manager.notify(0, notif);
				break;
			}
		};
	};

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected	Long doInBackground(Void... unused) {
		return unzip();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		// progress[0] is the running byte total: 5,000 written of a length of 20,000 gives 25. A
		// zero length makes 0/0, which is NaN and casts to 0.
		double showbar = progress[0] * 1.0 / length * 1.0 * 100;
		percent = (int) showbar;
	}

	@Override
	protected	void onPostExecute(Long result) {
		mFinished = true;

		// unzip() returns 0 when opening, copying or closing fails or when nothing was extracted,
		// and the byte total otherwise. Only a nonzero total also calls DownZip.doDelate().
		if (result == 0) {
			sharePreferenceUtil.setZip("");
			sharePreferenceUtil.setZipDate("");
			Record.canzip = true;
		} else {
			sharePreferenceUtil.setZip("");
			sharePreferenceUtil.setZipDate("");
			Record.canzip = true;
			DownZip.doDelate();
		}
	}

	private	long unzip() {
		ZipFile zipfile = null;
		long extractedSize = 0L;
		try {
			try {
				zipfile = new ZipFile(mInput);
			} catch (Exception e) {
				return 0;
			}
			long uncompressedSize = getOriginalSize(zipfile);
			publishProgress(0, (int) uncompressedSize);
			this.length = (int) uncompressedSize;
			for (Enumeration<? extends ZipEntry> entries = zipfile.entries(); entries
					.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				if (entry.isDirectory()) {
					continue;
				}

				File destination = new File(mOutput, entry.getName());
				// Canonical paths resolve "..", so an entry such as "../a.txt" that would land
				// outside mOutput is logged and skipped.
				if (!isInsideOutput(destination)) {
					Log.e(TAG, "skip entry=" + entry.getName());
					continue;
				}
				if (!destination.getParentFile().exists()) {
					Log.e(TAG, "make="
							+ destination.getParentFile().getAbsolutePath());
					destination.getParentFile().mkdirs();
				}
				if (destination.exists() && mContext != null) {

				}
				ProgressReportingOutputStream outStream = new ProgressReportingOutputStream(
						destination);
				int copied = copy(zipfile.getInputStream(entry), outStream);
				outStream.close();
				// A failed copy deletes the partial file and returns 0, and the remaining entries
				// are not extracted.
				if (copied < 0) {
					destination.delete();
					return 0;
				}
				extractedSize += copied;
			}
		} catch (ZipException ze) {
			ze.printStackTrace();
			extractedSize = 0;
		} catch (IOException e) {
			e.printStackTrace();
			extractedSize = 0;
		} finally {
			try {
				zipfile.close();
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}

		return extractedSize;
	}

	private boolean isInsideOutput(File destination) throws IOException {
		String basePath = mOutput.getCanonicalPath();
		// The trailing separator stops a sibling such as "/data/outfile" from matching a base of
		// "/data/out".
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return destination.getCanonicalPath().startsWith(basePath);
	}

	private long getOriginalSize(ZipFile file) {
		Enumeration<? extends ZipEntry> entries = file.entries();
		long originalSize = 0;
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			if (entry.getSize() >= 0) {
				originalSize += entry.getSize();
			}
		}
		return originalSize;
	}

	/**
	 * Returns the bytes copied, or -1 after a read or write error; both streams are closed either way.
	 */
	private int copy(InputStream input, OutputStream output) {
		byte[] buffer = new byte[8192];
		BufferedInputStream in = new BufferedInputStream(input, 8192);
		// Each 8192-byte chunk is no smaller than the 8192-byte output buffer, so
		// BufferedOutputStream passes it straight to ProgressReportingOutputStream and progress
		// moves once per chunk. Shorter reads wait in the buffer until the next flush.
		BufferedOutputStream out = new BufferedOutputStream(output, 8192);
		int count = 0, n = 0;
		try {
			while ((n = in.read(buffer, 0, 8192)) != -1) {
				out.write(buffer, 0, n);
				count += n;
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			count = -1;
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * Every write adds to the task-wide mProgress, so the count runs across all entries rather
	 * than per file. The outer task's publishProgress reports it from the background thread.
	 */
	private final class ProgressReportingOutputStream extends FileOutputStream {

		public ProgressReportingOutputStream(File file)
				throws FileNotFoundException {
			super(file);
		}

		@Override
		public void write(byte[] buffer, int byteOffset, int byteCount)
				throws IOException {
			super.write(buffer, byteOffset, byteCount);

			mProgress += byteCount;
			publishProgress(mProgress);
		}

	}
}
