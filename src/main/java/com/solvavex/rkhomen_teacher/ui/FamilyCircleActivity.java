/*
 * Shows the teacher's family-circle list. onCreate marks the stored first-in flag as "no" and,
 * when a network is available, posts HomeAPI.family with the saved license code. The reply comes
 * back through the ApiRequestListener callbacks: onSuccess refreshes the saved auth code and fills
 * the ListView, and onError reports by toast. The back button and the back key both open
 * HomeTabActivity with extra "id" 2 and finish, while the right button opens InviteFamilyActivity.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.adapter.FamilyCircleAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.FamilyCircle;

public class FamilyCircleActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {
	private ListView listView_family_circle;
	private Handler mhandler;
	private SharePreferenceUtil sharePreferenceUtil;
	private FamilyCircleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_circle);
		initTopBar();
		// A Handler made on the main thread posts to the main looper, so the request below starts
		// only after onCreate has returned and the views are bound.
		mhandler = new Handler();
		// 绑定控件
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		listView_family_circle = (ListView) findViewById(R.id.listView_family_circle);
		sharePreferenceUtil = new SharePreferenceUtil(
				this.getApplicationContext(),
				"saveUserTeacher");
		sharePreferenceUtil
				.setIsFirstIn("no");
		// Without a network no request is made, so the list stays empty and no message is shown.
		if (Utils.isNetworkAvailable(this.getApplicationContext())) {
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					HomeAPI.family(FamilyCircleActivity.this
							.getApplicationContext(),
							FamilyCircleActivity.this,
							sharePreferenceUtil.getLicenseCode());
				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left), findViewById(R.id.btn_right)},
				new int[3],
				getString(R.string.jiatingquan),
				R.drawable.img_back,R.drawable.img_yaoqing, 1, 9);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			Intent intent =new Intent();
			intent.setClass(this, InviteFamilyActivity.class);
			startActivity(intent);
			finish();
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, HomeTabActivity.class);
			intent.putExtra("id", 2);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击返回按钮
	 */
	public void backButtonClicked() {
		Intent intent = new Intent(this, HomeTabActivity.class);
		intent.putExtra("id", 2);
		startActivity(intent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_FAMILY:
			FamilyCircle familyCircle = (FamilyCircle) obj;
			String authCode = familyCircle.getMyStatus().getUserAuthCode();
			// The stored code is replaced only when it is empty or differs, and only by a
			// non-empty value: with stored "A" and reply "B", "B" is stored, but a reply with an
			// empty code keeps "A".
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(authCode)) {
				if (!TextUtils.isEmpty(authCode)) {
					sharePreferenceUtil.setLicenseCode(authCode);
				}
			}
			// A null or empty table only shows the "no data" toast; the ListView keeps whatever
			// adapter it already had.
			if(familyCircle.getMyTable() ==null || familyCircle.getMyTable().size()==0){
				Toast.makeText(getApplicationContext(), "抱歉，暂无数据", Toast.LENGTH_SHORT).show();
			}else{
				adapter = new FamilyCircleAdapter(this,
					this, familyCircle.getMyTable());
				listView_family_circle.setAdapter(adapter);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The message is chosen from the current network state, not from method or statusCode.
		if (Utils.isNetworkAvailable(this.getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT)
					.show();
		}

	}
}
