/*
 * Static screen that shows the qinzidetail layout under a top bar built by TopBar from the title
 * view and left button, titled with the qinzibanguititle string and the back drawable.
 */
package com.solvavex.rkhomen_teacher.find.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.ui.R;

public class QinziDetail extends Activity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qinzidetail);
		initTopBar();
	}
	
	private void initTopBar() {
		TopBar.createTopBar(QinziDetail.this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) }, new int[2],
				getString(R.string.qinzibanguititle), R.drawable.img_back,
				0, 1, 0);
	}

}
