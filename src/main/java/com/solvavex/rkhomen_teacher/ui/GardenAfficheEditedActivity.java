/*
 * Lets the user change an existing garden notice. The title and content fields are prefilled from
 * the title and content extras, and the right-hand button submits both, together with the id
 * extra, through HomeAPI.publishGardenAffiche. The reply arrives in onSuccess, which updates the
 * stored license code, may show a dialog, and on success returns to GardenAfficheActivity. Both
 * back paths start that list without extras, so it reloads with no class account.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
public class GardenAfficheEditedActivity extends Activity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener{
	private TextView text_class_affiche_teacher;
	private TextView text_class_affiche_time;
	private EditText text_class_affiche_topic_content;
	private EditText text_class_affiche_content;
	private ListView listView_class_affiche;
	private RelativeLayout RelativeLayout_2;
	private RelativeLayout RelativeLayout_1;
	private View view_1;
	private String publisher;
	private String time;
	private String title;
	private String content;
	private SharePreferenceUtil sharePreferenceUtil;
	private int TYPE = 0;
	private String account = null;
	private String id;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_publish_affiche);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");
		initTopBar();
		
		view_1 = findViewById(R.id.view_1);
		text_class_affiche_content = (EditText) findViewById(R.id.edit_publish_affiche_content);		
		text_class_affiche_topic_content = (EditText) findViewById(R.id.edit_publish_affiche_title);	

		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		Intent intent = getIntent();
		account = intent.getStringExtra("ClassAccount");

		TYPE = intent.getIntExtra("type", 0);
		
		// The id extra is kept for the submit call, while title and content only prefill fields
		// the user may change.
		id = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		text_class_affiche_topic_content.setText(title);  
		text_class_affiche_content.setText(content);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initTopBar() {
		TopBar.createTopBar(this,new View[]{findViewById(R.id.topBar_title),findViewById(R.id.btn_left),findViewById(R.id.btn_right)},
				new int[3],
				getString(R.string.yuansuotongzhi),
				R.drawable.img_back,
				R.drawable.img_complete,
				1,
				4);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			// Both fields must be non-empty, though text made only of spaces passes this check.
			// The three null arguments are sent as they are, along with the stored license code
			// and garden account.
			if(!TextUtils.isEmpty(text_class_affiche_content.getText().toString()) && !TextUtils.isEmpty(text_class_affiche_topic_content.getText().toString())) {
				HomeAPI.publishGardenAffiche(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(),sharePreferenceUtil.getGardenAccount(), text_class_affiche_topic_content.getText().toString(), null, null, null, text_class_affiche_content.getText().toString(),id);
			}else{
				Toast.makeText(getApplicationContext(), "抱歉，标题或内容不得为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the top-left button and reopens the list, and the key is still handed
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(this, GardenAfficheActivity.class);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Starts GardenAfficheActivity with no extras and finishes; used by the top-left button and
	 * after a successful edit.
	 */
	public void backButtonClicked() {
		Intent myIntent = new Intent(this, GardenAfficheActivity.class);
		startActivity(myIntent);
		finish();
	}

	@SuppressLint("NewApi")
	@Override
	public void onSuccess(int method, Object obj) {
		Comment comment;
		String authCode;
		switch (method) {
			// Only the edit reply is handled; any other method code is ignored.
			case HomeAPI.ACTION_EDITE_GARDEN_BOTICE:
				comment = (Comment) obj;
				authCode = comment.getUserAuthCode();
				// Same rule as on the list screen: the stored code is replaced only with a
				// non-empty, different one.
				if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
						|| !sharePreferenceUtil.getLicenseCode().equals(authCode)) {
					if (!TextUtils.isEmpty(authCode)) {
						sharePreferenceUtil.setLicenseCode(authCode);
					}
				}
				// A dataStatus of 300 shows the DialogUtil dialog, but processing still continues
				// to the userMsg check.
				if(comment.getDataStatus() == 300) {
					DialogUtil.showDialog(this);
				}
				String userMsg = comment.getUserMsg();
				// Success depends only on userMsg being OK. Any other value, null included, shows
				// the failure toast and leaves the fields as typed so the user can submit again.
				if("OK".equals(userMsg)) {
					Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
					backButtonClicked();
				}else{
					Toast.makeText(getApplicationContext(), "抱歉，提交失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The message reflects connectivity at the time of failure rather than statusCode, and the
		// form keeps what was entered.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

}
