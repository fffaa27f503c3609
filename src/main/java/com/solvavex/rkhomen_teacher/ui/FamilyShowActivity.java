/*
 * Hosts two child activities, ClassCircleShowActivity and BabyShowActivity, inside one screen: a
 * LocalActivityManager starts each one, and its decor view becomes a page of the ViewPager. Two
 * rows of tab markers, images in cursors and labels in cursors1, follow the selected page through
 * setCurDot. setCurDot is reached both from page swipes via MyOnPageChangeListener and from label
 * clicks via onClick. currIndex is the state they share: the selected image is disabled while the
 * selected label is enabled, the reverse of the others. Back leaves to HomeTabActivity with extra
 * "id" 3.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.adapter.WeekCoursePagerAdapter;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;

import java.util.ArrayList;

@SuppressLint("NewApi") public class FamilyShowActivity extends Activity implements
		View.OnClickListener {
	private ViewPager mPager;
	private ImageView[] cursors;
	private TextView[] cursors1;
	private int currIndex = 0; // 当前页卡编号
	private TextView gardenShow;
	private TextView babyShow;
	/**
	 * Number of pages; initCursors reads exactly this many children from each marker layout, so
	 * both layouts need at least two children of the cast types or setup fails.
	 */
	int pager = 2;
	private LocalActivityManager manager = null;
	private ArrayList<View> listViews;
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_show);
		manager = new LocalActivityManager(this, true);
        // dispatchCreate has to run before initView starts the child activities, which is why the
        // view setup follows it.
        manager.dispatchCreate(savedInstanceState);
		initTopBar();
		initTextView();
		initView();
		findViewById(R.id.btn_left).setOnClickListener(this);
		sharePreferenceUtil = new SharePreferenceUtil(
				this.getApplicationContext(),
				"saveUserTeacher");
		sharePreferenceUtil
				.setIsFirstIn("no");
	}

	private void initView() {
		mPager = (ViewPager) findViewById(R.id.viewPager_family_show);
		listViews = new ArrayList<View>();
		Intent intent_1 = new Intent(this.getApplicationContext(),
				ClassCircleShowActivity.class);
		listViews.add(getView("gardenShow", intent_1));
		Intent intent_2 = new Intent(this.getApplicationContext(),
				BabyShowActivity.class);
		listViews.add(getView("babyShow", intent_2));
		mPager.setAdapter(new WeekCoursePagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		initCursors();
	}

	private void initTextView() {
		gardenShow = (TextView) findViewById(R.id.text_family_show_garden);
		babyShow = (TextView) findViewById(R.id.text_family_show_baby);
		gardenShow.setOnClickListener(new MyOnClickListener(0));
		babyShow.setOnClickListener(new MyOnClickListener(1));
	}

	private View getView(String id, Intent intent) {
		// The id string keys the child in the manager; startActivity returns its Window, whose
		// decor view is used as the page.
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the hosted child activities along with this one, passing whether this activity
		// is finishing.
		manager.dispatchDestroy(isFinishing());
	}

	private void initCursors() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.layout_family_show_2);
		LinearLayout ll1 = (LinearLayout) findViewById(R.id.layout_family_show_1);
		cursors = new ImageView[pager];
		cursors1 = new TextView[pager];
		for (int i = 0; i < pager; i++) {
			cursors[i] = (ImageView) ll.getChildAt(i);
			cursors1[i] = (TextView) ll1.getChildAt(i);
			cursors[i].setEnabled(true);
			cursors1[i].setEnabled(false);
			cursors1[i].setOnClickListener(this);
			// The index tag is what onClick reads back as the page position.
			cursors[i].setTag(Integer.valueOf(i));
			cursors1[i].setTag(Integer.valueOf(i));
		}
		currIndex = 0;
		cursors[currIndex].setEnabled(false);
		cursors1[currIndex].setEnabled(true);
	}

	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) },
				new int[2],
				getString(R.string.jiayuanxiu), R.drawable.img_back, 0, 1, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			backButtonClicked();
		} else {
			// Apart from btn_left, only the cursors1 labels are registered with this listener, and
			// each carries an Integer index tag from initCursors.
			int position = (Integer) v.getTag();
			setCurView(position);
			setCurDot(position);
		}
	}

	/**
	 * 滑动翻页
	 * 
	 * @param position
	 */
	private void setCurView(int position) {
		if (position < 0 || position >= pager) {
			return;
		}
		mPager.setCurrentItem(position);
	}

	/**
	 * 设置当前的小点的位置
	 */
	private void setCurDot(int positon) {
		// Returning when currIndex already equals the position stops a double toggle. A label
		// click calls setCurView, whose page change also reaches setCurDot, so whichever call
		// comes second finds the index already set. Example: going from 0 to 1, image 1 is
		// disabled, image 0 enabled, label 1 enabled, label 0 disabled, and currIndex becomes 1.
		if (positon < 0 || positon > pager - 1 || currIndex == positon) {
			return;
		}
		cursors[positon].setEnabled(false);
		cursors[currIndex].setEnabled(true);
		cursors1[positon].setEnabled(true);
		cursors1[currIndex].setEnabled(false);
		currIndex = positon;
	}

	class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Only changes the page; the markers update through onPageSelected.
			mPager.setCurrentItem(index);
		}
	};

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			setCurDot(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, HomeTabActivity.class);
			intent.putExtra("id", 3);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击返回按钮
	 */
	public void backButtonClicked() {
		Intent intent = new Intent(this, HomeTabActivity.class);
		intent.putExtra("id", 3);
		startActivity(intent);
		finish();
	}

}
