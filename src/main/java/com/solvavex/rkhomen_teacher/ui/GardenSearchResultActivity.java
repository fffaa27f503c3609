/*
 * Result screen that inflates activity_class_search and fills its list with a
 * GardenSearchResultAdapter built from this activity. It also registers the submit and scan
 * buttons with onClick. onClick acts only on the bind id, where it shows a dialog holding the
 * dialog_1 layout.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.solvavex.rkhomen_teacher.common.adapter.GardenSearchResultAdapter;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;

import java.util.ArrayList;

/**
 * 园所搜索结果
 */
public class GardenSearchResultActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView listView_garden_search_result;
	private EditText edit_garden_search_result_input;
	private Button btn_garden_search_result_commit;
	private ImageButton btn_garden_search_result_erweima;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_search);
		initTopBar();
		// initView touches only the list view, so it can run before the buttons are looked up.
		initView();
		edit_garden_search_result_input = (EditText) findViewById(R.id.edit_garden_search_result_input);
		btn_garden_search_result_commit = (Button) findViewById(R.id.btn_garden_search_result_commit);
		btn_garden_search_result_erweima = (ImageButton) findViewById(R.id.btn_garden_search_result_erweima);
		btn_garden_search_result_commit.setOnClickListener(this);
		btn_garden_search_result_erweima.setOnClickListener(this);
	}

	private void initView() {
		listView_garden_search_result = (ListView) findViewById(R.id.listView_garden_search_result);
		GardenSearchResultAdapter gardenSearchRdapter = new GardenSearchResultAdapter(this);
		listView_garden_search_result.setAdapter(gardenSearchRdapter);
		// Item clicks reach onItemClick on this activity.
		listView_garden_search_result.setOnItemClickListener(this);// 设置ListView中各个条目的事件监听
	}

	private void initTopBar() {
		TopBar.createTopBar(
				this,
				new View[]{findViewById(R.id.topBar_title),findViewById(R.id.btn_left)},
				new int[2],
				getString(R.string.garden_search),
				R.drawable.img_back,
				0,
				1,  //	controlTitle -- 控制backTitle是否显示, 0 -- 不显示; 1 -- 显示
				0
		);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void onClick(View v) {
		// Only btn_garden_search_result_item_bind is handled; the submit and scan buttons
		// registered in onCreate have other ids and match no case.
		switch (v.getId()) {
			case R.id.btn_garden_search_result_item_bind:
				bindButtonClicked();
				break;
		}
	}

	// 弹出自定义对话框
	private void bindButtonClicked() {
		// The dialog content is inflated with a null parent, so the layout_ attributes on its root
		// are not applied; AlertDialog then hosts the view as its content.
		LayoutInflater factory = LayoutInflater.from(this);
		// 得到自定义对话框
		View myView = factory.inflate(R.layout.dialog_1, null);
		// 创建对话框
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setView(myView)
				.create();
		alertDialog.show();
	}

	private ArrayList<String> getClassName() {
		ArrayList<String> classNames = new ArrayList<String>();
		classNames.add("豆豆1班");
		classNames.add("豆豆2班");
		classNames.add("豆豆3班");
		classNames.add("豆豆4班");
		return classNames;
	}

	private ArrayList<String> getParentName() {
		ArrayList<String> parentNames = new ArrayList<String>();
		parentNames.add("爸爸");
		parentNames.add("妈妈");
		parentNames.add("爷爷");
		parentNames.add("奶奶");
		return parentNames;
	}

}
