/*
 * Lists gardens fetched through HomeAPI.getClassAddress, ten per page, and lets the user search by
 * text or load a random page. Every reply is handled in onSuccess, which updates the stored
 * license code, rebuilds gardenList and sets a new ClassAdapter on the list. The "tagbabyvalue"
 * extra, parsed into the static TAG, decides whether a back button appears and where back
 * navigation leads.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.ClassAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.ClassCircleAddress;

import java.util.ArrayList;

/**
 * 园的大全Page
 * 
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ClassActivity extends Activity implements ApiAsyncTask.ApiRequestListener,
		View.OnClickListener {
	private TextView image_main_class_special_garden;
	private Button btn_class_main_commit;
	private TextView text_class_replacement;
	private EditText edit_class_main_input;
	private ListView lv;
	private ClassAdapter adapter;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Holds the org accounts from the latest non-empty reply, in reply order; it is cleared and
	 * refilled on each such reply.
	 */
	public ArrayList<String> gardenList = new ArrayList<String>();
	/**
	 * Static, so it holds the value parsed by the most recent onCreate of any instance.
	 */
	private static int TAG = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharePreferenceUtil = new SharePreferenceUtil(this,
				"saveUserTeacher");
		setContentView(R.layout.activity_main_class);
		// The launching intent must carry tagbabyvalue as a decimal string; Integer.parseInt
		// throws NumberFormatException for a missing or non-numeric value. TAG must be set before
		// initTopBar reads it.
		String stringTAG = this.getIntent().getStringExtra(
				"tagbabyvalue");
		TAG = Integer.parseInt(stringTAG);
		initTopBar();
		initData();
		lv = (ListView) findViewById(R.id.listView_class);
		image_main_class_special_garden = (TextView) findViewById(R.id.image_main_class_special_garden);
		btn_class_main_commit = (Button) findViewById(R.id.btn_class_main_commit);
		text_class_replacement = (TextView) findViewById(R.id.text_class_replacement);
		edit_class_main_input = (EditText) findViewById(R.id.edit_class_main_input);

		btn_class_main_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnTijiao();
			}
		});
		text_class_replacement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnReplacement();
			}
		});
		
		image_main_class_special_garden.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				specialGarden();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void specialGarden() {
		// Clears the current list before asking for a random page, so the old entries are gone
		// even if the reply turns out empty.
		if (adapter != null) {
			adapter.clear();
		}
		// Math.random() is below 1, so the page runs from 0 to 99. For example, 0.537 gives 53,
		// sent as "53" with page size "10".
		int radom = (int) (Math.random() * 100);
		HomeAPI.getClassAddress(getApplicationContext(), this,
				sharePreferenceUtil.getLicenseCode(), radom + "",
				"10", "OrderBy", "true", null, null,null);
	}

	private void initData() {
		// Requests page "1" with page size "10" and no search text. This is also the reset path
		// for an empty search.
		HomeAPI.getClassAddress(getApplicationContext(), this,
				sharePreferenceUtil.getLicenseCode(), "1",
				"10", "OrderBy", "true", null, null,null);
	}

	/** 设置标题栏 */
	private void initTopBar() {
		// TAG 1, 2 or 3 gives a title bar whose back button is wired to this activity. Any other
		// value shows the plain tab title without a back button.
		if (TAG == 1 || TAG == 2 || TAG == 3) {
			TopBar.createTopBar(
					this,
					new View[] {
							this.findViewById(R.id.topBar_title),
							this.findViewById(R.id.btn_left) },
					new int[2],
					getString(R.string.garden_search),
					R.drawable.img_back,
					0,
					0,
					3);
			this.findViewById(R.id.btn_left).setOnClickListener(this);
		} else {
			TopBar.createTopBar(
					this,
					new View[] { this.findViewById(R.id.topBar_title) },
					new int[1],
					getString(R.string.main_tab_class),
					0,
					0,
					0,
					3);
		}
	}

	
	/** 提交搜索内容，内容为空时重新加载第一页 */
	@SuppressLint("NewApi")
	private void btnTijiao() {
		String content = edit_class_main_input.getText().toString();
		// The text is not trimmed, so spaces alone count as a search. A search asks for page "1"
		// with up to "100" entries and passes the text as the last argument.
		if (content.isEmpty()) {
			initData();
		} else {
			HomeAPI.getClassAddress(getApplicationContext(), this,sharePreferenceUtil.getLicenseCode(), "1",
					 "100", "OrderBy", "true", null, null,content);
		}
	}

	/** 换一批 */
	private void btnReplacement() {
		if (adapter != null) {
			adapter.clear();
		}
		int radom = (int) (Math.random() * 100);
		HomeAPI.getClassAddress(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), radom+"",
				"10", "OrderBy", "true", null, null,null);
	}

	/** 处理网络请求 */
	@Override
	public void onSuccess(int method, Object obj) {
		if (method == HomeAPI.ACTION_GET_CLASSADDRESS) {
			ClassCircleAddress classCircleAddress = (ClassCircleAddress) obj;
			Log.i("content", classCircleAddress.toString());
			String licenseCode = classCircleAddress.getMyStatus().getUserAuthCode();
			// The stored license code is replaced when none is stored or when it differs, but
			// never by an empty code from the reply.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(licenseCode)) {
				if (!TextUtils.isEmpty(licenseCode))
					sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			// A null or empty garden list only shows a toast; the current adapter and gardenList
			// stay as they were.
			if (classCircleAddress.getGarden() == null
					|| classCircleAddress.getGarden().size() == 0) {
				Toast.makeText(getApplicationContext(), "抱歉，暂无此园所！", Toast.LENGTH_SHORT).show();
			} else {
				int gardenNum = classCircleAddress.getGarden().size();
				gardenList.clear();
				for (int i = 0; i < gardenNum; i++) {
					gardenList.add(classCircleAddress.getGarden().get(i).getOrgAccount());
				}
				// Each reply builds a new adapter rather than updating the old one.
				adapter = new ClassAdapter(this, this,
						classCircleAddress.getGarden());
				lv.setAdapter(adapter);

			}
		}

	}

	/** 网络异常 */
	@Override
	public void onError(int method, int statusCode) {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** 按键响应事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// btn_left is registered only when TAG is 1, 2 or 3.
		case R.id.btn_left:
			backButtonClicked();
			break;
		default:
			break;
		}
	}

	/** 键盘回退 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// TAG 1 and TAG 3 both return to ClassListActivity with tagbabyvalue "0", and TAG 2
			// returns to MyAttentionActivity. super still receives the key in every case.
			if (TAG == 1) {
				Intent myIntent = new Intent();
				myIntent.setClass(this, ClassListActivity.class);
				myIntent.putExtra("tagbabyvalue", "0");
				startActivity(myIntent);
				finish();
			} else if (TAG == 2) {
				Intent myIntent = new Intent();
				myIntent.setClass(this, MyAttentionActivity.class);
				startActivity(myIntent);
				finish();
			} else if (TAG == 3) { 
				Intent myIntent = new Intent();
				myIntent.setClass(this, ClassListActivity.class);
				myIntent.putExtra("tagbabyvalue", "0");
				startActivity(myIntent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 操作标题中的返回按钮 */
	private void backButtonClicked() {
		// Uses the same destinations as onKeyDown, but a TAG outside 1 to 3 does nothing.
		if (TAG == 1) {
			Intent myIntent = new Intent();
			myIntent.setClass(this, ClassListActivity.class);
			myIntent.putExtra("tagbabyvalue", "0");
			startActivity(myIntent);
			finish();
		} else if (TAG == 2) {
			Intent myIntent = new Intent();
			myIntent.setClass(this, MyAttentionActivity.class);
			startActivity(myIntent);
			finish();
		} else if (TAG == 3) {
			Intent myIntent = new Intent();
			myIntent.setClass(this, ClassListActivity.class);
			myIntent.putExtra("tagbabyvalue", "0");
			startActivity(myIntent);
			finish();
		}
	}
}
