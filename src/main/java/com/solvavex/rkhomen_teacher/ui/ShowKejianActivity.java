/*
 * Lists the courseware the logged-in teacher has opened. On creation it reads the saved phone from
 * the shared preferences and requests the list. The reply in onSuccess either fills the ListView
 * through OpenKejianAdapter or, when the table is null, shows a long toast. Both back paths open
 * BarCodeActivity and finish this screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.adapter.OpenKejianAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.OpenKejianList;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.OpenKejian;

import java.util.List;

public class ShowKejianActivity extends Activity implements
		ApiAsyncTask.ApiRequestListener {
	private List<OpenKejian> list_showkejian;
	private SharePreferenceUtil sharePreferenceUtil;
	private String userphone;
	private ListView listview_showkejian;
	private OpenKejianAdapter adapter_showkejian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showkejian);
		initTopBar();
		initView();
	}

	private void initView() {
		findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backButtonClicked();
					}
				});
		listview_showkejian = (ListView) findViewById(R.id.showkejian_list);
		// The list view must be found before initdata runs, because the reply handler sets the
		// adapter on it.
		initdata();
	}

	private void initdata() {
		sharePreferenceUtil = new SharePreferenceUtil(this, "saveUserTeacher");
		userphone = sharePreferenceUtil.getPhone();
		// The saved login phone is sent together with the flag "1"; the reply
		// comes back in onSuccess as method 107.
		HomeAPI.class_zxing_allow_open_up(getApplicationContext(),
				ShowKejianActivity.this, userphone,"1");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Navigates the same way as the top-bar button, then still passes the key to the default
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void backButtonClicked() {
		Intent myIntent = new Intent(ShowKejianActivity.this,
				BarCodeActivity.class);
		startActivity(myIntent);
		finish();
	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
				new int[2], getString(R.string.yikaikejiantitle),
				R.drawable.img_back, 0, 1, 0);
	}

	@Override
	public void onSuccess(int method, Object obj) {

		switch (method) {
		case HomeAPI.ACTION_ZXING_ALLOW_OPEN_UP:
			OpenKejianList getObj = (OpenKejianList) obj;
			// A null table means nothing is opened; an empty but non-null list still gets an
			// adapter and shows an empty list.
			if (getObj.getMyTable() == null) {
				Toast.makeText(ShowKejianActivity.this, "您未开通任何课件",
						Toast.LENGTH_LONG).show();
			} else {
				list_showkejian=getObj.getMyTable();
				// Builds a new adapter for each reply, so a repeated request replaces the list
				// that was shown before.
				adapter_showkejian = new OpenKejianAdapter(getApplicationContext(), this, list_showkejian);
				listview_showkejian.setAdapter(adapter_showkejian);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Any failed request gets one of the same two messages, chosen by checking the network
		// again.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
