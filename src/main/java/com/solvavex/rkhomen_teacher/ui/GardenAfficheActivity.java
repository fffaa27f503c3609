/*
 * Shows the garden notice list for the signed-in teacher. When the network is up it fetches the
 * list through HomeAPI, and when it is not it falls back to a disk cache. onCreate builds the
 * views, menu and cache, then setValue posts the request. onSuccess stores the raw response under
 * the key ACTION_CLASS_AFFICHE and swaps in a new adapter, while onResume reads that same key back
 * only when offline. The list field is shared by row clicks, which open
 * GardenAfficheDetailActivity, and by the bianji action, which opens the editor on the first
 * entry; the menu and back navigation start a new activity and finish this one.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.common.adapter.GardenAfficheAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.PopMenu;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.GardenNotice;
import com.solvavex.rkhomen_teacher.json.bean.GardenNoticeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class GardenAfficheActivity extends Activity implements View.OnClickListener,PopMenu.OnItemClickListener,ApiAsyncTask.ApiRequestListener,AdapterView.OnItemClickListener{
	private PopMenu popMenu;
	private ListView listView_class_affiche;
	private LinearLayout layout_activity_class_affiche;
	private RelativeLayout layout_root_class_affiche;
	private SharePreferenceUtil sharePreferenceUtil;
	private GardenAfficheAdapter adapter;
	/**
	 * Class account taken from the ClassAccount extra; when it is null or empty the request
	 * carries no account, which is the case when the editor returns here with a bare intent.
	 */
	private String account = null;
	private RelativeLayout no_net;
	private ImageView refresh;
	/**
	 * Per-user disk cache opened in onCreate; it holds the last successful notice response so that
	 * onResume can show it while offline.
	 */
	private ACache mCache = null;
	private RelativeLayout RelativeLayout_1;
	private RelativeLayout RelativeLayout_2;
	private View view_1;
	/**
	 * Created in onCreate before setValue first runs, because setValue posts the request through
	 * it.
	 */
	private Handler mhandler;
	private String url;
	/**
	 * Starts empty and is replaced only by a non-empty result (onSuccess, or the cache when
	 * offline), so row clicks and the edit action index into the last list actually shown.
	 */
	private List<GardenNoticeInfo> list = new ArrayList<GardenNoticeInfo>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_class_affiche);
		// The saveUserTeacher preferences supply the login type, garden account, user id and
		// license code read further down.
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");
		initTopBar();
		mhandler = new Handler();

		view_1 = findViewById(R.id.view_1);
		RelativeLayout_1 = (RelativeLayout) findViewById(R.id.RelativeLayout_1);
		RelativeLayout_2 = (RelativeLayout) findViewById(R.id.RelativeLayout_2);
		
		layout_activity_class_affiche = (LinearLayout) findViewById(R.id.layout_activity_class_affiche);
		listView_class_affiche = (ListView) findViewById(R.id.lv_agentnotice);
		layout_root_class_affiche  = (RelativeLayout) findViewById(R.id.layout_root_class_affiche);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.layout_root_class_affiche).setOnClickListener(this);
		
		popMenu = new PopMenu(this);
		// Any login type other than the string false, null included, gets the one-item menu.
		// onItemClick(int) must repeat this test, because index 0 leads to a different screen in
		// each case.
		if(!"false".equals(sharePreferenceUtil.getWhichLogin())) {
			popMenu.addItems(new String[] { "公告记录" });
		}else{
			popMenu.addItems(new String[] { "发布公告","公告记录" });
		}
		popMenu.setOnItemClickListener(this);
		
		Intent intent = getIntent();
		account = intent.getStringExtra("ClassAccount");
		
		
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		
		
		/* 点击刷新按钮后,刷新班级公告 */
		refresh = (ImageView) findViewById(R.id.refresh);
		// Refresh just re-runs setValue; while offline that does nothing, so the no-network panel
		// stays up.
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setValue();
			}
		});

		// Keying the cache directory by the stored user id keeps each user's cached notices apart
		// on a shared device.
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
				sharePreferenceUtil.getId()+"/"+"GardenAfficheActivity"+"/"+"classAfficheRecord");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		mCache = ACache.get(cacheDir, 1000 * 1000L, Integer.MAX_VALUE);
		// The first load is requested here; onResume runs next and covers the offline case, since
		// setValue does nothing without a network.
		setValue();
		listView_class_affiche.setOnItemClickListener(this);
	}

	/**
	 * Requests the notice list only when the network is up; offline it leaves the views alone and
	 * relies on the cache path in onResume. The call is posted to the handler, so it runs after
	 * the current message, while the no-network panel is hidden at once rather than when the reply
	 * arrives.
	 */
	private void setValue() {
		if(Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {

				@Override
				public void run() {
					// An empty account is sent as null, so an empty ClassAccount extra and a
					// missing one lead to the same request.
					if(!TextUtils.isEmpty(account)) {
						HomeAPI.gardenNoticeTop(getApplicationContext(),
								GardenAfficheActivity.this, "1", "100", sharePreferenceUtil.getGardenAccount(), account);
					}else{
						HomeAPI.gardenNoticeTop(getApplicationContext(),
								GardenAfficheActivity.this, "1", "100", sharePreferenceUtil.getGardenAccount(), null);
					}
				}
			});
			if(no_net.getVisibility()==View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initTopBar() {
		TopBar.createTopBar(this,new View[]{findViewById(R.id.topBar_title),findViewById(R.id.btn_left),findViewById(R.id.btn_right)},
				new int[]{0, 0, View.GONE},
				getString(R.string.garden_notice),
				R.drawable.img_back,
				R.drawable.img_menu,
				1,
				5);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			// Any exception from showing the drop-down is caught and dropped, so a failure leaves
			// the tap with no effect.
			try {
				popMenu.showAsDropDown(v);
			}catch (Exception e){

			}
			break;
		// Opens the editor on the first notice in list, passing its ID, title and detail as the
		// id, title and content extras the editor reads. This activity finishes, so the editor's
		// back action has to start the list again.
		case R.id.bianji:
			Intent intent = new Intent();
			intent.setClass(this, GardenAfficheEditedActivity.class);
			intent.putExtra("id", list.get(0).getID());
			intent.putExtra("title", list.get(0).getTitle());
			intent.putExtra("content", list.get(0).getDetail());
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the home tab like the top-left button, and the key is still passed on to
		// the default handling afterwards.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts HomeTabActivity with an id extra of 0 and finishes this screen.
	 */
	public void backButtonClicked() {
		Intent myIntent = new Intent(this, HomeTabActivity.class);
		myIntent.putExtra("id", 0);
		startActivity(myIntent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Offline only; when online the list comes from the reply to setValue instead.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			// Reads the JSON that onSuccess stored under the same key; each successful reply
			// overwrites it, even one with an empty table.
			String info = mCache.getAsString("ACTION_CLASS_AFFICHE");
			if (!TextUtils.isEmpty(info)) {
				Gson gson = new Gson();
				GardenNotice gardenNotice = gson.fromJson(info.toString(),
						GardenNotice.class);
				// A cached reply with rows shows the list section and hides the empty-state views.
				// list is replaced with the same rows the adapter gets, so row positions match.
				if (gardenNotice.getMyTable() != null && gardenNotice.getMyTable().size()!=0) {
					
					RelativeLayout_2.setVisibility(View.VISIBLE);
					view_1.setVisibility(View.GONE);
					RelativeLayout_1.setVisibility(View.GONE);
					
					list = gardenNotice.getMyTable();
					adapter = new GardenAfficheAdapter(getApplicationContext(),this,gardenNotice.getMyTable());
					listView_class_affiche.setAdapter(adapter);
				} else {
					Toast.makeText(getApplicationContext(), "没有通知~",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// No cache yet, so the no-network panel is shown; setValue hides it again once a
				// later refresh finds a connection.
				if (no_net.getVisibility() == View.GONE) {
					no_net.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GARDEN_NOTICE_TOP:

			GardenNotice gardenNotice = (GardenNotice) obj;
			Gson gson = new Gson();
			// The whole response is serialized and cached before its rows are checked, so the
			// cache always mirrors the latest server reply.
			String allClassNotice = gson.toJson(obj);
			mCache.put("ACTION_CLASS_AFFICHE", allClassNotice);
			String authCode = gardenNotice.getMyStatus().getUserAuthCode();
			// The stored license code is replaced only when the reply carries a non-empty code
			// that differs from it; an empty code leaves the stored one in place.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(authCode)) {
				if (!TextUtils.isEmpty(authCode)) {
					sharePreferenceUtil.setLicenseCode(authCode);
				}
			}

			// When rows are present, list and the new adapter get the same table, which keeps
			// row-click positions in step. When there are none, the list section is hidden and the
			// empty-state views are shown.
			if (gardenNotice.getMyTable() != null && gardenNotice.getMyTable().size()!=0) {
				list = gardenNotice.getMyTable();
				adapter = new GardenAfficheAdapter(getApplicationContext(),this,
						gardenNotice.getMyTable());
				listView_class_affiche.setAdapter(adapter);
			} else {
				RelativeLayout_2.setVisibility(View.GONE);
				view_1.setVisibility(View.VISIBLE);
				RelativeLayout_1.setVisibility(View.VISIBLE);
			}
			break;
		
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The message depends on connectivity at the moment of the error, not on statusCode.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(int index) {
		Intent intent = new Intent();
		if(!"false".equals(sharePreferenceUtil.getWhichLogin())) {
			switch (index) {
				case 0:
					intent.setClass(this, GardenAfficheRecordActivity.class);
					break;
				default:
					break;
			}
		}else{
			switch (index) {
				case 0:
					intent.setClass(this, GardenAffichePublishActivity.class);
					break;
				case 1:
					intent.setClass(this, GardenAfficheRecordActivity.class);
					break;
				default:
					break;
			}
		}
		startActivity(intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		Intent intent = new Intent();
		intent.setClass(this, GardenAfficheDetailActivity.class);
		intent.putExtra("getPublishUser",list.get(position).getPublishUser());
		intent.putExtra("getAddDate",list.get(position).getAddDate());
		intent.putExtra("getTitle",list.get(position).getTitle());
		intent.putExtra("getImageUrl",list.get(position).getImageUrl());
		intent.putExtra("getDetail",list.get(position).getDetail());
		startActivity(intent);
	}

}
