/*
 * Stand-in for the umeng share SDK's image UMImage: the picture that goes with a share. A bitmap is
 * handed on to the ACTION_SEND chooser; an image given by web address was the link card's thumbnail,
 * and a plain ACTION_SEND has no card, so that one is not passed on.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	private Bitmap bitmap;

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public UMImage(Context context, String url) {
	}

	/**
	 * 图片本身；网址图片为 null
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
