/*
 * Form for completing a baby's profile. When the network is available, onCreate posts two HomeAPI
 * requests for the baby's data and its detailed info; the detail response fills in the garden and
 * class names. The gender radio group writes its choice straight into the preferences' status
 * entry, and the right button submits the name, that stored status, the birthday and the address
 * through HomeAPI.completeBabyData. Submit therefore reads gender from preferences, not from the
 * radio group. The left button and the back key both return to ClassDataActivity.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.BabyDataDetail;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

import java.util.Calendar;
import java.util.Date;

public class CompleteBabyDataActivity extends Activity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {

	private TextView text_complete_baby_baby_name2;

	private TextView text_complete_baby_data_garden_name;

	private TextView text_complete_baby_data_class_name;

	private RadioGroup radioground_complete_baby_data;

	private ImageView image_complete_baby_data_head;
	private EditText edit_complete_baby_data_birthday;
	private EditText edit_complete_baby_data_adress;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Created on the main thread in onCreate and used only to defer the first data fetch.
	 */
	private Handler mhandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_baby_data);
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(),
				"saveUserTeacher");
		// initView needs setContentView to have run because it looks up the radio group; it does
		// not depend on the views bound below it.
		initTopBar();
		initView();
		text_complete_baby_baby_name2 = (TextView) findViewById(R.id.text_complete_baby_baby_name2);
		text_complete_baby_data_garden_name = (TextView) findViewById(R.id.text_complete_baby_data_garden_name);
		text_complete_baby_data_class_name = (TextView) findViewById(R.id.text_complete_baby_data_class_name);
		image_complete_baby_data_head = (ImageView) findViewById(R.id.image_complete_baby_data_head);
		edit_complete_baby_data_birthday = (EditText) findViewById(R.id.edit_complete_baby_data_birthday);
		edit_complete_baby_data_adress = (EditText) findViewById(R.id.edit_complete_baby_data_adress);
		// The birthday field is filled through a date picker opened in onClick rather than by
		// typing.
		edit_complete_baby_data_birthday.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);

		mhandler = new Handler();
		// 获取网络数据
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// Posting delays both requests until after onCreate returns, so every view field is
			// bound before they start. When offline, nothing is requested and no message is shown.
			mhandler.post(new Runnable() {
				public void run() {
					// 获取宝宝资料
					HomeAPI.getBabyData(getApplicationContext(),
							CompleteBabyDataActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							sharePreferenceUtil.getBabyAccount());
					// 获取宝宝详细资料
					HomeAPI.getBabyDetailInfo(getApplicationContext(),
							CompleteBabyDataActivity.this,
							sharePreferenceUtil.getBabyAccount());
				}
			});
		}

	}

	private void initView() {
		radioground_complete_baby_data = (RadioGroup) findViewById(R.id.radioground_complete_baby_data);
		radioground_complete_baby_data
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkId) {
						int radioButtonId = group.getCheckedRadioButtonId();
						// Any checked id other than the male button stores "2", including -1 when
						// the selection is cleared. Nothing is stored until the selection changes,
						// so submit sends whatever status was saved earlier.
						if (R.id.btn_complete_baby_data_sex_man == radioButtonId) {
							sharePreferenceUtil.setStatus("1");
						}
						else {
							sharePreferenceUtil.setStatus("2");
						}
					}
				});
	}

	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left), findViewById(R.id.btn_right) },
				new int[3], getString(R.string.baobaoziliao),
				R.drawable.img_back, R.drawable.img_complete,
				1, 4);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:

			// Nothing is checked for emptiness before sending. The name comes from a text view,
			// not an editable field.
			HomeAPI.completeBabyData(getApplicationContext(), this,
					sharePreferenceUtil.getLicenseCode(),
					sharePreferenceUtil.getBabyAccount(),
					text_complete_baby_baby_name2.getText().toString(),
					sharePreferenceUtil.getStatus(), edit_complete_baby_data_birthday.getText().toString(),
					edit_complete_baby_data_adress.getText().toString());
			break;
		case R.id.edit_complete_baby_data_birthday:

			// The picker opens on today's date. Calendar.getInstance already holds the current
			// time, and setTime sets the same moment again.
			Calendar cd = Calendar.getInstance();
			Date date = new Date();
			cd.setTime(date);
			DatePickerDialog datepickerdialog = new DatePickerDialog(
					CompleteBabyDataActivity.this,
					new DatePickerDialog.OnDateSetListener() {

						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// DatePicker months are zero-based, hence the +1, and there is no zero
							// padding: month index 2 and day 7 give "-3-7" after the year.
							edit_complete_baby_data_birthday.setText(year + "-"
									+ (monthOfYear + 1) + "-" + dayOfMonth);
						}
					}, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH),
					cd.get(Calendar.DAY_OF_MONTH));

			datepickerdialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to ClassDataActivity, as the left button does, and the event is still
		// handed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			myIntent = new Intent(this,ClassDataActivity.class);
			startActivity(myIntent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(this,ClassDataActivity.class);
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_BABY_DATA_DETAIL: // 宝宝详细资料
			BabyDataDetail babyDataDetail = (BabyDataDetail) obj;
			String className = babyDataDetail.getDepName();
			String gardenName = babyDataDetail.getOrgName();
			// A null or empty name leaves the text already in the layout unchanged.
			if (!TextUtils.isEmpty(className)) {
				text_complete_baby_data_class_name.setText(className);
			}
			if (!TextUtils.isEmpty(gardenName)) {
				text_complete_baby_data_garden_name.setText(gardenName);
			}
			break;
		case HomeAPI.ACTION_COMPLETE_BABY_DATA: // 完善宝宝资料
			Comment comment = (Comment) obj;
			String licenseCode1 = comment.getUserAuthCode();
			// The stored license code is replaced when it is empty or differs from the returned
			// one, but only by a non-empty returned value.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCode1)) {
				 if(!TextUtils.isEmpty(licenseCode1)){
					 sharePreferenceUtil.setLicenseCode(licenseCode1);
				 }
			}
			// Status 300 shows the DialogUtil dialog without stopping the message handling below.
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			// "OK" shows a success toast and leaves the screen. Any other non-empty message is
			// shown as received; an empty or null message shows nothing.
			if(!TextUtils.isEmpty(comment.getUserMsg()) && "OK".equals(comment.getUserMsg())){
				Toast.makeText(getApplicationContext(), "提交成功！",
						Toast.LENGTH_SHORT).show();
				backButtonClicked();
			}else if (!TextUtils.isEmpty(comment.getUserMsg())) {
				Toast.makeText(getApplicationContext(), comment.getUserMsg().toString(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Connectivity at the time of the error decides the toast: network present means a server
		// failure, otherwise offline.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

}
