/*
 * A LoadingDialog given a fixed image-loading message.
 */
package com.solvavex.rkhomen_teacher.common.widget;

import android.content.Context;

import com.solvavex.rkhomen_teacher.common.utils.LoadingDialog;

/**
 * 看大图时的加载对话框：转圈加文字"图片加载中..."
 */
public class ImageLoadingDialog extends LoadingDialog {

	public ImageLoadingDialog(Context context) {
		super(context, "图片加载中...");
	}
}
