/*
 * Loads one page's background image on a background thread. It builds the URL from the static
 * myJpgPath plus the page's background string from ConfigurationFile and fetches through
 * CacheManager, falling back to HTTP. On the main thread it adds the bitmap to Record.pictures and
 * fires "configurePinnedHeader" with the page index. The static fields are shared by all tasks and
 * must be set before execute. The constructor that takes a bitmap skips loading but goes through
 * the same post-execute path.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.turnpage.ConfigurationFile;
import com.solvavex.rkhomen_teacher.turnpage.Record;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在线课本翻页用：下载第pageIndex页的背景图（先查缓存），
 * 下完加入Record.pictures，并发出"configurePinnedHeader"事件（带页序号）。
 */
public class DownImgAsynTask extends AsyncTask<String, Void, Bitmap> {

	/**
	 * 图片所在的网络目录，进入阅读界面前设置
	 */
	public static String myJpgPath = "";
	/**
	 * 缓存用的书名前缀（课程ID + "_"）
	 */
	public static String BookName = "";

	private Context context;
	private int pageIndex;
	private Bitmap mCurBitmap;
	/**
	 * True only for the constructor that receives a bitmap. doInBackground then returns that
	 * bitmap instead of loading.
	 */
	private boolean b_isJump;

	public DownImgAsynTask(Context context, int pageIndex) {
		this.context = context;
		this.pageIndex = pageIndex;
		b_isJump = false;
	}

	/**
	 * 已有这一页的图片，不再下载，直接用它
	 */
	public DownImgAsynTask(Context context, int pageIndex, Bitmap bitmap) {
		this.context = context;
		this.pageIndex = pageIndex;
		this.mCurBitmap = bitmap;
		b_isJump = true;
	}

	/**
	 * A cache hit is decoded from file with no network use. A miss downloads, decodes as RGB_565,
	 * and writes to the cache only if decoding succeeded. Any IOException leaves the result null.
	 */
	private Bitmap getImageBitmap(String url) {
		Bitmap bitmap = null;
		CacheManager cache = CacheManager.getInstance();
		try {
			if (cache.existsDrawable(url, BookName)) {
				bitmap = cache.getDrawableFromCacheRead(url, BookName, context);
			} else {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				// Null when the response is not an image, in which case nothing is cached.
				bitmap = BitmapFactory.decodeStream(is, null, options);
				is.close();
				conn.disconnect();
				if (bitmap != null) {
					cache.close(bitmap, url, BookName);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// The URL is built even when a bitmap was supplied. The execute parameters are not used.
		String url = myJpgPath
				+ ConfigurationFile.getInstance().getPageData(pageIndex).getBgString();
		Log.i("DownImgAsynTask", "url = " + url);
		// Cancellation is checked only here, before loading starts.
		if (isCancelled()) {
			return null;
		}
		return b_isJump ? mCurBitmap : getImageBitmap(url);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// A null result adds nothing and fires no event. Entries are appended in the order tasks
		// finish.
		if (result != null) {
			Record.pictures.add(result);
			CommonEventDispacher.getInstance().call("configurePinnedHeader", pageIndex);
		}
	}
}
