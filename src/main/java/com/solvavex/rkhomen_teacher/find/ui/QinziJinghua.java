/*
 * Static screen that shows the qinzijinghua layout under a TopBar-built top bar whose title is a
 * fixed literal string rather than a resource, with the back drawable on the left button.
 */
package com.solvavex.rkhomen_teacher.find.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.ui.R;

public class QinziJinghua extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qinzijinghua);
		initTopBar();
	}
	
	private void initTopBar() {
		TopBar.createTopBar(QinziJinghua.this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) }, new int[2],
				"精华内容", R.drawable.img_back,
				0, 1, 0);
	}
}
