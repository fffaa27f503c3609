/*
 * Shows the installed app's version name and marks the first-in preference as "no". Both the
 * top-left button and the hardware back key start HomeTabActivity with the extra "id" set to 4,
 * then finish this screen.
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

import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;

/**
 * 版本信息页面
 */
public class VersionInfoActivity extends Activity {
	
	private SharePreferenceUtil sharePreferenceUtil;
	
	private TextView version_id;  //版本信息
	/**
	 * This stays "" if the package lookup fails, so the TextView then shows empty text.
	 */
	private String version = "";  //版本名称
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_version_info);
        
        initTopBar();
        
        //返回按钮
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});
        
        //版本信息
        version_id = (TextView) findViewById(R.id.version_id);
        
        sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserTeacher");
        // Every visit to this screen writes "no" to the first-in flag in the shared
        // "saveUserTeacher" preferences.
        sharePreferenceUtil.setIsFirstIn("no");

        //取代码版本信息
        PackageManager pm = getApplicationContext().getPackageManager();
		try {
			// Looks up the app's own package with flags 0. A NameNotFoundException is only logged,
			// so the version keeps its default.
			PackageInfo pi = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		//显示版本信息
		version_id.setText(version);
    }
    
    /**
     * 初始化顶部
     */
    private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title), findViewById(R.id.btn_left) }, // 文本居中
				new int[2], getString(R.string.banbenxinxi), R.drawable.img_back, 0, 1, 0);
	} 
    
    
	//捕捉手机上返回键跳转到HomeTabActivity
	public boolean onKeyDown(int keyCode, KeyEvent event){
        switch(keyCode){
        // After starting HomeTabActivity and finishing, the back key is still passed to
        // super.onKeyDown at the end of the method.
        case KeyEvent.KEYCODE_BACK:
        	Intent intent = new Intent();
        	Intent myIntent = new Intent(VersionInfoActivity.this, HomeTabActivity.class);
        	myIntent.putExtra("id", 4);
            startActivity(myIntent);
            finish();
        	break;
        }
        return super.onKeyDown(keyCode, event);
	}

	
    /**
     * 左上角返回按钮点击函数
     * @方法名称:backButtonClicked
     * @返回值:void
     */
    public void backButtonClicked() {
    	// Uses the same target and the same "id" value, 4, as the back-key path, so change both
    	// together.
    	Intent myIntent = new Intent(VersionInfoActivity.this, HomeTabActivity.class);
    	myIntent.putExtra("id", 4);
        startActivity(myIntent);
        finish();
    }

}
