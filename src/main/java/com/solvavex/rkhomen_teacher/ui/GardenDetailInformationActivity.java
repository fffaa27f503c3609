/*
 * Displays the garden-information screen using the notice-detail layout. Its only setup is the top
 * bar: a garden-name title, a back icon and a share icon. No click handlers are attached here.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solvavex.rkhomen_teacher.common.utils.TopBar;

public class GardenDetailInformationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_notice_detail);

		initTopBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left), findViewById(R.id.btn_right) },
				new int[3], getString(R.string.garden_name),
				R.drawable.img_back, R.drawable.img_share1, 1, 6);
	}
}
