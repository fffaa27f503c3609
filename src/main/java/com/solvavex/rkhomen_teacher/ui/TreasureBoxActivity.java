/*
 * Hub screen with four tiles, each of which opens a different activity and then finishes this one.
 * The top-bar left button asks HomeAPI for the class list. Because this activity is the
 * ApiRequestListener, the reply comes back through onSuccess or onError, and a non-empty list
 * leads on to ClassListChangeActivity. Values stored in the "saveUserTeacher" preferences pick the
 * top-bar variant, and they gate the fourth tile.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.common.widget.BaseActivity;
import com.solvavex.rkhomen_teacher.json.bean.ClassData;
import com.solvavex.rkhomen_teacher.story.ui.EnlighteningWisdomActivity;
import com.solvavex.rkhomen_teacher.turnpage.Record;

public class TreasureBoxActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	
	private RelativeLayout  layout_1, layout_2, layout_3, layout_4;
	private SharePreferenceUtil sharePreferenceUtil;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_treasure_box);
        
        // The same preference file name, "saveUserTeacher", is opened by the other activities
        // here, so flags such as the license code are shared between them.
        sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
        
        // 初始化顶端bar
        if(sharePreferenceUtil.getIsCasualStroll()){
        	// In casual-stroll mode TopBar gets only the title view, not btn_left. onCreate still
        	// attaches the click listener to btn_left further down.
        	initTopBar_two();
        }else{
        	initTopBar();
        }

        // 初始化控件
        initView();
        
        // 班级切换按钮事件
        findViewById(R.id.btn_left).setOnClickListener(this);
    }
    
    /** 初始化控件 **/
	private void initView(){
		layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
		layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
		layout_3 = (RelativeLayout) findViewById(R.id.layout_3);
		layout_4 = (RelativeLayout) findViewById(R.id.layout_4);
		
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		layout_3.setOnClickListener(this);
		layout_4.setOnClickListener(this);
	}
	
    /**
     * 初始化顶部
     */
    private void initTopBar() {
		// The view array and the int array have the same length in both variants: two and two
		// here, one and one in initTopBar_two.
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title), findViewById(R.id.btn_left) }, // 文本居中
				new int[2], getString(R.string.main_tab_treasure_box), R.drawable.img_change, 0, 2, 0);
	} 
    
    private void initTopBar_two() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title) }, // 文本居中
				new int[1], getString(R.string.main_tab_treasure_box),0,0,0,0);
	} 

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		
		switch (v.getId()) {
		case R.id.btn_left:
			// The request uses the stored license code. Its reply arrives in onSuccess under
			// ACTION_GET_BABY_DATA, or in onError if it fails.
			HomeAPI.getBabyData(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), null); //班级选择切换
			break;
		
		case R.id.layout_1:
			
			// Record.canzip is a static flag. While it is false, the first tile only shows an
			// "unzipping, please wait" toast and does not navigate.
			if(!Record.canzip){
				Toast.makeText(TreasureBoxActivity.this, "正在解压缩，请稍后！", Toast.LENGTH_SHORT).show();
			}else{
				intent.setClass(TreasureBoxActivity.this, OnlineHomeActivity.class);
	        	startActivity(intent);
	        	// Each tile that navigates also calls finish, so this screen is removed from the
	        	// back stack behind the new one.
	        	TreasureBoxActivity.this.finish();
			}
			
			break;
			
		case R.id.layout_2:
			intent.setClass(TreasureBoxActivity.this, EnlighteningWisdomActivity.class);
			startActivity(intent);
			TreasureBoxActivity.this.finish();
			break;	

		case R.id.layout_3:
			intent.setClass(TreasureBoxActivity.this, MyAroundActivity.class);
			startActivity(intent);
			TreasureBoxActivity.this.finish();
			break;	
			
		case R.id.layout_4:
			
    		// The fourth tile needs a non-empty baby account and a bind flag that is not the
    		// string "false". For example, an empty account blocks the tile whatever the flag
    		// says. Casual-stroll users get a not-logged-in toast, everyone else a no-bound-class
    		// toast, and the method returns without navigating.
    		if(TextUtils.isEmpty(sharePreferenceUtil.getBabyAccount()) || "false".equals(sharePreferenceUtil.getBindBaby())) {
				if(sharePreferenceUtil.getIsCasualStroll()){
					Toast.makeText(getApplicationContext(), "您还没有登录", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(getApplicationContext(), "您还没有绑定有效班级哦~", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			
			intent.setClass(TreasureBoxActivity.this, BarCodeActivity.class);
			startActivity(intent);
			TreasureBoxActivity.this.finish();
			break;	
			
		default:
			break;
		}
	}


	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_BABY_DATA:// 获取班级列表 
			ClassData babyData = (ClassData) obj;

			String licenseCode = babyData.getMyStatus().getUserAuthCode();
			// The stored code is replaced only when the server sent a non-empty code and nothing
			// is stored yet or it differs. An empty reply never clears the stored code.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCode)) && (!TextUtils.isEmpty(licenseCode))) {
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			
			// num 0 shows the no-bound-class toast. A num of 1 or more stores tab type 4 and opens
			// ClassListChangeActivity. A negative count does neither.
			int num = babyData.getMyStatus().getDataRecordCount();
			switch (num) {
			case 0:
				Toast.makeText(getApplicationContext(), "您还没有绑定有效班级哦~", Toast.LENGTH_SHORT).show();
				break;
			default:

				break;
			}

			if(1 <= num){
				sharePreferenceUtil.setTabType(4);
				Intent intent = new Intent();
				intent.setClass(TreasureBoxActivity.this, ClassListChangeActivity.class);
				startActivity(intent);
				TreasureBoxActivity.this.finish();	
			}

			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Neither the method nor statusCode is used. The message depends only on whether the
		// network is available: a server toast if it is, a connection toast if not.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
