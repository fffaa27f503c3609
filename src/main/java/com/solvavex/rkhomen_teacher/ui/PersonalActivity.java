/*
 * Shows the teacher's personal-centre menu or, when the stored casual-stroll flag is set, a screen
 * whose only wired control is a login/register button. In the signed-in layout, onCreate requests
 * personal data and makes this activity the click listener for the menu rows. When the reply
 * arrives, onSuccess refreshes the stored license code, saves the returned real name and head
 * image in the "saveUserTeacher" preferences, and displays them. onClick maps each row to a
 * destination screen, and most of these also close this menu with finish(); the exit and
 * clear-cache rows ask for confirmation in a dialog first. onError reports failures with a toast
 * whose text depends on network availability.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.CacheManager;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.common.widget.BaseActivity;
import com.solvavex.rkhomen_teacher.json.bean.ClassData;
import com.solvavex.rkhomen_teacher.json.bean.PersonalData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人资料
 */
public class PersonalActivity extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	/**
	 * Menu rows of activity_personal; initView makes this activity their click listener, and
	 * onClick switches on the clicked view's id.
	 */
	private RelativeLayout layout_1, layout_2, layout_4, layout_5, layout_6,
			layout_7, layout_8, layout_9,layout_10;
	private LinearLayout layout_3;
	private Button btn_loginorregister;
	/**
	 * User status copied from preferences in onCreate; it is set only in the signed-in branch.
	 */
	private int dataStatus;
	private TextView username;
	private ListView lv;
	private LinearLayout Ecard_layout;
	private ImageView headimage;
	private View person_view;
	ArrayList<HashMap<String, Object>> listItem;
	/**
	 * Wraps the "saveUserTeacher" preferences. PersonalDataActivity opens the same name, so the
	 * license code and person-data type written here are read there.
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	private SharedPreferences sp;
	public int[] imgs = { R.drawable.img_personal_center_baobaoziliao,
			R.drawable.img_personal_center_tuijiandailishang,

			R.drawable.img_personal_center_tuijianyuansuo,
			R.drawable.img_personal_center_xiugaimima,
			R.drawable.img_personal_center_guanyuwomen,
			R.drawable.img_personal_center_qingchuhuancun,
			R.drawable.img_personal_center_tuichudenglu

	};
	public int[] text = { R.string.gerenziliao, R.string.baobaoziliao,
			R.string.tuijiandailishang, R.string.tuijianyuansuo,
			R.string.xiugaimima, R.string.banbenxinxi, R.string.guanyuwomen,
			R.string.qingchuhuancun, R.string.tuichudenglu };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");
		// Casual-stroll users get a separate layout. initView is not called and no personal-data
		// request is sent, so only the login button and the top bar are set up.
		if (sharePreferenceUtil.getIsCasualStroll()) {
			setContentView(R.layout.activity_iscasualstroll);
			btn_loginorregister = (Button) findViewById(R.id.btn_loginorregister);
			btn_loginorregister.setOnClickListener(this);
			initTopBar();
		} else {
			setContentView(R.layout.activity_personal);
			// The reply comes back to onSuccess under ACTION_GET_PERSONAL_DATA; no baby account is
			// passed here (null).
			HomeAPI.get_personalData(getApplicationContext(), this,
					sharePreferenceUtil.getLicenseCode(), null);

			initView();
			dataStatus = sharePreferenceUtil.getUserStatus();
			username = (TextView) findViewById(R.id.username);
			headimage = (ImageView) findViewById(R.id.headimage);
		}

	}

	/**
	 * Must run after setContentView(R.layout.activity_personal). In the casual-stroll layout none
	 * of these rows are looked up or given listeners.
	 */
	private void initView() {
		layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
		layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
		layout_3 = (LinearLayout) findViewById(R.id.layout_3);

		layout_4 = (RelativeLayout) findViewById(R.id.layout_4);
		layout_5 = (RelativeLayout) findViewById(R.id.layout_5);
		layout_6 = (RelativeLayout) findViewById(R.id.layout_6);
		layout_7 = (RelativeLayout) findViewById(R.id.layout_7);
		layout_8 = (RelativeLayout) findViewById(R.id.layout_8);
		layout_9 = (RelativeLayout) findViewById(R.id.layout_9);
		layout_10 = (RelativeLayout) findViewById(R.id.layout_10); // 修改密码

		Ecard_layout = (LinearLayout) findViewById(R.id.dianzi_layout);
		Ecard_layout.setOnClickListener(this);
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		layout_3.setOnClickListener(this);
		layout_4.setOnClickListener(this);
		layout_5.setOnClickListener(this);
		layout_6.setOnClickListener(this);
		layout_7.setOnClickListener(this);
		layout_8.setOnClickListener(this);
		layout_9.setOnClickListener(this);
		layout_10.setOnClickListener(this);

	}

	/**
	 * Builds a title-only top bar: one view, one colour slot, and all trailing numeric arguments
	 * set to 0.
	 */
	private void initTopBar() {
		View[] views = { findViewById(R.id.topBar_title) };
		int[] colors = new int[1];

		TopBar.createTopBar(PersonalActivity.this, views, colors,
				getString(R.string.main_tab_personal), 0, 0, 0, 0);

	}

	// 监听手机返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {

		// Reply to the baby-data request sent from the btn_left case of onClick. It stores the
		// license code rule below and keeps the record count as the baby number.
		case HomeAPI.ACTION_GET_BABY_DATA:
			ClassData babyData = (ClassData) obj;
			String licenseCode = babyData.getMyStatus().getUserAuthCode();
			// The stored license code is replaced only when the reply carries a non-empty code and
			// either nothing is stored or the stored code differs. For example, stored "A" with
			// reply "B" stores "B", while an empty reply keeps "A".
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licenseCode))
					&& !TextUtils.isEmpty(licenseCode)) {
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}

			int babyNum = babyData.getMyStatus().getDataRecordCount();
			sharePreferenceUtil.setBabyNum(babyNum);
			break;

		case HomeAPI.ACTION_GET_PERSONAL_DATA:
			PersonalData personalData = (PersonalData) obj;
			licenseCode = personalData.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licenseCode))
					&& !TextUtils.isEmpty(licenseCode)) {
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}

			// Name and head image are updated only when a first row exists and both its image URL
			// and real name are non-empty. Otherwise the preferences keep their old values and the
			// views are not touched.
			if ((personalData.getMyTable() != null
					&& personalData.getMyTable().size() >= 1 && (!TextUtils
					.isEmpty(personalData.getMyTable().get(0).getImageUrl())))
					&& !TextUtils.isEmpty(personalData.getMyTable().get(0)
							.getRealName())) {
				sharePreferenceUtil.setPersonRealName(personalData.getMyTable()
						.get(0).getRealName());
				sharePreferenceUtil.setPersonHeadImage(personalData
						.getMyTable().get(0).getImageUrl());
				// The views are filled from the values just written to preferences. If a value
				// reads back empty, a prompt text or the no-avatar drawable is shown instead.
				if (!TextUtils.isEmpty(sharePreferenceUtil.getPersonRealName())) {
					username.setText(sharePreferenceUtil.getPersonRealName());
				} else {
					username.setText("点击添加姓名");
				}

				if (!TextUtils.isEmpty(sharePreferenceUtil.getPersonHeadImage())) {
					ImageUtils.download(PersonalActivity.this,
							sharePreferenceUtil.getPersonHeadImage(),
							headimage);
				} else {
					headimage.setImageResource(R.drawable.img_wutouxiang);
				}
			}

			break;

		}

	}

	@Override
	public void onError(int method, int statusCode) {
		// The toast tells a reachable network (server-side failure) apart from no connectivity;
		// this screen does not retry the request.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(PersonalActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(PersonalActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent serves all navigation cases, and each case sets its own target class. Cases
		// that leave call finish(), so this menu does not stay under the new screen.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_1:// 老师个人资料页面
			// Type "1" makes PersonalDataActivity return to HomeTabActivity with id 4 on back;
			// type "0" would send it to ClassMembersActivity instead.
			sharePreferenceUtil.setPersonDataType("1");
			intent.setClass(PersonalActivity.this, PersonalDataActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.layout_2:
			intent.setClass(PersonalActivity.this, ClassListActivity.class);
			intent.putExtra("tagbabyvalue", "0");
			startActivity(intent);
			finish();
			break;
		case R.id.layout_3:
			// The class-dynamic screen opens only when a class account is stored. Otherwise a
			// toast is shown and this screen stays open.
			if (TextUtils.isEmpty(sharePreferenceUtil.getClassAccount())) {
				Toast.makeText(getApplicationContext(), "您还没有绑定有效班级哦~", Toast.LENGTH_SHORT)
						.show();
			} else {
				intent.setClass(PersonalActivity.this,
						GardenDynamic1Activity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.layout_4:
			intent.setClass(PersonalActivity.this, GardenAgent1Activity.class);
			startActivity(intent);
			finish();
			break;

		// Reached only from the casual-stroll layout, where this button is the one registered
		// control.
		case R.id.btn_loginorregister:
			Intent myintent = new Intent(PersonalActivity.this,
					LoginActivity.class);
			startActivity(myintent);
			finish();
			break;
		case R.id.layout_6:
			intent.setClass(PersonalActivity.this,
					RecommendAgentActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.layout_5:
			intent.setClass(PersonalActivity.this,
					RecommendGardenActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.layout_9://退出按钮
			// Confirming opens the login screen and closes this one; choosing "否" only dismisses
			// the dialog.
			new AlertDialog.Builder(PersonalActivity.this)
					.setTitle("退出")
					.setMessage("确定退出吗？")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Intent myIntent = new Intent();
									myIntent.setClass(PersonalActivity.this,
											LoginActivity.class);
									startActivity(myIntent);
									finish();
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							}).show();
			break;
		case R.id.layout_7:
			intent.setClass(PersonalActivity.this, AboutUsActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.layout_8:
			// After confirmation, CacheManager's file cache is cleared and this screen stays open.
			new AlertDialog.Builder(PersonalActivity.this)
					.setTitle("清除缓存").setMessage("确定清除缓存吗？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							CacheManager.getInstance().clearFromFile();
							Toast.makeText(getApplicationContext(), "缓存已清除",
									Toast.LENGTH_SHORT).show();
						}
					})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();

			break;
		// Sends the baby-data request; its reply is handled in the ACTION_GET_BABY_DATA case of
		// onSuccess.
		case R.id.btn_left:
			HomeAPI.getBabyData(getApplicationContext(), this,
					sharePreferenceUtil.getLicenseCode(), null);
			break;

		case R.id.dianzi_layout:
			intent.setClass(PersonalActivity.this, MyCardActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.layout_10://点击修改密码
			intent.setClass(PersonalActivity.this, ChangePasswordActivity.class);
			// The "msg" extra is passed as the int 2, not as a String.
			intent.putExtra("msg", 2);
			startActivity(intent);
			finish();
			break;
		}
	}
}
