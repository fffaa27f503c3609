/*
 * Detail screen that reuses the garden course detail layout and shows only a top bar with the
 * notice-detail title and a back button. The left button and the hardware back key both start
 * DianduShuwuActivity and finish this screen, so leaving always goes to that page rather than to
 * whatever screen came before.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solvavex.rkhomen_teacher.common.utils.TopBar;

public class DiandushuShuwuDetailActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_course_detail);
		initTopBar();
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				backButtonClicked();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) }, new int[2],
				getString(R.string.garden_notice_detail),
				R.drawable.img_back, 0,
				1, 0);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After starting DianduShuwuActivity and finishing, the key event is still passed to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(this,DianduShuwuActivity.class);
			startActivity(myIntent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(this,DianduShuwuActivity.class);
		startActivity(myIntent);
		finish();
	}
}
