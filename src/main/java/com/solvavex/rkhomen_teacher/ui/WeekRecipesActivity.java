/*
 * Builds a five-page ViewPager whose pages are the decor views of five Recipes activities started
 * through a LocalActivityManager. Text tabs and a row of dot images track the current page. A tap
 * on a tab or dot moves the pager, and onPageSelected moves the selection mark through setCurDot.
 * The static Edit_back picks the starting page. When offline, a no-network panel replaces the
 * pager area, and its refresh icon rebuilds the pages once the network is back. The hardware back
 * key and the top-bar back button both open HomeTabActivity with id 2 and finish.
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
import com.solvavex.rkhomen_teacher.common.adapter.WeekRecipesPagerAdapter;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;

import java.util.ArrayList;

/**
 * 
 * @类名 WeekRecipesActivity
 * @功能描述 周食谱
 */

public class WeekRecipesActivity extends Activity implements View.OnClickListener {

	private SharePreferenceUtil sharePreferenceUtil;

	private ImageView[] cursors;
	private TextView[] cursors1;
	private int currIndex = 0;
	private ViewPager mPager;
	private ArrayList<View> listViews;
	private LocalActivityManager manager = null;
	private TextView monday, tuesday, wednesday, thursday, friday;
	/**
	 * A static field shared by every instance. It is used directly as an index into five-element
	 * arrays, so it must stay within 0 to 4.
	 */
	public static int Edit_back = 0;
	// 网络未链接时
	private RelativeLayout no_net;
	private ImageView refresh;
	private LinearLayout linearLayout1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_week_recipes);

		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");

		// This manager owns the embedded page activities. dispatchCreate must run before initView
		// starts them.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);

		initTopBar();

		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		// 网络未链接时
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击重新刷新
				if (Utils.isNetworkAvailable(getApplicationContext())) {

					// A successful refresh runs initTextView and initView again, which starts the
					// page activities and sets a fresh adapter.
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
			}
		});

		// 如果网络处于正常的情况下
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

		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing isFinishing() lets the manager tear down the embedded activities along with this
		// one.
		manager.dispatchDestroy(isFinishing());
	}

	// 初始化控件
	private void initView() {
		mPager = (ViewPager) findViewById(R.id.viewPager_week_recipes);
		listViews = new ArrayList<View>();
		// 周一
		Intent monday = new Intent(getApplicationContext(),
				RecipesOneActivity.class);
		// The page order 0 to 4 must match the tab indices in initTextView and the child order of
		// the dot and text layouts.
		listViews.add(getView("Monday", monday));
		// 周二
		Intent tuesday = new Intent(getApplicationContext(),
				RecipesTwoActivity.class);
		listViews.add(getView("Tuesday", tuesday));
		// 周三
		Intent wednesday = new Intent(getApplicationContext(),
				RecipesThreeActivity.class);
		listViews.add(getView("Wednesday", wednesday));
		// 周四
		Intent thursday = new Intent(getApplicationContext(),
				RecipesFourActivity.class);
		listViews.add(getView("Thursday", thursday));
		// 周五
		Intent friday = new Intent(getApplicationContext(),
				RecipesFiveActivity.class);
		listViews.add(getView("Friday", friday));

		mPager.setAdapter(new WeekRecipesPagerAdapter(listViews));
		mPager.setCurrentItem(Edit_back);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		initCursors();
	}

	private View getView(String id, Intent intent) {
		// The embedded activity's window decor view becomes the page content.
		return manager.startActivity(id, intent).getDecorView();
	}

	// 初始化小圆点
	private void initCursors() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_week_recipes);
		LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);

		cursors = new ImageView[5];
		cursors1 = new TextView[5];

		// Each of the two layouts needs at least five children. Child i is tagged i, so onClick
		// can recover the page index.
		for (int i = 0; i < 5; i++) {
			// 获取图片
			cursors[i] = (ImageView) linearLayout.getChildAt(i);
			// 文字
			cursors1[i] = (TextView) linearLayout1.getChildAt(i);
			// 图片
			cursors[i].setEnabled(true);
			// 文字解除点击资格
			cursors1[i].setEnabled(false);
			cursors[i].setOnClickListener(this);
			cursors[i].setTag(i);
			cursors1[i].setTag(i);
		}
		// A disabled dot marks the selected page, and for text labels an enabled one does. This
		// step marks page Edit_back, for example page 2 when Edit_back is 2.
		currIndex = Edit_back;

		// 默认选中当前页
		cursors[currIndex].setEnabled(false);
		cursors1[currIndex].setEnabled(true);
	}

	private void initTextView() {
		monday = (TextView) findViewById(R.id.text_recipes_monday);
		tuesday = (TextView) findViewById(R.id.text_recipes_tuesday);
		wednesday = (TextView) findViewById(R.id.text_recipes_wednesday);
		thursday = (TextView) findViewById(R.id.text_recipes_thursday);
		friday = (TextView) findViewById(R.id.text_recipes_friday);

		monday.setOnClickListener(new MyOnClickListener(0));
		tuesday.setOnClickListener(new MyOnClickListener(1));
		wednesday.setOnClickListener(new MyOnClickListener(2));
		thursday.setOnClickListener(new MyOnClickListener(3));
		friday.setOnClickListener(new MyOnClickListener(4));
	}

	private void initTopBar() {
		// 创建TopBar
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left),
				}, new int[2],

				getString(R.string.week_recipes), R.drawable.img_back, 0, 1, 0);
	}

	// 当小圆点被点击的时候
	@Override
	public void onClick(View v) {
		// The tag is the Integer index set in initCursors.
		int position = (Integer) v.getTag();
		setCurView(position);
		setCurDot(position);
	}

	// 给小圆点设置状态的方法,不可点击，其他点击
	private void setCurDot(int positon) {
		// Out-of-range indices and the already-selected index are ignored. Otherwise the two dots
		// swap states, as do the two labels.
		if (positon < 0 || positon > 4 || currIndex == positon) {
			return;
		}
		// 图片
		cursors[positon].setEnabled(false);
		cursors[currIndex].setEnabled(true);
		cursors1[positon].setEnabled(true);
		cursors1[currIndex].setEnabled(false);
		currIndex = positon;
	}

	// 将选中的小圆点在viewpager中体现
	// viewpager要展现的view轮流获得焦点
	private void setCurView(int index) {
		// Valid pages are 0 to 4. A move that succeeds triggers onPageSelected, which updates the
		// dots.
		if (index < 0 || index >= 5) {
			return;
		}
		// 设置viewpager当前第几个item
		mPager.setCurrentItem(index);
	}

	class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Only the pager moves here; the dots and labels follow through onPageSelected.
			mPager.setCurrentItem(index);
		}
	};

	// 当viewpager的主要界面滑动的时候，设置小圆点点击
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps the dot and label state in step when the user swipes between pages.
			setCurDot(arg0);
		}

	}

	// 手机自带的返回键被点击时
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, opens HomeTabActivity with id 2 and finishes, then still hands the event to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent ii = new Intent(this, HomeTabActivity.class);
			ii.putExtra("id", 2);
			startActivity(ii);
			WeekRecipesActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(this, HomeTabActivity.class);
		myIntent.putExtra("id", 2);
		startActivity(myIntent);
		finish();
	}

}
