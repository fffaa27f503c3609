/*
 * Search screen that asks HomeAPI.getClass for gardens and lists the result. Requests without a
 * name filter are sent on create, from the special-gardens row and from the reset button. The
 * submit button sends the typed name as the last argument. Each response reaches onSuccess, which
 * may refresh the stored license code, collects each garden's org account and replaces the list
 * adapter. Back opens MyAttentionActivity and finishes this screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.adapter.GardenSearchAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.ClassCircle;
import com.solvavex.rkhomen_teacher.json.bean.Garden;

import java.util.ArrayList;

/**
 * 园所搜索
 */
@SuppressLint("NewApi")
public class GardenSearchActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ApiAsyncTask.ApiRequestListener {
	private ListView list;
	private GardenSearchAdapter adapter;
	private EditText edit_garden_search_input;
	private Button btn_garden_search_commit;
	private Button btn_garden_search_replacement;
	private ImageButton btn_garden_search_erweima;
	private LinearLayout main_graden_special_garden;// 特色园所
	private static int tag = 1;
	/**
	 * Org accounts from every garden received, appended in response order across all requests
	 * during this activity's lifetime.
	 */
	public ArrayList<String> gardenList = new ArrayList<String>();
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_search);
		sharePreferenceUtil = new SharePreferenceUtil(this, "saveUserTeacher");
		initTopBar();
		initData();
		list = (ListView) findViewById(R.id.listView_garden_search);
		edit_garden_search_input = (EditText) findViewById(R.id.edit_garden_search_input);
		btn_garden_search_commit = (Button) findViewById(R.id.btn_garden_search_commit);
		btn_garden_search_replacement = (Button) findViewById(R.id.btn_garden_search_replacement);
		btn_garden_search_erweima = (ImageButton) findViewById(R.id.btn_garden_search_erweima);
		main_graden_special_garden = (LinearLayout) findViewById(R.id.main_graden_special_garden);

		btn_garden_search_commit.setOnClickListener(this);
		btn_garden_search_erweima.setOnClickListener(this);
		btn_garden_search_replacement.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		// A view holds only one click listener, so this replaces the setOnClickListener(this) set
		// on the same button above, and the same happens for the replacement button next.
		btn_garden_search_commit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnTijiao();
			}
		});
		btn_garden_search_replacement.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnReplacement();
			}
		});
		main_graden_special_garden.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				specialGarden();
			}
		});
	}

	/**
	 * Sends the same unfiltered request as initData and btnReplacement; the reply is handled in
	 * onSuccess.
	 */
	protected void specialGarden() {
		// 特色园所
		HomeAPI.getClass(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), "1", "10",
				"OrderBy", "true", null, null, null);
	}

	private void initData() {
		// 获取所有园所
		HomeAPI.getClass(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), "1", "10",
				"OrderBy", "true", null, null, null);

	}

	private void initTopBar() {
		TopBar.createTopBar(
				this,
				new View[]{findViewById(R.id.topBar_title), findViewById(R.id.btn_left)},
				new int[2],
				getString(R.string.garden_search),
				R.drawable.img_back,
				0,
				1, //	controlTitle -- 控制backTitle是否显示, 0 -- 不显示; 1 -- 显示
				0
		);

	}

	@SuppressLint("NewApi")
	private void btnTijiao() {
		String gardenName = edit_garden_search_input.getText().toString();
		// An empty box shows a prompt and sends nothing. Otherwise the text goes untrimmed as the
		// last argument of getClass, so a lone space is still sent as a search.
		if (gardenName.isEmpty()) {
			Toast.makeText(getApplicationContext(), "请输入您要查找的园所", Toast.LENGTH_SHORT).show();
		} else {
			HomeAPI.getClass(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), "1", "10",
					"OrderBy", "true", null, null, gardenName);
		}
	}

	/**
	 * Restores the unfiltered list by repeating the initial request.
	 */
	private void btnReplacement() {
		HomeAPI.getClass(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), "1", "10",
				"OrderBy", "true", null, null, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public void onClick(View view) {
		// Only the top-bar back id is handled here; any other view routed to this listener is
		// ignored.
		switch (view.getId()) {
			case R.id.btn_left:
				backButtonClicked();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a fresh MyAttentionActivity and finishes this one, like backButtonClicked;
		// super.onKeyDown still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(GardenSearchActivity.this, MyAttentionActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent intent = new Intent(GardenSearchActivity.this, MyAttentionActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
			case HomeAPI.ACTION_GET_CLASS:
				ClassCircle classGarden = (ClassCircle) obj;
				String currentAuthCode = classGarden.getMyStatus().getUserAuthCode();
				// Same license-code rule as elsewhere: a non-empty received code overwrites an
				// empty or different stored one.
				if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
						|| !sharePreferenceUtil.getLicenseCode().equals(currentAuthCode))
						&& !TextUtils.isEmpty(currentAuthCode)) {
					sharePreferenceUtil.setLicenseCode(currentAuthCode);
				}
				// A null or empty garden list keeps the current adapter and shows a no-data toast.
				// Otherwise a new adapter replaces the old one, so the list shows only the latest
				// response.
				if (classGarden.getGarden() != null && classGarden.getGarden().size() != 0) {
					int size = classGarden.getGarden().size();
					for (int i = 0; i < size; i++) {
						gardenList.add(classGarden.getGarden().get(i).getOrgAccount());
					}
					adapter = new GardenSearchAdapter(this, this, classGarden.getGarden());
					list.setAdapter(adapter);
				} else {
					Toast.makeText(getApplicationContext(), "抱歉，暂无数据", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The toast is chosen by current connectivity, not by statusCode.
		if (Utils.isNetworkAvailable((getApplicationContext()))) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
