/*
 * Lists the babies of the teacher's class and opens the rating screen for the one tapped. When
 * online, setValue requests the list through HomeAPI.getClassOrGarden; onSuccess fills the adapter
 * and saves the reply as JSON in a per-user ACache directory. When offline, onResume rebuilds the
 * list from that cached JSON, or shows the no-network layout whose refresh icon calls setValue
 * again. babyAccountList is kept in the same order as the adapter rows, so a tapped position maps
 * to the account stored in preferences for BabyHonourActivity.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.BabyListAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Baby;
import com.solvavex.rkhomen_teacher.json.bean.BabyInfo;

import java.io.File;
import java.util.ArrayList;

public class BabyListActivity extends Activity implements
		ApiAsyncTask.ApiRequestListener, AdapterView.OnItemClickListener {
	private ListView lv;
	/**
	 * Filled from getMyTable in the same order the adapter receives it, so onItemClick can index
	 * it by row position.
	 */
	private ArrayList<String> babyAccountList= new ArrayList<String>();
	/**
	 * Built in parallel with babyAccountList from each entry's real name.
	 */
	private ArrayList<String> babyNameList= new ArrayList<String>();
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Created on the main thread; setValue posts the request through it, so the call runs after
	 * the current callback, such as onCreate, returns.
	 */
	private Handler mhandler;
	private BabyListAdapter adapter;
	private RelativeLayout no_net;
	private ImageView refresh;
	/**
	 * Assigned in onCreate before setValue, so onResume and onSuccess always find it set.
	 */
	private ACache mCache = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		setContentView(R.layout.activity_baby_list);
		sharePreferenceUtil = new SharePreferenceUtil(this.getApplicationContext(), "saveUserTeacher");
		initTopBar();
		mhandler = new Handler();
		lv = (ListView) findViewById(R.id.listView_baby_list);
		lv.setOnItemClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backButtonClicked();
				
			}
		});
		no_net = (RelativeLayout)findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				setValue();
			}
		});
		// The cache directory sits under the stored user id, giving each teacher their own cached
		// list.
		File cacheDir = Utils.getDiskCacheDir(
				getApplicationContext(),
				new StringBuilder().append(sharePreferenceUtil.getId()).append("/")
						.append("BabyListActivity").append("/")
						.append("babyList").toString());
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		mCache = ACache.get(cacheDir, 1000000, Integer.MAX_VALUE);
		
		setValue();
	}
	/**
	 * Online, it posts the request and shows the list while hiding the no-network layout; offline,
	 * it does the reverse and sends nothing.
	 */
	private void setValue(){
		if(Utils.isNetworkAvailable(getApplicationContext())){
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					// Requests the class identified by the stored class account; the reply arrives
					// in onSuccess or onError on this activity.
					HomeAPI.getClassOrGarden(getApplicationContext(),
							BabyListActivity.this, sharePreferenceUtil.getLicenseCode(),
												"1","1000",null,null,null,
												sharePreferenceUtil.getClassAccount());				
				}
			});
			if(no_net.getVisibility()==View.VISIBLE){
				no_net.setVisibility(View.GONE);
			}
			if(lv.getVisibility()==View.GONE){
				lv.setVisibility(View.VISIBLE);
			}
		}else{
			if(no_net.getVisibility()==View.GONE){
				no_net.setVisibility(View.VISIBLE);
			}
			if(lv.getVisibility()==View.VISIBLE){
				lv.setVisibility(View.GONE);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes babyAccountList; the stored account is what BabyHonourActivity
		// submits as the selected baby.
		sharePreferenceUtil.setSelectBabyAccount(babyAccountList.get(position));
		Intent intent = new Intent();
		intent.setClass(this, BabyHonourActivity.class);
		startActivity(intent);
		// Finishing here is why the rating screen's back action starts a new list screen.
		finish();
	}
	/**
	 * Only a title and a back button are given, so the int array has two entries to match.
	 */
	private void initTopBar() {
		TopBar.createTopBar(
				(Activity) this,
				new View[] { this.findViewById(R.id.topBar_title),
						this.findViewById(R.id.btn_left) },
				new int[] { 0, 0,  }, 
				this.getString(R.string.baobaoliebiao),
				R.drawable.img_back, 0, 1, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			myIntent.setClass(this, HomeTabActivity.class);
			// Both the back key and the top bar's back button open HomeTabActivity on the class tab
			// (id 2), where the list was opened.
			myIntent.putExtra("id", 2);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void backButtonClicked() {
		Intent myIntent = new Intent();
		myIntent.setClass(this, HomeTabActivity.class);
		myIntent.putExtra("id", 2);
		startActivity(myIntent);
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate's setValue and only acts when offline, replacing the no-network view
		// with cached data if any exists.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			String content = mCache
					.getAsString("ACTION_GET_CLASS_OR_GARDEN_STUDENTS_INFO");
			if (!TextUtils.isEmpty(content)) {
				Gson gson = new Gson();
				Baby babyData = gson.fromJson(content.toString(),
						Baby.class);
				// An empty or missing table leaves the views as setValue left them, with the
				// no-network layout showing.
				if (babyData.getMyTable() == null
						|| babyData.getMyTable().size() == 0) {
				} else {
					int num = babyData.getMyTable().size();
					// The baby count is saved to preferences on this cached path only.
					sharePreferenceUtil.setBabyNum(num);
					if(num==0){
						backButtonClicked();
					}else{
						babyAccountList.clear();
						for (int i = 0; i < num; i++) {
							babyAccountList.add(babyData.getMyTable().get(i).getStaffAccount());			
						}
						adapter = new BabyListAdapter(getApplicationContext(), this,
								babyData.getMyTable());
						lv.setAdapter(adapter);
						no_net.setVisibility(View.GONE);
						lv.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// With no cached reply there is nothing to show, so the no-network layout stays
				// visible.
				no_net.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
			}
		}
	}
	@SuppressWarnings("incomplete-switch")
	@Override
	public void onSuccess(int resultCode, Object obj) {
		switch (resultCode) {
		case HomeAPI.ACTION_GET_CLASS_OR_GARDEN_STUDENTS_INFO:
			Baby baby = (Baby) obj;
			Gson gson = new Gson();
			// The parsed object is serialised back to JSON under the same key onResume reads, so
			// the cache holds the latest successful reply.
			String strJson = gson.toJson(obj);
			mCache.put("ACTION_GET_CLASS_OR_GARDEN_STUDENTS_INFO", strJson);
			// Same rule as the rating screen: a non-empty returned code replaces a missing or
			// different stored one.
			String licenseCode = baby.getMyStatus().getUserAuthCode();
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licenseCode)) {
				if (!TextUtils.isEmpty(licenseCode)) {
					sharePreferenceUtil.setLicenseCode(licenseCode);
				}
			}
			int babyNum = baby.getMyTable().size();
			babyAccountList.clear();
			babyNameList.clear();
			for (int i = 0; i<babyNum;i++) {
				babyAccountList.add(baby.getMyTable().get(i).getStaffAccount());	
				Log.i("2343", babyAccountList.toString());
				babyNameList.add(baby.getMyTable().get(i).getStaffRealName());
			}
			// A new adapter is built on each successful reply, replacing any rows built from the
			// cache.
			adapter = new BabyListAdapter(getApplicationContext(),
					this, baby.getMyTable());
			lv.setAdapter(adapter);
			
			break;
		}
	}

	@Override
	public void onError(int resultCode, int errorCode) {
		// Error codes are ignored; only connectivity decides which message is shown.
		if (Utils.isNetworkAvailable(this.getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

}
