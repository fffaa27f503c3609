/*
 * Shows the teacher login screen, fills it from the "saveUserTeacher" preferences, and sends login
 * and update-check requests through HomeAPI with this activity as listener. Both replies arrive in
 * onSuccess, which tells them apart by action code: a login reply is routed by its user status and
 * data status either to an error dialog or, after saving accounts and the remember-password
 * choice, to one of three next screens; an update reply is compared with the installed version
 * code. The screen closes itself after navigating, after a double back press, or when a
 * registration-success broadcast arrives. The receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.Session;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask.ApiRequestListener;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.UpdateManager;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.common.widget.BaseActivity;
import com.solvavex.rkhomen_teacher.json.bean.Login;
import com.solvavex.rkhomen_teacher.json.bean.Update;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements OnClickListener,
		ApiRequestListener {
	/**
	 * Static, so it is shared by every instance in the process; starting at 0 makes the first back
	 * press always show the hint rather than exit.
	 */
	private static long exitTime = 0; // 退出应用用到的
	private Session mSession; // 全局变量

	private EditText edit_phone = null;// 手机号
	private EditText edit_password = null;// 密码
	private CheckBox btn_remember_password = null;// 记住密码按钮
	private ImageButton btn_miss = null;// 忘记密码按钮
	private ImageButton btn_login = null; // 登录按钮
	private ImageButton btn_register = null;// 注册按钮
	private ImageButton btn_casualstroll = null;// 暂时不注册，随便逛逛按钮
	/**
	 * Values loaded from preferences in onCreate; the casual-stroll path writes these back, not
	 * the text in the edit boxes.
	 */
	private String phone, password;// 手机号，密码
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Created with the activity so the same instance is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private MyBroadcastReceiver receiver = new MyBroadcastReceiver();

	//检查更新
	private int versionCode = 0;
	private UpdateManager mUpdateManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_password = (EditText) findViewById(R.id.edit_password);
		btn_remember_password = (CheckBox) findViewById(R.id.btn_remember_password);
		btn_miss = (ImageButton) findViewById(R.id.btn_miss);
		btn_login = (ImageButton) findViewById(R.id.btn_login);
		btn_register = (ImageButton) findViewById(R.id.btn_register);
		btn_casualstroll = (ImageButton) findViewById(R.id.btn_casualstroll);
		btn_miss.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_casualstroll.setOnClickListener(this);
		sharePreferenceUtil = new SharePreferenceUtil(LoginActivity.this,"saveUserTeacher");
		//调 记住账号类
		sharePreferenceUtil.setListPostion(0);
		phone = sharePreferenceUtil.getId();
		password = sharePreferenceUtil.getPasswd();
		// Fields are prefilled only when the checkbox is checked as inflated and both saved values
		// are non-empty.
		if (btn_remember_password.isChecked() && !TextUtils.isEmpty(phone)
				&& !TextUtils.isEmpty(password)) {
			edit_phone.setText(phone);
			edit_password.setText(password);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("register.success.finish");
		registerReceiver(receiver, filter);
		// The "1" sent here is matched against the reply's app name in onSuccess before versions
		// are compared.
		HomeAPI.checkUpdate(getApplicationContext(), this, "1");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_miss:
			missPassword();
			break;
		case R.id.btn_login:// 登录键
			// Only login checks connectivity first; register, forgot-password and casual browsing
			// go ahead offline.
			if (!Utils.isNetworkAvailable(LoginActivity.this)) {
				Toast.makeText(getApplicationContext(), "请检查网络连接！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			login();
			break;
		case R.id.btn_register:// 点击注册键
			register();
			break;
		case R.id.btn_casualstroll:// 随便逛逛
			Intent intent = new Intent(LoginActivity.this,
					HomeTabActivity.class);
			intent.putExtra("id", 1);//用于判断随便逛逛
			startActivity(intent);
			sharePreferenceUtil.clear();// 但是手机号和密码的记录不能清楚
			// These are the values loaded in onCreate, so anything typed into the boxes is not
			// kept.
			sharePreferenceUtil.setId(phone);
			sharePreferenceUtil.setPasswd(password);
			// Marks the session as browsing; a later successful login sets it back to false.
			sharePreferenceUtil.setIsCasualStroll(true);
			finish();
			break;
		}
	}

	/**
	 * Opens the password screen with msg set to 1 and closes this screen.
	 */
	public void missPassword() {
		Intent intent=new Intent(LoginActivity.this,ChangePasswordActivity.class);
		intent.putExtra("msg", 1);
		startActivity(intent);
		finish();
	}

	/**
	 * 登录方法
	 */
	public void login() {
		// Locals shadow the phone and password fields, which keep the values loaded from
		// preferences.
		String phone = edit_phone.getText().toString();
		String password = edit_password.getText().toString();
		// Only the password is checked locally; the phone number goes to the server as typed.
		if (!Utils.isPassWd(password)) {
			Toast.makeText(getApplicationContext(),
					"密码长度在6~18之间，只能包含字母、数字和下划线", Toast.LENGTH_SHORT).show();
			return;
		}
		// The reply is delivered to onSuccess or onError of this activity.
		HomeAPI.login(getApplicationContext(), LoginActivity.this, phone,
				password, null);
	}

	/**
	 * 监听手机退出键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two presses within 2000 ms exit: a press at 10000 ms stores that time, a second at 11500
		// ms gives 1500, not over 2000, so the process ends; a second press at 12500 ms shows the
		// hint again instead.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) { // System.currentTimeMillis()无论何时调用，肯定大于2000
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Consuming the key stops the default back handling from closing the screen on the
			// first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void register(){
		Intent intent = new Intent(LoginActivity.this, RegisterRuleActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	public void onSuccess(int method, Object obj) {
		if (method == HomeAPI.ACTION_LOGIN) {
			Login login = (Login) obj;
			String result = login.getUserMsg();
			int status = login.getDataStatus();
			// The data status is stored before any branch, so it is saved even when the login then
			// fails.
			sharePreferenceUtil.setUserStatus(status);
			String licenseCode = login.getUserAuthCode();// 设备
			String staffAccount = login.getStaffAccount();//员工账号
			String depAccount = login.getDepAccount();//班级账号
			String orgAccount = login.getOrgAccount();//园区账号
			// The boxes are read at reply time, and these values are what get saved on success.
			String phone = edit_phone.getText().toString();
			String password = edit_password.getText().toString();

			int userStatus = login.getUserStatus();

			// User status 0 fails in every case; only the message differs.
			if (userStatus == 0) {
				// An OK or Fail result with status 0 is reported as a parent-version account; any
				// other result shows the server's own message.
				if (result.equals("OK")||result.equals("Fail")) {
					Dialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("登录失败")
					.setMessage("您的账号为家长版，请下载家长版！")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
					// Dialogs here can only be closed with their button, not by touching outside
					// or pressing back.
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.setCancelable(false);
					alertDialog.show();
				} else {
					Dialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("登录失败")
					.setMessage(login.getUserMsg())
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.setCancelable(false);
					alertDialog.show();
				}
			}else{
				// Status 3 records the which-login flag as "false" before telling the user to get
				// the principal version.
				if (3 == userStatus) {
					if (! TextUtils.isEmpty(sharePreferenceUtil.getWhichLogin())) {
						sharePreferenceUtil.setWhichLogin(null);
					}
					sharePreferenceUtil.setWhichLogin("false");
					Dialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("登录失败")
					.setMessage("您登录的版本不正确，请您下载园长版")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.setCancelable(false);
					alertDialog.show();
				}
				//2 渠道学校（即渠道的代理商）userStatus
				if (2 == userStatus) {
					Dialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("登录失败")
					.setMessage("您登录的版本不正确，请您下载代理版")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.setCancelable(false);
					alertDialog.show();
				} else if (userStatus == 1) {
					// Status 1 proceeds when the result is OK or the data status is 200, 100 or 2;
					// otherwise a generic failure dialog appears.
					if (!"OK".equals(result)&&status!=200&&status!=100&&status!=2) {
						new AlertDialog.Builder(this)
						.setTitle("登录失败")
						.setMessage("登录失败")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}}).create().show();
					}else{
						sharePreferenceUtil.setIsCasualStroll(false);//表明不是随便逛逛
						sharePreferenceUtil.setPhone(phone);
						if (! TextUtils.isEmpty(sharePreferenceUtil.getWhichLogin())) {
							sharePreferenceUtil.setWhichLogin(null);
						}
						sharePreferenceUtil.setWhichLogin("true");
						// With the box unchecked the saved pair is blanked, so the next launch
						// starts with empty fields.
						if (btn_remember_password.isChecked()) {
							sharePreferenceUtil.setId(phone);
							sharePreferenceUtil.setPasswd(password);
						} else {
							sharePreferenceUtil.setId("");
							sharePreferenceUtil.setPasswd("");
						}
						ProgressDialog progress=new ProgressDialog(LoginActivity.this);
						progress.setMessage("正在登录...");
						progress.setCanceledOnTouchOutside(false);
						// The progress dialog is shown only while the activity is not finishing.
						if(!LoginActivity.this.isFinishing()){
							progress.show();
						}
						sharePreferenceUtil.setIsFirstIn("ok");

						//存进去设备号
						if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCode)) && !TextUtils.isEmpty(licenseCode)) {// 服务器端设备号不一致的时候覆盖掉本地并且存在
							sharePreferenceUtil.setLicenseCode(licenseCode);
						}
						// Data status 200 keeps the returned staff, class and campus accounts and
						// opens the home tabs; a blank account leaves the stored one unchanged.
						if(status==200){
							sharePreferenceUtil.setBindBaby("true");
							if(!TextUtils.isEmpty(staffAccount)){
								sharePreferenceUtil.setBabyAccount(staffAccount);
							}
							if (!TextUtils.isEmpty(depAccount)) {
								sharePreferenceUtil.setClassAccount(depAccount);
							}
							if(!TextUtils.isEmpty(orgAccount)){
								sharePreferenceUtil.setGardenAccount(orgAccount);
							}
							if("true".equals(sharePreferenceUtil.getBindBaby())){
								Intent intent = new Intent(LoginActivity.this,
										HomeTabActivity.class);
								startActivity(intent);
								if(progress.isShowing()){
									progress.dismiss();
								}
							}else{
								Intent intent = new Intent(LoginActivity.this,
										HomeTabActivity.class);
								startActivity(intent);
								if(progress.isShowing()){
									progress.dismiss();
								}
							}
						}else if(status==100){
							sharePreferenceUtil.setBindBaby("false");
							sharePreferenceUtil.setBabyAccount("");
							sharePreferenceUtil.setClassAccount("");
							sharePreferenceUtil.setGardenAccount("");
							Intent intent = new Intent(LoginActivity.this,
									ClassActivity.class);
							intent.putExtra("tagbabyvalue", "3");
							startActivity(intent);
							if(progress.isShowing()){
								progress.dismiss();
							}
						} else if (status == 2) {
							sharePreferenceUtil.setBindBaby("false");
							if (!TextUtils.isEmpty(staffAccount)) {
								sharePreferenceUtil.setBabyAccount(staffAccount);
							}
							if (!TextUtils.isEmpty(depAccount)) {
								sharePreferenceUtil.setClassAccount(depAccount);
							}
							if (!TextUtils.isEmpty(orgAccount)) {
								sharePreferenceUtil.setGardenAccount(orgAccount);
							}
							Intent intent = new Intent(LoginActivity.this,
									ClassListChangeActivity.class);
							sharePreferenceUtil.setTabType(1);
							sharePreferenceUtil.setBindType(1);
							startActivity(intent);
							if (progress.isShowing()) {
								progress.dismiss();
							}
						}
						// Runs for every data status on this path, so the login screen closes once
						// preferences are saved.
						finish();
					}
					}
			}

		}
		else if(method==HomeAPI.ACTION_CHECK_UPDATE){
			Update update = (Update) obj;
			String appName = update.getAppName();
			// Only replies whose app name is "1", the value sent in onCreate, are considered.
			if (!TextUtils.isEmpty(appName) && "1".equals(appName)) {
				PackageManager packageManager = getPackageManager();
				try {
					PackageInfo packageInfo = packageManager.getPackageInfo(
							getPackageName(), 0);
					versionCode = packageInfo.versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				int getVersion = update.getVersion();
				// Example: server version 12 against installed 11 starts UpdateManager with the
				// download URL; equal versions do nothing.
				if (getVersion > versionCode) {
					String url = update.getDownLoad();
					mUpdateManager = new UpdateManager(LoginActivity.this, url);
					mUpdateManager.checkUpdateInfo();
				}
			}
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Serves both login and update failures; the message only separates a live network, shown
		// as a server problem, from no network.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(LoginActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(LoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
	}

	/**
	 * Inner class so it can finish the enclosing activity when another screen broadcasts that
	 * registration succeeded.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("register.success.finish".equals(action)) {
					LoginActivity.this.finish();
				}
			}
		}
	}

}
