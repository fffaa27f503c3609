/*
 * Builds the class tab screen, choosing one of three layouts from stored preferences in onCreate:
 * a no-binding layout with a bind button, a guest ("casual stroll") layout with a login button, or
 * a grid of nine tiles. onClick routes clicks to other screens and usually finishes this one,
 * though tiles 3, 4 and 5 show a toast instead when no valid class is bound. The left top-bar
 * button sends a baby-data request with this activity as listener. onSuccess then stores a changed
 * auth code and opens the class-list screen when at least one record exists, while onError picks
 * its message from network availability alone.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.common.widget.BaseActivity;
import com.solvavex.rkhomen_teacher.json.bean.ClassData;

public class ClassAfterBindActivity extends BaseActivity implements
		View.OnClickListener ,ApiAsyncTask.ApiRequestListener{
	private RelativeLayout layout_1, layout_2, layout_3, layout_4, layout_5,
			layout_6, layout_7, layout_8, layout_9;
	private SharePreferenceUtil sharePreferenceUtil;
	private Button bindClass, btn_loginorregister;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");	
		// The no-binding layout is used only when the baby account is empty and the bind flag is
		// exactly "false"; an empty account with any other flag value, for example null, still
		// falls through to the else branch.
		if (TextUtils.isEmpty(sharePreferenceUtil.getBabyAccount())&&"false".equals(sharePreferenceUtil.getBindBaby())) {
			setContentView(R.layout.no_bind_activity);
			bindClass = (Button) findViewById(R.id.bindbtn);
			bindClass.setOnClickListener(this);
			initTopBar();
		} else {	
			// Guest mode gets its own layout and a top bar built from the title view alone.
			if (sharePreferenceUtil.getIsCasualStroll()) {
				setContentView(R.layout.activity_iscasualstroll);
				btn_loginorregister = (Button) findViewById(R.id.btn_loginorregister);
				btn_loginorregister.setOnClickListener(this);
				initTopBar_two();			
			} else {
				setContentView(R.layout.activity_main_after_bind);
				initView();	
				initTopBar();					
			}
			
		}
		// Runs for all three layouts, so each of them must contain both btn_right and btn_left, or
		// findViewById returns null and setOnClickListener throws.
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
	}

	/**
	 * Called only for the bound grid layout, so the nine layout fields stay null in the other two
	 * modes; their ids then never reach onClick.
	 */
	private void initView() {

		layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
		layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
		layout_3 = (RelativeLayout) findViewById(R.id.layout_3);
		layout_4 = (RelativeLayout) findViewById(R.id.layout_4);
		layout_5 = (RelativeLayout) findViewById(R.id.layout_5);
		layout_6 = (RelativeLayout) findViewById(R.id.layout_6);
		layout_7 = (RelativeLayout) findViewById(R.id.layout_7);
		layout_8 = (RelativeLayout) findViewById(R.id.layout_8);
		layout_9 = (RelativeLayout) findViewById(R.id.layout_9);

		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		layout_3.setOnClickListener(this);
		layout_4.setOnClickListener(this);
		layout_5.setOnClickListener(this);
		layout_6.setOnClickListener(this);
		layout_7.setOnClickListener(this);
		layout_8.setOnClickListener(this);
		layout_9.setOnClickListener(this);
	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left) }, new int[2],
				getString(R.string.main_tab_class), R.drawable.img_change, 0, 2, 3);
	}
/**
 * 游客模式下显示的标题栏
 */
	private void initTopBar_two() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title)}, new int[1],
				getString(R.string.main_tab_class), 0,  0, 0,0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		// Shared by every tile case; the cases that open a screen set its target class before
		// starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		
		case R.id.layout_1:
			// Stores garden type "0" before the dynamic screen opens, and passes an extra "id" of
			// 2.
			sharePreferenceUtil.setGardenDaType("0");
			intent.setClass(ClassAfterBindActivity.this,
					GardenDynamic1Activity.class);
			intent.putExtra("id", 2);
			startActivity(intent);
			finish();
			break;
		case R.id.layout_2:
			intent.setClass(ClassAfterBindActivity.this,
					ClassAfficheActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.layout_3:
			// Opens the screen only when an account is stored and the flag is not "false"; an
			// account "abc" with flag "false" shows the grid from onCreate but still gets the
			// toast here.
			if (!TextUtils.isEmpty(sharePreferenceUtil.getBabyAccount())
					&& !"false".equals(sharePreferenceUtil.getBindBaby())) {

				intent.setClass(ClassAfterBindActivity.this,
						WeekCourseActivity.class);
				startActivity(intent);
				finish();
			} else {

				Toast.makeText(getApplicationContext(), "您还没有绑定有效班级哦~",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_4:

			if (!TextUtils.isEmpty(sharePreferenceUtil.getBabyAccount())
					&& !"false".equals(sharePreferenceUtil.getBindBaby())) {

				intent.setClass(ClassAfterBindActivity.this,
						ClassAlbumActivity.class);
				startActivity(intent);
				finish();
			} else {
				
				Toast.makeText(getApplicationContext(), "您还没有绑定有效班级哦~",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.btn_loginorregister:
			Intent intent_1=new Intent(ClassAfterBindActivity.this, LoginActivity.class);
			startActivity(intent_1);
			finish();
			break;
		case R.id.layout_6:
			intent.setClass(ClassAfterBindActivity.this,
					HomeworkRecordActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.layout_5:

			if (!TextUtils.isEmpty(sharePreferenceUtil.getBabyAccount())
					&& !"false".equals(sharePreferenceUtil.getBindBaby())) {

				intent.setClass(ClassAfterBindActivity.this,
						WeekRecipesActivity.class);
				startActivity(intent);
				finish();
			} else {
				
				Toast.makeText(getApplicationContext(), "您还没有绑定有效班级哦~",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_9:
			intent.setClass(ClassAfterBindActivity.this,
					NewBabyAttendanceActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.layout_7:
			intent.setClass(ClassAfterBindActivity.this,
					BabyAttendanceActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.layout_8:
			intent.setClass(ClassAfterBindActivity.this,
					BabyListActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_left:
			// The reply arrives asynchronously in onSuccess as ACTION_GET_BABY_DATA, or in
			// onError.
			HomeAPI.getBabyData(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), null);
			break;
		case R.id.btn_right:
			intent.setClass(ClassAfterBindActivity.this,
					PublicJournalActivity.class);
			startActivity(intent);
			finish();
			break;
		// The bind button exists only in the no-binding layout, and it passes "tagbabyvalue" = "3"
		// to the class screen.
		case R.id.bindbtn:
			Intent intentbind=new Intent(ClassAfterBindActivity.this, ClassActivity.class);
			intentbind.putExtra("tagbabyvalue", "3");
			startActivity(intentbind);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_BABY_DATA:
				ClassData classData = (ClassData) obj;
				String licensecode  = classData.getMyStatus().getUserAuthCode() ;
				// The stored license code is replaced only when the response carries a non-empty
				// code and the stored one is empty or different.
				if((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())||!sharePreferenceUtil.getLicenseCode().equals(licensecode))&&!TextUtils.isEmpty(licensecode)){
					sharePreferenceUtil.setLicenseCode(licensecode);										
				}
				int num = classData.getMyStatus().getDataRecordCount();
				// A record count of 0 shows the "no bound class" toast, and any other value only
				// writes a log line.
				switch (num) {
				case 0:
					// 无绑定班级
					Toast.makeText(getApplicationContext(), "您还没有绑定有效班级哦~",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					Log.i("2", "2");
					break;
				}
				// Any count of one or more sets tab type 3 and moves to the class-list screen,
				// finishing this one; a count of 0 or a negative count leaves the user here.
				if(1<=num){
					//有绑定的班级
					sharePreferenceUtil.setTabType(3);
					Intent intent = new Intent();
					intent.setClass(ClassAfterBindActivity.this,
							ClassListChangeActivity.class);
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
		// Both method and statusCode are ignored: with the network up the failure is reported as a
		// server disconnect, otherwise as a connection failure.
		if(Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		
	}
}
