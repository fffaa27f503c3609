/*
 * Screen where a teacher publishes homework. The top bar's right button checks the title and
 * content, then sends them through HomeAPI.publishHomework with this activity as the
 * ApiRequestListener. The request reads the license code and baby account from the
 * "saveUserTeacher" preferences, and onSuccess writes back any new auth code the server returns.
 * The left button and the hardware back key both open HomeworkRecordActivity and finish this
 * screen; a publish answered with "OK" does the same.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

@SuppressLint("NewApi")
public class CommitHomeworkActivity extends Activity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener{
	
	private EditText edit_commit_homework_title = null;
	
	private EditText edit_commit_homework_content = null;
	private String code;
	/**
	 * Created in onCreate before any click can reach onClick, so putjournal and onSuccess can rely
	 * on it being set.
	 */
	private SharePreferenceUtil sharePreferenceUtil;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_commit_homework);
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(),
				"saveUserTeacher");
		initTopBar();
		edit_commit_homework_title = (EditText) findViewById(R.id.edit_commit_homework_title);
		edit_commit_homework_content = (EditText) findViewById(R.id.edit_commit_homework_content);
		
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left), findViewById(R.id.btn_right) },
				new int[3], getString(R.string.commit_homework),
				R.drawable.img_back, R.drawable.img_complete,
				1, 4);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			// The trimmed values are used only for the emptiness check, so a title or content made
			// only of whitespace is rejected.
			String title = edit_commit_homework_title.getText().toString().trim();
			String content = edit_commit_homework_content.getText().toString().trim();
			
			if(TextUtils.isEmpty(title) || TextUtils.isEmpty(content)){
				Toast.makeText(getApplicationContext(), "标题或内容不能为空哦~", Toast.LENGTH_SHORT).show();
				break;
			}else{
				putjournal();
			}
			break;

		default:
			break;
		}
	}
	
	private void putjournal() {
		// Reads the fields again without trimming, so the request carries the text exactly as
		// typed, including leading and trailing spaces.
		String	title=edit_commit_homework_title.getText().toString();
		String	content=edit_commit_homework_content.getText().toString();
		// The call is asynchronous; its result comes back through this activity's onSuccess or
		// onError, identified by HomeAPI.ACTION_PUBLISH_HOMEWORK.
		HomeAPI.publishHomework(getApplicationContext(),
				this,
				sharePreferenceUtil.getLicenseCode(),
				sharePreferenceUtil.getBabyAccount(),
				title,
				content,
				null);			
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the homework record screen explicitly instead of relying on the back
		// stack. The event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(this,HomeworkRecordActivity.class);
			startActivity(myIntent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	public void backButtonClicked(){
		Intent myIntent = new Intent(this,HomeworkRecordActivity.class);
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_PUBLISH_HOMEWORK:
			Comment comment=(Comment) obj;
			String code=comment.getUserAuthCode();	
			// The stored license code is replaced when it is empty or differs from the returned
			// one, but a null result never overwrites it. Stored "A" and returned "B" gives "B";
			// stored "A" and returned null keeps "A".
			if (sharePreferenceUtil.getLicenseCode().isEmpty()
					|| !sharePreferenceUtil.getLicenseCode().equals(code)) {
				if (code != null) {
					sharePreferenceUtil.setLicenseCode(code);
				}
			}
			// Status 300 opens the DialogUtil dialog, but handling continues and the "OK" check
			// below still runs.
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
				String userMsg = comment.getUserMsg();
				// Writing "OK".equals tolerates a null message. Any message other than "OK" is
				// ignored without feedback.
				if ("OK".equals(userMsg)) {
					Toast.makeText(getApplicationContext(), "提交成功",
							Toast.LENGTH_SHORT).show();
					backButtonClicked();
				}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Connectivity is checked when the error arrives: with a network present the failure is
		// reported as the server's, otherwise as the device being offline.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
	
}
