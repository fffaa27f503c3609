/*
 * Binds the teacher to a class using a child's name and a class number, then moves to the class
 * list on success. The click handler checks that both fields are non-empty, sends the request
 * through HomeAPI.getClassBind_New and resets several preference values right away. onSuccess
 * stores any new token and then branches on the user status. The right top-bar button skips
 * binding and opens LoginActivity.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.json.bean.BindBaby;

public class BindClass_New extends Activity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {

	private EditText edit_bind_babyname; // 孩子姓名
	private EditText edit_bind_class_num; // 班级编号
	private ImageButton btn_bind_class; // 绑定班级按钮
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_class_new);
		initTopBar();
		initView();
	}

	

	// 初始化控件
	private void initView() {
		edit_bind_babyname = (EditText) findViewById(R.id.edit_bind_babyname);
		edit_bind_class_num = (EditText) findViewById(R.id.edit_bind_class_num);
		btn_bind_class = (ImageButton) findViewById(R.id.btn_bind_class);
		btn_bind_class.setOnClickListener(this);
		
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserTeacher");
		findViewById(R.id.btn_right).setOnClickListener(this);
	}

	
	// 设置标题栏
	private void initTopBar() {
		// The bar has no left button (image 0) and a skip image on the right.
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_right) }, new int[2],
				getString(R.string.bind_class), 0, R.drawable.tiaoguo, 0, 0);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_CLASS_BIND_NEW: // 绑定班级返回
			BindBaby bindBaby = (BindBaby) obj;
			int userStatus = bindBaby.getUserStatus();
			String authorCode = bindBaby.getUserAuthCode();
			// The token is saved only when it is non-empty and the stored one is empty or
			// different.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())|| !sharePreferenceUtil.getLicenseCode().equals(authorCode)) {
				if (!TextUtils.isEmpty(authorCode)) {
					sharePreferenceUtil.setLicenseCode(authorCode);
				}
			}
			// A data status of 300 opens the DialogUtil dialog, but processing continues into the
			// status check below.
			if (bindBaby.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			// 审核状态
			if (userStatus != 2) {
				Toast.makeText(getApplicationContext(), bindBaby.getUserMsg(), Toast.LENGTH_SHORT).show();
				return;
			} else {
				Toast.makeText(getApplicationContext(), "添加成功，待审核", Toast.LENGTH_SHORT).show();
				Intent intent=new Intent(this,ClassListChangeActivity.class);
				// The tab type is set before the class list starts, so that screen can read it.
				sharePreferenceUtil.setTabType(1);
				startActivity(intent);
				finish();
				// The submit handler clears the class account before sending, so after a submit
				// this fills it from the reply's data account.
				if (TextUtils.isEmpty(sharePreferenceUtil.getClassAccount())) {
					 sharePreferenceUtil.setClassAccount(bindBaby.getDataAccount());
				}
				
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bind_class:// 点击绑定按钮
			String name = edit_bind_babyname.getText().toString().trim(); // 姓名
			String ID = edit_bind_class_num.getText().toString().trim(); // 班级编号
			
			// The name is checked first; the first empty field shows its own toast and stops the
			// submit.
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(getApplicationContext(), "姓名不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(ID)) {
				Toast.makeText(getApplicationContext(), "班级编号不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			HomeAPI.getClassBind_New(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), name,null, null, ID, "9","1");
			// These preferences change as soon as the request is sent, so they stay changed even
			// if the reply later fails.
			sharePreferenceUtil.setWhichLogin("true");
			sharePreferenceUtil.setBindBaby("false");
			sharePreferenceUtil.setClassAccount(null);
			sharePreferenceUtil.setGardenAccount(null);
			break;
		case	R.id.btn_right:
			// Skipping binding opens the login screen and closes this one.
			Intent it = new Intent(this, LoginActivity.class);
            startActivity(it);
            finish();
		default:
			break;
		}
		
	}

}
