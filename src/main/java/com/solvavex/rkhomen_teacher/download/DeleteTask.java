/*
 * Removes a downloaded book zip, creates an empty text file inside the book's folder and adds that
 * folder to Record.outline_grid_list, all off the main thread. onPostExecute then shows a success
 * or failure toast based on the boolean that undelete() returns.
 */
package com.solvavex.rkhomen_teacher.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.turnpage.Record;

import java.io.File;
import java.io.IOException;

public class DeleteTask extends AsyncTask<Void, Integer, Boolean> {

	private final Context mContext;
	private String txtname;
	private String BookDownName;

	private String infile;

	public DeleteTask(String _infile, String _BookDownName, Context context,
			String _textname) {
		this.infile = _infile;
		this.txtname = _textname;
		this.mContext = context;
		this.BookDownName = _BookDownName;
	}

	/**
	 * Paths are joined by plain concatenation, so infile needs a trailing separator:
	 * "/data/books/" plus "math" gives "/data/books/math.zip". Only an IOException yields false,
	 * for example when createNewFile finds no book folder.
	 */
	private boolean undelete() {
		File delFile;
		boolean isSuccess = true;
		try {
			delFile = new File(infile + BookDownName + ".zip");
			if (delFile.exists()) {
				Log.i("PATH", delFile.getAbsolutePath());
				delFile.delete();
			}
			File tFile = new File(infile + BookDownName + "/" + txtname + ".txt");
			tFile.createNewFile();
			Record.outline_grid_list.add(infile + BookDownName);
		} catch (IOException e) {
			isSuccess = false;
			e.printStackTrace();
		}

		return isSuccess;
	}

	@Override
	protected Boolean doInBackground(Void... unused) {
		return undelete();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		if (result) {
			Toast.makeText(mContext, "下载完成啦！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, "下载失败，请重新下载！", Toast.LENGTH_SHORT).show();
		}

	}
}
