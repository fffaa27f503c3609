/*
 * Lets a user reset their password with a verification code sent to their phone number. Sending a
 * code takes two requests. sendVerificationCode asks HomeAPI.checkPhone about the number, and
 * onSuccess requests the code only when the check reports that the number already exists; the
 * TimeButton then counts down. commitNewKey checks the four inputs locally before calling
 * HomeAPI.changePassword, and a reply of "OK" returns the user to LoginActivity. The static TAG,
 * read from the "msg" extra, decides where the back key and the title-bar back button lead.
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

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.Session;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.common.vo.TimeButton;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

/**
 * 修改密码界面
 *
 */
@SuppressLint("NewApi")
public class ChangePasswordActivity extends Activity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {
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

	/**
	 * Hold the four inputs, read again from the EditTexts at the start of commitNewKey and
	 * sendVerificationCode. onSuccess later saves username and passworld1, so they must still hold
	 * the values that were submitted.
	 */
	private String username;
	private String passworld1;
	private String passworld2;
	private String verification;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Static, so it keeps the value from the most recent onCreate of any instance. Only 1 and 2
	 * select a back destination; other values match no branch.
	 */
	private static int TAG = 0;
	private Session mSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initTopBar();
		sharePreferenceUtil = new SharePreferenceUtil(this,
				"saveUserTeacher");

		edit_change_password_through_phone_or_email = (EditText) this
				.findViewById(R.id.edit_change_password_through_phone_or_email);
		edit_change_password_verification = (EditText) this
				.findViewById(R.id.edit_change_password_verification);
		edit_change_password_new_phone = (EditText) this
				.findViewById(R.id.edit_change_password_new_phone);
		edit_change_password_new_phone_again = (EditText) this
				.findViewById(R.id.edit_change_password_new_phone_again);
		btn_change_password_verification = (TimeButton) this
				.findViewById(R.id.btn_change_password_verification);
		btn_change_password_verification.onCreate(savedInstanceState);
		btn_change_password_verification.setTextBefore("发送验证码");
		btn_change_password_makesure = (ImageButton) this
				.findViewById(R.id.btn_change_password_makesure);
		text_change_password_through_mobile = (TextView) this
				.findViewById(R.id.text_change_password_through_mobile);
		text_change_password_through_email = (TextView) this
				.findViewById(R.id.text_change_password_through_email);
		text_change_password_change_through_phone = (TextView) this
				.findViewById(R.id.text_change_password_change_through_phone);
		text_change_password_change_through_email = (TextView) this
				.findViewById(R.id.text_change_password_change_through_email);
		radioground_change_password = (RadioGroup) this
				.findViewById(R.id.radioground_change_password);

		// These reads run before the user has typed anything. The fields are read again before
		// each request, and those later reads are the ones the requests use.
		username = edit_change_password_through_phone_or_email.getText()
				.toString().trim();
		passworld1 = edit_change_password_new_phone.getText().toString()
				.trim();
		passworld2 = edit_change_password_new_phone_again.getText().toString()
				.trim();
		verification = edit_change_password_verification.getText().toString()
				.trim();

		// Choosing phone or email shows one pair of hint texts and hides the other pair. Any other
		// checked id leaves their visibility unchanged.
		radioground_change_password
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int tag = group.getCheckedRadioButtonId();
						if (tag == R.id.btn_change_password_through_mobile) {
							text_change_password_through_mobile
									.setVisibility(View.VISIBLE);
							text_change_password_through_email
									.setVisibility(View.GONE);
							text_change_password_change_through_phone
									.setVisibility(View.VISIBLE);
							text_change_password_change_through_email
									.setVisibility(View.GONE);
						} else if (tag == R.id.btn_change_password_through_email) {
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
		// onClick dispatches all three registered buttons by view id.
		btn_change_password_makesure.setOnClickListener(this);
		btn_change_password_verification.setOnClickListener(this);
		this.findViewById(R.id.btn_left).setOnClickListener(this);

		// A missing "msg" extra gives 0, which matches neither back destination.
		TAG = this.getIntent().getIntExtra("msg", 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 设置标题 */
	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { this.findViewById(R.id.topBar_title),
						this.findViewById(R.id.btn_left) }, new int[2],
				getString(R.string.change), R.drawable.img_back, 0, 1, 0);
	}

	/** 按键相应事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_change_password_verification: // 获得验证码按钮
			// Noclick runs before any request starts. Each path that ends without a sent code
			// later calls canclick to re-enable the button.
			btn_change_password_verification.Noclick();
			sendVerificationCode();
			break;
		case R.id.btn_change_password_makesure:
			commitNewKey();
			break;
		case R.id.btn_left:
			backButtonClicked();
			break;
		default:
			break;
		}
	}

	/** 提交密码修改：先检测两次密码是否相同，再根据判断密码的正则表达式来验证密码的合法性 */
	public void commitNewKey() {

		username = edit_change_password_through_phone_or_email.getText()
				.toString().trim();
		passworld1 = edit_change_password_new_phone.getText().toString()
				.trim();
		passworld2 = edit_change_password_new_phone_again.getText().toString()
				.trim();
		verification = edit_change_password_verification.getText().toString()
				.trim();
		// 检验，空不得提交
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(passworld1)
				|| TextUtils.isEmpty(passworld2)
				|| TextUtils.isEmpty(verification)) {
			Toast.makeText(getApplicationContext(), "不得有空选择", Toast.LENGTH_SHORT)
					.show();
		} else { // 二次输入的新密码不相同
			if (passworld1.equals(passworld2)) {
				if (Utils.isPassWd(passworld1)) {
					// The account and the new password are written to preferences only once the
					// server accepts the change.
					HomeAPI.changePassword(getApplicationContext(), this,
							username, verification, passworld1, passworld2);
				} else {
					Toast.makeText(getApplicationContext(), "密码长度在6~18之间，只能包含字母、数字和下划线",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "两次输入的新密码不同",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 点击发送验证码 */
	public void sendVerificationCode() {
		username = edit_change_password_through_phone_or_email.getText()
				.toString().trim();
		// Only the length is checked. An 11-character entry goes on to the phone check; anything
		// else, such as a 10-digit number, shows a toast and re-enables the button at once.
		if (username.length() == 11) {
			HomeAPI.checkPhone(ChangePasswordActivity.this, this, username);
		} else {
			Toast.makeText(getApplicationContext(), "手机号码应为11位数字！",
					Toast.LENGTH_SHORT).show();
			btn_change_password_verification.canclick();
		}
	}

	/** 键盘回退 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For TAG 2, "no" is stored through setIsFirstIn before HomeTabActivity opens with extra
		// id 4.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			if (TAG == 1) {
				myIntent = new Intent(this, LoginActivity.class);
			} else if (TAG == 2) {
				sharePreferenceUtil.setIsFirstIn("no");
				myIntent = new Intent(this, HomeTabActivity.class);
				myIntent.putExtra("id", 4);
			}
			startActivity(myIntent);
			finish();
		}
		// Other keys, and the back key after navigation, still reach the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/** 操作标题中的返回按钮 */
	public void backButtonClicked() {
		// Unlike onKeyDown, a TAG other than 1 or 2 starts nothing and leaves this screen open.
		Intent myIntent = new Intent();
		if (TAG == 1) {
			myIntent = new Intent(this, LoginActivity.class);
			startActivity(myIntent);
			finish();
		} else if (TAG == 2) {
			sharePreferenceUtil.setIsFirstIn("no");
			myIntent = new Intent(this, HomeTabActivity.class);
			myIntent.putExtra("id", 4);
			startActivity(myIntent);
			finish();
		}
	}

	/** 处理网络请求 */
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_CHANGE_PASSWORD:
			Comment comment = (Comment) obj;
			String licenseCode = comment.getUserAuthCode();
			// The stored code is replaced when none is stored or when it differs, but never by an
			// empty one. For example, stored "A1" with response "B2" stores "B2"; an empty
			// response code keeps "A1". This runs whether or not the change succeeds.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(
							licenseCode)) {
				if (!TextUtils.isEmpty(licenseCode))
					sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			// A data status of 300 shows DialogUtil's dialog, and the userMsg check below still
			// runs after it.
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			if ("OK".equals(comment.getUserMsg())) {
				sharePreferenceUtil.setId(username);
				sharePreferenceUtil.setPasswd(passworld1);
				Toast.makeText(getApplicationContext(), "修改成功！",
						Toast.LENGTH_SHORT).show();
				Intent myIntent = new Intent(this, LoginActivity.class);
				startActivity(myIntent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "修改失败，请重新修改！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case HomeAPI.ACTION_SEND_VERIFICATIONCODE:
			Comment comment2 = (Comment) obj;
			String licenseCode2 = comment2.getUserAuthCode();

			if (comment2.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			// On "OK", the button gets the suffix "s" and a length of 60 * 1000 = 60000, then
			// jishi is called. On any other reply, the server's message is shown and the button is
			// re-enabled.
			if ("OK".equals(comment2.getUserMsg())) {
				btn_change_password_verification.setTextAfter("s")
						.setLenght(60 * 1000);
				btn_change_password_verification.jishi();
				Toast.makeText(getApplicationContext(), "发送成功！请注意查收短信。",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), comment2.getUserMsg(),
						Toast.LENGTH_SHORT).show();
				btn_change_password_verification.canclick();
			}
			break;
		case HomeAPI.ACTION_CHECK_PHONE:
			Comment comment3 = (Comment) obj;
			String result = comment3.getUserMsg();
			String licenseCode3 = comment3.getUserAuthCode();
			// 授权码无效时弹出提示
			if (comment3.getUserMsg().equals("授权码无效")) {
				DialogUtil.showDialog(this);
			}
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(licenseCode3)) {
				if (!TextUtils.isEmpty(licenseCode3))
					sharePreferenceUtil.setLicenseCode(licenseCode3);
			}
			// For a reset, the number must already be registered. "OK" means it is not, so no code
			// is sent. "已经存在" chains into the send-code request and leaves the button disabled
			// until that reply arrives. Any other message is shown, and the button is re-enabled.
			if ("OK".equals(result)) {
				Toast.makeText(getApplicationContext(), "该手机号还没有注册哦~",
						Toast.LENGTH_SHORT).show();
				btn_change_password_verification.canclick();
			} else if ("已经存在".equals(result)) {
				// 发送验证码网络请求
				HomeAPI.sendVerificationCode(getApplicationContext(),
						ChangePasswordActivity.this, username);

			} else {
				Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_SHORT).show();
				btn_change_password_verification.canclick();
			}
			break;
		default:
			break;
		}
	}

	/** 网络异常 */
	@Override
	public void onError(int method, int statusCode) {
		// Both failures show a toast; a failed phone check or send-code request re-enables the
		// verification button.
		if (method == HomeAPI.ACTION_SEND_VERIFICATIONCODE || method == HomeAPI.ACTION_CHECK_PHONE) {
			// Only the two send-code steps touch the button; a failed password change leaves it as
			// it was.
			btn_change_password_verification.canclick();
		}
		// Utils.isNetworkAvailable picks the message. With a connection, the failure is reported
		// as a server problem; without one, as a connection failure.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

}
