/*
 * Takes a feedback text. A non-empty entry shows a thank-you toast and returns to HomeTabActivity
 * with extra "id" 0, while an empty one shows a warning and stays; the text itself is only checked
 * for emptiness.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class FeedbackActivity extends Activity {
	private Button btn_feedback_commit;
	private EditText edit_feedback_input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// 绑定控件
		edit_feedback_input = (EditText) findViewById(R.id.edit_feedback_input);
		btn_feedback_commit = (Button) findViewById(R.id.btn_feedback_commit);
		btn_feedback_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String feedback = edit_feedback_input.getText().toString();
				// isEmpty does not trim, so input of only spaces counts as content and is
				// accepted.
				if(!TextUtils.isEmpty(feedback)){
					Toast.makeText(getApplicationContext(), "您的建议已提交，感谢您的支持！", Toast.LENGTH_LONG).show();
					backButtonClicked();
				}else{
					Toast.makeText(getApplicationContext(), "内容不能为空哦~~", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the same place as backButtonClicked, and the event still reaches
		// super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, HomeTabActivity.class);
			intent.putExtra("id", 0);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 点击返回按钮
	 */
	public void backButtonClicked() {
		Intent intent = new Intent(this, HomeTabActivity.class);
		intent.putExtra("id", 0);
		startActivity(intent);
		finish();
		}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
