package com.solvavex.rkhomen_teacher.common;

import android.os.Environment;

import java.io.File;

/**
 * 常量
 */
public class Constants {
	/** 开机页背景图目录，下载的图片保存为其中的 guide.png */
	public static final File GUIDE_DIR = new File(
			Environment.getExternalStorageDirectory() + "/ruikashipin/guide");
}
