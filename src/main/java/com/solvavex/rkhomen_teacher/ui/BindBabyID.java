/*
 * Shows a baby-ID binding screen with a title bar and four text views for garden, class, name and
 * ID; the shown code looks the views up but does not fill them.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.TopBar;

public class BindBabyID extends Activity {
	private TextView text_baby_data_garden_name;
	private TextView text_baby_data_class_name;
	private TextView text_baby_data_name;
	private TextView text_baby_data_ID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindbabyid);
		initTopBar();
		initView();
	}
	private void initView(){
		text_baby_data_garden_name = (TextView) findViewById(R.id.text_baby_data_garden_name);
		text_baby_data_class_name = (TextView) findViewById(R.id.text_baby_data_class_name);
		text_baby_data_name = (TextView) findViewById(R.id.text_baby_data_name);
		text_baby_data_ID = (TextView) findViewById(R.id.text_baby_data_ID);
		
	}
	/* 设置标题栏 */
	private void initTopBar() {
		// Only the title and left back button are passed, which is why the size array has two
		// slots; the right-image argument is 0.
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
				new int[2], getString(R.string.bindbabyid), R.drawable.img_back, 0, 1, 0);
	}

}
