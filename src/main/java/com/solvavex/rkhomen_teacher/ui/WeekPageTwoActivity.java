/*
 * Shows the timetable entries held in TuesM and TuesA of the first row of a WeekCourse response.
 * Each string is split on '#' into up to four shangwu and four xiawu TextViews. onCreate opens a
 * per-user disk cache and, when the network is up, posts a HomeAPI.weekCourse request whose result
 * arrives in onSuccess. onSuccess writes the response JSON to the cache, may replace the stored
 * license code, and fills the views. onResume, only when offline, rebuilds the same views from
 * that cached JSON. The edit icon hands msg, TuesM and TuesA to WeekPageEditeActivity, so these
 * fields hold data only after a response or cache read has been handled.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.WeekCourse;
import com.solvavex.rkhomen_teacher.json.bean.WeekCourseInfo;

import java.io.File;

/**
 * Receives the network result through ApiRequestListener (onSuccess and onError) and the edit icon
 * tap through OnClickListener.
 */
public class WeekPageTwoActivity extends Activity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {

	// 和网络请求有关的：
	private Handler mhandler;

	/**
	 * Each group shows at most four '#'-separated entries; any fifth or later entry is dropped.
	 */
	private TextView shangwu1, shangwu2, shangwu3, shangwu4;
	private TextView xiawu1, xiawu2, xiawu3, xiawu4;
	private ImageView bianji;
	/**
	 * Assigned only in onSuccess. If the edit icon is tapped while offline with cached data, the
	 * edit screen gets TuesM and TuesA but a null msg.
	 */
	private String msg;
	private String TuesM, TuesA;
	private SharePreferenceUtil sharePreferenceUtil;
	private MyViewHolder holder;

	private ACache mCache = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.week_page1);
		mhandler = new Handler();
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		// 在布局文件中实例化一些控件
		bianji = (ImageView) findViewById(R.id.bianji);
		bianji.setOnClickListener(this);

		// Only the exact string "false" hides the edit icon; any other value, null included,
		// leaves it visible.
		if ("false".equals(sharePreferenceUtil.getWhichLogin())) {
			bianji.setVisibility(View.GONE);
		} else {
			bianji.setVisibility(View.VISIBLE);
		}

		shangwu1 = (TextView) findViewById(R.id.shangwu1);
		shangwu2 = (TextView) findViewById(R.id.shangwu2);
		shangwu3 = (TextView) findViewById(R.id.shangwu3);
		shangwu4 = (TextView) findViewById(R.id.shangwu4);
		xiawu1 = (TextView) findViewById(R.id.xiawu1);
		xiawu2 = (TextView) findViewById(R.id.xiawu2);
		xiawu3 = (TextView) findViewById(R.id.xiawu3);
		xiawu4 = (TextView) findViewById(R.id.xiawu4);

		// The cache path includes the user id, so each account reads and writes its own cached
		// timetable.
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
				sharePreferenceUtil.getId() + "/" + "WeekPageTwoActivity" + "/"
						+ "weekCourseTwo");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// Both onSuccess and onResume reach this cache through the single key
		// "ACTION_WEEK_COURSE".
		this.mCache = ACache.get(cacheDir, 1000000L, Integer.MAX_VALUE);

		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// The request is posted to this thread's queue, so it starts after onCreate returns.
			// Its result comes back to this activity's onSuccess or onError.
			mhandler.post(new Runnable() { // 这个对象可以将一个线程post到message queue中
							@Override
							public void run() {

								HomeAPI.weekCourse(
										getApplicationContext(),
										WeekPageTwoActivity.this,
										sharePreferenceUtil.getLicenseCode(),
										sharePreferenceUtil.getBabyAccount());

							}
						});
		}
	}

	// 当activity获得焦点时被执行
	@Override
	protected void onResume() {
		super.onResume();
		// The cache is read only when offline. When online, the views stay empty until onSuccess
		// fills them.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "网络连接不可用",
					Toast.LENGTH_LONG).show();
			// 之前进入过的话，缓存中会有缓存
			String content = mCache.getAsString("ACTION_WEEK_COURSE");
			if (!TextUtils.isEmpty(content)) {
				Gson gson = new Gson();
				WeekCourse weekCourse = gson.fromJson(content.toString(),
						WeekCourse.class);

				// A missing or empty table leaves all eight views as they are.
				if (weekCourse.getMyTable() != null
						&& weekCourse.getMyTable().size() != 0) {

					TuesM = weekCourse.getMyTable().get(0).getTuesM();
					TuesA = weekCourse.getMyTable().get(0).getTuesA();

					if (!TextUtils.isEmpty(TuesM)) {
						// split drops trailing empty strings. "A#B##" gives ["A","B"], so only
						// shangwu1 and shangwu2 are set and shangwu3 and shangwu4 keep their old
						// text.
						String[] courses = TuesM.split("\\#");
						for (int a = 0; a < courses.length; a++) {
							if (a == 0) {
								shangwu1.setText(courses[0]);
							} else if (a == 1) {
								shangwu2.setText(courses[1]);
							} else if (a == 2) {
								shangwu3.setText(courses[2]);
							} else if (a == 3) {
								shangwu4.setText(courses[3]);
							}
						}
					}

					if (!TextUtils.isEmpty(TuesA)) {
						String[] courses1 = TuesA.split("\\#");
						for (int a = 0; a < courses1.length; a++) {
							if (a == 0) {
								xiawu1.setText(courses1[0]);
							} else if (a == 1) {
								xiawu2.setText(courses1[1]);
							} else if (a == 2) {
								xiawu3.setText(courses1[2]);
							} else if (a == 3) {
								xiawu4.setText(courses1[3]);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_WEEK_COURSE: { // 课程表
			WeekCourse weekCourse = (WeekCourse) obj;
			Gson gson = new Gson();
			// The whole response object is serialized, so onResume can rebuild it as a WeekCourse
			// when offline.
			String strJson = gson.toJson(obj);
			mCache.put("ACTION_WEEK_COURSE", strJson);

			// The stored license code is replaced only when the server code is non-empty and
			// differs from it, or nothing is stored yet. An empty server code never clears it.
			String authorCode = weekCourse.getMyStatus().getUserAuthCode();

			// 1、保存验证码
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authorCode))
					&& !TextUtils.isEmpty(authorCode)) {
				sharePreferenceUtil.setLicenseCode(authorCode);
			}

			if (weekCourse.getMyTable() != null
					&& weekCourse.getMyTable().size() != 0) {

				// Joins five fields of the first row with '#', for example "a#b#c#d#e", and passes
				// the result to the edit screen as "msg".
				msg = weekCourse.getMyTable().get(0).getDepAccount()
						+ "#"
						+ weekCourse.getMyTable().get(0).getDepNo()
						+ "#"
						+ weekCourse.getMyTable().get(0).getDepName()
						+ "#"
						+ weekCourse.getMyTable().get(0).getOrgAccount()
						+ "#"
						+ weekCourse.getMyTable().get(0)
								.getCurriculumAccount();

				TuesM = weekCourse.getMyTable().get(0).getTuesM();
				TuesA = weekCourse.getMyTable().get(0).getTuesA();

				if (!TextUtils.isEmpty(TuesM)) {
					String[] courses = TuesM.split("\\#");
					for (int a = 0; a < courses.length; a++) {
						if (a == 0) {
							shangwu1.setText(courses[0]);
						} else if (a == 1) {
							shangwu2.setText(courses[1]);
						} else if (a == 2) {
							shangwu3.setText(courses[2]);
						} else if (a == 3) {
							shangwu4.setText(courses[3]);
						}
					}
				}

				if (!TextUtils.isEmpty(TuesA)) {
					String[] courses1 = TuesA.split("\\#");
					for (int a = 0; a < courses1.length; a++) {
						if (a == 0) {
							xiawu1.setText(courses1[0]);
						} else if (a == 1) {
							xiawu2.setText(courses1[1]);
						} else if (a == 2) {
							xiawu3.setText(courses1[2]);
						} else if (a == 3) {
							xiawu4.setText(courses1[3]);
						}
					}
				}

			}

			break;
		}

		// Results for any other method code are ignored.
		default:
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode) {
		// The message depends on whether the network is up when the error is reported, not on
		// statusCode.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bianji:
			// 跳转到编辑课程，传递课程数据
			Intent myIntent = new Intent(this, WeekPageEditeActivity.class);
			// The extras carry a fixed id of 2 and the current msg, TuesM and TuesA values, any of
			// which may be null. finish() removes this page from the back stack.
			myIntent.putExtra("id", 2);
			myIntent.putExtra("msg", msg);
			myIntent.putExtra("M", TuesM);
			myIntent.putExtra("A", TuesA);
			startActivity(myIntent);
			finish();
			break;
		}
	}

	/**
	 * Lists course names, labelling each row by its 1-based position.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;

		private String list[];

		public MyAdapter(Context context, String items[]) {// 构造函数
			// 根据context上下文加载布局
			this.mInflater = LayoutInflater.from(context);
			this.list = items;
		}

		// 重写方法
		public int getCount() {
			return list.length;// 数据集合的数量
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// The adapter writes to the activity-level holder field. For a recycled row, this new
			// holder is replaced by the row's tag.
			holder = new MyViewHolder();

			if (convertView == null) {
				// 根据自定义的item布局加载布局
				convertView = mInflater.inflate(R.layout.list_item_week_course,
						null);
				holder.week_course_times = (TextView) convertView
						.findViewById(R.id.week_course_times);// 课程时间
				holder.week_course_name = (TextView) convertView
						.findViewById(R.id.week_course_name);// 课程名称

				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}

			// positon为 数组的下标，从0开始
			int i = position + 1;
			holder.week_course_times.setText("第" + i + "节");
			holder.week_course_name.setText(list[position]);

			// 返回视图 convertView 显示列表项
			return convertView;
		}// end getView()
	}// end MyAdapter

}
