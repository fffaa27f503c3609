/*
 * Caches page images as files in a fixed folder on external storage, one file per book name and
 * URL. existsDrawable checks for the file, getDrawableFromCacheRead decodes it, close compresses a
 * bitmap into it and clearFromFile deletes every file in the folder. There is no size limit. Files
 * are removed only by clearFromFile or when a write fails.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 课本/绘本页面图片的文件缓存。
 * 每张图一个文件，放在SD卡缓存目录下，文件名 = 书名前缀 + 图片地址的MD5，
 * 所以同一地址在不同书名下分开缓存。
 */
public class CacheManager {

	/**
	 * Created lazily by the synchronized getInstance.
	 */
	private static CacheManager instance = null;

	private final File cacheDir;

	private CacheManager() {
		// The path is fixed once at construction; the folder itself is created on the first write
		// in close.
		cacheDir = new File(Environment.getExternalStorageDirectory()
				+ "/ruikashipin/cache/");
	}

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	private File getCacheFile(String url, String bookName) {
		// The book name is joined directly with no separator, for example "12_" followed by the 32
		// hex digits of the URL's MD5.
		return new File(cacheDir, bookName + md5(url));
	}

	/**
	 * 是否已缓存
	 */
	public boolean existsDrawable(String url, String bookName) {
		return getCacheFile(url, bookName).exists();
	}

	/**
	 * 从缓存文件读出图片，读不出来返回null
	 */
	public Bitmap getDrawableFromCacheRead(String url, String bookName, Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel and drops transparency. decodeFile returns null when the
		// file is missing or is not an image.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(getCacheFile(url, bookName).getAbsolutePath(), options);
	}

	/**
	 * 把图片写入缓存（png地址存成png，其余存成jpg）
	 */
	public void close(Bitmap bitmap, String url, String bookName) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		File file = getCacheFile(url, bookName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The format is chosen by a case-insensitive suffix, so "A.PNG" is stored as lossless
			// PNG and every other URL as JPEG at quality 90.
			if (url.toLowerCase().endsWith(".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// 写了一半的文件删掉，免得下次读到坏图
			file.delete();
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
	 * 清除全部缓存文件
	 */
	public void clearFromFile() {
		// Null when the folder does not exist. Only entries directly in the folder are deleted,
		// and delete results are ignored.
		File[] files = cacheDir.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}
	}

	private static String md5(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				// & 0xff turns the signed byte into 0..255, so byte -1 becomes "ff", and 5 becomes
				// "5", padded below to "05". This gives 32 hex characters in all.
				String hex = Integer.toHexString(bytes[i] & 0xff);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Falls back to the decimal hashCode as the name when MD5 is unavailable.
			return String.valueOf(s.hashCode());
		} catch (IOException e) {
			// UnsupportedEncodingException from getBytes is an IOException, so an encoding failure
			// also falls back to hashCode.
			return String.valueOf(s.hashCode());
		}
	}
}
