/*
 * Shows a class's weekly timetable as five swipeable pages, Monday to Friday, and each page is the
 * window of a separate day activity hosted through a LocalActivityManager. On create, and again
 * when the refresh image is tapped, it checks the network: if online it wires the weekday labels
 * and builds the pager, otherwise it shows the no-network panel and hides the label row. The
 * selected page and the highlighted dot and label are kept in step through currIndex, which the
 * pager's change listener updates via setCurDot. The static edit_back picks the page opened first,
 * and the edit screen sets it before restarting this activity. The back key and the back button
 * both open HomeTabActivity with an "id" extra of 2 and finish this screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.WeekCoursePagerAdapter;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;

import java.util.ArrayList;

// 班级-课表
public class WeekCourseActivity extends Activity implements View.OnClickListener {
	private TextView monday;
	private TextView tuesday;
	private TextView wednesday;
	private TextView thursday;
	private TextView friday;
	private ViewPager mPager;
	private ArrayList<View> listViews;
	/**
	 * Dot images taken from layout_week_course; index i matches pager page i, and the selected dot
	 * is the one disabled.
	 */
	private ImageView[] cursors;// 点
	/**
	 * Text labels taken from linearLayout1; unlike the dots, the selected label is the one
	 * enabled.
	 */
	private TextView[] cursors1;// 点
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Hosts the five embedded day activities; it gets dispatchCreate and dispatchDestroy so their
	 * lifecycle follows this activity.
	 */
	private LocalActivityManager manager = null;
	private RelativeLayout no_net;
	private ImageView refresh;
	/**
	 * Page index 0 to 4 that initView opens first; being static, it keeps its value for every
	 * later instance until something writes it again.
	 */
	public static int edit_back = 0;
	private LinearLayout linearLayout1;
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_week_course);
		// The true argument runs the manager in single mode, so only one embedded activity is
		// resumed at a time.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		initTopBar();// 添加topbar
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);

		// The same online and offline branch is repeated in onClick for the refresh image.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			initTextView();
			initView();
			if (no_net.getVisibility() == View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}

			if (linearLayout1.getVisibility() == View.GONE) {
				linearLayout1.setVisibility(View.VISIBLE);
			}
		} else {
			if (no_net.getVisibility() == View.GONE) {
				no_net.setVisibility(View.VISIBLE);
			}

			if (linearLayout1.getVisibility() == View.VISIBLE) {
				linearLayout1.setVisibility(View.GONE);
			}
		}
		findViewById(R.id.btn_left).setOnClickListener(this);// 返回事件处理
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");// 设置非第一次登录
		sharePreferenceUtil.setIsFirstIn("no");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}

	/**
	 * 初始化ViewPager、设置监听事件
	 */
	private void initView() {
		mPager = (ViewPager) findViewById(R.id.viewPager_week_course);
		listViews = new ArrayList<View>();
		// 星期一
		Intent intent1 = new Intent(getApplicationContext(),
				WeekPageOneActivity.class);
		listViews.add(getView("Monday", intent1));
		// 星期二
		Intent intent2 = new Intent(getApplicationContext(),
				WeekPageTwoActivity.class);
		listViews.add(getView("Tuesday", intent2));
		// 星期三
		Intent intent3 = new Intent(getApplicationContext(),
				WeekPageThreeActivity.class);
		listViews.add(getView("Wednesday", intent3));
		// 星期四
		Intent intent4 = new Intent(getApplicationContext(),
				WeekPageFourActivity.class);
		listViews.add(getView("Thursday", intent4));
		// 星期五
		Intent intent5 = new Intent(getApplicationContext(),
				WeekPageFiveActivity.class);
		listViews.add(getView("Friday", intent5));

		// The adapter must be set before setCurrentItem so that edit_back has a page to select;
		// the listener is added after, so the first selection does not go through setCurDot.
		mPager.setAdapter(new WeekCoursePagerAdapter(listViews));
		mPager.setCurrentItem(edit_back);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Builds the dot and label arrays that setCurDot indexes, and aligns currIndex with
		// edit_back.
		initCursors();
	}

	/**
	 * 初始化每个点的状态
	 */
	private void initCursors() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_week_course);
		LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		cursors = new ImageView[5];
		cursors1 = new TextView[5];
		// Assumes both layouts have at least five children, ImageViews and TextViews in page
		// order; any other child type makes the cast fail.
		for (int i = 0; i < 5; i++) {
			cursors[i] = (ImageView) linearLayout.getChildAt(i);
			cursors1[i] = (TextView) linearLayout1.getChildAt(i);

			cursors[i].setEnabled(true);
			cursors1[i].setEnabled(false);
			cursors[i].setOnClickListener(this);

			cursors[i].setTag(i);
			cursors1[i].setTag(i);

		}
		// 选中返回时对应的页
		currIndex = edit_back;
		cursors[currIndex].setEnabled(false);
		cursors1[currIndex].setEnabled(true);
	}

	/**
	 * 将每个Activity视图加入viewPager
	 * 
	 * @param Name
	 * @param intent
	 */
	private View getView(String Name, Intent intent) {
		// The name is the embedded activity's id in the manager, and the decor view of its window
		// becomes one pager page.
		return manager.startActivity(Name, intent).getDecorView();
	}

	/**
	 * 初始化点monday, tuesday, wednesday, thursday, friday
	 */
	private void initTextView() {
		monday = (TextView) findViewById(R.id.text_course_monday);
		tuesday = (TextView) findViewById(R.id.text_course_tuesday);
		wednesday = (TextView) findViewById(R.id.text_course_wednesday);
		thursday = (TextView) findViewById(R.id.text_course_thursday);
		friday = (TextView) findViewById(R.id.text_course_friday);

		// The indices 0 to 4 match the order in which initView adds the day pages.
		monday.setOnClickListener(new MyOnClickListener(0));
		tuesday.setOnClickListener(new MyOnClickListener(1));
		wednesday.setOnClickListener(new MyOnClickListener(2));
		thursday.setOnClickListener(new MyOnClickListener(3));
		friday.setOnClickListener(new MyOnClickListener(4));
	}

	// 标题栏
	private void initTopBar() {
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left) },
				new int[3], getString(R.string.benzhoukecheng),
				R.drawable.img_back, 0, 1, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retries the network check; on success initView runs again and replaces the pager's
		// adapter with a fresh list of pages.
		case R.id.refresh:
			if (Utils.isNetworkAvailable(getApplicationContext())) {
				initTextView();
				initView();
				if (no_net.getVisibility() == View.VISIBLE) {
					no_net.setVisibility(View.GONE);
				}

				if (linearLayout1.getVisibility() == View.GONE) {
					linearLayout1.setVisibility(View.VISIBLE);
				}
			} else {
				if (no_net.getVisibility() == View.GONE) {
					no_net.setVisibility(View.VISIBLE);
				}

				if (linearLayout1.getVisibility() == View.VISIBLE) {
					linearLayout1.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.btn_left:// 返回
			backButtonClicked();
			break;
		case R.id.btn_right:// 编辑
			Intent new_one = new Intent(WeekCourseActivity.this,
					WeekPageEditeActivity.class);
			// Sends the current page index, 0 to 4, under the "id" extra.
			new_one.putExtra("id", currIndex);
			startActivity(new_one);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 头标点击监听
	 */
	class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	private void setCurView(int position) {
		// Only positions 0 to 4, the five day pages, are accepted.
		if (position < 0 || position >= 5) {
			return;
		}
		mPager.setCurrentItem(position);
	}

	private void setCurDot(int positon) {
		// Ignores out-of-range positions and reselection of the current page. Example: currIndex 0
		// and positon 3 disable dot 3, enable dot 0, enable label 3, disable label 0, then set
		// currIndex to 3.
		if (positon < 0 || positon > 4 || currIndex == positon) {
			return;
		}
		cursors[positon].setEnabled(false);
		cursors[currIndex].setEnabled(true);
		cursors1[positon].setEnabled(true);
		cursors1[currIndex].setEnabled(false);

		currIndex = positon;
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// arg0 is the newly selected page position.
			setCurDot(arg0);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	// 监听按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断按键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 创建Intent_one对象
			// 点击返回时，跳转界面
			Intent new_one = new Intent();
			new_one = new Intent(WeekCourseActivity.this, HomeTabActivity.class);
			// Sends the same "id" extra of 2 as backButtonClicked does.
			new_one.putExtra("id", 2);
			startActivity(new_one);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 返回键
	public void backButtonClicked() {
		// 创建Intent_one对象
		Intent new_one = new Intent();
		new_one.setClass(WeekCourseActivity.this, HomeTabActivity.class);
		new_one.putExtra("id", 2);
		startActivity(new_one);
		finish();
	}
}
