/*
 * Lets the teacher edit an existing class notice. onCreate reads the notice's id, title and
 * content from the launching Intent and pre-fills the two edit boxes. The right top-bar button
 * sends the edited title and content, with that id, through HomeAPI.class_affich_edited, and the
 * reply arrives in onSuccess or onError because this activity is passed as the request listener. A
 * successful reply, the left button and the hardware back key all return to ClassAfficheActivity.
 * The session license code kept in the "saveUserTeacher" preferences goes out with the request and
 * is replaced whenever the server returns a different non-empty one.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

@SuppressLint("NewApi")
public class ClassAfficheEditedActivity extends Activity implements
	View.OnClickListener, 
		ApiAsyncTask.ApiRequestListener{

	private TextView text_class_affiche_teacher;
	private TextView text_class_affiche_time;
	private EditText text_class_affiche_content;
	private EditText text_class_affiche_topic_content;
	
	private int TYPE = 0;
	/**
	 * Notice id taken from the "id" extra and sent unchanged with the edit request, so the server
	 * edits the notice that was opened, whatever the title becomes.
	 */
	private String id;
	private String title;
	private String content;
	private String time;
	private String publisher;
	private String account=null;
	
	private RelativeLayout RelativeLayout_1;
	private RelativeLayout RelativeLayout_2;
	private RelativeLayout layout_root_class_affiche;
	private ListView listView_class_affiche;
	private View view_1;
	private Handler mhandler;
	private SharePreferenceUtil sharePreferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_affiche);

		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");
		initTopBar();
		
		mhandler =new Handler();
		view_1 = findViewById(R.id.view_1);

		text_class_affiche_content = (EditText)findViewById(R.id.edit_publish_affiche_content);
		text_class_affiche_topic_content = (EditText)findViewById(R.id.edit_publish_affiche_title);
		
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		
		Intent intent = getIntent();
		account = intent.getStringExtra("ClassAccount");
		TYPE = intent.getIntExtra("type", 0);
		
		// A missing extra comes back null, and setText(null) shows an empty box, so a notice
		// opened without a title or content fails the empty check on submit.
		id = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		time = intent.getStringExtra("time");
		publisher = intent.getStringExtra("publisher");
		text_class_affiche_topic_content.setText(title);
		text_class_affiche_content.setText(content);
	}
	@Override
	protected void onDestroy()
	{
	    super.onDestroy();  
	}
	private void initTopBar(){
		TopBar.createTopBar(this, new View[]{
				findViewById(R.id.topBar_title),findViewById(R.id.btn_left),findViewById(R.id.btn_right)},
				new int[3],getString(R.string.banjigonggao),R.drawable.img_back,
					R.drawable.img_complete,1,4);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			// Both boxes must be non-empty; TextUtils.isEmpty only checks length, so text made
			// only of spaces passes.
			if(!TextUtils.isEmpty(text_class_affiche_content.getText().toString())
					&& !TextUtils.isEmpty(text_class_affiche_topic_content.getText().toString())){
				
				HomeAPI.class_affich_edited(
						this.getApplicationContext(), this,
						sharePreferenceUtil.getLicenseCode(),
						id,
						text_class_affiche_topic_content.getText().toString(), 
						text_class_affiche_content.getText().toString(), 
						null);
			}else {
				Toast.makeText(getApplicationContext(), "抱歉，标题或内容不得为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		 
	        // The back key opens ClassAfficheActivity and finishes this one, then still hands the
	        // event to the superclass.
	        if (keyCode == KeyEvent.KEYCODE_BACK)
	        {
	            Intent myIntent = new Intent(this, ClassAfficheActivity.class);
	            startActivity(myIntent);    
	            finish();
	        }
	    
	    return super.onKeyDown(keyCode, event);
	}
	public  void backButtonClicked(){

		Intent myIntent = new Intent(this, ClassAfficheActivity.class);
        startActivity(myIntent);
     	finish();
	}
	@SuppressLint("NewApi")
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_CLASS_AFFICHE_EDITED:
			
			// The cast relies on HomeAPI delivering a Comment for this action.
			Comment comment = (Comment) obj;
			String licenseCode = comment.getUserAuthCode();
			// The reply's code is stored only when it is non-empty and the stored one is empty or
			// different; for example stored "" and reply "abc" saves "abc", while a reply of ""
			// leaves the stored code as it is.
			if ( !(!TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) && sharePreferenceUtil
					.getLicenseCode().equals(licenseCode))
					&& !TextUtils.isEmpty(licenseCode)) {
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			// Status 300 opens the login dialog, but the message check below still runs, so a
			// failure toast can appear with it.
			if(comment.getDataStatus() == 300){
				//重新登录、弹出登录框
				DialogUtil.showDialog(this);
			}	
			String msg = comment.getUserMsg();
			// Only the exact message "OK" counts as success; a null message fails the equals check
			// and shows the failure toast.
			if (!"OK".equals(msg)) {
				Toast.makeText(this.getApplicationContext(),
						"抱歉，提交失败", Toast.LENGTH_SHORT).show();
		
				return;
			} else {
				Toast.makeText(this.getApplicationContext(),
						"修改成功", Toast.LENGTH_SHORT).show();
				backButtonClicked();
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onError(int method, int statusCode) {
		// The toast is chosen by the current connectivity, not by statusCode: with a network up
		// the server is blamed, otherwise the connection.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
