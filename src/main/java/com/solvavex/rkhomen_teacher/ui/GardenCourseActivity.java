/*
 * Lists a garden's courses and opens the detail screen for a tapped row. Online, onCreate posts a
 * HomeAPI.gardenCourse request to the handler, and onSuccess draws the list. onSuccess also stores
 * the response as JSON in a per-user disk cache under "ACTION_GARDEN_COURSE". Offline, onResume
 * rebuilds the list from that cache, or shows the no-network panel when nothing is cached. The
 * refresh button repeats the request. courseAccountList maps each row position to the article
 * account passed to GardenCourseDetailActivity.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.common.adapter.GardenCourseAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.GardenActivities;

import java.io.File;
import java.util.ArrayList;

public class GardenCourseActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ApiAsyncTask.ApiRequestListener {
	private ListView lv;
	private Handler mhandler;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Filled in the same order as the adapter's rows, so onItemClick can look up an article
	 * account by row position.
	 */
	public ArrayList<String> courseAccountList = new ArrayList<String>();
	private RelativeLayout no_net;
	private ImageView refresh;
	/**
	 * Set in onCreate and read in onResume and onSuccess, so it is non-null by the time those run.
	 */
	private ACache mCache = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_course);
		
		initTopBar();
		mhandler = new Handler();
		lv = (ListView) findViewById(R.id.listView_garden_course);
		lv.setOnItemClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		no_net=(RelativeLayout)findViewById(R.id.nonet);
		refresh=(ImageView)findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		// The user id from preferences is part of the path, so each user's cached list lives in
		// its own directory.
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),sharePreferenceUtil.getId()+"/"+"GardenCourseActivity" + "/"+"gardenCourse");
		if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
		mCache=ACache.get(cacheDir,1000*1000,Integer.MAX_VALUE);//设置最大缓存空间1M
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// Posting to the handler runs the request on this thread only after the current
			// lifecycle callback has returned.
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					HomeAPI.gardenCourse(
							getApplicationContext(),
							GardenCourseActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							"1","100",null,null,
							sharePreferenceUtil.getBabyAccount(),"2",
							sharePreferenceUtil.getSelectGarden());
				}
			});
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The cache is read only when offline; online, the list waits for onSuccess.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			String str=mCache.getAsString("ACTION_GARDEN_COURSE");
			if(!TextUtils.isEmpty(str)){
				Gson gson = new Gson();
				GardenActivities gardenActivities = gson.fromJson(str.toString(),
						GardenActivities.class);
				// A cached response with an empty table shows the "no course" toast instead of a
				// list.
				if(1<=gardenActivities.getMyTable().size()){
					int activitiesNum=gardenActivities.getMyTable().size();
					for(int i=0;i<activitiesNum;i++){
						courseAccountList.add(gardenActivities.getMyTable().get(i).getArticlAccount());
					}
					GardenCourseAdapter adapter = new GardenCourseAdapter(this, this, gardenActivities.getMyTable());
					lv.setAdapter(adapter);
				}else{
					Toast.makeText(getApplicationContext(), "此园所尚未提交课程信息哦~", Toast.LENGTH_SHORT).show();
				}
			}else{
				// With nothing cached, the list is swapped for the no-network panel, whose refresh
				// icon retries the request.
				no_net.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
			}
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left) }, new int[2],
				getString(R.string.garden_course), R.drawable.img_back, 0, 1, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(GardenCourseActivity.this,
					GardenDynamicActivity.class);
			myIntent.putExtra("OrgAccount", sharePreferenceUtil.getSelectGarden());
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(GardenCourseActivity.this,
				GardenDynamicActivity.class);
		myIntent.putExtra("OrgAccount", sharePreferenceUtil.getSelectGarden());
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(GardenCourseActivity.this,
				GardenCourseDetailActivity.class);
		// position indexes courseAccountList directly, so the list needs one entry for each
		// adapter row.
		intent.putExtra("ArticlAccount", (courseAccountList.get(position)));
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			// When offline, tapping refresh does nothing at all.
			if (Utils.isNetworkAvailable(getApplicationContext())) {
				HomeAPI.gardenCourse(
						getApplicationContext(),
						GardenCourseActivity.this,
						sharePreferenceUtil.getLicenseCode(),
						"1","100",null,null,
						sharePreferenceUtil.getBabyAccount(),"2",
						sharePreferenceUtil.getSelectGarden());
				// The panels are switched back as soon as the request is sent, before any response
				// arrives.
				if (no_net.getVisibility() == View.VISIBLE) {
					no_net.setVisibility(View.GONE);
				}
				if (lv.getVisibility() == View.GONE) {
					lv.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.btn_left:
			backButtonClicked();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GARDEN_COURSE:
			GardenActivities gardenActivities = (GardenActivities) obj;
			Gson gson=new Gson();
			// Serializing the bean back to JSON lets onResume rebuild the same GardenActivities
			// type with Gson when offline.
			String str=gson.toJson(obj);
			mCache.put("ACTION_GARDEN_COURSE",str);
			
			String authorCode = gardenActivities.getMyStatus().getUserAuthCode();
			// The stored license code is replaced when it is empty or differs, but only by a
			// non-empty code. For example, stored "A" and returned "" leaves "A" in place.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())|| !sharePreferenceUtil.getLicenseCode().equals(authorCode)) {
				if (!TextUtils.isEmpty(authorCode)) {
					sharePreferenceUtil.setLicenseCode(authorCode);
				}
			}
			
			if(1<=gardenActivities.getMyTable().size()){
				int activitiesNum=gardenActivities.getMyTable().size();
				courseAccountList.clear();
				for(int i=0;i<activitiesNum;i++){
					// Entries from earlier responses are cleared first, so positions match the
					// rows of this response.
					courseAccountList.add(gardenActivities.getMyTable().get(i).getArticlAccount());
				}
				GardenCourseAdapter adapter = new GardenCourseAdapter(this, this, gardenActivities.getMyTable());
				lv.setAdapter(adapter);
			}else{
				Toast.makeText(getApplicationContext(), "此园所尚未提交课程信息哦~", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	public void onError(int method, int statusCode) {
		// The toast is picked by connectivity at the moment of the error: a server message while
		// online, a connection-failed message while offline.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

}
