/*
 * Search screen for classes. onCreate inflates the layout, binds the scan and commit buttons to
 * this activity's onClick, builds the top bar and attaches a ClassSearchAdapter to the list.
 * Clicks are dispatched by view id: the commit button checks only for empty input, and the scan
 * button shows a toast. No search request is made here. The remaining private helpers build a
 * dialog from a layout and return fixed lists of four strings each.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.adapter.ClassSearchAdapter;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;

import java.util.ArrayList;

public class ClassSearchActivity extends Activity implements View.OnClickListener{
	
	private ImageButton btn_class_main_erweima;
	
	private Button btn_class_main_commit;
	
	private EditText edit_class_inside_input;
	
	private ListView listView_class_inside;
	
	private SharePreferenceUtil sUtil;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_search);
		// The casts assume the layout's views have exactly these types; a mismatch fails with
		// ClassCastException as soon as the screen opens.
		btn_class_main_erweima = (ImageButton) findViewById(R.id.btn_class_main_erweima);
		btn_class_main_commit = (Button) findViewById(R.id.btn_class_main_commit);
		edit_class_inside_input = (EditText) findViewById(R.id.edit_class_inside_input);
		listView_class_inside = (ListView) findViewById(R.id.listView_class_inside);
		
		// Both buttons share this activity as their listener, so onClick has to tell them apart by
		// view id.
		btn_class_main_erweima.setOnClickListener(this);
		btn_class_main_commit.setOnClickListener(this);
		
		initTopBar();
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initView(){
		// The activity is passed in both constructor positions. The list shows whatever the
		// adapter supplies, since nothing in this class hands it data.
		ClassSearchAdapter adapter = new ClassSearchAdapter(this, this);
		listView_class_inside.setAdapter(adapter);
	}
	
	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_right) }, new int[2],
				getString(R.string.main_tab_class), 0,
				R.drawable.img_screenshot, 0,
				3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_class_main_commit:
			String content = edit_class_inside_input.getText().toString();
			// Only a zero-length string triggers the toast. The text is not trimmed, so input made
			// only of spaces passes. Non-empty input falls through to break with no further
			// action.
			if (content.length() == 0) {
				Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_class_main_erweima:
			Toast.makeText(getApplicationContext(), "扫描二维码", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
	
	private void bindButtonClicked(){
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflating with a null parent means layout params on the XML root are not applied; the
		// dialog built from setView hosts the view instead.
		View myView = inflater.inflate(R.layout.dialog_1, null);
		
		Dialog alertDialog = new AlertDialog.Builder(this)
		.setView(myView)
		.create();
		
		alertDialog.show();
	}
	
	private ArrayList<String> getClassName(){
		// A new list is built on every call, so a caller can change it without affecting later
		// calls.
		ArrayList<String> myData = new ArrayList<String>();
		myData.add("豆豆1班");
		myData.add("豆豆2班");
		myData.add("豆豆3班");
		myData.add("豆豆4班");
		return myData;
	}
	
	private ArrayList<String> getParentName(){
		ArrayList<String> myData = new ArrayList<String>();
		myData.add("爸爸");
		myData.add("妈妈");
		myData.add("爷爷");
		myData.add("奶奶");
		return myData;
	}
}
