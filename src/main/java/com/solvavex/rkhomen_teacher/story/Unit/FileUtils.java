/*
 * Writes a downloaded stream to a single fixed file on external storage. The constructor's type
 * picks the audio or the picture directory and file name, and each save overwrites that same file.
 */
package com.solvavex.rkhomen_teacher.story.Unit;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把下载的数据流存到SD卡。
 * type为1时存音频（babyTK/audio/），其他存图片（babyTK/picture/，绘本本地图片也在这里）。
 */
public class FileUtils {

	private final File dir;
	private final File file;

	public FileUtils(int type) {
		String root = Environment.getExternalStorageDirectory() + "/babyTK/";
		if (type == 1) {
			dir = new File(root + "audio/");
			file = new File(dir, "audio.mp3");
		} else {
			dir = new File(root + "picture/");
			file = new File(dir, "picture.jpg");
		}
	}

	/**
	 * 把流写进文件（覆盖上一次的），写完关闭流
	 */
	public void saveFile(InputStream in) throws IOException {
		if (!dir.exists()) {
			// Creates any missing parent directories before the file is opened.
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
		} finally {
			// Both streams are closed here even when reading or writing throws, so the caller must
			// not use the input stream afterwards.
			out.close();
			in.close();
		}
	}
}
