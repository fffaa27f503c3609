/*
 * Stateless static helpers used across screens. The week helpers share DATE_FORMAT, so a getMonday
 * or getSunday result can be passed to getLimitDay to step by whole weeks. saveBitmap2file and
 * savePic both finish in writeBitmap. A response from the Apache HTTP client goes through
 * getInputStreamResponse, which undoes gzip, and then convertStreamToString, which decodes the
 * stream and closes it.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solvavex.rkhomen_teacher.common.Constants;
import com.solvavex.rkhomen_teacher.common.Session;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.GZIPInputStream;

/**
 * 常用工具方法
 */
public class Utils {

	private static final String TAG = "rkhomen_teacher";

	/** 日期格式，例如 2016-03-08 */
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only a network that is fully connected counts; one that is still connecting returns
		// false.
		return info != null && info.isConnected();
	}

	/**
	 * 当前是否连着 WiFi
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 毫秒时间转成日期，例如 2016-03-08
	 */
	public static String formatDate(long time) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe; it
		// formats in the device's default time zone.
		return new SimpleDateFormat(DATE_FORMAT).format(new Date(time));
	}

	/**
	 * 毫秒时间转成日期和时刻，例如 2016-03-08 08:15
	 */
	public static String formatDateTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/**
	 * 缓存目录：有 SD 卡时用应用的外部缓存目录，否则用内部缓存目录
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even when storage reports mounted, so the internal
		// cache is the fallback.
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		// Only the File object is built here; the directory itself is not created.
		return new File(cacheDir, uniqueName);
	}

	/**
	 * 路径中的文件名，例如 /sdcard/DCIM/a.jpg 得到 a.jpg
	 */
	public static String getFileName(String path) {
		// With no '/' in the path, lastIndexOf gives -1 and the whole string comes back.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 文件扩展名（不带点），例如 /sdcard/DCIM/a.jpg 得到 jpg；没有扩展名时为空串
	 */
	public static String getFileType(String path) {
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return "";
		}
		// Uses the last dot of the name: "a.tar.gz" gives "gz", and ".png" gives "png".
		return name.substring(dot + 1);
	}

	/**
	 * 把图片保存为 Session.PHOTO_DIR 下的 fileName（.png 存 PNG，其余存 JPEG）
	 */
	public static void saveBitmap2file(Bitmap bitmap, String fileName) {
		if (bitmap == null) {
			return;
		}
		if (!Session.PHOTO_DIR.exists()) {
			Session.PHOTO_DIR.mkdirs();
		}
		// "x.PNG" is stored as PNG, while "x.jpg" or a name with no extension is stored as JPEG;
		// the name itself is kept as given.
		Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		writeBitmap(bitmap, format, new File(Session.PHOTO_DIR, fileName));
	}

	/**
	 * 拍照文件名（不带扩展名），按当前时间取，例如 IMG_20160308_081530123
	 */
	public static String getPhotoFileName() {
		// 'IMG' is quoted so those letters are literal, and the SSS milliseconds keep two photos
		// taken in the same second apart.
		return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmssSSS").format(new Date());
	}

	/**
	 * 删除文件或整个目录
	 */
	public static void RecursionDeleteFile(File file) {
		// Children are deleted first because File.delete fails on a non-empty directory.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			// listFiles returns null on an I/O error; the directory is still passed to delete
			// afterwards.
			if (children != null) {
				for (File child : children) {
					RecursionDeleteFile(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * 保存下载的开机页图片：Constants.GUIDE_DIR/guide.png
	 */
	public static void savePic(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		if (!Constants.GUIDE_DIR.exists()) {
			Constants.GUIDE_DIR.mkdirs();
		}
		writeBitmap(bitmap, Bitmap.CompressFormat.PNG, new File(Constants.GUIDE_DIR,
				"guide.png"));
	}

	private static void writeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting and is ignored for PNG; a failed compress
			// returns false rather than throwing.
			bitmap.compress(format, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 给定时刻所在那一周的周一（周一为一周的第一天）
	 */
	public static String getMonday(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// 周一到周日依次离周一 0~6 天
		int fromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(Calendar.DAY_OF_MONTH, -fromMonday);
		return new SimpleDateFormat(DATE_FORMAT).format(c.getTime());
	}

	/**
	 * 给定时刻所在那一周的周日
	 */
	public static String getSunday(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		int fromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// Sunday gives 6-6=0 and Monday gives 6-0=6, so the result is always the Sunday that ends
		// the Monday-based week.
		c.add(Calendar.DAY_OF_MONTH, 6 - fromMonday);
		return new SimpleDateFormat(DATE_FORMAT).format(c.getTime());
	}

	/**
	 * 日期前移（"before"）或后移（"after"）一周；日期无法解析时原样返回
	 */
	public static String getLimitDay(String date, String direction) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		Calendar c = Calendar.getInstance();
		try {
			// The formatter is lenient by default, so a day number past the end of its month rolls
			// into the next month instead of failing.
			c.setTime(format.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			return date;
		}
		if ("before".equals(direction)) {
			c.add(Calendar.DAY_OF_MONTH, -7);
		} else if ("after".equals(direction)) {
			c.add(Calendar.DAY_OF_MONTH, 7);
		}
		return format.format(c.getTime());
	}

	/**
	 * 密码：6~18 位字母、数字或下划线
	 */
	public static boolean isPassWd(String password) {
		// matches tests the whole string, so both "abc12" (5 characters) and "abc-123" fail.
		return password != null && password.matches("[A-Za-z0-9_]{6,18}");
	}

	/**
	 * 按 UTF-8 做 URL 编码，用于分享链接的参数
	 */
	public static String textutf(String text) {
		if (text == null) {
			return "";
		}
		try {
			// Uses form encoding, so a space becomes '+', not %20.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/**
	 * 按全部条目的高度设置 ListView 的高度（嵌在 ScrollView 里时用）
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Before layout the width is 0, so rows are measured UNSPECIFIED at their natural width,
		// and wrapped text may come out shorter than it will be on screen.
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST
						: View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three 100px rows, a 2px divider and 10px top and bottom padding give 300 + 2*2
		// + 20 = 324.
		params.height = totalHeight + listView.getDividerHeight()
				* Math.max(adapter.getCount() - 1, 0) + listView.getPaddingTop()
				+ listView.getPaddingBottom();
		// The list must already have LayoutParams, that is, be attached to a parent, or params is
		// null here.
		listView.setLayoutParams(params);
	}

	/**
	 * 软键盘弹出时把 root 往上滚，让 scrollToView 露在键盘上方；键盘收起时滚回
	 */
	public static void controlKeyboardLayout(final View root, final View scrollToView) {
		// The listener is called on every global layout of the tree, so the scroll is checked
		// again each time the keyboard shows or hides.
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect visible = new Rect();
						root.getWindowVisibleDisplayFrame(visible);
						// 被键盘挡住的高度
						int hidden = root.getRootView().getHeight() - visible.bottom;
						// A covered height above a quarter of the root height is taken to be the
						// keyboard: a root 1920px tall with visible.bottom at 1000 gives 920 >
						// 480.
						if (hidden > root.getRootView().getHeight() / 4) {
							int[] location = new int[2];
							scrollToView.getLocationInWindow(location);
							// Positive when the view's bottom edge in the window lies below the
							// visible area, by that many pixels.
							int scrollHeight = location[1] + scrollToView.getHeight()
									- visible.bottom;
							if (scrollHeight > 0) {
								root.scrollTo(0, root.getScrollY() + scrollHeight);
							}
						} else {
							root.scrollTo(0, 0);
						}
					}
				});
	}

	/**
	 * 调试日志
	 */
	public static void D(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * 响应内容的输入流，gzip 压缩的自动解压；没有内容时返回 null
	 */
	public static InputStream getInputStreamResponse(HttpResponse response)
			throws IOException {
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return null;
		}
		InputStream in = entity.getContent();
		if (in == null) {
			return null;
		}
		Header encoding = entity.getContentEncoding();
		if (encoding == null) {
			encoding = response.getFirstHeader("Content-Encoding");
		}
		if (encoding != null && encoding.getValue() != null
				&& encoding.getValue().toLowerCase().contains("gzip")) {
			// GZIPInputStream reads the gzip header in its constructor, so a body that is not
			// really gzip throws IOException here.
			return new GZIPInputStream(in);
		}
		return in;
	}

	/**
	 * 按 UTF-8 读出整个流，读完关闭
	 */
	public static String convertStreamToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// The stream is closed even when a read fails, so it cannot be reused after this call.
			in.close();
		}
		// Decoding once at the end keeps a multi-byte character that is split across two buffers
		// intact.
		return new String(out.toByteArray(), "UTF-8");
	}
}
