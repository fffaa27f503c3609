/*
 * Shows the signed-in teacher's class data and lets the teacher unbind from that class. onCreate
 * hides the unbind controls when the which-login flag is "false", then, if online, posts a
 * getBabyData request. onSuccess fills staff count, creation date, garden and class names, and
 * keeps the staff account in the static TAG, which the unbind dialog needs before it sends
 * cancleBindBaby. Every successful reply refreshes the stored license code. The back key and the
 * top bar's back button both go to ClassListActivity when the stored count is at least 1, and
 * otherwise to the HomeTabActivity tab with id 4.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.im.BmobUserManager;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.BabyDataDetail;
import com.solvavex.rkhomen_teacher.json.bean.ClassData;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

public class ClassDataActivity extends Activity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener{

	private LinearLayout linearLayout44;

	private TextView text_baby_data_birthday_time, text_baby_data_number_1;
	// 绑定
	private ImageView btn_baby_data_cancle_bind;
	private ImageView head;// 我的头像
	private TextView btn_class_message;//我的信息
	private TextView garden_name,class_name;  //园所名称、班级名称
	private SharePreferenceUtil sharePreferenceUtil;
	private Handler mhandler;
	/**
	 * Static, so an instance reads only what onCreate and the current class-data reply leave in
	 * it; it stays null until a reply supplies a non-empty staff account.
	 */
	private static String TAG = null;	
	private View view444;
	BmobUserManager userManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_data);
		// Resets the static TAG so that an account kept from an earlier instance cannot be unbound
		// before this screen's data arrives.
		TAG = null;
		
		initTopBar();
		
		mhandler = new Handler();
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserTeacher");
		linearLayout44 = (LinearLayout) findViewById(R.id.linearLayout44);
		view444 = findViewById(R.id.view444);
		text_baby_data_number_1 = (TextView) findViewById(R.id.text_baby_data_number_1);

		garden_name = (TextView) findViewById(R.id.text_baby_data_garden_name);
		class_name = (TextView) findViewById(R.id.text_baby_data_class_name);
		btn_class_message =  (TextView) findViewById(R.id.btn_class_message);
		text_baby_data_birthday_time = (TextView) findViewById(R.id.text_baby_data_birthday_time);
		btn_baby_data_cancle_bind = (ImageView) findViewById(R.id.btn_baby_data_cancle_bind);
		btn_baby_data_cancle_bind.setOnClickListener(this);

		// When the flag is "false", the unbind button and class-message link are hidden only if
		// the button is visible at this point; linearLayout44 and view444 are always hidden in
		// that case.
		if("false".equals(sharePreferenceUtil.getWhichLogin())){
			if(btn_baby_data_cancle_bind.getVisibility()== View.VISIBLE){
				btn_baby_data_cancle_bind.setVisibility(View.GONE);
				btn_class_message.setVisibility(View.GONE);
			}
			linearLayout44.setVisibility(View.GONE);
			view444.setVisibility(View.GONE);
		}
		
		findViewById(R.id.btn_left).setOnClickListener(this);
		sharePreferenceUtil.setIsFirstIn("no");
		// No request is made when offline, so the fields keep their layout defaults and TAG stays
		// null, which makes the unbind dialog do nothing.
		if (Utils.isNetworkAvailable(getApplicationContext())) {	
				mhandler.post(new Runnable(){
					@Override
					public void run() {
					 HomeAPI.getBabyData(getApplicationContext(),
							ClassDataActivity.this,
							sharePreferenceUtil.getLicenseCode(),sharePreferenceUtil.getDataClassAccount());	
				   }
				 });
		}
	}

	private void initTopBar(){
		int left = R.drawable.img_back;
		int right = 0;
		int center = 0;//中心
		String centerText = getString(R.string.baobaoziliao);
		TopBar.createTopBar(ClassDataActivity.this, new View[]{findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left)}, new int[2], centerText,left, right,1,center);	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens ClassActivity with tagbabyvalue "1" and closes this screen.
		case R.id.linearLayout6:
			Intent intent = new Intent();
			intent.putExtra("tagbabyvalue", "1");
			intent.setClass(ClassDataActivity.this,ClassActivity.class);
			startActivity(intent);
			finish();
			break;
		
		case R.id.btn_baby_data_cancle_bind:
			new AlertDialog.Builder(this).setTitle("取消绑定班级")
			         .setMessage("确定取消绑定班级吗？")
			         .setPositiveButton("是", new DialogInterface.OnClickListener() { 
			             public void onClick(DialogInterface dialog, int id) { 
			           // Sends the unbind request for the loaded staff account; nothing is sent
			           // until the class data has supplied one. The result arrives as method 69.
			           if(TextUtils.isEmpty(TAG)){
			        	   return;
			           }
			           HomeAPI.cancleBindBaby(getApplicationContext(),ClassDataActivity.this,
							 sharePreferenceUtil.getLicenseCode(),TAG);
			            }  
			          }) 
			          .setNegativeButton("否", new DialogInterface.OnClickListener() { 
			              public void onClick(DialogInterface dialog, int id) { 
			                   dialog.cancel(); 
			                  }  
			          }).show();		 				
			break;
			
        case R.id.btn_left:
        	backButtonClicked();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key follows the same branch as backButtonClicked: a stored count of 1 or
			// more leads to ClassListActivity with tagbabyvalue "0", and 0 or less leads to
			// HomeTabActivity with id 4; the event is then passed on to super.
			if(sharePreferenceUtil.getBabyNum()>=1){			
				Intent myIntent = new Intent(ClassDataActivity.this,ClassListActivity.class);
				myIntent.putExtra("tagbabyvalue", "0");
				startActivity(myIntent);
				finish();
			}else{
				Intent myIntent = new Intent(ClassDataActivity.this,HomeTabActivity.class);
				myIntent.putExtra("id", 4);
				startActivity(myIntent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	public void backButtonClicked(){
		if(sharePreferenceUtil.getBabyNum()>=1){			
			Intent myIntent = new Intent(ClassDataActivity.this,ClassListActivity.class);
			myIntent.putExtra("tagbabyvalue","0");
			startActivity(myIntent);
			finish();
		}else{                        
			Intent myIntent = new Intent(ClassDataActivity.this,HomeTabActivity.class);
			myIntent.putExtra("id", 4);
			startActivity(myIntent);
			finish();
		}	
	}
	
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_BABY_DATA:
			ClassData classData = (ClassData)obj;
			String licenseCode = classData.getMyStatus().getUserAuthCode();
			// The stored license code is replaced only by a non-empty server code that differs
			// from it, or when nothing is stored yet.
			if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCode)){
				if(!TextUtils.isEmpty(licenseCode)){
					sharePreferenceUtil.setLicenseCode(licenseCode);
				}
			}
			classData.getMyStatus().getDataRecordCount();
			// Only the first row of the table is shown; an empty table leaves every field
			// unchanged.
			if(classData.getMyTable().size()>0){
				text_baby_data_number_1.setText(""+classData.getMyTable().get(0).getStaffCount());
				String timeString = classData.getMyTable().get(0).getAddDate();
				if(!TextUtils.isEmpty(timeString)){
						// Takes the characters from index 6 up to seven before the end and parses
						// them as a long for Utils.formatDate, so the value must have at least 13
						// characters and digits in that span, otherwise substring or Long.valueOf
						// throws.
						Long time = Long.valueOf(timeString.substring(6, timeString.length()-7)).longValue();
						String time1 = Utils.formatDate(time);
						text_baby_data_birthday_time.setText(time1);
				}else{
					text_baby_data_birthday_time.setText("暂无");
				}
				
				//得到园所信息
				String gardenName = classData.getMyTable().get(0).getOrgName();
				if(!TextUtils.isEmpty(gardenName)){
					garden_name.setText(gardenName);
				}else{
					garden_name.setText("暂无");
				}
				//得到班级信息
				String className = classData.getMyTable().get(0).getDepName();
				if(!TextUtils.isEmpty(className)){
					class_name.setText(className);
				}else{
					class_name.setText("暂无");
				}
				
				// An empty staff account keeps TAG as it was, so the unbind dialog does nothing
				// until a non-empty account has been stored.
				String dataTagString = classData.getMyTable().get(0).getStaffAcount();
				if(!TextUtils.isEmpty(dataTagString)){
					TAG = dataTagString;
				}				
			}
			break;
			// This reply only overwrites the class and garden names that are non-empty; blank
			// values keep what is already shown.
			case HomeAPI.ACTION_GET_BABY_DATA_DETAIL:
				BabyDataDetail dataDetail = (BabyDataDetail) obj; 
				String className = dataDetail.getDepName();
				String gardenName = dataDetail.getOrgName();
				if(!TextUtils.isEmpty(className)){
					class_name.setText(className);
				}
				if(!TextUtils.isEmpty(gardenName)){
					garden_name.setText(gardenName);
				}
				
				break;
			case HomeAPI.ACTION_CANCLE_BIND_BABY:
				Comment comment = (Comment) obj;
				String licenseCode1 = comment.getUserAuthCode();
				if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCode1)){
					if(!TextUtils.isEmpty(licenseCode1)){
						sharePreferenceUtil.setLicenseCode(licenseCode1);
					}
				}
				// A data status of 300 shows DialogUtil's dialog; the message toast below is still
				// shown after it.
				if(comment.getDataStatus() == 300){
					DialogUtil.showDialog(ClassDataActivity.this);		
				}
				// Only the exact message "OK" counts as success; any other message is shown as is,
				// and an empty message shows nothing.
				if(!TextUtils.isEmpty(comment.getUserMsg()) && "OK".equals(comment.getUserMsg())){
					Toast.makeText(getApplicationContext(),"解绑成功！", Toast.LENGTH_SHORT).show();
				}else if(!TextUtils.isEmpty(comment.getUserMsg())){
					Toast.makeText(getApplicationContext(),comment.getUserMsg().toString(), Toast.LENGTH_SHORT).show();
				}
				
				break;
		}
		
	}

	@Override
	public void onError(int method, int statusCode) {
		// Connectivity is checked when the error arrives: still online means the server did not
		// respond, otherwise the network failed.
		if(Utils.isNetworkAvailable(getApplicationContext())){//wifi或是gprs连接
	    	Toast.makeText(ClassDataActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();          
	    }else{
            Toast.makeText(ClassDataActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
	    }

	}
	
}
