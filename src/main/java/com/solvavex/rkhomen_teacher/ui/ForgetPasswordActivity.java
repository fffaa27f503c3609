/*
 * Changes the password with a verification code. sendVerificationCode checks the account field for
 * eleven characters, starts a countdown on the TimeButton and asks HomeAPI to send a code.
 * commitNewKey re-reads all four fields and, when both new passwords match, sends them with the
 * code through HomeAPI.changePassword. Replies arrive in onSuccess keyed by the action constant,
 * and a successful change saves the account and new password to preferences and opens
 * LoginActivity. The radio group only swaps which labels are shown, and the static TAG, taken from
 * the "msg" extra, decides whether back leads to LoginActivity or HomeTabActivity.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.Session;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.common.vo.TimeButton;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

@SuppressLint("NewApi") public class ForgetPasswordActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {
	private Session mSession;
	private EditText edit_change_password_through_phone_or_email;
	private EditText edit_change_password_verification;
	private EditText edit_change_password_new_phone;
	private EditText edit_change_password_new_phone_again;
	private TimeButton btn_change_password_verification;
	private ImageButton btn_change_password_makesure;
	private TextView text_change_password_through_mobile;
	private TextView text_change_password_through_email;
	private TextView text_change_password_change_through_phone;
	private TextView text_change_password_change_through_email;
	private RadioGroup radioground_change_password;
	private SharePreferenceUtil sharePreferenceUtil;
	private String username;
	private String passworld1;
	private String passworld2;
	private String verification;
	/**
	 * Static, so shared by every instance of this class; each onCreate overwrites it, and only the
	 * value 1 sends back navigation to LoginActivity.
	 */
	private static int TAG=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initTopBar();
		sharePreferenceUtil = new SharePreferenceUtil(this,
				"saveUserTeacher");
		// 绑定控件
		edit_change_password_through_phone_or_email = (EditText) findViewById(R.id.edit_change_password_through_phone_or_email);
		edit_change_password_verification = (EditText) findViewById(R.id.edit_change_password_verification);
		edit_change_password_new_phone = (EditText) findViewById(R.id.edit_change_password_new_phone);
		edit_change_password_new_phone_again = (EditText) findViewById(R.id.edit_change_password_new_phone_again);
		btn_change_password_verification = (TimeButton) findViewById(R.id.btn_change_password_verification);
		btn_change_password_verification.onCreate(savedInstanceState);
		btn_change_password_verification.setTextBefore("点击获取验证码");
		btn_change_password_makesure = (ImageButton) findViewById(R.id.btn_change_password_makesure);
		text_change_password_through_mobile = (TextView) findViewById(R.id.text_change_password_through_mobile);
		text_change_password_through_email = (TextView) findViewById(R.id.text_change_password_through_email);
		text_change_password_change_through_phone = (TextView) findViewById(R.id.text_change_password_change_through_phone);
		text_change_password_change_through_email = (TextView) findViewById(R.id.text_change_password_change_through_email);
		radioground_change_password = (RadioGroup) findViewById(R.id.radioground_change_password);
		// Read while the fields are still as inflated; commitNewKey and sendVerificationCode read
		// them again before any request, so these values only serve as initial field state.
		username = edit_change_password_through_phone_or_email.getText()
				.toString().trim();// 帐号
		passworld1 = edit_change_password_new_phone.getText().toString()
				.trim();// 密码
		passworld2 = edit_change_password_new_phone_again.getText()
				.toString().trim();// 第二次输入的密码
		verification = edit_change_password_verification.getText().toString()
				.trim();// 验证码
		radioground_change_password
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();

						// Both choices change only which of the four labels are visible; the same
						// input field and the same requests are used either way.
						if (radioButtonId == R.id.btn_change_password_through_mobile) {
							text_change_password_through_mobile
									.setVisibility(View.VISIBLE);
							text_change_password_through_email
									.setVisibility(View.GONE);
							text_change_password_change_through_phone
									.setVisibility(View.VISIBLE);
							text_change_password_change_through_email
									.setVisibility(View.GONE);
						} else if (radioButtonId == R.id.btn_change_password_through_email) {
							text_change_password_through_mobile
									.setVisibility(View.GONE);
							text_change_password_through_email
									.setVisibility(View.VISIBLE);
							text_change_password_change_through_phone
									.setVisibility(View.GONE);
							text_change_password_change_through_email
									.setVisibility(View.VISIBLE);
						}
					}
				});
		btn_change_password_makesure.setOnClickListener(this);
		btn_change_password_verification.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		// A missing "msg" extra gives 0, so back then goes to HomeTabActivity.
		TAG = getIntent().getIntExtra("msg", 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) },
				new int[2],
				getString(R.string.change), R.drawable.img_back, 0, 1, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_change_password_verification:// 获取验证码
			sendVerificationCode();
			break;
		case R.id.btn_change_password_makesure:// 确定更改
			commitNewKey();
			break;
		case R.id.btn_left:
			backButtonClicked();
			break;
		default:
			break;
		}

	}

	/**
	 * 确定更改
	 */
	public void commitNewKey() {
		// 获得用户的输入
		username = edit_change_password_through_phone_or_email.getText()
				.toString().trim();// 帐号
		passworld1 = edit_change_password_new_phone.getText().toString().trim();// 密码
		passworld2 = edit_change_password_new_phone_again.getText().toString()
				.trim();// 第二次输入的密码
		verification = edit_change_password_verification.getText().toString()
				.trim();// 验证码
		// 判断密码输入的一致性
		if (passworld1.equals(passworld2)) {
			// Reached only on equality, with no length or emptiness check: "abc" and "abc" send a
			// request, "abc" and "abd" only toast, and two empty fields also compare equal and are
			// sent as they are.
			HomeAPI.changePassword(getApplicationContext(),
					ForgetPasswordActivity.this, username, verification,
					passworld1, passworld2);

		} else {
			Toast.makeText(getApplicationContext(), "两次输入的新密码不同", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 获取验证码
	 */
	public void sendVerificationCode() {
		// 获取用户输入的手机号码或者邮箱
		username = edit_change_password_through_phone_or_email.getText()
				.toString().trim();
		// Only the length is tested, not whether the characters are digits: any 11-character entry
		// passes, while a 10-digit one is rejected with a toast.
		if (username.length() != 11) {
			Toast.makeText(getApplicationContext(), "手机号码应为11位数字！",Toast.LENGTH_SHORT).show();
		} else {
			// The countdown starts before the request is sent, with suffix "s" and length 60 *
			// 1000. Nothing in this class resets it, so it runs out even when sending fails.
			btn_change_password_verification.setTextAfter("s").setLenght(60 * 1000);
			HomeAPI.sendVerificationCode(getApplicationContext(),
					ForgetPasswordActivity.this, username);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// TAG picks the target; the empty Intent above is always replaced by one of the two
			// branches.
			if(TAG==1){
				intent = new Intent(this, LoginActivity.class);
			}else{
				intent = new Intent(this, HomeTabActivity.class);
			}
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击返回按钮
	 */
	public void backButtonClicked() {
		Intent intent = new Intent();
		if(TAG==1){
			intent = new Intent(this, LoginActivity.class);
		}else{
			intent = new Intent(this, HomeTabActivity.class);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_CHANGE_PASSWORD:
			Comment comment = (Comment) obj;
			String authCode = comment.getUserAuthCode();
			// The stored code is swapped only for a non-empty auth code that differs from it; an
			// empty code leaves the stored one in place.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(authCode)) {
				if (!TextUtils.isEmpty(authCode)) {
					sharePreferenceUtil.setLicenseCode(authCode);
				}
			}
			// Status 300 shows the DialogUtil dialog, but handling goes on to the message check
			// below.
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			// The constant-first comparison sends a null message to the else branch instead of
			// throwing.
			if ("OK".equals(comment.getUserMsg())) {
				// username and passworld1 hold what the last commitNewKey read, though a later
				// sendVerificationCode also overwrites username.
				sharePreferenceUtil.setId(username);
				sharePreferenceUtil.setPasswd(passworld1);
				Toast.makeText(getApplicationContext(), "修改成功！",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), comment.getUserMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case HomeAPI.ACTION_SEND_VERIFICATIONCODE:
			Comment comment2 = (Comment) obj;
			comment2.getUserAuthCode();
			// As in the change branch, status 300 shows the dialog and the message is still
			// checked afterwards.
			if (comment2.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			if ("OK".equals(comment2.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "发送成功！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "发送失败！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The toast depends on the current network state; method and statusCode are not used.
		if (Utils.isNetworkAvailable(this.getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT)
					.show();
		}

	}

}
