/*
 * Loads network images into ImageViews. download records which URL each view last asked for and
 * shows a memory-cache hit at once. Otherwise LoadTask, on the thread pool, downloads to a disk
 * file, decodes it reduced to about screen size and caches it in memory. Back on the main thread
 * it sets the image only if the view still wants that URL. returnBitMap and getBitMBitmap block
 * the caller until a separate thread decodes the image at full size, with no caching. sacleBitmap
 * stretches a bitmap to the screen size.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 网络图片加载：内存缓存 + 磁盘缓存，异步显示到 ImageView。
 */
public class ImageUtils {

	/**
	 * Timeouts in milliseconds for connecting and for each read.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	/** 内存缓存，占可用内存的 1/8 */
	private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// rowBytes times height is the pixel memory in bytes, the same unit as the maxMemory/8
			// limit.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	/**
	 * 每个 ImageView 最后一次要显示的地址。列表里的 ImageView 会被复用，
	 * 加载完成时地址已经变了的就不再设置。只在主线程读写。
	 */
	private static final Map<ImageView, String> sRequests = new WeakHashMap<ImageView, String>();

	/**
	 * 加载 url 的图片到 imageView
	 */
	public static void download(Context context, String url, ImageView imageView) {
		download(context, url, imageView, null);
	}

	/**
	 * 加载 url 的图片到 imageView，key（书、文章、评论的编号）作为磁盘缓存文件名的前缀
	 */
	public static void download(Context context, String url, ImageView imageView, String key) {
		// Recorded before the empty check, so an empty URL stops any earlier pending load from
		// landing on this view; the view keeps whatever image it already shows.
		sRequests.put(imageView, url);
		if (url == null || url.length() == 0) {
			return;
		}
		// Memory entries are keyed by URL alone, so the same URL under different keys shares one
		// entry.
		Bitmap cached = sMemoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// The application context keeps the task from holding an Activity. THREAD_POOL_EXECUTOR
		// lets several loads run in parallel.
		new LoadTask(context.getApplicationContext(), url, key, imageView)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private static class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private Context mContext;
		private String mUrl;
		private String mKey;
		private ImageView mImageView;

		LoadTask(Context context, String url, String key, ImageView imageView) {
			mContext = context;
			mUrl = url;
			mKey = key;
			mImageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			int maxSide = Math.max(dm.widthPixels, dm.heightPixels);
			File dir = Utils.getDiskCacheDir(mContext, "images");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The name is the hex hashCode of the URL. A key is cleaned first, so "book 12/a"
			// becomes "book_12_a_" followed by the hash.
			String name = Integer.toHexString(mUrl.hashCode());
			if (mKey != null) {
				name = mKey.replaceAll("[^A-Za-z0-9_-]", "_") + "_" + name;
			}
			File file = new File(dir, name);
			try {
				// An existing file is reused with no expiry check. Each task writes its own unique
				// temp file, so parallel downloads of one URL do not mix bytes.
				if (!file.exists()) {
					// 同一地址可能同时在下载（列表里的头像），各写各的临时文件
					File tmp = File.createTempFile("img_" + name, ".tmp", dir);
					try {
						fetchToFile(mUrl, tmp);
						// After a successful rename the delete in finally does nothing. If the
						// rename or the fetch fails, the temp file is removed, and a thrown error
						// ends in the catch below with a null result.
						tmp.renameTo(file);
					} finally {
						tmp.delete();
					}
				}
				Bitmap bitmap = decodeFile(file, maxSide);
				// A file that does not decode is deleted so that the next request downloads it
				// again.
				if (bitmap == null) {
					// 不是图片，删掉以便下次重新下载
					file.delete();
					return null;
				}
				sMemoryCache.put(mUrl, bitmap);
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Skipped when decoding failed or when the view has since been asked for another URL.
			if (bitmap != null && mUrl.equals(sRequests.get(mImageView))) {
				mImageView.setImageBitmap(bitmap);
			}
		}
	}

	/** 按 maxSide 缩小采样后解码 */
	private static Bitmap decodeFile(File file, int maxSide) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decodeStream(file, options);
		int sample = 1;
		// Uses OR, so it halves while either side is at least maxSide. With maxSide 1920, a
		// 4000x3000 image gets sample 2 and decodes to 2000x1500; the longest side stays under
		// twice maxSide.
		while (options.outWidth / (sample * 2) >= maxSide
				|| options.outHeight / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		// Fresh options, so the second pass really decodes pixels and does not reuse the
		// bounds-only flag.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return decodeStream(file, options);
	}

	private static Bitmap decodeStream(File file, BitmapFactory.Options options)
			throws IOException {
		// A new stream is opened for each pass, because a decode consumes the stream.
		InputStream in = new FileInputStream(file);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	private static void fetchToFile(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		try {
			// Any status other than 200 becomes an IOException before the output file is opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 同步取网络图片。调用者在主线程，所以在工作线程里下载，这里等它结束。
	 * 失败时返回 null。
	 */
	public static Bitmap returnBitMap(String url) {
		return fetchAndWait(url);
	}

	/**
	 * 同 returnBitMap，用于分享图片
	 */
	public static Bitmap getBitMBitmap(String url) {
		return fetchAndWait(url);
	}

	private static Bitmap fetchAndWait(final String url) {
		// A one-element array carries the result out of the worker thread; it is read only after
		// join.
		final Bitmap[] result = new Bitmap[1];
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(CONNECT_TIMEOUT);
					conn.setReadTimeout(READ_TIMEOUT);
					InputStream in = conn.getInputStream();
					try {
						// Decoded at full size with no sampling, so a large image can need much
						// memory.
						result[0] = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
		worker.start();
		try {
			worker.join();
		} catch (InterruptedException e) {
			// If the caller is interrupted, the flag is restored and the result so far, possibly
			// null, is returned while the worker keeps running.
			Thread.currentThread().interrupt();
		}
		return result[0];
	}

	/**
	 * 把图片缩放到屏幕大小，失败时返回 null
	 */
	public static Bitmap sacleBitmap(Context context, Bitmap bitmap) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		try {
			// Stretches to exactly the screen's width and height, without keeping the aspect
			// ratio. Catching Throwable also turns OutOfMemoryError into null.
			return Bitmap.createScaledBitmap(bitmap, dm.widthPixels, dm.heightPixels, true);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}
}
