/*
 * Scans a QR code and submits the decoded text to the server, then displays the server's reply
 * message. The re-scan button clears the old result and starts CaptureActivity for a result.
 * onActivityResult sends the decoded string with the stored phone number through
 * HomeAPI.class_zxing_open_up, and onSuccess writes the returned message into the result view.
 * isNetWork swaps between the no-network panel and the main layout, and the right top-bar button
 * opens ShowKejianActivity.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.zbar.lib.CaptureActivity;

public class BarCodeActivity extends Activity implements ApiAsyncTask.ApiRequestListener {
	/**
	 * Tags the scanner launch so that onActivityResult handles only that reply.
	 */
	private static final int REQUEST_CODE = 100;
	private ImageView refresh;
	private String result;
	private TextView mTextView;
	private Button recode;
	private RelativeLayout no_net;
	private RelativeLayout relativeLayout;
	private SharePreferenceUtil sharePreferenceUtil;
	private String userphone;
	private String msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barcode);
		initTopBar();
		initView();
		// Runs before the preference helper is created; this is fine because isNetWork uses only
		// the views found in initView.
		isNetWork();

		sharePreferenceUtil = new SharePreferenceUtil(BarCodeActivity.this, "saveUserTeacher");
		// The phone number is read once here and reused for every scan submitted while this screen
		// lives.
		userphone = sharePreferenceUtil.getPhone();

	}

	public void initView() {
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		recode = (Button) findViewById(R.id.btn_recode);
		mTextView = (TextView) findViewById(R.id.tv_result);
		relativeLayout = (RelativeLayout) findViewById(R.id.recode_relativeLayout);

		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The refresh image only re-checks connectivity and toggles the panels; it sends
				// no request.
				isNetWork();
			}
		});

		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});

		findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(BarCodeActivity.this, ShowKejianActivity.class);
				startActivity(intent);
			}
		});
		recode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the previous server message so that a stale result is not shown while the
				// new scan runs.
				mTextView.setText("");
				Intent intent = new Intent(BarCodeActivity.this, CaptureActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});

	}

	/**
	 * With a network, the no-network panel is hidden and the main layout shown; without one, the
	 * reverse. Each view is changed only if it is in the other state.
	 */
	public void isNetWork() {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			if (no_net.getVisibility() == View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}
			if (relativeLayout.getVisibility() == View.GONE) {
				relativeLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (no_net.getVisibility() == View.GONE) {
				no_net.setVisibility(View.VISIBLE);
			}
			if (relativeLayout.getVisibility() == View.VISIBLE) {
				relativeLayout.setVisibility(View.GONE);
			}
		}
	}

	private void initTopBar() {
		TopBar.createTopBarString(this, new View[] { findViewById(R.id.topBar_title), findViewById(R.id.btn_left),
				findViewById(R.id.btn_right) }, new int[3], getString(R.string.barcode), R.drawable.img_back,
				getString(R.string.yikaikejian), 1, 0);
	}

	/**
	 * The back key goes to HomeTabActivity with extra id 3 and finishes, matching
	 * backButtonClicked.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			myIntent.setClass(this, HomeTabActivity.class);
			myIntent.putExtra("id", 3);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void backButtonClicked() {
		Intent intent = new Intent();
		Intent myIntent = new Intent(BarCodeActivity.this, HomeTabActivity.class);
		myIntent.putExtra("id", 3);
		startActivity(myIntent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan or another request code is ignored. The decoded text comes from the
		// "qrCodeString" extra.
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("qrCodeString");
			HomeAPI.class_zxing_open_up(getApplicationContext(), BarCodeActivity.this, userphone, "1", result);
			// The toast appears as soon as the request is sent, before the server has answered.
			Toast.makeText(getApplicationContext(), "扫描成功！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_ZXING_OPEN_UP:

			Comment comment = (Comment) obj;
			// Token rule as elsewhere: the stored token is replaced only when the stored one is
			// empty or different, and only by a non-empty one.
			String licenseCode = comment.getUserAuthCode(); // 令牌
			int stasu = comment.getDataStatus();
			msg = comment.getUserMsg();
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(licenseCode)) {
				if (!TextUtils.isEmpty(licenseCode)) {
					sharePreferenceUtil.setLicenseCode(licenseCode);
				}
			}
			// Whatever message the server returns is shown as the scan result.
			mTextView.setText(msg);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The error toast depends on connectivity at the time of failure, not on the status code.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
