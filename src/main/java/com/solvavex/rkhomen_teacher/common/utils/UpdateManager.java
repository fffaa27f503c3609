/*
 * Shows an update prompt and, if the user accepts, a progress dialog while a background thread
 * downloads apkUrl into SAVE_FILE_NAME. That thread reaches the UI only through mHandler. It sends
 * DOWN_UPDATE for each new whole percent, then either DOWN_OVER, which closes the dialog and opens
 * the installer, or DOWN_ERROR on an IOException. The Cancel button stops the read loop through
 * interceptFlag.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新：提示有新版本，下载安装包并显示进度，下完打开系统安装界面。
 * 调用方已比较过版本号，只在服务器版本更高时创建本类。
 */
public class UpdateManager {

	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;

	/**
	 * A fixed path under external storage, so each download overwrites the previous package.
	 */
	private static final String SAVE_PATH = Environment.getExternalStorageDirectory()
			+ "/ruikashipin/update/";
	private static final String SAVE_FILE_NAME = SAVE_PATH + "update.apk";

	private Context mContext;
	private String apkUrl;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	/**
	 * Whole percent from 0 to 100, written by the download thread and read by mHandler when
	 * DOWN_UPDATE arrives.
	 */
	private int progress;
	// 用户点了取消下载
	private volatile boolean interceptFlag = false;

	/**
	 * Created without a Looper argument, so it runs on the thread that builds this object, which
	 * must have a Looper; building on the UI thread lets handleMessage touch the dialog and the
	 * progress bar.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_ERROR:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	/**
	 * 弹出更新提示
	 */
	public void checkUpdateInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage("有最新的软件包哦，亲快下载吧~");
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		// With back and outside touches disabled, the Cancel button is the only way for the user
		// to close the dialog, and it is also what sets interceptFlag.
		builder.setCancelable(false);
		downloadDialog = builder.create();
		downloadDialog.show();

		// Reset before each start so that a cancel from an earlier download does not stop this one
		// at its first read.
		interceptFlag = false;
		new Thread(mDownApkRunnable).start();
	}

	private Runnable mDownApkRunnable = new Runnable() {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				conn.connect();
				// Returns -1 when the server sends no length; the progress bar then never moves,
				// but the download still completes.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File dir = new File(SAVE_PATH);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File apkFile = new File(SAVE_FILE_NAME);
				FileOutputStream fos = new FileOutputStream(apkFile);

				int count = 0;
				byte[] buf = new byte[8192];
				int numread;
				// The flag is checked before each read, so a cancel takes effect after at most one
				// more 8192-byte chunk.
				while (!interceptFlag && (numread = is.read(buf)) != -1) {
					fos.write(buf, 0, numread);
					count += numread;
					if (length > 0) {
						// Example: 4,096,000 of 8,192,000 bytes gives 50. Multiplying as long
						// keeps count*100 from overflowing int once more than about 21 MB have
						// arrived.
						int now = (int) (count * 100L / length);
						if (now != progress) {
							progress = now;
							mHandler.sendEmptyMessage(DOWN_UPDATE);
						}
					}
				}
				fos.close();
				is.close();
				// On cancel no message is sent, because the Cancel button has already dismissed
				// the dialog.
				if (interceptFlag) {
					// 取消了就删掉下了一半的安装包
					apkFile.delete();
				} else {
					mHandler.sendEmptyMessage(DOWN_OVER);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Any IOException, from connecting through writing the file, ends in a single
				// DOWN_ERROR, which dismisses the dialog and shows a toast.
				mHandler.sendEmptyMessage(DOWN_ERROR);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};

	/**
	 * 打开系统安装界面
	 */
	private void installApk() {
		File apkfile = new File(SAVE_FILE_NAME);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Needed when mContext is not an Activity, since startActivity from such a context
		// requires a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		// targetSdk 24起，带file://地址的Intent会被StrictMode拦下（FileUriExposedException），
		// 这里只在打开安装界面这一下放开该检查，随后恢复原策略
		StrictMode.VmPolicy oldPolicy = StrictMode.getVmPolicy();
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		try {
			mContext.startActivity(i);
		} finally {
			// Restored in finally so the relaxed policy does not outlive this call, even if
			// startActivity throws.
			StrictMode.setVmPolicy(oldPolicy);
		}
	}
}
