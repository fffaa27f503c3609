/*
 * Stores one string per key as a file in a directory and deletes the least recently used files
 * once a total size or file count limit is passed. get hands out one shared instance for each
 * combination of directory and limits. put writes the file, stamps its modification time and then
 * calls trim. getAsString reads the file and refreshes that same time, so the modification time
 * works as the last-use time. All file work in put and getAsString locks on the ACache class, so
 * separate instances also wait for each other.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个键一个文件，放在给定目录下。
 * 总大小或文件数超过上限时，先删最久没用过的（按文件修改时间，读写都会更新）。
 * 用来在没有网络时显示上一次取到的数据。
 */
public class ACache {

	/**
	 * Registry of instances. The same directory with different limits gives a separate instance
	 * that enforces its own limits.
	 */
	private static final Map<String, ACache> sInstances = new HashMap<String, ACache>();

	private File mDir;
	private long mMaxSize;
	private int mMaxCount;

	private ACache(File dir, long maxSize, int maxCount) {
		mDir = dir;
		mMaxSize = maxSize;
		mMaxCount = maxCount;
	}

	/**
	 * @param dir      缓存目录
	 * @param maxSize  总大小上限（字节）
	 * @param maxCount 文件个数上限
	 */
	public static synchronized ACache get(File dir, long maxSize, int maxCount) {
		// Lookup key made from the absolute path and both limits, for example
		// "/data/c_1048576_50".
		String key = dir.getAbsolutePath() + "_" + maxSize + "_" + maxCount;
		ACache cache = sInstances.get(key);
		if (cache == null) {
			cache = new ACache(dir, maxSize, maxCount);
			sInstances.put(key, cache);
		}
		return cache;
	}

	/** 保存字符串 */
	public void put(String key, String value) {
		// The lock is on the class, not on this instance, so two instances over one directory
		// cannot mix a write with another instance's trim.
		synchronized (ACache.class) {
			// The directory is created lazily here; getAsString does not need it because a missing
			// file just returns null.
			if (!mDir.exists()) {
				mDir.mkdirs();
			}
			File file = getFile(key);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// Stored as UTF-8 to match the decoding in getAsString. A null value throws
				// NullPointerException here, and it is not caught.
				out.write(value.getBytes("UTF-8"));
			} catch (IOException e) {
				// A failed write is only logged, and the timestamp and trim below still run.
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
			file.setLastModified(System.currentTimeMillis());
			// Passes the file just written so that trim never evicts it.
			trim(file);
		}
	}

	/** 读取字符串，没有时返回 null */
	public String getAsString(String key) {
		synchronized (ACache.class) {
			File file = getFile(key);
			if (!file.exists()) {
				return null;
			}
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				// Reading counts as use, so entries that are read often survive trim longer.
				file.setLastModified(System.currentTimeMillis());
				return new String(out.toByteArray(), "UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
				// A read error looks to the caller the same as a missing key.
				return null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private File getFile(String key) {
		// The file name is the decimal hashCode of the key and can be negative, for example
		// "-1504612"; keys with equal hashCode share one file.
		return new File(mDir, String.valueOf(key.hashCode()));
	}

	/** 超过上限时删除最久没用过的文件，刚写入的 keep 不删 */
	private void trim(File keep) {
		// listFiles returns null when the directory is missing or cannot be listed, and then there
		// is nothing to trim.
		File[] files = mDir.listFiles();
		if (files == null) {
			return;
		}
		long totalSize = 0;
		int count = files.length;
		for (File file : files) {
			totalSize += file.length();
		}
		// Each pass scans the whole array for the oldest file still present, skipping files
		// already deleted. Example: maxCount 3 with 5 files removes the two oldest, as long as
		// neither is keep.
		while (totalSize > mMaxSize || count > mMaxCount) {
			File oldest = null;
			for (File file : files) {
				if (file.exists() && !file.equals(keep) && (oldest == null
						|| file.lastModified() < oldest.lastModified())) {
					oldest = file;
				}
			}
			// Only keep is left, so the loop stops even if still over a limit; a single value
			// larger than maxSize therefore stays.
			if (oldest == null) {
				break;
			}
			long size = oldest.length();
			// Stops on a failed delete, because the next pass would pick the same file again and
			// loop forever.
			if (!oldest.delete()) {
				break;
			}
			totalSize -= size;
			count--;
		}
	}
}
