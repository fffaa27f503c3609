/*
 * Lets the teacher edit their real name, starting from the value passed in the "name" extra. The
 * complete button sends the trimmed name through HomeAPI, and the reply comes back to this
 * activity's onSuccess or onError. On success the reply may replace the stored license code. A
 * status of 300 shows a dialog. An "OK" message saves the new name and returns to
 * PersonalDataActivity. The back button and the Back key also reopen PersonalDataActivity and
 * finish this screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

/**
 * 
 * 本类用于老师个人资料更改之【修改姓名】该页面只有一个用户姓名表，因此API仅需上传userRealName. 其他
 * 参数都为空
 *
 */
public class PersonalDataNameActivity extends Activity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	private TextView text_personal_data_is_who;
	private TextView text_personal_data_name;
	private TextView text_personal_data_phone;
	private ImageView image_personal_data_head;
	private EditText input_name;
	/**
	 * Original name from the intent, kept as the baseline that changeName compares against.
	 */
	private String text_name;
	private SharePreferenceUtil sharePreferenceUtil;

	/**
	 * Submitted name, kept in a field because onSuccess saves it only after the asynchronous reply
	 * arrives.
	 */
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_namechange);
		initTopBar();
		input_name = (EditText) findViewById(R.id.input_name);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");
		// The caller must supply a "name" extra, because changeName calls trim on this value
		// without a null check.
		text_name = getIntent().getStringExtra("name");
		input_name.setText(text_name);
	}

	// 标题栏
	private void initTopBar() {
		// Binds the title, the left button with the back image and the right button with the
		// complete image.
		TopBar.createTopBar(
				this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left),
						findViewById(R.id.btn_right) },
				new int[3],
				getString(R.string.gerenziliao), R.drawable.img_back,
				R.drawable.img_complete, 1,
				4);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			changeName();
			break;
		}
	}

	private void changeName() {
		name = input_name.getText().toString().trim();
		String oldName = text_name.trim();
		// Both sides are trimmed, so " Li " and "Li" count as unchanged and no request is sent.
		if (name.equals(oldName)) {
			Toast.makeText(getApplicationContext(), "此次内容没有修改", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The other three fields are passed as null, and the reply is delivered to this
			// activity as the listener.
			HomeAPI.changePersonalData(getApplicationContext(), this,
					sharePreferenceUtil.getLicenseCode(), name, null, null,
					null);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent myIntent = new Intent();
		switch (keyCode) {
		// The Back key reopens PersonalDataActivity instead of only closing this screen, matching
		// the left button.
		case KeyEvent.KEYCODE_BACK:
			myIntent = new Intent(this, PersonalDataActivity.class);
			startActivity(myIntent);
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(this, PersonalDataActivity.class);
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		if (method == HomeAPI.ACTION_CHANGE_PERSONAL_DATA) {
			Comment personalData = (Comment) obj;
			String licenseCode = personalData.getUserAuthCode();
			// The stored code is replaced only when it is empty or differs from the reply's code,
			// and only if the reply's code is non-empty, so an empty reply never clears it.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(licenseCode)) {
				if (!TextUtils.isEmpty(licenseCode)) {
					sharePreferenceUtil.setLicenseCode(licenseCode);
				}
			}
			// The dialog does not stop processing, so the "OK" check below still runs.
			if (personalData.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			
			// Success depends on the message text, not on the status; the constant comes first, so
			// a null message counts as failure.
			if ("OK".equals(personalData.getUserMsg())){
				Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT)
				.show();
				// The name is saved before backButtonClicked, because that call finishes the
				// activity.
				sharePreferenceUtil.setPersonRealName(name);
				backButtonClicked();
			}else
				Toast.makeText(getApplicationContext(), "抱歉，修改失败", Toast.LENGTH_SHORT)
				.show();
		}

	}

	@Override
	public void onError(int method, int statusCode) {
		// Checking connectivity when the error arrives separates a server failure from having no
		// network.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}

	}
}
