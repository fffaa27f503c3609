/*
 * Collects a notice title and body, rejects blank input, and sends both through
 * HomeAPI.publishClassAffiche with the stored license code and account, with itself as listener.
 * The reply reaches onSuccess. It may refresh the stored license code, shows a dialog on status
 * 300, and returns to ClassAfficheActivity when the message is OK. onError only shows a toast
 * picked by network state.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask.ApiRequestListener;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

/**
 * 发布班级公告页面
 *
 */
public class PublishAfficheActivity extends Activity implements OnClickListener,ApiRequestListener{
	private EditText edit_publish_affiche_title = null;
	private EditText edit_publish_affiche_content = null;
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_affiche);
		// This is the same preferences file the other screens here open; it supplies the license
		// code and account for the request and stores a changed code from the reply.
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		initTopBar();
		edit_publish_affiche_title = (EditText) findViewById(R.id.edit_publish_affiche_title);
		edit_publish_affiche_content = (EditText)findViewById(R.id.edit_publish_affiche_content);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
	}

	private void initTopBar(){
		TopBar.createTopBar(
				this, 
				new View[]{findViewById(R.id.topBar_title), findViewById(R.id.btn_left), findViewById(R.id.btn_right)}, 
				new int[]{0, 0, 0}, 
				getString(R.string.publish_affiche),
				R.drawable.img_back, 
				R.drawable.img_complete, 
				1, 
				4
				);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			// Trimming makes whitespace-only text count as empty, so a title of spaces is rejected
			// like a missing one.
			String edittitle = edit_publish_affiche_title.getText().toString().trim();
			String editcontent = edit_publish_affiche_content.getText().toString().trim();
			if (TextUtils.isEmpty(edittitle) || TextUtils.isEmpty(editcontent)) {
				Toast.makeText(getApplicationContext(), "标题或内容不能为空哦~", Toast.LENGTH_SHORT).show();
			} else {
				publishAffiche();
			}
			break;
		}
	}

	private void publishAffiche(){
		String title = edit_publish_affiche_title.getText().toString().trim();
		String content = edit_publish_affiche_content.getText().toString().trim();
		// The request runs asynchronously; its outcome comes back through onSuccess or onError
		// because this activity is passed as the listener.
		HomeAPI.publishClassAffiche(
				getApplicationContext(),
				this,
				sharePreferenceUtil.getLicenseCode(),
				sharePreferenceUtil.getBabyAccount(),
				title,
				content
				);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// This is the same navigation as backButtonClicked, and the key is still handed to the
			// superclass afterwards.
			Intent myIntent1=new Intent();
			myIntent1.setClass(this, ClassAfficheActivity.class);
			startActivity(myIntent1);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked(){
		Intent myIntent1=new Intent();
		myIntent1.setClass(this, ClassAfficheActivity.class);
		startActivity(myIntent1);
		finish();
	}


	@SuppressLint("NewApi")
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_PUBLISH_CLASS_AFFICHE:
			Comment comment = (Comment) obj;
			String newAuthCode = comment.getUserAuthCode();
			// The code is replaced only when the stored one is empty or differs, and never with
			// null: stored abc with reply xyz saves xyz, while reply null keeps abc.
			if (sharePreferenceUtil.getLicenseCode().isEmpty() || !sharePreferenceUtil.getLicenseCode().equals(newAuthCode)) {
				// 保存授权码
				if (newAuthCode!=null) {
					sharePreferenceUtil.setLicenseCode(newAuthCode);
				}
			}
			// 状态300时弹出提示对话框
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			// Only the exact text OK leaves the screen; any other message, or null, keeps the form
			// and its text.
			String usermsg = comment.getUserMsg();
        	// OK表示成功
        	if ("OK".equals(usermsg)) {
        		backButtonClicked();
			}
	
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onError(int method, int status) {
		// A failure while the network is up is reported as the server being unreachable, otherwise
		// as a connection failure.
		if (Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

}
