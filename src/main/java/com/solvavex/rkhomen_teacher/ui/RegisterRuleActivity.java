/*
 * Shows the user agreement. Agreeing opens the registration screen and leaving opens the login
 * screen, and both paths finish this activity, so it never stays on the back stack.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.solvavex.rkhomen_teacher.common.utils.TopBar;

/**
 * 用户协议：注册前先阅读，点“同意并继续”进入注册页面
 */
public class RegisterRuleActivity extends Activity implements View.OnClickListener {
	private Button btn_rule_agree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule);
		initTopBar();
		btn_rule_agree = (Button) findViewById(R.id.btn_rule_agree);
		btn_rule_agree.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
				new int[2], "用户协议", R.drawable.img_back, 0, 1, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_rule_agree:
			// 同意协议，进入注册
			Intent intent = new Intent(RegisterRuleActivity.this, RegisterActivity.class);
			startActivity(intent);
			// Because this screen finishes, pressing back from registration does not return to the
			// agreement.
			finish();
			break;
		}
	}

	// LoginActivity关闭了自己，所以返回时重新打开登录页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key and the top-left button take the same path, and the key is consumed so
			// the default finish does not also run.
			backButtonClicked();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(RegisterRuleActivity.this, LoginActivity.class);
		startActivity(myIntent);
		finish();
	}
}
