/*
 * A leave-request form with start time, end time, remarks and a radio choice. Pressing commit
 * opens BabyAttendanceLeaveRecordActivity and finishes this screen. The top-bar back button and
 * the back key both return to HomeTabActivity and finish this screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;

public class BabyAttendanceLeaveActivity extends Activity implements View.OnClickListener{
	private RadioGroup radioground_baby_attendance_leave;//提交请假单单选按钮
	private EditText edit_baby_attendace_leave_since_time=null;//请假开始时间
	private EditText edit_baby_attendace_leave_end_time=null;//请假结束时间
	private EditText edit_baby_attendance_leave_remarks=null;//请假说明
	private Button btn_baby_attendance_leave_commit=null;//提交按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_attendance_leave);
		
		initTopBar();
		
		edit_baby_attendace_leave_since_time=(EditText)findViewById(R.id.edit_baby_attendace_leave_since_time);
		edit_baby_attendace_leave_end_time=(EditText)findViewById(R.id.edit_baby_attendace_leave_end_time);
		edit_baby_attendance_leave_remarks=(EditText)findViewById(R.id.edit_baby_attendance_leave_remarks);
		btn_baby_attendance_leave_commit=(Button)findViewById(R.id.btn_baby_attendance_leave_commit);
		
		radioground_baby_attendance_leave=(RadioGroup)findViewById(R.id.radioground_baby_attendance_leave);
		radioground_baby_attendance_leave.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton)findViewById(radioButtonId);
			}
		});
		
		// Commit only navigates; none of the form fields are read here.
		btn_baby_attendance_leave_commit.setOnClickListener(new View.OnClickListener() {
			//提交按钮监听
			@Override
			public void onClick(View v) {
				babyAttendanceCommit();
			}
		});
		// Only btn_left is routed to onClick; the commit button has its own listener above.
		findViewById(R.id.btn_left).setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
				new int[] {0,0},
				getString(R.string.baby_attendance), 
				R.drawable.img_back, 0, 1,0);
	}
	/**
	 * Finishing here removes the form from the back stack, so leaving the record screen cannot
	 * return to it.
	 */
	private void babyAttendanceCommit(){
        Intent intent = new Intent();
		
		/* 指定intent要启动的类 */
		intent.setClass(BabyAttendanceLeaveActivity.this, BabyAttendanceLeaveRecordActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Unlike BabyAttendanceActivity, this opens HomeTabActivity without the "id" extra.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//当按返回键时，返回主页
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			/* 指定intent要启动的类 */
			intent.setClass(BabyAttendanceLeaveActivity.this, HomeTabActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Same navigation as the back key: HomeTabActivity with no extras, then finish.
	 */
	public void backButtonClicked() {
		Intent intent = new Intent();
		/* 指定intent要启动的类 */
		intent.setClass(BabyAttendanceLeaveActivity.this, HomeTabActivity.class);
		startActivity(intent);
		finish();
	}
}
