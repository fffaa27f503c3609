/*
 * Shows one course article: its image, title, date and content. onCreate saves the "ArticlAccount"
 * extra as the selected article in preferences, sets up a per-user disk cache, and, when online,
 * posts a HomeAPI.gardenCourseDetail request. onSuccess caches the response JSON under a key that
 * includes the article account, updates the license code, and fills the views from the first table
 * row. Offline, onResume fills the same views from the cached JSON. onDestroy clears the selected
 * article again.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.GardenActivitiesDetail;

import java.io.File;

public class GardenCourseDetailActivity extends Activity implements ApiAsyncTask.ApiRequestListener{
	private TextView 	text_garden_course_detail_title,
						textView1,
						text_garden_course_detail_time;
	private ImageView 	imageView1;
	private Handler mhandler;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Kept so that the request, onSuccess and onResume all read the same ArticlAccount extra for
	 * the request and the cache key.
	 */
	private Intent intent;
	private ACache mCache = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_course_detail);
		
		initTopBar();

		mhandler = new Handler();
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				backButtonClicked();
			}
		});
		
		text_garden_course_detail_title=(TextView)findViewById(R.id.text_garden_course_detail_title);
		imageView1=(ImageView)findViewById(R.id.imageView1);
		textView1=(TextView)findViewById(R.id.textView1);
		text_garden_course_detail_time=(TextView)findViewById(R.id.text_garden_course_detail_time);
		sharePreferenceUtil=new SharePreferenceUtil(this, "saveUserTeacher");
		intent=getIntent();
		String ArticlAccount=intent.getStringExtra("ArticlAccount");
		// The selection lasts only while this screen exists; onDestroy resets it to null.
		sharePreferenceUtil.setSelectArticl(ArticlAccount);
		// The user id is part of the path, so cached details are kept separately for each user.
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),sharePreferenceUtil.getId()+"/"+"GardenCourseDetailActivity" + "/"+"gardenCourseDetail");
		if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
		mCache=ACache.get(cacheDir,1000*1000,Integer.MAX_VALUE);//设置最大缓存空间1M
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					// Reads the extra again from the stored intent; this is the same value saved
					// as the selected article above.
					HomeAPI.gardenCourseDetail(getApplicationContext(), 
							GardenCourseDetailActivity.this, 
							sharePreferenceUtil.getLicenseCode(),
							intent.getStringExtra("ArticlAccount"));
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the selection so it does not remain after this screen is gone.
		sharePreferenceUtil.setSelectArticl(null);
	}

	
	private void initTopBar() {
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left)}, new int[2],
				getString(R.string.garden_notice_detail), 
				R.drawable.img_back, 0, 1, 0);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Goes back by starting a new GardenCourseActivity, which loads its list again, and
			// then finishing this screen.
			Intent myIntent = new Intent(GardenCourseDetailActivity.this,GardenCourseActivity.class);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(GardenCourseDetailActivity.this,GardenCourseActivity.class);
		startActivity(myIntent);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			// The cache is keyed per article account, so offline this shows the requested article.
			String str=mCache.getAsString("ACTION_GARDEN_COURSE_DETAIL"+intent.getStringExtra("ArticlAccount"));
			if(!TextUtils.isEmpty(str)){
				Gson gson = new Gson();
				 GardenActivitiesDetail gardenActivitiesDetail = gson.fromJson(str.toString(),
						 GardenActivitiesDetail.class);
				 // A null or empty cached table gives the "no data" toast; otherwise only row 0 is
				 // shown.
				 if(gardenActivitiesDetail.getMyTable()!=null && gardenActivitiesDetail.getMyTable().size()!=0 ){
					 Toast.makeText(getApplicationContext(),"网络连接不可用", Toast.LENGTH_LONG)
					 .show();
					String str1 = gardenActivitiesDetail.getMyTable().get(0).getArticleImages();
					// Only a null image string falls back to the placeholder drawable; any other
					// value, even an empty one, goes to the download.
					if (str1 == null) {
						imageView1.setImageResource(R.drawable.img_pic);
					} else {
						ImageUtils.download(getApplicationContext(),
								str1, imageView1);
					}
					text_garden_course_detail_title.setText(gardenActivitiesDetail.getMyTable().get(0).getArticleTitle());
					String string=gardenActivitiesDetail.getMyTable().get(0).getArticleDate();
					// Keeps the characters from index 6 up to seven before the end and parses them
					// as a long. For example, a 26-character date string gives substring(6, 19),
					// which is 13 characters.
					Long time = Long.valueOf(string.substring(6,string.length()-7));
					String time1 = Utils.formatDate(time);
					text_garden_course_detail_time.setText(time1);
					textView1.setText(gardenActivitiesDetail.getMyTable().get(0).getArticleContent());
				 }else{
					 Toast.makeText(getApplicationContext(),"抱歉，暂无数据", Toast.LENGTH_SHORT)
						.show();
				 }
			}else{
				 // With no cached entry for this article, only a toast appears, and the views keep
				 // their layout content.
				 Toast.makeText(getApplicationContext(),"网络连接不可用", Toast.LENGTH_LONG)
				.show();
			}
		}
	}
	
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GARDEN_COURSE_DETAIL:
			GardenActivitiesDetail gardenActivitiesDetail = (GardenActivitiesDetail) obj;
			Gson gson=new Gson();
			String str=gson.toJson(obj);
			// Every successful response overwrites the cached detail of this article.
			mCache.put("ACTION_GARDEN_COURSE_DETAIL"+intent.getStringExtra("ArticlAccount"),str);
			
			String authorCode = gardenActivitiesDetail.getMyStatus().getUserAuthCode();
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())|| !sharePreferenceUtil.getLicenseCode().equals(authorCode)) {
				if (!TextUtils.isEmpty(authorCode)) {
					sharePreferenceUtil.setLicenseCode(authorCode);
				}
			}
			// The same null-or-empty check and row-0 rendering as the offline branch of onResume.
			if(gardenActivitiesDetail.getMyTable()!=null && gardenActivitiesDetail.getMyTable().size()!=0){
				String str1 = gardenActivitiesDetail.getMyTable().get(0).getArticleImages();
				if (str1 == null) {
					imageView1.setImageResource(R.drawable.img_pic);
				} else {
					ImageUtils.download(getApplicationContext(),
							str1, imageView1);
				}
				text_garden_course_detail_title.setText(gardenActivitiesDetail.getMyTable().get(0).getArticleTitle());
				String string=gardenActivitiesDetail.getMyTable().get(0).getArticleDate();
				Long time = Long.valueOf(string.substring(6,string.length()-7));
				String time1 = Utils.formatDate(time);
				text_garden_course_detail_time.setText(time1);
				textView1.setText(gardenActivitiesDetail.getMyTable().get(0).getArticleContent());
			}else{
				Toast.makeText(getApplicationContext(),"抱歉，暂无数据", Toast.LENGTH_SHORT)
				.show();
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The error toast depends on connectivity at the time of the call, as in the course list.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
