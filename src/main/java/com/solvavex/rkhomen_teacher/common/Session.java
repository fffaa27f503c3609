/*
 * Keeps app-wide state for the teacher app: the Application object stored in onCreate and handed
 * out by getInstance, one notification sound player, and helpers for saving pictures, logging out
 * and building request header values. getInstance returns null until the framework has run
 * onCreate, and ApiAsyncTask reads it from a background thread when building each request. The
 * helpers work through this object as their Context, so they need no other setup.
 */
package com.solvavex.rkhomen_teacher.common;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 应用全局状态。清单中声明为 application，onCreate 时记下实例。
 */
public class Session extends Application {

	/** 拍照和上传用的临时目录，发布界面关闭时整个删除 */
	public static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/ruikashipin/photo");

	/**
	 * Set once in onCreate; static so that code holding no Context, such as the request task, can
	 * still reach the application.
	 */
	private static Session mInstance;

	/**
	 * Created on the first getMediaPlayer call and reused for every later sound.
	 */
	private MediaPlayer mMediaPlayer;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static Session getInstance() {
		return mInstance;
	}

	/**
	 * 把图片保存到系统相册目录（Pictures/ruikashipin），并通知媒体库
	 */
	public void screenShot(Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "ruikashipin");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Millisecond precision in the pattern keeps two saves made within the same second from
		// writing to the same file name.
		String name = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".jpg";
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			// Closing in finally releases the stream even when compress or flush throws; the
			// IOException still reaches the caller, and the scan and success toast are skipped.
			out.close();
		}
		// Asking the media scanner to index the new file is what lets gallery apps list it;
		// without it the picture may stay hidden until a later scan.
		MediaScannerConnection.scanFile(this, new String[] { file.getAbsolutePath() },
				new String[] { "image/jpeg" }, null);
		Toast.makeText(this, "图片已保存到相册", Toast.LENGTH_SHORT).show();
	}

	/** 新消息提示音 */
	public synchronized MediaPlayer getMediaPlayer() {
		// The method is synchronized so that two threads calling at once cannot each create a
		// player.
		if (mMediaPlayer == null) {
			mMediaPlayer = MediaPlayer.create(this, R.raw.notify);
		}
		return mMediaPlayer;
	}

	/**
	 * 退出登录：清除保存的登录信息，只留下手机号
	 */
	public void logout() {
		SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(this,
				"saveUserTeacher");
		// The phone number is read before clear() wipes the whole store, then written back so it
		// is the only value left after logout.
		String phone = sharePreferenceUtil.getId();
		sharePreferenceUtil.clear();
		sharePreferenceUtil.setId(phone);
	}

	/** 请求头 User-Agent：包名/版本 (Android 版本; 机型) */
	public String getJavaApiUserAgent() {
		String version = "";
		try {
			// If the package lookup fails, version stays empty and the header comes out as
			// package/ (Android release; model).
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE
				+ "; " + Build.MODEL + ")";
	}

	/** 请求头 Category：本应用是教师端 */
	public String getJavaApiUserAgent1() {
		return "teacher";
	}
}
