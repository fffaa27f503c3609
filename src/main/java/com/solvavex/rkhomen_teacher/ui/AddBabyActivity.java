/*
 * Shows a baby-details form with a radio group and a top bar carrying back and complete buttons.
 * Both buttons and the hardware back key lead to the same place: a new ClassDataActivity is
 * started with no extras and this activity finishes.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;

public class AddBabyActivity extends Activity implements View.OnClickListener{
	
	private SharePreferenceUtil sharePreferenceUtil;
	
	private RadioGroup radioground;
	
	public AddBabyActivity() {
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_baby);
		initTopBar();
		//初始化控件
		radioground = (RadioGroup) findViewById(R.id.radioground);		
		//监听事件
		radioground.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				 int  radioButtonId = group.getCheckedRadioButtonId();
		         RadioButton rb = (RadioButton)findViewById(radioButtonId);				
			}
		});
		this.findViewById(R.id.btn_left).setOnClickListener(this);
		this.findViewById(R.id.btn_right).setOnClickListener(this);
		
	}
	
	@Override
	protected void onDestroy(){
		 super.onDestroy();
	}
	
	private void initTopBar(){
		
		// The view array and the int array have the same length, three: title, left button with
		// the back image, and right button with the complete image.
		TopBar.createTopBar(this, 
				new View[]{findViewById(R.id.topBar_title), findViewById(R.id.btn_left), findViewById(R.id.btn_right)},
				new int[3], getString(R.string.baobaoziliao), R.drawable.img_back,
				R.drawable.img_complete, 1, 4);
		
	}

	//点击事件
	@Override
	public void onClick(View v) {

		// Dispatches by view id. This listener is registered only on btn_left and btn_right, so
		// the default branch is not reached by clicks from this screen.
		switch (v.getId()) {
		
		case R.id.btn_left:
			backButtonClicked();	
			break;
		case R.id.btn_right:
			
			// Opens the "saveUserTeacher" preferences, then leaves through the same path as the
			// back button.
			sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserTeacher");
			backButtonClicked();	
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // ClassDataActivity is started and this activity finished before the key is still handed
	    // to the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {		    	
	    	Intent myIntent = new Intent(this,ClassDataActivity.class);
			startActivity(myIntent);
	   		finish();
	    }
	  return super.onKeyDown(keyCode, event);
	}
	
	public void backButtonClicked(){
		
    	Intent myIntent = new Intent(this,ClassDataActivity.class);
		startActivity(myIntent);
   		finish();
	}
	
	
}
