/*
 * Starts download, zip-extraction and delete tasks for a book archive kept under a per-phone
 * folder. The constructor must run first, because it sets the static context and folder that every
 * static method reads. Callers set BookDownName, BookDownUrl and txtname before starting any work,
 * and archive paths are built as folder + BookDownName + ".zip". Because this state is static, the
 * most recently constructed instance decides the folder for all callers.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.content.Context;
import android.util.Log;

import com.solvavex.rkhomen_teacher.download.DeleteTask;
import com.solvavex.rkhomen_teacher.download.DownLoaderTask;
import com.solvavex.rkhomen_teacher.download.ZipExtractorTask;
import com.solvavex.rkhomen_teacher.turnpage.Record;
import com.solvavex.rkhomen_teacher.turnpage.Sdcard_Check;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownZip {
	private static String infile = Record.infile; // 下载文件所在目录
	private static Context context;
	public String BookDownUrl;
	public static String BookDownName;
	public static String txtname;
	private SharePreferenceUtil sharePreferenceUtil;
	

	public  DownZip(Context mContext) {
		context = mContext;
		sharePreferenceUtil = new SharePreferenceUtil(
				context.getApplicationContext(), "saveUserTeacher");
		// Example: Record.infile "/sd/books/" and phone "abc" give "/sd/books/abc/", so a book
		// named "b1" is stored as "/sd/books/abc/b1.zip".
		infile = Record.infile + sharePreferenceUtil.getPhone() + "/";
		File ZipFile = new File(infile);
		if (!ZipFile.exists()) {
			ZipFile.mkdirs();
		}
	}
	public static void doZipExtractorWork() {

		ZipExtractorTask task = new ZipExtractorTask(
				infile + BookDownName + ".zip", infile, context, true,
				BookDownName);

		final int KEEP_ALIVE_TIME = 10;
		final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
		final int MAXIMUM_POOL_SIZE = 200;
		final int CORE_POOL_SIZE = 15;
		// With an unbounded LinkedBlockingQueue the pool never grows past its 15 core threads, so
		// the maximum of 200 has no effect. Calling shutdown right after submitting lets the
		// single task finish while refusing new ones.
		ThreadPoolExecutor taskExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
				MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT,
				new LinkedBlockingQueue<Runnable>());

		task.executeOnExecutor(taskExecutor);
		taskExecutor.shutdown();

	}

	public static void doZipExtractorWorkonly() {

        // The previously extracted entry is removed before re-extracting. This method runs its
        // task on AsyncTask's default executor through execute, not on a private pool.
        File delFile = new File(infile+BookDownName);
        if(delFile.exists()){
        	Log.i("PATH",delFile.getAbsolutePath());
        	delFile.delete();
        }
		ZipExtractorTask task = new ZipExtractorTask(
				infile + BookDownName + ".zip", infile, context, true,
				BookDownName);

		 task.execute();

	}

	public void doDownLoadWork() {
		
		boolean file_check = Sdcard_Check.Creat_wenjian(infile);
		
		// The download starts only when Sdcard_Check.Creat_wenjian reports the folder as usable.
		if (file_check) {
			DownLoaderTask task = new DownLoaderTask(BookDownUrl, infile,
					infile + BookDownName + ".zip", context);

			final int KEEP_ALIVE_TIME = 10;
			final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
			final int MAXIMUM_POOL_SIZE = 200;
			final int CORE_POOL_SIZE = 15;

			ThreadPoolExecutor taskExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
					MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT,
					new LinkedBlockingQueue<Runnable>());

			task.executeOnExecutor(taskExecutor);
			taskExecutor.shutdown();
			// The zip date is saved as soon as the task is submitted, before the download has
			// finished.
			sharePreferenceUtil.setZipDate(txtname);
		}

	}
	
	public static void doDelate() {

		DeleteTask task = new DeleteTask(infile,BookDownName, context, txtname);

		final int KEEP_ALIVE_TIME = 10;
		final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
		final int MAXIMUM_POOL_SIZE = 200;
		final int CORE_POOL_SIZE = 15;
		ThreadPoolExecutor taskExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
				MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT,
				new LinkedBlockingQueue<Runnable>());

		task.executeOnExecutor(taskExecutor);
		taskExecutor.shutdown();

	}


}
