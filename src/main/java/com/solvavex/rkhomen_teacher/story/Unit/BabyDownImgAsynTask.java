/*
 * Loads one page image of a book on a background thread and hands it to a shared list. The URL is
 * myJpgPath plus the image name that BabyJsonFile holds for the total, type, book and page
 * indexes, so BabyJsonFile must be loaded before the task runs. The first constructor fetches
 * through getImageBitmap, which tries the cache and then HTTP. The second carries a bitmap already
 * in hand and returns it unchanged. On a non-null result, onPostExecute appends it to
 * Record.pictures on the UI thread and fires the "configurePinnedHeader" event with the page
 * index.
 */
package com.solvavex.rkhomen_teacher.story.Unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.solvavex.rkhomen_teacher.common.utils.CacheManager;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.turnpage.Record;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BabyDownImgAsynTask extends AsyncTask<String, Void, Bitmap> {
	private Context context;
	private Bitmap mCurBitmap;
	/**
	 * Static, so every task shares it; it is the second argument to each cache lookup and store,
	 * so set it before execute.
	 */
	public static String BookName = "";
	CacheManager cache = CacheManager.getInstance();
	int pageID;
	int totalID;
	int typeID;
	int bookID;
	/**
	 * The page's image name is appended with no separator added, so this prefix must end with the
	 * path slash.
	 */
	public String myJpgPath = "http://story.example/storyResources/Click/CoverImg/";
	/**
	 * Set to true only by the second constructor; it makes doInBackground return mCurBitmap
	 * instead of fetching.
	 */
	boolean b_isJump = false;
	
	public interface finishAsynTask {
		public void configurePinnedHeader(int pageIndex);
	}

	public BabyDownImgAsynTask(Context context,int _id,int _totalID,int _typeID,int _bookID) {
		this.context = context;
		this.pageID = _id;
		totalID = _totalID;
		typeID = _typeID;
		bookID = _bookID;
		b_isJump = false;
	}

	/**
	 * Jump mode: the given bitmap becomes the result, but the page indexes are still looked up in
	 * doInBackground.
	 */
	public BabyDownImgAsynTask(Context context,int _id,Bitmap _bm,int _totalID,int _typeID,int _bookID) {
		this.context = context;
		this.pageID = _id;
		this.mCurBitmap = _bm;
		b_isJump = true;
		totalID = _totalID;
		typeID = _typeID;
		bookID = _bookID;
	}
	
	/**
	 * Returns the cached bitmap when existsDrawable finds url under BookName; otherwise downloads
	 * and decodes it and passes it to the cache. Returns null on any failure.
	 */
	private Bitmap getImageBitmap(String url) {
		Bitmap bitmap = null;	
		try {

			CacheManager cache = CacheManager.getInstance();
			if(cache.existsDrawable(url, BookName))
			{
				//有, 读取
				Log.i("H", "读取缓存");
				bitmap = cache.getDrawableFromCacheRead(url, BookName, context);
			}
			else
			{
				URL iconUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) iconUrl.openConnection();

				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, halving memory
				// per page.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				bitmap = BitmapFactory.decodeStream(is, null, options);			
	
				is.close();
				
				// decodeStream gives null for data it cannot decode, so only real images are
				// stored in the cache.
				if (bitmap != null) {
					Log.i("H", "缓存开始1");		
					cache.close(bitmap, url, BookName);
				} 			
			}		
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Runs even in jump mode, so the four indexes must be valid either way; an out-of-range
		// index throws IndexOutOfBoundsException here.
		String url = myJpgPath+BabyJsonFile.getInstance().getBookContent(totalID, typeID, bookID, pageID).getImg();
		Log.i("zy_code", "url = "+url);
		return isCancelled() ? null :  b_isJump ? mCurBitmap : getImageBitmap(url);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// A null from a failed download or a cancelled task adds nothing and fires no event.
		if (result != null) {
			Record.pictures.add(result);
			CommonEventDispacher.getInstance().call("configurePinnedHeader",pageID);
		}
	}

}
