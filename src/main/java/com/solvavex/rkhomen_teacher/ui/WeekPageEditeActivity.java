/*
 * Edits the morning and afternoon courses of one weekday and submits them. The intent gives a page
 * id from 1 to 5, a "#"-separated note string and "#"-separated morning and afternoon lists, which
 * setValue spreads over four EditTexts each. The confirm button joins the eight fields with "#"
 * and passes them to HomeAPI.class_weekpage_edited in the argument pair chosen by page_id, and the
 * result comes back through onSuccess or onError. On a successful save, and on either back path,
 * page_id minus one is written to WeekCourseActivity.edit_back before that screen is restarted, so
 * it opens on the edited day.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

//编辑
public class WeekPageEditeActivity extends Activity implements ApiAsyncTask.ApiRequestListener {
	private Handler mhandler;
	private EditText shangwu1, shangwu2, shangwu3, shangwu4;
	private EditText xiawu1, xiawu2, xiawu3, xiawu4;
	/**
	 * Values 1 to 5 stand for the Monday to Friday pages; any other value sends no request and
	 * leaves edit_back unchanged.
	 */
	private int page_id;
	private String[] courses, courses1;
	private MyViewHolder holder;
	@SuppressWarnings("unused")
	private ACache mCache = null;
	/**
	 * These defaults are replaced by getStringExtra, which can give null; setValue tests them with
	 * TextUtils.isEmpty, which accepts null.
	 */
	private String morningCourses = "", afternoonCourses = "";
	private String msg = "";
	/**
	 * Stays null when the note extra is empty or missing, which the confirm handler checks.
	 */
	private String[] msgs;
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.week_page_edite);
		initTopBar();// 添加topbar
		shangwu1 = (EditText) findViewById(R.id.shangwu1);
		shangwu2 = (EditText) findViewById(R.id.shangwu2);
		shangwu3 = (EditText) findViewById(R.id.shangwu3);
		shangwu4 = (EditText) findViewById(R.id.shangwu4);

		xiawu1 = (EditText) findViewById(R.id.xiawu1);
		xiawu2 = (EditText) findViewById(R.id.xiawu2);
		xiawu3 = (EditText) findViewById(R.id.xiawu3);
		xiawu4 = (EditText) findViewById(R.id.xiawu4);

		Intent intent = getIntent();
		page_id = intent.getIntExtra("id", 0);
		msg = intent.getStringExtra("msg");
		morningCourses = intent.getStringExtra("M");
		afternoonCourses = intent.getStringExtra("A");

		mhandler = new Handler();
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});
		findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each field is followed by "#", so the fields "Art", "", "Math", "" give
				// "Art##Math##".
				String a = shangwu1.getText().toString() + "#"
						+ shangwu2.getText().toString() + "#"
						+ shangwu3.getText().toString() + "#"
						+ shangwu4.getText().toString() + "#";
				String b = xiawu1.getText().toString() + "#"
						+ xiawu2.getText().toString() + "#"
						+ xiawu3.getText().toString() + "#"
						+ xiawu4.getText().toString() + "#";
				String c = null;
				// Only the fifth piece of the split note is sent; if there are fewer pieces, null
				// is sent.
				if (msgs != null && msgs.length > 4 && msgs[4] != null) {
					c = msgs[4];
				}
				// page_id picks which pair of course arguments gets a and b; for example, 3 fills
				// the third pair and leaves the other pairs null.
				switch (page_id) {
				case 1:
					HomeAPI.class_weekpage_edited(getApplicationContext(),
							WeekPageEditeActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							sharePreferenceUtil.getClassAccount(), null, null,
							sharePreferenceUtil.getGardenAccount(), a, b,
							null, null, null, null, null, null, null, null, c);
					break;
				case 2:
					HomeAPI.class_weekpage_edited(getApplicationContext(),
							WeekPageEditeActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							sharePreferenceUtil.getClassAccount(), null, null,
							sharePreferenceUtil.getGardenAccount(), null, null,
							a, b, null, null, null, null, null, null, c);

					break;
				case 3:
					HomeAPI.class_weekpage_edited(getApplicationContext(),
							WeekPageEditeActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							sharePreferenceUtil.getClassAccount(), null, null,
							sharePreferenceUtil.getGardenAccount(), null, null,
							null, null, a, b, null, null, null, null, c);
					break;
				case 4:
					HomeAPI.class_weekpage_edited(getApplicationContext(),
							WeekPageEditeActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							sharePreferenceUtil.getClassAccount(), null, null,
							sharePreferenceUtil.getGardenAccount(), null, null,
							null, null, null, null, a, b, null, null, c);

					break;
				case 5:
					HomeAPI.class_weekpage_edited(getApplicationContext(),
							WeekPageEditeActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							sharePreferenceUtil.getClassAccount(), null, null,
							sharePreferenceUtil.getGardenAccount(), null, null,
							null, null, null, null, null, null, a, b, c);
					break;
				}
			}
		});
		setValue();
	}

	private void setValue() {
		// 将备注分解
		if (!TextUtils.isEmpty(msg)) {
			// "#" is escaped because split takes a regular expression.
			msgs = msg.split("\\#");
		}
		// 判断上午课程是否为空
		if (!TextUtils.isEmpty(morningCourses)) {
			// split drops trailing empty strings, so "Art##Math##" gives three pieces and the
			// fourth field stays blank; pieces past the fourth are ignored.
			courses = morningCourses.split("\\#");
			for (int i = 0; i < courses.length; i++) {
				if (i == 0) {
					shangwu1.setText(courses[0]);
				} else if (i == 1) {
					shangwu2.setText(courses[1]);
				} else if (i == 2) {
					shangwu3.setText(courses[2]);
				} else if (i == 3) {
					shangwu4.setText(courses[3]);
				}
			}
		}
		// 判断下午课程是否为空
		if (!TextUtils.isEmpty(afternoonCourses)) {
			// The afternoon list is split and spread the same way as the morning list.
			courses1 = afternoonCourses.split("\\#");
			for (int i = 0; i < courses1.length; i++) {
				if (i == 0) {
					xiawu1.setText(courses1[0]);
				} else if (i == 1) {
					xiawu2.setText(courses1[1]);
				} else if (i == 2) {
					xiawu3.setText(courses1[2]);
				} else if (i == 3) {
					xiawu4.setText(courses1[3]);
				}
			}
		}
	}

	private void initTopBar() {
		TopBar.createTopBar(
				this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left),
						findViewById(R.id.btn_right) }, new int[3],
				getString(R.string.benzhoukecheng), R.drawable.img_back,
				R.drawable.img_complete, 1, 0);
	}

	// 点击左上角，返回菜单页面
	public void backButtonClicked() {
		// 创建Intent_one对象
		Intent new_one = new Intent();
		// edit_back is page_id minus one and must be set before startActivity, because the new
		// WeekCourseActivity reads it in initView.
		new_one.setClass(WeekPageEditeActivity.this, WeekCourseActivity.class);

		// 跳转到WeekCourseActivity，并进入对应的page
		if (page_id == 1) {
			WeekCourseActivity.edit_back = 0;
		} else if (page_id == 2) {
			WeekCourseActivity.edit_back = 1;
		} else if (page_id == 3) {
			WeekCourseActivity.edit_back = 2;
		} else if (page_id == 4) {
			WeekCourseActivity.edit_back = 3;
		} else if (page_id == 5) {
			WeekCourseActivity.edit_back = 4;
		}
		startActivity(new_one);
		finish();
	}

	// 监听按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断按键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 创建Intent_one对象
			// 点击返回时，跳转界面
			Intent new_one = new Intent();
			new_one.setClass(WeekPageEditeActivity.this,
					WeekCourseActivity.class);
			// Performs the same mapping and restart as backButtonClicked.
			if (page_id == 1) {
				WeekCourseActivity.edit_back = 0;
			} else if (page_id == 2) {
				WeekCourseActivity.edit_back = 1;
			} else if (page_id == 3) {
				WeekCourseActivity.edit_back = 2;
			} else if (page_id == 4) {
				WeekCourseActivity.edit_back = 3;
			} else if (page_id == 5) {
				WeekCourseActivity.edit_back = 4;
			}
			startActivity(new_one);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_EDITE_WEEKPAGE:
			Comment weekCourse = (Comment) obj;
			// 存储授权码
			String authorCode = weekCourse.getUserAuthCode();
			// The returned auth code is stored only when it is non-empty and the stored one is
			// empty or different.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authorCode))
					&& !TextUtils.isEmpty(authorCode)) {
				sharePreferenceUtil.setLicenseCode(authorCode);
			}
			// A data status of 300 shows DialogUtil's dialog, and the reply is then still checked
			// for "OK" below.
			if (weekCourse.getDataStatus() == 300) {
				DialogUtil.showDialog(WeekPageEditeActivity.this);
			}
			// Only a user message of exactly "OK" counts as success; calling equals on the literal
			// also copes with a null message.
			if ("OK".equals(weekCourse.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "修改成功！",
						Toast.LENGTH_SHORT).show();

				// 创建Intent_one对象
				Intent new_one = new Intent();
				new_one.setClass(WeekPageEditeActivity.this,
						WeekCourseActivity.class);
				// 跳转到WeekCourseActivity，并进入对应的page
				if (page_id == 1) {
					WeekCourseActivity.edit_back = 0;
				} else if (page_id == 2) {
					WeekCourseActivity.edit_back = 1;
				} else if (page_id == 3) {
					WeekCourseActivity.edit_back = 2;
				} else if (page_id == 4) {
					WeekCourseActivity.edit_back = 3;
				} else if (page_id == 5) {
					WeekCourseActivity.edit_back = 4;
				}
				startActivity(new_one);
				finish();

			} else {
				Toast.makeText(getApplicationContext(), "抱歉，修改失败！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// If the device is still online, the failure is reported as the server dropping the
		// connection; otherwise it is reported as a network failure.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

}
