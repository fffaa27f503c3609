/*
 * On each broadcast, requests start-image data from HomeAPI with the stored license code and
 * garden account, and passes this receiver as the listener. onSuccess saves a changed, non-empty
 * license code. It then downloads the first table row's start image on a new thread, shrinks it
 * while decoding and hands it to Utils.savePic. onReceive must run before the callbacks, because
 * it creates the preferences helper and the handler they use.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;

import com.solvavex.rkhomen_teacher.common.Constants;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.json.bean.Guide;
import com.solvavex.rkhomen_teacher.json.bean.GuideInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CheckGuideUpdateReceiver extends BroadcastReceiver implements ApiAsyncTask.ApiRequestListener{

	private Handler mhandler;
	private Context mContext;
	private SharePreferenceUtil sharePreferenceUtil;
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		sharePreferenceUtil = new SharePreferenceUtil(
				context, "saveUserTeacher");
		// Handler is bound to the thread that ran onReceive, so anything posted from the download
		// thread runs there.
		mhandler = new Handler();
       
        //放开严苛模式的限制，允许在主线程中进行网络操作
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();  
        // Permits all operations on the calling thread.
        StrictMode.setThreadPolicy(policy); 
        
        // Because this receiver is passed as the listener, the response arrives in onSuccess or
        // onError below.
        HomeAPI.getStartImage(context, this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getGardenAccount());
	}

	@Override
	public void onSuccess(int method, Object obj) {
		final Guide guide = (Guide)obj;
		String code = guide.getMyStatus().getUserAuthCode();
		// The stored code is replaced only when it is empty or differs from the server's. In that
		// case an empty server code ends processing, so no image is fetched.
		if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) ||
				!sharePreferenceUtil.getLicenseCode().equals(code)) {
			if (TextUtils.isEmpty(code)) return;
			sharePreferenceUtil.setLicenseCode(code);
		}
		// The download is skipped only when the record count is zero and the table is also empty.
		if (guide.getMyStatus().getDataRecordCount() == 0 && guide.getMyTable().size() <= 0) return;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Only the first table row's start image is used; this runs on a background
				// thread.
				String imgUrl = guide.getMyTable().get(0).getImageStart();
				if (!TextUtils.isEmpty(imgUrl)) {
					//确保目录存在
			        if (!Constants.GUIDE_DIR.exists()){
			        	Constants.GUIDE_DIR.mkdirs();
			        }
					mhandler.post(new Runnable(){

						@Override
						public void run() {
							
						}
						
					});
					URL url;
					try {
						url = new URL(imgUrl);
						HttpURLConnection conn = (HttpURLConnection)url.openConnection();
	                    conn.setDoInput(true);
	                    conn.connect();
	                    InputStream iStream=conn.getInputStream();
	                    BitmapFactory.Options options = new BitmapFactory.Options();
	                    options.inJustDecodeBounds = false;
	                    //如果单纯的要缩放一下图片大小，而不是把每一个像素都保存下来，就可以使用这个属性  
	                    options.inSampleSize  =4; //宽高缩小为原来的1/4
	                    // With inSampleSize 4, a 1200×800 image decodes to 300×200, which is one
	                    // sixteenth of the pixels.
	                    Bitmap bitmap=BitmapFactory.decodeStream(iStream,null,options);
	                    Utils.savePic(bitmap);
					} catch (MalformedURLException e) {
						// Failures are only printed; nothing is retried or reported.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
		}).start();
	}

	/**
	 * Request failures are ignored, and the stored license code and image stay as they were.
	 */
	@Override
	public void onError(int method, int error) {
		
	}

}
