/*
 * Stand-in for the Bmob data SDK (cn.bmob.v3) type BmobFile: a file kept in the Bmob cloud. The
 * stand-in has no cloud, so the file stays where it is on the device and its URL is its file: URI.
 */
package cn.bmob.v3.datatype;

import java.io.File;

import android.content.Context;
import android.net.Uri;

public class BmobFile {
	private File file;

	public BmobFile(File file) {
		this.file = file;
	}

	/**
	 * The address the file is reached at: here the local file itself.
	 */
	public String getFileUrl(Context context) {
		return Uri.fromFile(file).toString();
	}
}
