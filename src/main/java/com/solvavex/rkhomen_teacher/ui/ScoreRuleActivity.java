/*
 * Shows the points-rules screen and sets the first-visit flag in the shared preferences to "no".
 * Both the back key and the top-bar back button open HomeTabActivity with the extra id 4 and
 * finish this screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;

public class ScoreRuleActivity extends Activity {
	private TextView text_score_rule_score;
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_rule);
		initTopBar();
		text_score_rule_score = (TextView) findViewById(R.id.text_score_rule_score);
		findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backButtonClicked();
					}
				});

		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		// Writes "no" as soon as the screen is created, so just opening it clears the first-visit
		// state.
		sharePreferenceUtil.setIsFirstIn("no");

	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
				new int[2], getString(R.string.jifenguize), R.drawable.img_back,
				0, 1, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Starts the home tab the same way as backButtonClicked, then still passes the key to the
		// default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(ScoreRuleActivity.this,
					HomeTabActivity.class);
			myIntent.putExtra("id", 4);
			ScoreRuleActivity.this.startActivity(myIntent);
			ScoreRuleActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		// 跳转至主界面
		Intent myIntent = new Intent(ScoreRuleActivity.this,
				HomeTabActivity.class);
		myIntent.putExtra("id", 4);
		startActivity(myIntent);
		finish();
	}

}
