/*
 * Shows the change-phone screen. It inflates the layout, builds the title bar with a back icon,
 * looks up the input fields, buttons and hint texts, and registers itself as click listener for
 * the send-code and confirm buttons.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;

/**
 * 修改手机界面
 *
 */
public class ChangePhoneActivity extends Activity implements View.OnClickListener{
	private EditText edit_change_phone_through_phone_or_email;
	private EditText edit_change_phone_verification;
	private Button btn_change_phone_verification;
	private EditText edit_change_phone_new_phone;
	private EditText edit_change_phone_new_phone_again;
	private Button btn_change_phone_makesure;
	private TextView text_change_phone_through_mobile;
	private TextView text_change_phone_through_email;
	private TextView text_change_phone_change_through_phone;
	private TextView text_change_phone_change_through_email;
	private RadioGroup radioground_change_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		initTopBar();
		
		// initView assigns both buttons, so it must run before the listeners below are attached.
		// The radio group is looked up separately, here in onCreate.
		initView();
		btn_change_phone_verification.setOnClickListener(this);
		btn_change_phone_makesure.setOnClickListener(this);
		radioground_change_phone = (RadioGroup)this.findViewById(R.id.radioground_change_phone);
		radioground_change_phone.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int tag = group.getCheckedRadioButtonId();
				
				RadioButton cRb = (RadioButton)findViewById(tag);
				
			}
		});
	}
	
	/**
	 * Binds the views by id from activity_change_phone. Each cast assumes the layout's view has
	 * that type; for example, both buttons must be Buttons, or a ClassCastException follows.
	 */
	private void initView() {
		text_change_phone_through_mobile = (TextView)this.findViewById(R.id.text_change_phone_through_mobile);
		text_change_phone_through_email  = (TextView)this.findViewById(R.id.text_change_phone_through_email);
		text_change_phone_change_through_phone = (TextView)this.findViewById(R.id.text_change_phone_change_through_phone);
		text_change_phone_change_through_email = (TextView)this.findViewById(R.id.text_change_phone_change_through_email);
		edit_change_phone_through_phone_or_email = (EditText)this.findViewById(R.id.edit_change_phone_through_phone_or_email);
		edit_change_phone_verification = (EditText)this.findViewById(R.id.edit_change_phone_verification);
		btn_change_phone_verification = (Button)this.findViewById(R.id.btn_change_phone_verification);
		edit_change_phone_new_phone = (EditText)this.findViewById(R.id.edit_change_phone_new_phone);
		edit_change_phone_new_phone_again = (EditText)this.findViewById(R.id.edit_change_phone_new_phone_again);
		btn_change_phone_makesure = (Button)this.findViewById(R.id.btn_change_phone_makesure);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 设置标题
	 */
	private void initTopBar() {
		// Passes both the title view and btn_left to TopBar, with the change_phone string and the
		// back icon.
		TopBar.createTopBar(this, 
				new View[]{this.findViewById(R.id.topBar_title), this.findViewById(R.id.btn_left)}, 
				new int[2], getString(R.string.change_phone), R.drawable.img_back, 0, 1, 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
	

}
