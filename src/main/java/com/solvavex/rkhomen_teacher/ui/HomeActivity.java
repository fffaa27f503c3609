/*
 * Shows a teacher's paged list of growth records, either for an account stored as the home type or
 * for the bound baby account. onCreate builds the list, opens a disk cache for the current user id
 * and account, and posts a first-page request. HomeAPI replies come back through onSuccess, which
 * caches the reply's JSON and either replaces or appends to the list, depending on ifrefresh and
 * page. Pull-to-refresh and load-more post delayed requests that set those two fields first. When
 * offline, onResume rebuilds the screen from the cached JSON. The top-bar buttons query classes or
 * students and move on to other screens.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.HomeAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.UpdateManager;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.common.widget.BaseActivity;
import com.solvavex.rkhomen_teacher.json.bean.Baby;
import com.solvavex.rkhomen_teacher.json.bean.ClassData;
import com.solvavex.rkhomen_teacher.json.bean.Home;
import com.solvavex.rkhomen_teacher.json.bean.Journal;
import com.solvavex.rkhomen_teacher.json.bean.Update;
import com.solvavex.rkhomen_teacher.view.xlist.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 成长记录首页模块
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ApiAsyncTask.ApiRequestListener,
		XListView.IXListViewListener {

	/**
	 * 90 * 5 = 450 ms, shared by all four slide animations.
	 */
	private static final long ANIMATION_DURATION = 90 * 5;// 动画的时间长度
	ArrayList<HashMap<String, Object>> listItem; // 定义存储对象的集合
	/**
	 * Kept parallel to list: entry i is the DailyRecordAccount of record i. Both are cleared and
	 * appended together in onSuccess, and onItemClick indexes into this one.
	 */
	public ArrayList<String> growthRecordAccountList = new ArrayList<String>(); // 每条成长记录的account的集合
	/**
	 * Horizontal slides one full screen width long, built in initTranlateAnimation.
	 */
	private TranslateAnimation sLeftOutAnimation, sRightInAnimation;
	private TranslateAnimation sLeftInAnimation, sRightOutAnimation;
	private Handler mhandler; // 处理延时任务
	private SharePreferenceUtil sharePreferenceUtil;
 
	/**
	 * Static, so its value outlives a single instance until onDestroy sets it back to 0. It is set
	 * to 1 only by onCreate's first request when a home type account is stored, and onKeyDown
	 * reads it.
	 */
	private static int TAG = 0; // 为1时表示正在查看指定账号的成长记录，返回键回到宝宝展示页
	private XListView lv;
	/**
	 * Records from every page loaded since the last refresh; each new adapter is built from this
	 * list.
	 */
	private List<Journal> list = new ArrayList<Journal>(); // 最终集合
	private HomeAdapter adapter; // Home界面的adapter
	private TextView textView_main_notice; // 下边的提示
	private RelativeLayout RelativeLayout1; // 文本布局
	private View view1; // 分割线
	private UpdateManager mUpdateManager; // 检查版本更新
	private int versionCode = 0; // 版本号

	// 缓存
	private ACache mCache = null;
	/**
	 * Counts replies with rows since the last refresh; onLoadMore requests page + 1.
	 */
	private int page = 0;
	/**
	 * 1 makes the next growth-record reply replace list and reset page; 0 makes it append.
	 */
	private int ifrefresh = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initTopBar reads this instance; it is replaced below with one built on the application
		// context.
		sharePreferenceUtil = new SharePreferenceUtil(this, "saveUserTeacher");

		lv = (XListView) findViewById(R.id.listView_growth_record);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(true);
		lv.setOnItemClickListener(this);

		mhandler = new Handler();
		initTopBar();// 初始化topBar
		// 初始化动画效果
		initTranlateAnimation();
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);

		// 这里是用来处理主界面，布局显示伸缩性
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		// An unbound teacher sees a notice in place of the list; the bind flag is compared as the
		// string "false".
		if ("false".equals(sharePreferenceUtil.getBindBaby())) {

			lv.setVisibility(View.GONE); // 不显示ListView
			RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
			RelativeLayout1.setVisibility(View.VISIBLE); // 显示文本信息
			view1 = findViewById(R.id.view1);
			view1.setVisibility(View.VISIBLE); // 文本上边的分割线显示

			// 显示下边的文本
			textView_main_notice = (TextView) findViewById(R.id.textView_main_notice);
			textView_main_notice.setText("您还没有绑定已审核班级。快去绑定吧！");
		}

		// 缓存存取
		if (!TextUtils.isEmpty(sharePreferenceUtil.getHomeType())) {

			File cacheDir = Utils.getDiskCacheDir(
					getApplicationContext(),
					sharePreferenceUtil.getId() + "/" + "HomeActivity" + "/"
							+ sharePreferenceUtil.getHomeType() + "/data");
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			mCache = ACache
					.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);

		} else {
			File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
					sharePreferenceUtil.getId() + "/" + "HomeActivity" + "/"
							+ sharePreferenceUtil.getBabyAccount() + "/data");
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);
		}

		// Posting to the main handler runs the request after onCreate returns; only page "1" with
		// size "5" is asked for.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {

				@Override
				public void run() {
					// 刷新查看成长记录（第一页，和下拉刷新一样替换列表）
					ifrefresh = 1;
					String StaffAccount = sharePreferenceUtil.getHomeType();
					if (!TextUtils.isEmpty(StaffAccount)) {
						HomeAPI.getGrowthRecord(getApplicationContext(),
								HomeActivity.this,
								sharePreferenceUtil.getLicenseCode(), "1", "5",
								null, "true", StaffAccount);
						// Only this first load marks the activity as showing a chosen account;
						// onRefresh never sets TAG.
						TAG = 1;
					} else if ("true".equals(sharePreferenceUtil
							.getBindBaby())) {
						HomeAPI.getGrowthRecord(getApplicationContext(),
								HomeActivity.this,
								sharePreferenceUtil.getLicenseCode(), "1", "5",
								null, "true",
								sharePreferenceUtil.getBabyAccount());

					}

					// The update check runs only when the first-in flag equals "ok"; its reply is
					// handled in the ACTION_CHECK_UPDATE case.
					if ("ok".equals(sharePreferenceUtil.getIsFirstIn())) {

						// 检查更新
						HomeAPI.checkUpdate(getApplicationContext(),
								HomeActivity.this, "1");
					}

				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so a later instance does not start out in chosen-account mode.
		TAG = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Offline path: the cache key is "ACTION_GET_GROWTH_RECORD" plus the same account used
		// when onSuccess stored the reply.
		if (Utils.isNetworkAvailable(getApplicationContext()) == false) {
			// 取出缓存的数据
			String acache;
			if (!TextUtils.isEmpty(sharePreferenceUtil.getHomeType())) {
				acache = mCache.getAsString("ACTION_GET_GROWTH_RECORD"
						+ sharePreferenceUtil.getHomeType());
			} else {
				acache = mCache.getAsString("ACTION_GET_GROWTH_RECORD"
						+ sharePreferenceUtil.getBabyAccount());
			}

			Gson gson = new Gson();
			if (!TextUtils.isEmpty(acache)) {
				Home home = gson.fromJson(acache.toString(), Home.class);

				// A reply with a missing or empty table shows the "no records yet" notice.
				if (home.getMyTable() == null || !(1 <= home.getMyTable().size())) {
					lv.setVisibility(View.GONE);

					RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
					RelativeLayout1.setVisibility(View.VISIBLE); // 显示文本信息

					view1 = findViewById(R.id.view1);
					view1.setVisibility(View.VISIBLE); // 文本上边的分割线显示
					textView_main_notice = (TextView) findViewById(R.id.textView_main_notice);
					textView_main_notice.setText("还没有为宝宝发布成长记录！");
				} else {
					int num = home.getMyTable().size();
					if (!(num == 0 && "true".equals(sharePreferenceUtil
							.getBindBaby()))) {

						// Only the cached page is shown. Its table goes straight to the adapter
						// without passing through list, so page and list stay unchanged.
						growthRecordAccountList.clear();
						for (int i = 0; i < num; i++) {
							growthRecordAccountList.add(home.getMyTable()
									.get(i).getDailyRecordAccount());
						}

						adapter = new HomeAdapter(this, HomeActivity.this,
								home.getMyTable());
						lv.setAdapter(adapter);

					} else {
						lv.setVisibility(View.GONE);
						RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
						RelativeLayout1.setVisibility(View.VISIBLE); // 显示文本信息

						view1 = findViewById(R.id.view1);
						view1.setVisibility(View.VISIBLE); // 文本上边的分割线显示
						textView_main_notice = (TextView) findViewById(R.id.textView_main_notice);
						textView_main_notice.setText("还没有为宝宝发布成长记录！");
					}
				}
			} else {
				// With no cached reply for this account, the notice reports the network as
				// unavailable.
				lv.setVisibility(View.GONE);
				RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
				RelativeLayout1.setVisibility(View.VISIBLE); // 显示文本信息

				view1 = findViewById(R.id.view1);
				view1.setVisibility(View.VISIBLE); // 文本上边的分割线显示
				textView_main_notice = (TextView) findViewById(R.id.textView_main_notice);
				textView_main_notice.setText("网络连接不可用");
			}
		} else {

			// Online with no home type, a pull-style refresh runs on every resume. After onCreate,
			// this sends a second first-page request 500 ms after the one posted there.
			if (TextUtils.isEmpty(sharePreferenceUtil.getHomeType())) {
				onRefresh();
			}

		}

	}

	// 初始化 标题
	private void initTopBar() {
		// 当老师登陆用户进入时要判断
		if ("false".equals(sharePreferenceUtil.getWhichLogin())) { // 老师登陆没有快速发布，所以没有右边的图标
			// When the login flag is "false", only the title and left button are set up; otherwise
			// the right icon is included too.
			TopBar.createTopBar(this, new View[] {
					findViewById(R.id.topBar_title),
					findViewById(R.id.btn_left) }, new int[] { 0, 0 },
					getString(R.string.main_tab_growth_record),
					R.drawable.img_change, 0, 2, 0);
		} else {
			TopBar.createTopBar(this, new View[] {
					findViewById(R.id.topBar_title),
					findViewById(R.id.btn_left), findViewById(R.id.btn_right) },
					new int[] { 0, 0, 0 },
					getString(R.string.main_tab_growth_record),
					R.drawable.img_change, R.drawable.img_screenshot, 2, 3);
		}

	}

	// 初始化动画效果
	private void initTranlateAnimation() {
		// The slide distance is the default display's width in pixels.
		int distance = getWindowManager().getDefaultDisplay().getWidth();

		sLeftOutAnimation = new TranslateAnimation(0, -distance, 0, 0);
		sLeftOutAnimation.setDuration(ANIMATION_DURATION);

		sRightInAnimation = new TranslateAnimation(distance, 0, 0, 0);
		sRightInAnimation.setDuration(ANIMATION_DURATION);

		sLeftInAnimation = new TranslateAnimation(-distance, 0, 0, 0);
		sLeftInAnimation.setDuration(ANIMATION_DURATION);

		sRightOutAnimation = new TranslateAnimation(0, distance, 0, 0);
		sRightOutAnimation.setDuration(ANIMATION_DURATION);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back leaves chosen-account mode only when TAG is 1. It clears the stored home type so
		// later loads use the baby account, opens BabyShowActivity and finishes this screen.
		if (TAG == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
			sharePreferenceUtil.setHomeType(null);
			Intent intent = new Intent();
			intent.setClass(this, BabyShowActivity.class);
			startActivity(intent);
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * 获得每个小部件被单击的事件 position 单击的position小部件的id
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The tapped position is shifted down by one before indexing growthRecordAccountList, so
		// position 1 opens the first record's account in AlreadyPublishActivity.
		Intent intent = new Intent();
		// 跳转到成长文字信息页面
		intent.setClass(HomeActivity.this, AlreadyPublishActivity.class);

		// 获取每个item的id, 传递到下个页面进行访问服务器请求
		intent.putExtra("DailyRecordAccount",
				growthRecordAccountList.get(position - 1));// 每个item的id
		startActivity(intent);
		finish();

	}

	// 点击小部件的事件

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 获取班级的宝宝，有宝宝则进入发布成长记录
		case R.id.btn_left:
			// The reply arrives as ACTION_GET_BABY_DATA, which decides whether to open the class
			// switcher.
			HomeAPI.getBabyData(getApplicationContext(), HomeActivity.this,
					sharePreferenceUtil.getLicenseCode(), null);
			break; 

		// 图片的点击事件
		case R.id.btn_right:
			if ("false".equals(sharePreferenceUtil.getBindBaby())) { // 判断老师是否绑定了班级

				Toast.makeText(getApplicationContext(), "请先绑定班级，才能发布哦~！",
						Toast.LENGTH_SHORT).show();

			} else { 
				// Asks for page "1" with up to "1000" entries of the stored class; the reply is
				// handled in ACTION_GET_CLASS_OR_GARDEN_STUDENTS_INFO.
				HomeAPI.getClassOrGarden(getApplicationContext(),
						HomeActivity.this,
						sharePreferenceUtil.getLicenseCode(), "1", "1000",
						null, null, null, sharePreferenceUtil.getClassAccount());

			} 
			break;
		}
	}

	/**
	 * 接口返回的数据
	 */
	@Override
	public void onSuccess(int method, Object obj) {

		switch (method) {

		// 老师绑定的班级
		case HomeAPI.ACTION_GET_BABY_DATA:

			// The same rule is kept in three cases: the server's auth code is saved only when it
			// is non-empty and the stored one is empty or differs.
			ClassData classData = (ClassData) obj;
			// licenseCode这里是保存一个人的licenseCode
			String licenseCode = classData.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(licenseCode))
					&& !TextUtils.isEmpty(licenseCode)) {
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}

			// The count decides the outcome: 0 or 1 only shows a toast, while 2 or more opens
			// ClassListChangeActivity and finishes this screen.
			int i = classData.getMyStatus().getDataRecordCount(); // 获取班级的个数
			
			switch (i) {
			case 0:
				Toast.makeText(getApplicationContext(), "您还没有绑定班级哦~", Toast.LENGTH_SHORT).show();
				break;

			case 1:
				Toast.makeText(getApplicationContext(), "您只绑定了一个班级哦~", Toast.LENGTH_SHORT).show();
				break;

			default:
				Log.i("2", "2"); // 绑定两个及以上班级
				break;
			}

			// 绑定两个班级后，来进行选择
			if (2 <= i) {
				Intent intent_baby = new Intent();
				intent_baby.setClass(HomeActivity.this,
						ClassListChangeActivity.class);
				startActivity(intent_baby);
				finish();
			}
			break;

		case HomeAPI.ACTION_GET_GROWTH_RECORD: // 发布成长记录重新刷新

			// Each reply is stored as JSON under the account key, so the cache holds only the
			// latest reply. After a load-more, that is just the last page.
			Home home = (Home) obj;

			Gson gson = new Gson();
			String str = gson.toJson(obj);

			if (!TextUtils.isEmpty(sharePreferenceUtil.getHomeType())) {
				mCache.put("ACTION_GET_GROWTH_RECORD"
						+ sharePreferenceUtil.getHomeType(), str);
			} else {
				mCache.put("ACTION_GET_GROWTH_RECORD"
						+ sharePreferenceUtil.getBabyAccount(), str);
			}
			// licenseCode这里是保存一个人的licenseCode
			String str_license = home.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(str_license))
					&& !TextUtils.isEmpty(str_license)) {
				sharePreferenceUtil.setLicenseCode(str_license);
			}

			// 接口返回的总数据个数，用于判断成长记录是否为空
			int num_dataRecordCount = home.getMyStatus().getDataRecordCount();

			// 返回的个数是否为空
			if (num_dataRecordCount == 0
					&& "true".equals(sharePreferenceUtil.getBindBaby())) { // 还没有为宝宝发布成长记录

				lv.setVisibility(View.GONE); // 不显示ListView
				RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1); // 显示文本信息
				RelativeLayout1.setVisibility(View.VISIBLE);

				view1 = findViewById(R.id.view1);
				view1.setVisibility(View.VISIBLE); // 文本上边的分割线显示

				// 显示下边的文本
				textView_main_notice = (TextView) findViewById(R.id.textView_main_notice);
				if ("false".equals(sharePreferenceUtil.getWhichLogin())) {
					textView_main_notice.setText("贵园所教师尚未给宝宝发布过成长记录哦~");
				} else {
					textView_main_notice.setText("您还没有为宝宝发布成长记录。快去发布吧！");
				}

			} else if (home.getMyTable() != null
					&& 1 <= home.getMyTable().size()) { // 判断集合是否有数据
														// 有则显示
				if ((home.getMyTable() != null && home.getMyTable().size() > 0)
						|| ifrefresh == 1) {
					// 刷新时先清空已有数据
					if (ifrefresh == 1) {
						list.clear();
						growthRecordAccountList.clear();
						page = 0;
					}

					int size = home.getMyTable().size();
					for (int j = 0; j < size; j++) {
						growthRecordAccountList.add(home.getMyTable().get(j)
								.getDailyRecordAccount());
						list.add(home.getMyTable().get(j));
					}
					// A fresh adapter over the whole list is set after every appended page.
					adapter = new HomeAdapter(this, HomeActivity.this, list);
					lv.setAdapter(adapter);
					adapter.refresh();
					// Example: a refresh reply sets page to 1, the next load-more requests "2",
					// and its reply appends rows and sets page to 2.
					page++;

				}
			} else {
				// A reply with records elsewhere but an empty table leaves the list alone and
				// switches back to append mode.
				ifrefresh = 0;
			}

			break;

		// 班级的宝宝，有宝宝则进入发布成长记录
		case HomeAPI.ACTION_GET_CLASS_OR_GARDEN_STUDENTS_INFO:

			Baby baby = (Baby) obj;
			// licenseCode这里是保存一个人的licenseCode
			String str_babyLicense = baby.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(str_babyLicense))
					&& !TextUtils.isEmpty(str_babyLicense)) {
				sharePreferenceUtil.setLicenseCode(str_babyLicense);
			}

			// With zero students, the toast is shown and the screen stays; otherwise
			// PublicJournalActivity opens and this screen finishes.
			if (baby.getMyStatus().getDataRecordCount() == 0) {
				Toast.makeText(getApplicationContext(), "很遗憾，您的班级还没有宝宝加入哦~",
						Toast.LENGTH_LONG).show();
			} else {
				Intent intent_publish = new Intent();
				intent_publish.setClass(HomeActivity.this,
						PublicJournalActivity.class);
				startActivity(intent_publish);
				finish();
			}
			break;

		// 检查版本更新
		case HomeAPI.ACTION_CHECK_UPDATE:

			Update update = (Update) obj;
			String appName = update.getAppName();
			if (!TextUtils.isEmpty(appName)) {
				// The version is compared only when the app name equals "1".
				if ("1".equals(appName)) {

					PackageManager packageManager = this.getPackageManager();

					try {
						PackageInfo packInfo = packageManager.getPackageInfo(
								this.getPackageName(), 0);
						// If the lookup fails, versionCode keeps its earlier value, 0 at first, so
						// any positive server version counts as newer.
						versionCode = packInfo.versionCode;

					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					int getVersion = update.getVersion();
					// Example: installed 7 and server 8 starts UpdateManager with the download
					// URL; 8 and 8 does nothing.
					if (getVersion > versionCode) {
						String url = update.getDownLoad();
						mUpdateManager = new UpdateManager(this, url);
						// 检查软件更新
						mUpdateManager.checkUpdateInfo();
					}

				}
			}
			break;
		}
	}

	/**
	 *  接口错误码
	 */
	@Override
	public void onError(int method, int error_code) {
		// Each request method gets the same handling; only connectivity picks the message.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {

		// After 500 ms this requests page "1" in replace mode for the same account choice as
		// onCreate. stopRefresh runs right after the request call, in the same runnable.
		mhandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ifrefresh = 1;
				String StaffAccount = sharePreferenceUtil.getHomeType();
				if (!TextUtils.isEmpty(StaffAccount)) {
					HomeAPI.getGrowthRecord(getApplicationContext(),
							HomeActivity.this,
							sharePreferenceUtil.getLicenseCode(), "1", "5",
							null, "true", StaffAccount);
				} else if ("true".equals(sharePreferenceUtil.getBindBaby())) {
					HomeAPI.getGrowthRecord(getApplicationContext(),
							HomeActivity.this,
							sharePreferenceUtil.getLicenseCode(), "1", "5",
							null, "true", sharePreferenceUtil.getBabyAccount());

				}
				lv.stopRefresh();
			}
		}, 500);
	}

	/**
	 *  上拉加载更多数据
	 */
	@Override
	public void onLoadMore() {
		// After 500 ms this requests page + 1 in append mode. stopLoadMore runs right after the
		// request call, in the same runnable.
		mhandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 第一页的回复（刷新）替换列表，之后的页追加
				ifrefresh = 0;
				String StaffAccount = sharePreferenceUtil.getHomeType();
				if (!TextUtils.isEmpty(StaffAccount)) {
					HomeAPI.getGrowthRecord(getApplicationContext(),
							HomeActivity.this,
							sharePreferenceUtil.getLicenseCode(), (page + 1)
									+ "", "5", null, "true", StaffAccount);
				} else if ("true".equals(sharePreferenceUtil.getBindBaby())) {

					HomeAPI.getGrowthRecord(getApplicationContext(),
							HomeActivity.this,
							sharePreferenceUtil.getLicenseCode(), (page + 1)
									+ "", "5", null, "true",
							sharePreferenceUtil.getBabyAccount());
				}
				lv.stopLoadMore();
			}
		}, 500);
	}

}
