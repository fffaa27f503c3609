/*
 * Shows a garden-search screen that only sets up its top bar over the activity_main_class layout;
 * it sets no click listener on the back view.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solvavex.rkhomen_teacher.common.utils.TopBar;

public class SearchGardenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_class);
		initTopBar();
	}
	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left) }, new int[2],
				getString(R.string.garden_search),R.drawable.img_back,0,1,0);
	}
}
