/*
 * Lets a teacher write a garden notice and send it. The right top-bar button checks the title and
 * content, then publishAffiche sends them through HomeAPI with the stored license code and garden
 * account, and the reply comes back to onSuccess or onError on this activity. A successful publish
 * leaves the screen the same way the back paths do: it opens GardenAfficheActivity and finishes
 * this one.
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
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

public class GardenAffichePublishActivity extends Activity implements
        View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	private EditText edit_publish_affiche_title = null;
	private EditText edit_publish_affiche_content = null;
	private SharePreferenceUtil sharePreferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_affiche);

		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");
		initTopBar();

		edit_publish_affiche_title = (EditText) findViewById(R.id.edit_publish_affiche_title);
		edit_publish_affiche_content = (EditText) findViewById(R.id.edit_publish_affiche_content);

		findViewById(R.id.btn_left).setOnClickListener(this);

		findViewById(R.id.btn_right).setOnClickListener(this);

	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left),
				findViewById(R.id.btn_right) }, new int[3],
				getString(R.string.publish_affiche), R.drawable.img_back,
				R.drawable.img_complete, 1, 4);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			// Validation uses trimmed text, so whitespace-only input such as a title of "  " is
			// rejected with the toast; publishAffiche reads the fields again untrimmed, so the
			// sent text keeps its spaces.
			String title1 = edit_publish_affiche_title.getText().toString().trim();
			String text1 = edit_publish_affiche_content.getText().toString().trim();
			if (TextUtils.isEmpty(title1) || TextUtils.isEmpty(text1)) {
				Toast.makeText(getApplicationContext(),
						"标题或内容不能为空哦~", Toast.LENGTH_SHORT).show();
			} else {
				publishAffiche();
			}
			break;
		}

	}

	private void publishAffiche() {
		String title = edit_publish_affiche_title.getText().toString();
		String content = edit_publish_affiche_content.getText().toString();
		// Only title and content are filled; the other four slots are null. The reply arrives in
		// onSuccess under ACTION_EDITE_GARDEN_BOTICE.
		HomeAPI.publishGardenAffiche(getApplicationContext(), this,
				sharePreferenceUtil.getLicenseCode(),
				sharePreferenceUtil.getGardenAccount(), title, null, null,
				null, content, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the notice screen and finishes this one, and the key event is still passed on
		// to super.
		if (keyCode == event.KEYCODE_BACK) {

			Intent myIntent = new Intent(this, GardenAfficheActivity.class);
			startActivity(myIntent);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(this, GardenAfficheActivity.class);
		startActivity(myIntent);
		finish();
	}

	@SuppressLint("NewApi")
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_EDITE_GARDEN_BOTICE:
			Comment comment = ((Comment) obj);
			// The reply's auth code replaces the stored license code when the stored one is empty
			// or differs, and only when the reply carries a code.
			String authorCode = comment.getUserAuthCode();
			if ((sharePreferenceUtil.getLicenseCode().isEmpty() || !sharePreferenceUtil
					.getLicenseCode().equals(authorCode)) && authorCode != null) {
				sharePreferenceUtil.setLicenseCode(authorCode);
			}

			// Status 300 shows DialogUtil's dialog; the message check below still runs afterwards.
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			String userMsg = comment.getUserMsg();
			// Only a user message of exactly "OK" counts as success; then it toasts and leaves
			// like the back button. Any other message keeps the screen open with no toast.
			if ("OK".equals(userMsg)) {

				Toast.makeText(getApplicationContext(), "发布成功",
						Toast.LENGTH_SHORT).show();
				backButtonClicked();
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}

	}

}
