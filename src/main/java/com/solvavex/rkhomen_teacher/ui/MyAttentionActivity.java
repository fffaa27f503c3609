/*
 * Loads the list of followed gardens once through HomeAPI and shows it in lv. This activity is the
 * request listener, so results come back through onSuccess or onError. onSuccess also refreshes
 * the stored license code from the response before it builds the adapter with that code. Leaving
 * always opens a new activity and then finishes this one: back opens the home tabs, and "+" opens
 * the search screen.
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
import android.widget.ListView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.adapter.MyAttentionAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.MyAttention;

/**
 * 我关注的园所：列表由MyAttentionAdapter显示，取消关注和之后的刷新也由适配器自己完成
 * （它直接用这里的lv换上新的适配器）。点一行打开该园所的主页（GardenDynamicActivity，与园所秀
 * 相同的进入方式）。右上角“+”去搜索园所（ClassActivity，tagbabyvalue为2，从那里返回会回到本页面）。
 */
public class MyAttentionActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {
	/**
	 * 适配器刷新后直接设置到这个列表上
	 */
	public ListView lv;
	private SharePreferenceUtil sharePreferenceUtil;
	private MyAttentionAdapter adapter;
	private Handler mhandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_attention);
		initTopBar();
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");
		lv = (ListView) findViewById(R.id.listView_my_attention);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The adapter is read from parent rather than from the field, so clicks still work
			// after the adapter has put a new adapter on lv. lv has no header rows, so position
			// indexes the garden list directly.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyAttentionActivity.this, GardenDynamicActivity.class);
				intent.putExtra("OrgAccount", ((MyAttentionAdapter) parent.getAdapter())
						.getGarden(position).getOrgAccount());
				intent.putExtra("type", 1);
				// The garden type "1" goes into preferences as well as into the "type" extra.
				sharePreferenceUtil.setGardenDaType("1");
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		mhandler = new Handler();
		// Posting defers the request until onCreate has returned; it then runs from the main
		// thread's message queue.
		mhandler.post(new Runnable() {
			@Override
			public void run() {
				// 与适配器刷新时一样：第1页，每页100条
				HomeAPI.myAttention(getApplicationContext(), MyAttentionActivity.this,
						sharePreferenceUtil.getLicenseCode(), "1", "100", null, null);
			}
		});
	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left),
				findViewById(R.id.btn_right) }, new int[3], "我的关注",
				R.drawable.img_back, R.drawable.img_add, 1, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			// 搜索并关注园所
			Intent intent = new Intent(MyAttentionActivity.this, ClassActivity.class);
			intent.putExtra("tagbabyvalue", "2");
			startActivity(intent);
			// Because this screen finishes here, the list is fetched from the server again
			// whenever the screen is opened anew.
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(MyAttentionActivity.this, HomeTabActivity.class);
		myIntent.putExtra("id", 4);
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_MY_ATTENTION:
			MyAttention myAttention = (MyAttention) obj;
			// The server's auth code overwrites the stored license code only when the server code
			// is non-empty and the stored code is empty or different. For example, an empty stored
			// code and a server code "X" store "X", while an empty server code never clears a
			// stored one.
			String authorCode = myAttention.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authorCode))
					&& !TextUtils.isEmpty(authorCode)) {
				sharePreferenceUtil.setLicenseCode(authorCode);
			}
			// An empty or missing list only shows a toast, and lv keeps whatever adapter it
			// already had, which is none on the first load.
			if (myAttention.getMyTable() == null || myAttention.getMyTable().size() == 0) {
				Toast.makeText(MyAttentionActivity.this, "您还没有关注园所哦~",
						Toast.LENGTH_SHORT).show();
			} else {
				// The adapter receives the license code just updated above, not the value from
				// before this response.
				adapter = new MyAttentionAdapter(MyAttentionActivity.this,
						MyAttentionActivity.this, myAttention.getMyTable(),
						sharePreferenceUtil.getLicenseCode());
				lv.setAdapter(adapter);
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Any failed request ends up here. The message depends only on whether the device has a
		// network right now, not on method or statusCode.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(MyAttentionActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(MyAttentionActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
