/*
 * Shows leave records for the teacher's class and lets the user query them by day or by date
 * range. onCreate binds the views, then setVaule picks which panels to show from network and
 * baby-binding state and posts a query for today. The start and end fields open date pickers, and
 * the commit button sends a range query. Both requests report back to onSuccess or onError on this
 * activity. queryMode is the shared state: each request sets it, and the callback reads it to
 * choose the result label.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.BabyAttendanceAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.BabyAttendance;
import com.solvavex.rkhomen_teacher.json.bean.ClassData;

import java.util.Calendar;
import java.util.Date;

@SuppressLint("NewApi") 
public class BabyAttendanceActivity extends Activity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener{
	private RelativeLayout no_baby,no_net;//没绑定宝宝提示,没网络提示
	private ImageView refresh;
	private Handler mhandler;
	private EditText editText_end,editText_start;
	private ListView listView_baby_attendance;
	private ImageButton btn_baby_attendance_commit;
	private RelativeLayout layout_baby_attendance_2,layout_baby_attendance;
	private TextView text_today_leave_num;
	private BabyAttendanceAdapter adapter;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Assigned just before each HomeAPI.babyAttendance call; onSuccess reads whatever value was
	 * set last to choose between the "today" label and the "query result" label.
	 */
	private int queryMode = 0;//查询方式 0-按日 1-按时间段
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_attendance);
		
		// This preferences store supplies the license code, garden and class accounts, and baby
		// binding flags used by every request and check below.
		sharePreferenceUtil = new SharePreferenceUtil(this.getApplicationContext(), "saveUserTeacher");
		
		//在首次进入后，将首次进入标志设置为否
		
		sharePreferenceUtil.setIsFirstIn("no");
		
		
		initTopBar();
		
		// Created on the main thread in onCreate, so runnables posted to it run later on the UI
		// thread's message loop.
		mhandler = new Handler();
		layout_baby_attendance_2 = (RelativeLayout)findViewById(R.id.layout_baby_attendance_2);
		layout_baby_attendance = (RelativeLayout)findViewById(R.id.layout_baby_attendance);
		text_today_leave_num =(TextView)findViewById(R.id.text_today_leave_num);
		
		listView_baby_attendance=(ListView)findViewById(R.id.listView_baby_attendance);
		no_baby=(RelativeLayout)findViewById(R.id.NoBaby);
		
		editText_start = (EditText)findViewById(R.id.editText_start);
		editText_end = (EditText)findViewById(R.id.editText_end);
		btn_baby_attendance_commit = (ImageButton)findViewById(R.id.btn_baby_attendance_commit);
		findViewById(R.id.btn_left).setOnClickListener(this);
		editText_start.setOnClickListener(this);
		editText_end.setOnClickListener(this);
		btn_baby_attendance_commit.setOnClickListener(this);
		
		no_net=(RelativeLayout)findViewById(R.id.nonet);
		refresh=(ImageView)findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		
		// Must run after every findViewById above, because it toggles the visibility of those
		// views and fills the date fields.
		setVaule();
		
	}
	/**
	 * Makes two independent checks in order: network state chooses between the no-network panel
	 * and the list panels, then the baby check can override the list. For example, with network
	 * but an empty baby account, the list is first made visible and then hidden again with no_baby
	 * shown.
	 */
	private void setVaule(){
		
		//没有网络时，显示断网提示
		if(Utils.isNetworkAvailable(this.getApplicationContext())){
			// The request is deferred with post, so the visibility changes below are applied
			// before the query starts.
			mhandler.post(
					new Runnable() {
						
						@Override
						public void run() {
							//获取系统当前时间
							Long time = System.currentTimeMillis();
							// The same formatted string serves as the visible default in both
							// fields and as both query bounds.
							String nowTime = Utils.formatDate(time);
							
							//系统当前时间设置为两个查询EditText默认
							editText_start.setText(nowTime);
							editText_end.setText(nowTime);
							
							//日考勤查询
							queryMode = 0;
							// Passing today as both start and end makes this a single-day query;
							// the result arrives in onSuccess with queryMode still 0.
							HomeAPI.babyAttendance(
									BabyAttendanceActivity.this.getApplicationContext(), 
									BabyAttendanceActivity.this, 
									sharePreferenceUtil.getLicenseCode(), 
									"1", 
									"100", 
									null, 
									null, 
									sharePreferenceUtil.getGardenAccount(), 
									sharePreferenceUtil.getClassAccount(), 
									nowTime, 
									nowTime);
							
						}
					});
			if(no_net.getVisibility()==View.VISIBLE){
				no_net.setVisibility(View.GONE);
			}
			if(listView_baby_attendance.getVisibility()==View.GONE){
				listView_baby_attendance.setVisibility(View.VISIBLE);
			}
			if(layout_baby_attendance_2.getVisibility()==View.GONE){
				layout_baby_attendance_2.setVisibility(View.VISIBLE);
			}
			if(layout_baby_attendance.getVisibility()==View.GONE){
				layout_baby_attendance.setVisibility(View.VISIBLE);
			}
		}else{
			
			
			if(no_net.getVisibility()==View.GONE){//显示没网络界面
				no_net.setVisibility(View.VISIBLE);
			}
			if(listView_baby_attendance.getVisibility()==View.VISIBLE){//不显示考勤记录
				listView_baby_attendance.setVisibility(View.GONE);
			}
			if(layout_baby_attendance_2.getVisibility()==View.VISIBLE){
				layout_baby_attendance_2.setVisibility(View.GONE);
			}
			if(layout_baby_attendance.getVisibility()==View.VISIBLE){
				layout_baby_attendance.setVisibility(View.GONE);
			}
		}
		
		// A baby counts as missing when the stored account is empty or the bind flag is the exact
		// string "false".
		if(TextUtils.isEmpty(sharePreferenceUtil.getBabyAccount())||"false".equals(sharePreferenceUtil.getBindBaby())){//当没有宝宝时，显示no_baby界面
			if(no_baby.getVisibility()==View.GONE){
				no_baby.setVisibility(View.VISIBLE);
			}
			if(listView_baby_attendance.getVisibility()==View.VISIBLE){
				listView_baby_attendance.setVisibility(View.GONE);
			}
		}else{
			if(no_baby.getVisibility()==View.VISIBLE){
				no_baby.setVisibility(View.GONE);
			}
			if(listView_baby_attendance.getVisibility()==View.GONE){
				listView_baby_attendance.setVisibility(View.VISIBLE);
			}
		}
		
	}
	private void initTopBar() {
		// Uses the baby_attendance title and the back image for the left button.
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
				new int[] {0,0},
				getString(R.string.baby_attendance), 
				R.drawable.img_back, 0, 2,0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * The back key navigates to the home tab first and then still passes the event on to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//当按返回键时，返回主页
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Shared by the top-bar back button and the back key; opens HomeTabActivity with extra "id"
	 * set to 2 and finishes this screen.
	 */
	public void backButtonClicked() {
		Intent intent = new Intent();
		/* 指定intent要启动的类 */
		intent.setClass(BabyAttendanceActivity.this, HomeTabActivity.class);
		intent.putExtra("id", 2);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
			
		// Re-running setVaule re-checks connectivity, resets both fields to today and repeats the
		// daily query.
		case R.id.refresh:
			setVaule();
			break;
		case R.id.editText_start:
			// The picker always opens at the current date, not at the date already in the field.
			Calendar cd = Calendar.getInstance();  
			Date date = new Date();  
			cd.setTime(date);  
			new DatePickerDialog(BabyAttendanceActivity.this, new DatePickerDialog.OnDateSetListener() {
			      public void onDateSet(android.widget.DatePicker view, int year,
			                   int monthOfYear, int dayOfMonth) {
			    	  // DatePicker months are zero-based, so adding 1 shows January as 1. The text
			    	  // is year-month-day with no zero padding.
			    	  monthOfYear=monthOfYear+1;
			           editText_start.setText(new StringBuilder().append(year).append("-").append(monthOfYear).append("-")
			           		.append(dayOfMonth).toString());
			      }
			},cd.get(Calendar.YEAR),cd.get(Calendar.MONTH),cd.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.editText_end:
			Calendar cd1 = Calendar.getInstance();  
			Date date1 = new Date();  
			cd1.setTime(date1);  
			new DatePickerDialog(BabyAttendanceActivity.this, new DatePickerDialog.OnDateSetListener() {
			      public void onDateSet(android.widget.DatePicker view, int year,
			                    int monthOfYear, int dayOfMonth) {
			    	  monthOfYear=monthOfYear+1;
			           editText_end.setText(new StringBuilder().append(year).append("-").append(monthOfYear).append("-")
			           		.append(dayOfMonth).toString());
			      }
			},cd1.get(Calendar.YEAR),cd1.get(Calendar.MONTH),cd1.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.btn_baby_attendance_commit:
			// Both fields are sent exactly as shown, whether the text came from the default or
			// from a picker.
			String start = editText_start.getText().toString();
			String end =editText_end.getText().toString();
			// Setting 1 here makes the reply be labelled as a query result rather than as today's
			// leave.
			queryMode =1;
			HomeAPI.babyAttendance(
					this.getApplicationContext(), 
					this, 
					sharePreferenceUtil.getLicenseCode(), 
					"1", 
					"100", 
					null, 
					null, 
					sharePreferenceUtil.getGardenAccount(), 
					sharePreferenceUtil.getClassAccount(), 
					start, 
					end);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onSuccess(int method, Object obj) {
		// The switch is on the method ID that HomeAPI passes back to this listener.
		switch (method) {
		/*
		 * 接口名称：获取幼儿请假信息
		 */
		case HomeAPI.ACTION_BABY_ATTENDANCE:
			// Assumes this action always delivers a BabyAttendance object.
			BabyAttendance babyAttendance = (BabyAttendance)obj;
			//更新AuthCode
			String code = babyAttendance.getMyStatus().getUserAuthCode();
			/*
			 * 本地无AuthCode，而服务器返回的code有效，则将该AuthCode值保存到本地
			 * 本地AuthCode与服务器返回的不同，且返回的code有效，则将该AuthCode值保存到本地
			 */
			if (((sharePreferenceUtil.getLicenseCode().isEmpty() 
					||!sharePreferenceUtil.getLicenseCode().equals(code)))&&
					code != null) {
				sharePreferenceUtil.setLicenseCode(code);
			}
			// A zero record count or an empty table both count as empty. The label shows 0, the
			// old rows are cleared, and break skips building a new adapter.
			if(babyAttendance.getMyStatus().getDataRecordCount()==0||babyAttendance.getMyTable().size()==0){
				if(queryMode==0){
					text_today_leave_num.setText("今日请假（"+0+"）");
				}else if(queryMode==1){
					text_today_leave_num.setText("查询结果（"+0+"）");
				}
				if(adapter!=null){
					adapter.clear();
				}
				Toast.makeText(getApplicationContext(), "没有请假宝宝~", Toast.LENGTH_SHORT).show();
				break;
			}
			// The count shown is the size of the returned table, not the record count from the
			// status.
			if(queryMode==0){
				text_today_leave_num.setText("今日请假（"+babyAttendance.getMyTable().size()+"）");
			}else if(queryMode==1){
				text_today_leave_num.setText("查询结果（"+babyAttendance.getMyTable().size()+"）");
			}
			if(adapter!=null){
				adapter.clear();
			}
			// A fresh adapter is built for each non-empty reply instead of updating the old one.
			adapter=new BabyAttendanceAdapter(BabyAttendanceActivity.this,BabyAttendanceActivity.this,babyAttendance.getMyTable());
			listView_baby_attendance.setAdapter(adapter);
			break;
		case HomeAPI.ACTION_GET_BABY_DATA://获取班级信息
			// Stores the returned auth code the same way as the attendance case, but skips both
			// null and empty codes.
			ClassData babyData = (ClassData) obj;
			String licenseCode = babyData.getMyStatus().getUserAuthCode();
			// 本地无AuthCode或与返回值不同，而返回的code有效，则将该AuthCode值保存到本地
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) 
					|| !sharePreferenceUtil.getLicenseCode().equals(licenseCode))
					&& !TextUtils.isEmpty(licenseCode)) {
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			int num = babyData.getMyStatus().getDataRecordCount();
			// Only zero shows a toast; the branch below handles the other counts.
			switch (num) {
			case 0:// 未绑定班级

				Toast.makeText(getApplicationContext(), "您还没有绑定有效班级哦~", Toast.LENGTH_SHORT).show();
				
				break;

			default:

				break;
			}
			// A count of one or more sets tab type 2 and replaces this screen with
			// ClassListChangeActivity. A negative count does nothing.
			if (num >= 1) {// 已绑定班级，将tab类型设置为2，跳转到班级列表页面
				sharePreferenceUtil.setTabType(2);
				Intent intent = new Intent();
				intent.setClass(BabyAttendanceActivity.this,ClassListChangeActivity.class );
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The message depends only on connectivity when the error arrives; method and statusCode
		// are not used.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(BabyAttendanceActivity.this,
					"服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(BabyAttendanceActivity.this, "网络连接失败",Toast.LENGTH_SHORT).show();
		}

	}
	
}
