/*
 * Shows the leave record page bundled in the app assets inside a WebView. Both the top-bar back
 * button and the back key open BabyAttendanceActivity and finish this screen, so leaving always
 * lands on the attendance list.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;

public class BabyAttendanceLeaveRecordActivity extends Activity{
	private WebView webView_baby_attendance_leave_record;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_attendance_leave_record);
		
		initTopBar();
		webView_baby_attendance_leave_record=(WebView) findViewById(R.id.webView_baby_attendance_leave_record);
		// JavaScript is enabled so that scripts in the local qjjl.html asset, loaded next, can
		// run.
		webView_baby_attendance_leave_record.getSettings().setJavaScriptEnabled(true);
		// 加载本地请假记录页面
		 webView_baby_attendance_leave_record.loadUrl("file:///android_asset/qjjl.html") ;
				
				findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {//返回按钮监听
					
					@Override
					public void onClick(View v) {
						backButtonClicked();
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	

	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
				new int[] {0,0},
				getString(R.string.leave_record), 
				R.drawable.img_back, 0, 1,0);
	}
	
	/**
	 * Back goes to the attendance list, not to the leave form, because the form finished itself
	 * when it opened this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//当按返回键时，返回幼儿考勤界面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			/* 指定intent要启动的类 */
			intent.setClass(BabyAttendanceLeaveRecordActivity.this, BabyAttendanceActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Same destination as the back key, reached from the top-bar back button.
	 */
	public void backButtonClicked() {
		Intent intent = new Intent();
		/* 指定intent要启动的类 */
		intent.setClass(BabyAttendanceLeaveRecordActivity.this, BabyAttendanceActivity.class);
		startActivity(intent);
		finish();
	}
}
