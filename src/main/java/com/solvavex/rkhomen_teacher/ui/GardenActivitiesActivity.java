/*
 * Shows one kindergarten's list of activities, with the first entry's image and title in a header
 * above the list. onCreate builds the views, opens a disk cache for the current user and, when
 * online, requests the list through HomeAPI. The answer comes back to onSuccess, which saves the
 * JSON in the cache, may update the stored license code and fills the list. onResume rebuilds the
 * same screen from the cache, but only while offline. activitiesAccountList is shared by both load
 * paths and onItemClick, which maps a tapped row to its account. Back navigation always reopens
 * GardenDynamicActivity for the selected garden.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.common.adapter.GardenActivitiesAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.GardenActivities;
import com.solvavex.rkhomen_teacher.json.bean.GardenActivitiesInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 显示本园所有的活动
 */
@SuppressLint("NewApi")
public class GardenActivitiesActivity extends Activity implements
		AdapterView.OnItemClickListener, ApiAsyncTask.ApiRequestListener {

	private ListView lv;
	private Handler mhandler;
	private ImageView refresh;
	private RelativeLayout no_net;
	/**
	 * Holds each article account in the same order as the adapter's rows, so a list position maps
	 * straight to an account. Each successful load clears it and fills it again.
	 */
	public ArrayList<String> activitiesAccountList = new ArrayList<String>();

	private SharePreferenceUtil sharePreferenceUtil;
	private FrameLayout frameLayout1;
	private TextView text_garden_activities_name;
	private ImageView img_garden_activities_logo;
	private ACache mCache = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_activities);

		initTopBar();

		mhandler = new Handler();
		lv = (ListView) findViewById(R.id.listView_garden_activities);
		lv.setOnItemClickListener(this);

		frameLayout1 = (FrameLayout) findViewById(R.id.frameLayout1);

		img_garden_activities_logo = (ImageView) findViewById(R.id.img_garden_activities_logo);
		text_garden_activities_name = (TextView) findViewById(R.id.text_garden_activities_name);

		findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						backButtonClicked();
					}
				});

		no_net = (RelativeLayout) findViewById(R.id.nonet);

		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap while offline does nothing. Online, it repeats the request from onCreate,
				// then shows the frame and list again and hides the no-network panel.
				if (Utils.isNetworkAvailable(getApplicationContext())) {

					frameLayout1.setVisibility(View.VISIBLE);

					HomeAPI.gardenActivities(getApplicationContext(),
							GardenActivitiesActivity.this, sharePreferenceUtil
									.getLicenseCode(), "1", "100", null, null,
							null, "1", sharePreferenceUtil.getSelectGarden());

					if (no_net.getVisibility() == View.VISIBLE) {
						no_net.setVisibility(View.GONE);
					}
					if (lv.getVisibility() == View.GONE) {
						lv.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// The refresh listener above reads this field only when tapped, which is after onCreate
		// has set it.
		sharePreferenceUtil = new SharePreferenceUtil(GardenActivitiesActivity.this,
				"saveUserTeacher");
		// The cache path starts with the user id, so each user's cached list is kept in a separate
		// directory.
		File diskCacheDir = Utils.getDiskCacheDir(
				getApplicationContext(),
				sharePreferenceUtil.getId() + "/"
						+ "GardenActivitiesActivity" + "/"
						+ "gardenActivities");
		if (diskCacheDir.exists() == false) {
			diskCacheDir.mkdirs();
		}
		mCache = ACache.get(diskCacheDir, 1000 * 1000L,
				Integer.MAX_VALUE);

		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// The handler runs the request after onCreate returns. The result arrives in onSuccess
			// or onError.
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					HomeAPI.gardenActivities(getApplicationContext(),
							GardenActivitiesActivity.this, sharePreferenceUtil
									.getLicenseCode(), "1", "100", null, null,
							null, "1", sharePreferenceUtil.getSelectGarden());
				}
			});
		}
	}
	


	@Override
	protected void onResume() {
		super.onResume();

		// This branch also runs on first start, since onResume follows onCreate. Online, nothing
		// happens here because the request from onCreate fills the screen.
		if (Utils.isNetworkAvailable(getApplicationContext()) == false) {
			String cacheString = mCache.getAsString("ACTION_GARDEN_ACTIVITIES");
			if (TextUtils.isEmpty(cacheString) == false) {
				Gson gson = new Gson();
				GardenActivities gardenActivities = gson.fromJson(
						cacheString.toString(), GardenActivities.class);
				// With at least one cached row, a "network unavailable" toast is shown and the
				// list is drawn as in onSuccess. Row 0 is read only after this size check.
				if (1 <= gardenActivities.getMyTable().size()) {
					Toast.makeText(getApplicationContext(), "网络连接不可用",
							Toast.LENGTH_LONG).show();
					int activitiesNum = gardenActivities.getMyTable().size();
					activitiesAccountList.clear();
					for (int i = 0; i < activitiesNum; i++) {
						activitiesAccountList.add((gardenActivities.getMyTable().get(i))
								.getArticlAccount());
					}
					String imgUrl = gardenActivities.getMyTable().get(0)
							.getArticleImages();
					// An entry with no image URL gets the placeholder drawable.
					if (imgUrl == null) {
						img_garden_activities_logo
								.setImageResource(R.drawable.img_pic);
					} else {
						ImageUtils.download(getApplicationContext(), imgUrl,
								img_garden_activities_logo);
					}
					text_garden_activities_name.setText(gardenActivities
							.getMyTable().get(0).getArticleTitle());

					GardenActivitiesAdapter adapter = new GardenActivitiesAdapter(
							this, this, gardenActivities.getMyTable());
					lv.setAdapter(adapter);
				} else {
					Toast.makeText(getApplicationContext(), "此园所暂无活动哦~",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// There is no cache to show, so the list and frame are hidden in favour of the
				// no-network panel, whose refresh button retries.
				no_net.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				frameLayout1.setVisibility(View.GONE);
				return;
			}
		}
	}

	private void initTopBar() {
		TopBar.createTopBar(
				this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) },
				new int[2],
				getString(R.string.garden_activities),
				R.drawable.img_back,
				0,
				1,
				0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(GardenActivitiesActivity.this,
				GardenActivitiesDetailActivity.class);
		// This relies on activitiesAccountList being in the same order as the adapter's rows. For
		// example, tapping row 2 sends the account of the third entry.
		intent.putExtra("ArticlAccount", activitiesAccountList.get(position));
		intent.putExtra("tag", "0");
		startActivity(intent);
		// This screen is closed once the detail screen has started.
		finish();
	}

	/**
	 * The back key is handled like the top-bar back button: it opens GardenDynamicActivity with
	 * the selected garden and closes this screen. It then still passes the event to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Intent myIntent = new Intent(GardenActivitiesActivity.this,
					GardenDynamicActivity.class);
			myIntent.putExtra("OrgAccount", sharePreferenceUtil.getSelectGarden());
			startActivity(myIntent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent intent = new Intent();
		Intent myIntent = new Intent(GardenActivitiesActivity.this,
				GardenDynamicActivity.class);
		myIntent.putExtra("OrgAccount", sharePreferenceUtil.getSelectGarden());
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object data) {
		switch (method) {
		case HomeAPI.ACTION_GARDEN_ACTIVITIES:
			GardenActivities gardenActivities = (GardenActivities) data;

			// The whole response is cached under the key that onResume reads, before its size is
			// checked. An empty result is therefore cached too, and later shows the "no
			// activities" toast while offline.
			Gson gson = new Gson();
			String strJson = gson.toJson(data);
			mCache.put("ACTION_GARDEN_ACTIVITIES", strJson);

			String tmp = gardenActivities.getMyStatus().getUserAuthCode();
			// The server's auth code replaces the stored license code only if it is non-empty and
			// the stored one is empty or different. For example, stored "" and returned "abc"
			// saves "abc", while a returned "" keeps what is stored.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(tmp))
					&& !TextUtils.isEmpty(tmp)) {
				sharePreferenceUtil.setLicenseCode(tmp);
			}
			// This builds the same account list, header and adapter as the offline path in
			// onResume.
			if (1 <= gardenActivities.getMyTable().size()) {
				int activitiesNum = gardenActivities.getMyTable().size();
				activitiesAccountList.clear();
				for (int i = 0; i < activitiesNum; i++) {
					activitiesAccountList.add((gardenActivities.getMyTable().get(i))
							.getArticlAccount());
				}
				String imgUrl = gardenActivities.getMyTable().get(0)
						.getArticleImages();
				if (imgUrl == null) {
					img_garden_activities_logo
							.setImageResource(R.drawable.img_pic);
				} else {
					ImageUtils.download(getApplicationContext(), imgUrl,
							img_garden_activities_logo);
				}
				text_garden_activities_name.setText(gardenActivities
						.getMyTable().get(0).getArticleTitle());

				GardenActivitiesAdapter adapter = new GardenActivitiesAdapter(
						this, this, gardenActivities.getMyTable());
				lv.setAdapter(adapter);
			} else {
				Toast.makeText(getApplicationContext(), "此园所暂无活动哦~",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The message depends on connectivity at the time of the error: a "server disconnected"
		// toast while online, "connection failed" otherwise. The list is left as it is.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(GardenActivitiesActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(GardenActivitiesActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
