/*
 * Lets the user order course books. onCreate binds the form and queues a course-list request. The
 * reply fills the course spinner and a matching list of course ids. On submit, addIndent checks
 * the fields, maps the chosen sex to "1" or "2", and sends the order with the course id and title
 * at the spinner's selected position. Both replies also refresh the stored license code from the
 * server's auth code, and back, from the top bar or the hardware key, opens GardenAgent1Activity
 * and closes this screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.CourseInformationDB;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.GardenActivities;
import com.solvavex.rkhomen_teacher.json.bean.GardenActivitiesInfo;

import java.util.ArrayList;

@SuppressLint({ "NewApi", "NewApi", "NewApi", "NewApi" })
public class AddIndentActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {
	private RadioGroup radiogroup_add_dingdan_sex;// 性别
	private EditText edit_add_dingdan_tip;// 留言或备注
	private EditText edit_add_dingdan_adress;// 地址
	private EditText edit_add_dingdan_phone;// 手机
	private EditText edit_add_dingdan_contact;// 联系人
	private EditText edit_add_dingdan_garden_name;// 幼儿园名字
	private EditText edit_add_dingdan_book_num;// 书的本数
	private Button btn_add_dingdan_commit;// 提交按钮

	// This gets an adapter only in onSuccess for the course list, and co_List and id_List stay
	// null until that reply arrives. Spinner positions line up with id_List because both lists are
	// filled in the same loop.
	private Spinner spinner_add_dingdan;
	// 课程的名字
	private ArrayList<String> co_List;
	// id的traget
	private ArrayList<String> id_List;
	private ArrayAdapter adapter;// 课程的adapter

	private ArrayAdapter book;// 书的数量

	private CourseInformationDB courseInformationDB;

	private SharePreferenceUtil sharePreferenceUtil;
	// The handler is created on the main thread in onCreate, so runnables posted to it run on the
	// UI thread after onCreate returns.
	private Handler mhandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_dingdan);
		findViewById(R.id.btn_left).setOnClickListener(this);// 顶部左边
		initTopBar();
		mhandler = new Handler();
		// AgentNoticeActivity opens the same preference file name, so the license code, agent
		// account and real name read here are the values stored there.
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");
		radiogroup_add_dingdan_sex = (RadioGroup) findViewById(R.id.radiogroup_add_dingdan_sex);// 性别
		edit_add_dingdan_tip = (EditText) findViewById(R.id.edit_add_dingdan_tip);// 留言或备注
		edit_add_dingdan_adress = (EditText) findViewById(R.id.edit_add_dingdan_adress);// 地址
		edit_add_dingdan_phone = (EditText) findViewById(R.id.edit_add_dingdan_phone);// 手机
		edit_add_dingdan_contact = (EditText) findViewById(R.id.edit_add_dingdan_contact);// 联系人
		edit_add_dingdan_garden_name = (EditText) findViewById(R.id.edit_add_dingdan_garden_name);// 幼儿园名字
		// The stored real name prefills the garden name, and the user may edit it before
		// submitting.
		edit_add_dingdan_garden_name.setText(sharePreferenceUtil.getRealName());
		edit_add_dingdan_book_num = (EditText) findViewById(R.id.edit_add_dingdan_book_num);// 书的本数
		btn_add_dingdan_commit = (Button) findViewById(R.id.btn_add_dingdan_commit);// 提交按钮
		btn_add_dingdan_commit.setOnClickListener(this);
		spinner_add_dingdan = (Spinner) findViewById(R.id.spinner_add_dingdan);

		// Posting the request makes it start after onCreate finishes, and its reply comes back to
		// onSuccess as ACTION_GARDEN_COURSE.
		mhandler.post(new Runnable() {

			@Override
			public void run() {
				HomeAPI.gardenCourse(getApplicationContext(),
						AddIndentActivity.this,
						sharePreferenceUtil.getLicenseCode(), "1", "100", null,
						null, null, "6",
						sharePreferenceUtil.getAgentAccount());
			}
		});
	}

	private void initTopBar() {
		// 设置顶部
		TopBar.createTopBar(
				this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left),
						findViewById(R.id.btn_right) }, new int[3],
				getString(R.string.add_dingdan), R.drawable.img_back, 0, 1, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_add_dingdan_commit:
			// 添加订单
			addIndent();
			break;
		default:
			break;
		}

	}

	// Each failed check shows one toast and sends nothing. The checks run in this order: all
	// required fields are filled (the note may be empty), the book count parses as an int, the
	// count is not zero, and course ids are loaded.
	private void addIndent() {
		// 提交数据
		String sex = null;
		// 点击选中的radioButton
		RadioButton radioButton = (RadioButton) findViewById(radiogroup_add_dingdan_sex
				.getCheckedRadioButtonId());
		// The sex code comes from the checked button's label, so any label other than these two
		// leaves sex null, and the empty-field check below then rejects the form.
		String text = radioButton.getText().toString();
		if ("男".equals(text)) {
			sex = "1";
		} else if ("女".equals(text)) {
			sex = "2";
		}

		String numbook = edit_add_dingdan_book_num.getText().toString();// 书的本书
		String garden_name = edit_add_dingdan_garden_name.getText().toString();// 幼儿园名称
		String garden_man = edit_add_dingdan_contact.getText().toString();// 幼儿园联系人
		String phone = edit_add_dingdan_phone.getText().toString();// 幼儿园手机
		String adress = edit_add_dingdan_adress.getText().toString();// 幼儿园地址
		String description = edit_add_dingdan_tip.getText().toString();// 幼儿园备注
		// Whitespace-only book counts pass this check but then fail Integer.parseInt and get the
		// number message.
		if (TextUtils.isEmpty(sex) || numbook.isEmpty()
				|| TextUtils.isEmpty(garden_name)
				|| TextUtils.isEmpty(garden_man) || TextUtils.isEmpty(phone)
				|| TextUtils.isEmpty(adress)) {
			Toast.makeText(getApplicationContext(), "除备注外，不能有空项", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Reached only when numbook is non-empty. A value that is not an integer, such as
			// "2.5" or one past int range, is rejected with a message.
			int bookCount;
			try {
				bookCount = Integer.parseInt(numbook);
			} catch (NumberFormatException e) {
				Toast.makeText(getApplicationContext(), "请输入正确的书的数量",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Only zero is rejected here. For example "3" passes, and the original string numbook
			// is what gets sent, not the parsed value.
			if (bookCount == 0) {
				Toast.makeText(getApplicationContext(), "书的数量不能为 0 哦",
						Toast.LENGTH_SHORT).show();
			} else if (id_List == null || id_List.isEmpty()) {
				// If the course list came back null, the spinner shows the single "暂无" entry while
				// id_List stays empty. If the course reply has not arrived yet, id_List is still null.
				Toast.makeText(getApplicationContext(), "暂无课程，无法提交",
						Toast.LENGTH_SHORT).show();
			} else {
				// The course id is read from id_List at the spinner's position and the title is
				// the spinner's shown text. The reply arrives in onSuccess as ACTION_ADD_INDENT.
				HomeAPI.add_indent(getApplicationContext(),
						AddIndentActivity.this,
						sharePreferenceUtil.getLicenseCode(),
						sharePreferenceUtil.getAgentAccount(), garden_name,
						garden_man, sex, phone, adress,
						id_List.get(spinner_add_dingdan.getSelectedItemPosition()),
						spinner_add_dingdan.getSelectedItem().toString(),
						numbook, description, "1");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This does the same navigation as backButtonClicked, but the key event is still passed to
		// the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(AddIndentActivity.this,
					GardenAgent1Activity.class);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(this, GardenAgent1Activity.class);
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GARDEN_COURSE:
			GardenActivities garden_course = (GardenActivities) obj;
			String authCode1 = garden_course.getMyStatus().getUserAuthCode();
			// The reply's auth code replaces the stored code only when it is non-empty and
			// different. Stored "" with reply "x" stores "x", while stored "x" with reply "" keeps
			// "x".
			if (!TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())) {
				if (!sharePreferenceUtil.getLicenseCode().equals(authCode1)
						&& !TextUtils.isEmpty(authCode1)) {
					sharePreferenceUtil.setLicenseCode(authCode1);
				}
			} else {
				if (!TextUtils.isEmpty(authCode1)) {
					sharePreferenceUtil.setLicenseCode(authCode1);
				}
			}
			// The lists are rebuilt on every course reply, so ids and titles always come from the
			// same reply.
			co_List = new ArrayList<String>();
			id_List = new ArrayList<String>();
			// A null table gives one "暂无" title and no id, so addIndent refuses to submit. An
			// empty table gives an empty spinner and blocks submitting the same way.
			if (garden_course.getMyTable() == null) {
				co_List.add("暂无");
			} else {
				int size_gardencourse = garden_course.getMyTable().size();
				for (int i = 0; i < size_gardencourse; i++) {
					co_List.add(garden_course.getMyTable().get(i)
							.getArticleTitle());
					id_List.add(garden_course.getMyTable().get(i)
							.getArticlAccount());
				}
			}
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, co_List);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_add_dingdan.setAdapter(adapter);
			// The selection listener does nothing; addIndent reads the spinner's selection
			// directly when submitting.
			spinner_add_dingdan
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

			break;
		case HomeAPI.ACTION_ADD_INDENT:
			Comment comment_notice = (Comment) obj;
			String authCode7 = comment_notice.getUserAuthCode();
			if (!TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())) {
				if (!sharePreferenceUtil.getLicenseCode().equals(authCode7)
						&& !TextUtils.isEmpty(authCode7)) {
					sharePreferenceUtil.setLicenseCode(authCode7);
				}
			} else {
				if (!TextUtils.isEmpty(authCode7)) {
					sharePreferenceUtil.setLicenseCode(authCode7);
				}
			}
			// A status of 300 shows the DialogUtil dialog, and the message toast below still runs
			// after it.
			if (comment_notice.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			// After a success only the book count and course choice reset. Contact, phone,
			// address, note and sex keep their values for the next order.
			if ("OK".equals(comment_notice.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "提交成功！",
						Toast.LENGTH_SHORT).show();
				// 清空数据
				edit_add_dingdan_book_num.setText("1");
				spinner_add_dingdan.setSelection(0);
			} else {
				Toast.makeText(getApplicationContext(),
						comment_notice.getUserMsg(), Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	// Both requests share this failure callback. The message is chosen by network availability, so
	// a failure while a network is available is reported as a server problem.
	public void onError(int method, int statusCode) {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}

	}

}
