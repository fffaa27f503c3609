/*
 * Shows an about screen whose text view displays the app's version name, read from the package
 * manager, after a fixed label. Opening the screen also writes "no" to the first-in flag in the
 * "saveUserTeacher" preferences. The top-left button and the hardware back key leave the same way:
 * both start HomeTabActivity with an "id" extra of 4 and finish this activity.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;

public class AboutUsActivity extends Activity{
	private String version="";
	private TextView version_id;
	private SharePreferenceUtil sharePreferenceUtil;

	/**
	 * 创建时候
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initTopBar();
		this.findViewById(R.id.btn_left).setOnClickListener(
			new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					backButtonClicked();
				}
			});

		version_id=(TextView) findViewById(R.id.version);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserTeacher");
	   // This runs on every opening, not just the first, so the flag reads "no" from then on.
	   sharePreferenceUtil.setIsFirstIn("no");
		//获取package manager的实例
	    PackageManager pm = getApplicationContext().getPackageManager();
	    //getPackageName()是当前应用的包名，从PackageInfo中读取版本名
	    PackageInfo pi;
		try {
			pi = pm.getPackageInfo(getApplicationContext().getPackageName(),0);
			 // If the package lookup fails, version keeps its empty-string default and the label
			 // shows with nothing after it.
			 version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	   
	    version_id.setText("版本信息:"+version);
		
	}
	/**
	 * 初始化
	 */
	private void initTopBar(){
		
		// Only the title and left button are passed, with a matching int[2], and 0 where a
		// right-button image would go.
		TopBar.createTopBar(this, 
				new View[]{findViewById(R.id.topBar_title),findViewById(R.id.btn_left)},
				new int[2], getString(R.string.guanyuwomen), R.drawable.img_back,
				0, 1, 0);
		
	}

	/**
	 * 手机的返回键
	 * @param keyCode
	 * @param event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // HomeTabActivity is started and this activity finished before the key is still handed to
	    // the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {		    	
	    	Intent myIntent = new Intent(this,HomeTabActivity.class);
	    	myIntent.putExtra("id", 4);
			startActivity(myIntent);
	   		finish();
	    }
	  return super.onKeyDown(keyCode, event);
	}
	/**
	 * 销毁的时候
	 */
	@Override
	protected void onDestroy(){
		 super.onDestroy();
	}
	/**
	 * 顶部左上角按钮
	 */
	
	public void backButtonClicked(){
    	Intent myIntent = new Intent(this,HomeTabActivity.class);
    	myIntent.putExtra("id", 4);
		startActivity(myIntent);
   		finish();
	}

}
