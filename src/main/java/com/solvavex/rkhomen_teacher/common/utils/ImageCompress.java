/*
 * Decodes a local image so that it fits within given maximum width and height, keeping its aspect
 * ratio. The first pass reads only the bounds. The decode then uses a power-of-two sample that
 * keeps both sides at or above the target. A final exact scale shrinks it the rest of the way and
 * never enlarges it.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩：把本地图片解码成不超过指定宽高的Bitmap（保持比例）
 */
public class ImageCompress {

	/**
	 * 压缩参数：结果的最大宽高（px），通常取屏幕大小
	 */
	public static class CompressOptions {
		public int maxWidth;
		public int maxHeight;
	}

	/**
	 * @param filePath 本地图片文件路径
	 * @return 缩放后的图片，文件读不出来时为null
	 */
	public Bitmap compressFromUri(Context context, CompressOptions compressOptions, String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int width = options.outWidth;
		int height = options.outHeight;
		// An unreadable or non-image file reports sizes of -1 or 0.
		if (width <= 0 || height <= 0) {
			return null;
		}

		// 先按2的幂缩小解码，省内存；解码结果仍不小于目标大小
		int sample = 1;
		// Example: 4000x3000 with target 1080x1920 keeps sample 1, because 3000/2 is below 1920.
		// The scale is then min(0.27, 0.64), giving 1080x810.
		while (width / (sample * 2) >= compressOptions.maxWidth
				&& height / (sample * 2) >= compressOptions.maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		if (bitmap == null) {
			return null;
		}

		// 再精确缩放到宽高都不超过目标
		float scale = Math.min((float) compressOptions.maxWidth / bitmap.getWidth(),
				(float) compressOptions.maxHeight / bitmap.getHeight());
		// A scale of 1 or more means the image already fits, so it is returned unscaled.
		if (scale < 1f) {
			int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
			int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
			// createScaledBitmap can return the same object, and recycling it then would destroy
			// the result.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}
}
