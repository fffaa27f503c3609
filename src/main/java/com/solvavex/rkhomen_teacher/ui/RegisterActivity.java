/*
 * Drives teacher sign-up with a phone number, an SMS code and a password entered twice. A tap on
 * the code button first asks the server to check the phone. Only an "OK" reply to that check sends
 * the code request, and only an "OK" reply to that starts the 60-second countdown on the
 * TimeButton. Each path in the code-button flow that stops before the countdown calls canclick, so
 * the button can be pressed again. The confirm button checks the fields locally and then posts the
 * registration, and all replies come back through onSuccess or onError keyed by the HomeAPI action
 * constant.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class RegisterActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {
	private Session mSession;
	private SharePreferenceUtil sharePreferenceUtil;
	private TimeButton timebutton;
	private EditText edit_register_phone, edit_register_verification,
			edit_register_password, edit_register_password_again;
	private ImageButton btn_register_makesure;
	private CheckBox btn_register_remember_rule;
	/**
	 * Filled from the inputs when a request starts; username is read again in the CHECK_PHONE
	 * reply to send the code, so it must still hold the number that was checked.
	 */
	private String username, password, password_again, verification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initTopBar();
		// Uses the same preference name as the other screens, so the id and license code written
		// here are shared with them.
		sharePreferenceUtil = new SharePreferenceUtil(this, "saveUserTeacher");
		edit_register_phone = (EditText) findViewById(R.id.edit_register_phone);
		edit_register_verification = (EditText) findViewById(R.id.edit_register_verification);
		edit_register_password = (EditText) findViewById(R.id.edit_register_password);
		edit_register_password_again = (EditText) findViewById(R.id.edit_register_password_again);
		btn_register_makesure = (ImageButton) findViewById(R.id.btn_register_makesure);
		timebutton = (TimeButton) findViewById(R.id.btn_register_verification);
		timebutton.onCreate(savedInstanceState);
		timebutton.setOnClickListener(this);
		timebutton.setTextBefore("发送验证码");
		btn_register_remember_rule = (CheckBox) findViewById(R.id.btn_register_remember_rule);
		btn_register_makesure.setOnClickListener(this);

		// 同意使用协议
		btn_register_remember_rule.setChecked(true);
		// Confirm starts enabled because the box starts checked; commitRegister checks the box
		// again before it sends anything.
		btn_register_makesure.setEnabled(true);
		btn_register_remember_rule
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Both branches keep confirm enabled, so an unchecked box only shows a
						// toast here; the agreement check inside commitRegister is what stops the
						// request.
						if (isChecked) {
							btn_register_makesure.setEnabled(true);
						} else {
							Toast.makeText(getApplicationContext(),
									"请阅读并同意用户使用协议", Toast.LENGTH_SHORT).show();
							btn_register_makesure.setEnabled(true);
						}

					}
				});
		findViewById(R.id.btn_left).setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
				new int[2], getString(R.string.register), R.drawable.img_back,
				0, 1, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;

		case R.id.btn_register_verification:
			// Disables the button before any request so repeated taps can't start a second check;
			// a failed check, a failed reply or an error re-enables it.
			timebutton.Noclick();
			sendVerification();
			break;

		case R.id.btn_register_makesure:
			commitRegister();
			break;
		}
	}

	/**
	 * Only input of exactly 11 characters is sent, and only its length is checked, not its digits.
	 * For example, "1380013800" has 10 characters, so it shows a toast and re-enables the button
	 * without a request.
	 */
	public void sendVerification() {
		username = edit_register_phone.getText().toString();
		if (Utils.isNetworkAvailable(getApplicationContext())) {

			if (username.length() == 11) {
				HomeAPI.checkPhone(this, this, username);
			} else {
				Toast.makeText(getApplicationContext(), "手机号码应为11位数字！",
						Toast.LENGTH_SHORT).show();
				timebutton.canclick();
			}
		} else {
			Toast.makeText(getApplicationContext(), "请检查网络连接",
					Toast.LENGTH_SHORT).show();
			timebutton.canclick();
		}

	}

	/**
	 * Checks run in this order: network, all four fields non-empty, the two passwords equal,
	 * Utils.isPassWd, then the agreement box. The first failing check shows its toast and nothing
	 * is sent. Passwords and the code are trimmed, but the phone is not.
	 */
	public void commitRegister() {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			username = edit_register_phone.getText().toString();
			password = edit_register_password.getText().toString().trim();
			password_again = edit_register_password_again.getText().toString()
					.trim();
			verification = edit_register_verification.getText().toString()
					.trim();
			if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)
					&& !TextUtils.isEmpty(password_again)
					&& !TextUtils.isEmpty(verification)) {
				if (!(password.equals(password_again))) {
					Toast.makeText(getApplicationContext(), "两次密码输入不一致！",
							Toast.LENGTH_SHORT).show();

				} else if (!Utils.isPassWd(password)) {
					Toast.makeText(getApplicationContext(),
							"密码长度在6~18之间，只能包含字母、数字和下划线", Toast.LENGTH_SHORT).show();
				} else if (btn_register_remember_rule.isChecked()) {

					HomeAPI.register(getApplicationContext(),
							RegisterActivity.this, username, password,
							verification);
					// Saves the phone as the id and clears the saved password as soon as the
					// request is started, before the reply is known.
					sharePreferenceUtil.setId(username);
					sharePreferenceUtil.setPasswd(null);

				} else {
					Toast.makeText(getApplicationContext(), "请阅读并同意用户使用协议",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "不得有空选项，请输入！",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(getApplicationContext(), "请检查网络连接",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Opens login and finishes this screen, then still passes the key to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(RegisterActivity.this,
					LoginActivity.class);
			RegisterActivity.this.startActivity(myIntent);
			RegisterActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		// 跳转至登录界面
		Intent myIntent = new Intent(RegisterActivity.this,
				LoginActivity.class);
		startActivity(myIntent);
		finish();
	}

	@SuppressLint("NewApi")
	@Override
	public void onSuccess(int method, Object obj) {

		switch (method) {
		case HomeAPI.ACTION_SEND_VERIFICATIONCODE: {
			Comment getObj = (Comment) obj;
			// A status of 300 shows the DialogUtil dialog, and the "OK" check below still runs
			// afterwards.
			if (getObj.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}

			// 直接判断result里面是不是OK 是OK就去获取验证码 如果不为ok就不让他到发送验证码的地方去
			if ("OK".equals(getObj.getUserMsg())) {
				// The countdown lasts 60 * 1000 = 60000 ms and shows an "s" suffix; jishi starts
				// it.
				timebutton.setTextAfter("s").setLenght(60 * 1000);
				timebutton.jishi();
				Toast.makeText(getApplicationContext(), "发送成功！请注意查收短信。",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), getObj.getUserMsg(),
						Toast.LENGTH_SHORT).show();
				timebutton.canclick();
			}
		}
			break;
		case HomeAPI.ACTION_CHECK_PHONE: {
			Comment getObj = (Comment) obj;
			String userResult = getObj.getUserMsg();
			String user_auth_code = getObj.getUserAuthCode();
			// Saves the reply's auth code only when it is non-empty and differs from the stored
			// one, so an empty code never overwrites the stored value.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(
							user_auth_code)) {
				if (!TextUtils.isEmpty(user_auth_code)) {
					sharePreferenceUtil.setLicenseCode(user_auth_code);
				}
			}
			if ("OK".equals(userResult)) {
				// Sends the code to the username saved by sendVerification, not to a fresh read of
				// the input field.
				HomeAPI.sendVerificationCode(getApplicationContext(), this,
						username);
			} else if ("已经存在".equals(userResult)) {
				// The dialog can't be closed by an outside touch or the back key, so the user must
				// choose between password recovery and cancel; cancel re-enables the code button.
				Dialog alertDialog = new AlertDialog.Builder(this)
						.setTitle("提示").setMessage("该手机号已注册")
						.setPositiveButton("找回密码", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								intent.putExtra("msg", 1);
								intent.setClass(RegisterActivity.this,
										ChangePasswordActivity.class);
								RegisterActivity.this.startActivity(intent);
								RegisterActivity.this.finish();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								timebutton.canclick();
							}
						}).create();
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setCancelable(false);
				alertDialog.show();
			} else {
				Toast.makeText(getApplicationContext(), userResult,
						Toast.LENGTH_SHORT).show();
				timebutton.canclick();
			}
			break;
		}
		case HomeAPI.ACTION_REGISTER: {
			Comment getObj = (Comment) obj;
			String registerResult = getObj.getUserMsg();
			String user_auth_code = getObj.getUserAuthCode();
			// Updates the license code with the same rule as the phone-check reply.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(
							user_auth_code)) {
				if (!TextUtils.isEmpty(user_auth_code)) {
					sharePreferenceUtil.setLicenseCode(user_auth_code);
				}
			}
			if (getObj.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			} else if (getObj.getDataStatus() == 200) {
				Toast.makeText(getApplicationContext(), "恭喜您注册成功！",
						Toast.LENGTH_SHORT).show();
				// Sends the register.success.finish broadcast before leaving, so any receiver
				// registered for that action sees it.
				sendBroadcast(new Intent("register.success.finish"));
				Intent intent = new Intent(RegisterActivity.this,
						BindClass_New.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), registerResult,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Only the two code-related requests re-enable the countdown button; a failed register
		// leaves the button as it was.
		if (method == HomeAPI.ACTION_SEND_VERIFICATIONCODE || method == HomeAPI.ACTION_CHECK_PHONE) {
			timebutton.canclick();
		}
		// The network is checked again when the error arrives, to choose between the server
		// message and the connection message.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

}
