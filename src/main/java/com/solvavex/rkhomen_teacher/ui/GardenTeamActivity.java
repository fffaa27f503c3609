/*
 * Shows the teachers of the currently selected garden in a list, either from a network response
 * or, when offline, from the last response cached on disk. onCreate posts the request, and HomeAPI
 * reports back through onSuccess or onError on this listener. onSuccess saves the response as JSON
 * and fills the list. onResume reads that JSON back only when there is no network. The account
 * list must stay in step with the adapter rows, because a tap sends the account at the same
 * position to the detail screen.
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
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.GardenTeamAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.GardenActivities;

import java.io.File;
import java.util.ArrayList;

/**
 * 园团队列表界面
 */
public class GardenTeamActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	private ListView lv;
	private Handler mhandler;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Filled only together with the adapter, so its size always equals the number of rows shown.
	 */
	public ArrayList<String> teacherAccountList = new ArrayList<String>();
	private RelativeLayout no_net;
	private ImageView refresh;
	/**
	 * Stays null until onCreate, so onResume and onSuccess depend on onCreate having run first.
	 */
	private ACache mCache = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_team);
		initTopBar();
		mhandler = new Handler();
		findViewById(R.id.btn_left).setOnClickListener(this);
		lv = (ListView) findViewById(R.id.listView_garden_team);
		lv.setOnItemClickListener(this);
		sharePreferenceUtil = new SharePreferenceUtil(this,
				"saveUserTeacher");
		// The path starts with the stored user id, so each logged-in user reads and writes a
		// separate cached list; mkdirs also creates missing parent folders.
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
				sharePreferenceUtil.getId() + "/"
						+ "GardenTeamActivity" + "/gardenTeam");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		// The two limits passed here evaluate to 2,000,000 and Integer.MAX_VALUE.
		mCache = ACache.get(cacheDir, 1000 * 1000 * 2, Integer.MAX_VALUE);
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// Posting puts the request on the main thread queue to run after onCreate returns;
			// when offline nothing is requested, and onResume handles the display instead.
			mhandler.post(new Runnable() {

				@Override
				public void run() {
					HomeAPI.gardenTeam(GardenTeamActivity.this
							.getApplicationContext(),
							GardenTeamActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							"1", "100",
							null, null, sharePreferenceUtil.getBabyAccount(),
							"3",
							sharePreferenceUtil.getSelectGarden());
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With a network, this does nothing and the list comes from onSuccess; the cached JSON is
		// the one written by the last onSuccess under the same key.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			String content = mCache.getAsString("ACTION_GARDEN_TEAM");
			if (!TextUtils.isEmpty(content)) {
				Gson gson = new Gson();
				GardenActivities gardenActivities = gson.fromJson(
						content.toString(), GardenActivities.class);
				if (gardenActivities.getMyTable() != null
						&& (1 <= gardenActivities.getMyTable().size())) {
					Toast.makeText(getApplicationContext(), "网络连接不可用", Toast.LENGTH_LONG)
							.show();
					// Each account is added in the same order as the rows passed to the adapter,
					// so list position i in onItemClick maps to teacherAccountList.get(i). The
					// list is cleared first, so a second fill does not append behind older entries.
					int teacherNum = gardenActivities.getMyTable().size();
					teacherAccountList.clear();
					for (int i = 0; i < teacherNum; i++) {
						teacherAccountList.add(gardenActivities.getMyTable()
								.get(i).getArticlAccount());
					}
					GardenTeamAdapter adapter = new GardenTeamAdapter(this,
							this, gardenActivities.getMyTable());
					lv.setAdapter(adapter);
				}else {
					Toast.makeText(getApplicationContext(), "此园所尚未推荐教师哦~", Toast.LENGTH_SHORT)
					.show();
				}

			} else {
				// Without a cache or a network, the panel holding the refresh image replaces the
				// list.
				no_net.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 初始化顶部bar
	 */
	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
				new int[] { View.VISIBLE, View.VISIBLE },
				getString(R.string.garden_team), R.drawable.img_back, 0,
				1, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, GardenTeamDetailActivity.class);
		intent.putExtra("ArticlAccount",
				teacherAccountList.get(position));
		startActivity(intent);
		// This screen closes itself, and the detail screen's back handling starts a new instance
		// of it.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			// While offline, a refresh tap is ignored and the panel stays visible.
			if (Utils.isNetworkAvailable(getApplicationContext())) {
				HomeAPI.gardenTeam(getApplicationContext(), this,
						sharePreferenceUtil.getLicenseCode(),
						"1", "100", null,
						null, sharePreferenceUtil.getBabyAccount(),
						"3",
						sharePreferenceUtil.getSelectGarden());
				// The panel is hidden and the list shown as soon as the request is sent, before
				// any response arrives.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key and the top-bar button do the same thing: open GardenDynamicActivity with
		// the selected garden as OrgAccount, then close this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Intent myIntent = new Intent(this, GardenDynamicActivity.class);
			myIntent.putExtra("OrgAccount", sharePreferenceUtil.getSelectGarden());
			startActivity(myIntent);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent intent = new Intent();
		Intent myIntent = new Intent(this, GardenDynamicActivity.class);
		myIntent.putExtra("OrgAccount", sharePreferenceUtil.getSelectGarden());
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GARDEN_TEAM:
			GardenActivities gardenActivities = (GardenActivities) obj;
			// 存入缓存
			Gson gson = new Gson();
			// The response is cached before its table is checked, so an empty result also replaces
			// the cache, and the next offline visit shows the no-teachers toast.
			String strJson = gson.toJson(obj);
			mCache.put("ACTION_GARDEN_TEAM", strJson);
			String authorCode = gardenActivities.getMyStatus()
					.getUserAuthCode();
			// The stored code is replaced when it is empty or differs, but never with an empty
			// code; for example, stored "A" and returned "B" stores "B", while stored "A" and
			// returned "" keeps "A".
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authorCode))
					&& !TextUtils.isEmpty(authorCode)) {
				sharePreferenceUtil.setLicenseCode(authorCode);
			}
			if (gardenActivities.getMyTable() != null
					&& (1 <= gardenActivities.getMyTable().size())) {
				int teacherNum = gardenActivities.getMyTable().size();
				teacherAccountList.clear();
				for (int i = 0; i < teacherNum; i++) {
					teacherAccountList.add(gardenActivities.getMyTable().get(i)
							.getArticlAccount());
				}
				GardenTeamAdapter adapter = new GardenTeamAdapter(this, this,
						gardenActivities.getMyTable());
				lv.setAdapter(adapter);
			}else {
				Toast.makeText(getApplicationContext(), "此园所尚未推荐教师哦~", Toast.LENGTH_SHORT)
				.show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The message depends only on the network state when the error arrives; method and
		// statusCode are not used.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}

	}

}
