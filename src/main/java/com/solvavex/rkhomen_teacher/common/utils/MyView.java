/*
 * A zoomable PhotoView with the drawing cache turned on. When it is attached to a window with no
 * image yet, it loads the URL from the hosting Activity's "ImageUrl" extra through
 * ImageUtils.download.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.solvavex.rkhomen_teacher.common.photoview.PhotoView;

/**
 * 班级相册大图：可缩放的图片控件，开着绘图缓存，"保存"时用getDrawingCache()取当前画面。
 * 所在界面的Intent带"ImageUrl"时，显示到窗口上就加载这张图。
 */
public class MyView extends PhotoView {

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDrawingCacheEnabled(true);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Skips loading when an image is already set, so attaching again does not download again.
		if (getDrawable() == null && getContext() instanceof Activity) {
			String url = ((Activity) getContext()).getIntent().getStringExtra("ImageUrl");
			if (!TextUtils.isEmpty(url)) {
				ImageUtils.download(getContext().getApplicationContext(), url, this);
			}
		}
	}
}
