/*
 * Shows a garden's introduction text and a swipeable set of images, with three indicator dots kept
 * in step with the pager. On create it builds a per-user disk cache and, when a network is
 * available, posts a request whose result arrives in onSuccess. That handler stores the response
 * as JSON under the key ACTION_GARDEN_INTRODUCE, updates the stored license code, and fills the
 * text view and the pager. When offline, onResume reads the same cached JSON back and rebuilds the
 * page from it. Both the back key and the top bar's back button open GardenDynamicActivity with
 * the selected garden and finish this one.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.GardenIntroducePagerAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.GardenIntroduce;
import com.solvavex.rkhomen_teacher.json.bean.GardenIntroduceInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 园所介绍
 */
public class GardenIntroduceActivity extends Activity implements
		View.OnClickListener, ViewPager.OnPageChangeListener,
		ApiAsyncTask.ApiRequestListener {

	private ViewPager viewPager;
	/**
	 * Shared with gdAdapter: both load paths fill this list and then call setAdapter, so the pager
	 * shows whatever the list holds at that moment.
	 */
	private ArrayList<View> views;
	private GardenIntroducePagerAdapter gdAdapter;
	private TextView text_class_inside_name;

	// 落点
	private ImageView[] points;
	// 当前页面
	private int currentIndex;
	/**
	 * Created in onCreate and used for the cache path, the request's garden, the license code and
	 * both back paths.
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	private Handler mhandler;
	// 缓存类
	private ACache mCache = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_introduce);

		// initView must run first, because it creates the views list and adapter that onSuccess
		// and onResume later fill.
		initTopBar();
		initView();
		initData();
		mhandler = new Handler();
		// Assigned before the request can answer, since the posted request only runs after
		// onCreate returns.
		text_class_inside_name = (TextView) findViewById(R.id.text_class_inside_name);
		findViewById(R.id.btn_left).setOnClickListener(this);
		sharePreferenceUtil = new SharePreferenceUtil(this,
				"saveUserTeacher");
		// 创建一个文件夹，设置缓存大小,然后获取缓存类
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
				sharePreferenceUtil.getId() + "/" + "GardenIntroduceActivity"
						+ "/gardenIntroduce");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// The cache folder sits under the user's id, so each user id gets its own cached copy of
		// the introduction.
		mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// Posting to a handler made on the main thread defers the request to a later pass of
			// the message queue, after setup here is complete.
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					HomeAPI.getGardenIntroduce(getApplicationContext(),
							GardenIntroduceActivity.this,
							sharePreferenceUtil.getSelectGarden());
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not just the first, so with no network the image views are
		// rebuilt from the cache each time the activity comes back to the foreground.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			String contentstirng = mCache.getAsString("ACTION_GARDEN_INTRODUCE");
			if (!TextUtils.isEmpty(contentstirng)) {
				Gson gson = new Gson();
				GardenIntroduce gardenIntroduce = gson.fromJson(
						contentstirng.toString(), GardenIntroduce.class);
				// A cached response with an empty table only shows the "no introduction" message
				// and leaves the text and pager untouched.
				if (1 > gardenIntroduce.getMyTable().size()) {
					Toast.makeText(getApplicationContext(),
							"此园所暂无园所介绍哦~", Toast.LENGTH_LONG).show();

				} else {
					Toast.makeText(getApplicationContext(),
							"网络连接不可用", Toast.LENGTH_LONG)
							.show();
					String content = gardenIntroduce.getMyTable().get(0)
							.getIntroduction();
					text_class_inside_name.setText(content);
					String IntrImage = gardenIntroduce.getMyTable().get(0)
							.getImageUrl();
					if (!TextUtils.isEmpty(IntrImage)) {
						// Several URLs come in one string separated by semicolons: "a.jpg;b.jpg"
						// yields two image pages.
						String[] Image = IntrImage.split("\\;");
						LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								android.view.ViewGroup.LayoutParams.MATCH_PARENT);
						// Emptied first so the list holds only the images from this cached copy.
						views.clear();
						for (int i = 0; i < Image.length; i++) {
							ImageView imageView = new ImageView(this);
							imageView.setLayoutParams(mParams);
							ImageUtils.download(getApplicationContext(),
									Image[i], imageView);
							imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
							// This later call replaces FIT_CENTER, so each image is stretched to
							// fill its page.
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							views.add(imageView);
						}
						viewPager.setAdapter(gdAdapter);
					}
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"网络连接不可用", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		views = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewpager_garden_introduce);
		gdAdapter = new GardenIntroducePagerAdapter(
				this.getApplicationContext(), views);
		viewPager.setOnPageChangeListener(this);
	}

	private void initData() {
		initPoint();
	}

	/**
	 * 初始化落点
	 */
	private void initPoint() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_garden_introduce_point);
		// The dot count is fixed at three, so the layout must hold at least three ImageView
		// children; a missing child leaves null in the array.
		int count = 3;
		points = new ImageView[count];
		for (int i = 0; i < count; i++) {
			points[i] = (ImageView) linearLayout.getChildAt(i);
			points[i].setEnabled(true);
			points[i].setOnClickListener(this);
			points[i].setTag(Integer.valueOf(i));
		}
		currentIndex = 0;
		// A disabled dot marks the current page; the others stay enabled and clickable.
		points[currentIndex].setEnabled(false);
	}

	/**
	 * 设置上方标题栏
	 */
	private void initTopBar() {
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left) }, new int[2],
				getString(R.string.garden_introduce), R.drawable.img_back, 0, 1,
				0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left)
			backButtonClicked();
		else {
			// Only the dots carry an Integer tag (set in initPoint); the back button is matched by
			// id first because it has none.
			int position = (Integer) v.getTag();
			setCurView(position);
			setCurDot(position);
		}
	}

	/**
	 * 响应keydown 事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key this navigates to GardenDynamicActivity and finishes, like the top bar
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			myIntent.setClass(this, GardenDynamicActivity.class);
			myIntent.putExtra("OrgAccount", sharePreferenceUtil.getSelectGarden());
			this.startActivity(myIntent);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 返回键
	public void backButtonClicked() {
		Intent myIntent = new Intent();
		myIntent.setClass(this, GardenDynamicActivity.class);
		myIntent.putExtra("OrgAccount", sharePreferenceUtil.getSelectGarden());
		this.startActivity(myIntent);
		this.finish();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {
		setCurDot(pos);
	}

	/**
	 * 设置当前的落点
	 */
	private void setCurDot(int positon) {
		// Only dots 0 to 2 exist, so pages past the third leave the dots unchanged. Moving from
		// page 0 to 1 disables dot 1, enables dot 0 and sets currentIndex to 1.
		if (positon < 0 || positon > 2 || currentIndex == positon) {
			return;
		}
		points[positon].setEnabled(false);
		points[currentIndex].setEnabled(true);
		currentIndex = positon;
	}

	/**
	 * 当前的查看视图
	 */
	private void setCurView(int position) {
		// Ignores anything outside the three pages the dots can select.
		if (position < 0 || position >= 3) {
			return;
		}
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		// 园所介绍
		case HomeAPI.ACTION_GARDEN_INTRODUCE: {
			GardenIntroduce gardenIntroduce = (GardenIntroduce) obj;
			Gson gson = new Gson();
			String strJson = gson.toJson(obj);
			// The raw result is cached before any checks, so the offline path in onResume replays
			// exactly this response, empty or not.
			mCache.put("ACTION_GARDEN_INTRODUCE", strJson);
			String authorCode = gardenIntroduce.getMyStatus().getUserAuthCode();
			// The stored license code is replaced only when the server sent a non-empty code that
			// differs from the stored one or when nothing is stored yet. An empty code from the
			// server never overwrites a stored one.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authorCode))
					&& !TextUtils.isEmpty(authorCode)) {
				sharePreferenceUtil.setLicenseCode(authorCode);
			}
			// With no rows the user only sees the "no introduction" message; otherwise just the
			// first row's text and images are used.
			if (1 > gardenIntroduce.getMyTable().size()) {
				Toast.makeText(getApplicationContext(), "此园所暂无园所介绍哦~",
						Toast.LENGTH_LONG).show();
			} else {
				String content = gardenIntroduce.getMyTable().get(0)
						.getIntroduction();
				text_class_inside_name.setText(content);
				String IntrImage = gardenIntroduce.getMyTable().get(0)
						.getImageUrl();
				if (!TextUtils.isEmpty(IntrImage)) {
					String[] Image = IntrImage.split("\\;");
					LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT);
					for (int i = 0; i < Image.length; i++) {
						ImageView imageView = new ImageView(this);
						imageView.setLayoutParams(mParams);
						ImageUtils.download(getApplicationContext(), Image[i],
								imageView);
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						views.add(imageView);
					}
					viewPager.setAdapter(gdAdapter);
				}
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The network is checked again when the error arrives, so the message tells a server
		// failure apart from lost connectivity.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
