/*
 * Shows the agent's notices as a list, with a disk-cached copy for offline use. onCreate builds a
 * per-user cache folder and asks for agent info. A successful reply stores the agent's account,
 * name, chat id, picture and phone, and setValue then requests the notice list for that account.
 * Each notice-list reply is saved as JSON before it is shown, and onResume reads that JSON back
 * only when no network is available.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.common.adapter.AgentNoticeRecordAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.PopMenu;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.AgentInfo;
import com.solvavex.rkhomen_teacher.json.bean.GardenNotice;
import com.solvavex.rkhomen_teacher.json.bean.GardenNoticeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AgentNoticeActivity extends Activity implements View.OnClickListener,
		PopMenu.OnItemClickListener, ApiAsyncTask.ApiRequestListener,
		AdapterView.OnItemClickListener {

	private SharePreferenceUtil sharePreferenceUtil;
	private RelativeLayout RelativeLayout_2;
	private AgentNoticeRecordAdapter agentNoticeAdapter;
	private RelativeLayout RelativeLayout_1;
	private View view_1;
	private ListView listView;

	private RelativeLayout layout_root_class_affiche; // 最外层
	private ACache mCache = null;

	private Handler mhandler;

	private RelativeLayout no_net;
	private ImageView refresh;
	/**
	 * The list starts empty and is replaced together with the adapter, so a row position indexes
	 * the same notice the row shows.
	 */
	private List<GardenNoticeInfo> mArrayList = new ArrayList<GardenNoticeInfo>();

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_affiche);

		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");
		initTopBar();
		mhandler = new Handler();
		view_1 = findViewById(R.id.view_1);
		RelativeLayout_1 = (RelativeLayout) findViewById(R.id.RelativeLayout_1);
		RelativeLayout_2 = (RelativeLayout) findViewById(R.id.RelativeLayout_2);
		layout_root_class_affiche = (RelativeLayout) findViewById(R.id.layout_root_class_affiche);
		listView = (ListView) findViewById(R.id.lv_agentnotice);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		listView.setOnItemClickListener(this);
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView)  findViewById(R.id.refresh);
		// Retrying from the no-network view restarts the whole chain: agent info first, then the
		// notice list.
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomeAPI.getAgentInfo(getApplicationContext(),
						AgentNoticeActivity.this,
						sharePreferenceUtil.getGardenAccount());
			}
		});
		// The folder is keyed by the stored user id, so each account reads only its own cached
		// notices.
		File diskCacheDir = Utils.getDiskCacheDir(
				getApplicationContext(),
				sharePreferenceUtil.getId() + "/"
						+ "AgentNoticeActivity"
						+ "/agentNoticeRecord");
		if (!diskCacheDir.exists()) {
			diskCacheDir.mkdirs();
		}
		// onSuccess writes the cache under the key "ACTION_AGENT_AFFICHE" and onResume reads it
		// back.
		mCache = ACache.get(diskCacheDir, 1000000, Integer.MAX_VALUE);
		HomeAPI.getAgentInfo(getApplicationContext(), this,
				sharePreferenceUtil.getGardenAccount());
	}
	/**
	 * When offline this does nothing. When online it queues the notice request on the main-thread
	 * handler and hides the no-network view. It runs only after agent info succeeds, because the
	 * request uses the agent account that reply just stored.
	 */
	private void setValue() {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {

				@Override
				public void run() {
					HomeAPI.gardenNoticeTop(getApplicationContext(),
							AgentNoticeActivity.this, "1", "100",
							sharePreferenceUtil.getAgentAccount(), null);
				}
			});
			if (no_net.getVisibility() == View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}
		}

		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initTopBar() {
		// 设置顶部
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left), findViewById(R.id.btn_right) },
				new int[] { View.VISIBLE, View.VISIBLE, View.GONE },
				getString(R.string.dailigonggao), R.drawable.img_back,
				R.drawable.img_menu, 1, 5);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_left:
			backButtonClicked();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key also goes home, and the event is still passed to the superclass
			// afterwards.
			backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(this, HomeTabActivity.class);
		// HomeTabActivity receives the extra "id" with the value 0.
		myIntent.putExtra("id", 0);
		startActivity(myIntent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When online this does nothing; the list comes from the request chain started in onCreate
		// or by the refresh button.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			String asString = mCache.getAsString("ACTION_AGENT_AFFICHE");
			// Without a cached copy the no-network view is shown. With one, the stored JSON is
			// parsed back into the same bean type the live reply uses.
			if (!TextUtils.isEmpty(asString)) {
				Gson gson = new Gson();
				GardenNotice gardenNotice = gson.fromJson(asString.toString(),
						GardenNotice.class);
				if (gardenNotice.getMyTable() != null
						&& gardenNotice.getMyTable().size() != 0) {

					// This cached path is the only place these three views are switched.
					RelativeLayout_2.setVisibility(View.VISIBLE);
					view_1.setVisibility(View.GONE);
					RelativeLayout_1.setVisibility(View.GONE);
					mArrayList = gardenNotice.getMyTable();
					agentNoticeAdapter = new AgentNoticeRecordAdapter(
							getApplicationContext(), this,
							gardenNotice.getMyTable());

					listView.setAdapter(agentNoticeAdapter);
				} else {
					Toast.makeText(getApplicationContext(), "没有公告~",
							Toast.LENGTH_SHORT).show();
				}

			} else {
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
			// 缓存数据 并转化为json字符串
			Gson gson = new Gson();
			// The whole reply is cached before the empty check, so an empty result also replaces
			// the cached copy, and the offline path later shows the "没有公告~" toast.
			String strJson = gson.toJson(obj);
			mCache.put("ACTION_AGENT_AFFICHE", strJson);

			String authCode = gardenNotice.getMyStatus().getUserAuthCode();
			// The reply's auth code replaces the stored code only when it is non-empty and differs
			// from it.
			if (!TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())) {
				if (!sharePreferenceUtil.getLicenseCode().equals(authCode)
						&& !TextUtils.isEmpty(authCode)) {
					sharePreferenceUtil.setLicenseCode(authCode);
				}
			} else {
				if (!TextUtils.isEmpty(authCode)) {
					sharePreferenceUtil.setLicenseCode(authCode);
				}
			}
			if (gardenNotice.getMyTable() == null
					|| gardenNotice.getMyTable().size() == 0) {
				// 显示无内容
				Toast.makeText(getApplicationContext(), "没有公告~",
						Toast.LENGTH_SHORT).show();
			} else {
				mArrayList = gardenNotice.getMyTable();
				agentNoticeAdapter = new AgentNoticeRecordAdapter(
						getApplicationContext(), this, gardenNotice.getMyTable());
				listView.setAdapter(agentNoticeAdapter);
			}
			break;
		case HomeAPI.ACTION_GET_AGENT_INFO:
			AgentInfo agentInfo = (AgentInfo) obj;
			// Any message other than "OK" is shown as a toast, and no notice request is made.
			if ("OK".equals(agentInfo.getUserMsg())) {
				// 设置当前登陆经销商信息
				sharePreferenceUtil.setAgentAccount(agentInfo.getOrgAccount());
				sharePreferenceUtil.setRealName(agentInfo.getRealName());
				sharePreferenceUtil.setAgentChatId(agentInfo.getChatId());
				sharePreferenceUtil.setAgentHead(agentInfo.getFaceImage());
				sharePreferenceUtil.setAgentPhone(agentInfo.getDataAccount());
				setValue();
			} else {
				Toast.makeText(getApplicationContext(), agentInfo.getUserMsg(),
						Toast.LENGTH_LONG).show();
			}

			break;
		}
	}

	/**
	 * The message is chosen by network availability, so a failure while a network is available is
	 * reported as a server problem.
	 */
	public void onError(int method, int statusCode) {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onItemClick(int index) {

		Intent intent = new Intent();
		switch (index) {
		case 0:
			intent.setClass(AgentNoticeActivity.this,
					AgentNoticeRecordActivity.class);
			break;
		default:
			break;
		}
		AgentNoticeActivity.this.startActivity(intent);
		AgentNoticeActivity.this.finish();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(AgentNoticeActivity.this,
				AgentNoticeDetailActivity.class);
		intent.putExtra("getPublishUser",
				mArrayList.get(position).getPublishUser());
		intent.putExtra("getAddDate", mArrayList.get(position).getAddDate());
		intent.putExtra("getTitle", mArrayList.get(position).getTitle());
		intent.putExtra("getImageUrl", mArrayList.get(position).getImageUrl());
		intent.putExtra("getDetail", mArrayList.get(position).getDetail());
		AgentNoticeActivity.this.startActivity(intent);

	}
}
