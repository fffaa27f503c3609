/*
 * Shows one day's course lists in eight text slots, four filled from WedM and four from WedA,
 * reusing the week_page1 layout. When a network is available, onCreate binds the views, opens a
 * per-user disk cache and queues a HomeAPI.weekCourse request. onSuccess caches the response JSON,
 * updates the saved license code, sets msg, WedM and WedA from the first table row and fills the
 * slots. While offline, onResume rebuilds the slots from the cached JSON and also sets WedM and
 * WedA. onClick passes msg, WedM and WedA to WeekPageEditeActivity with id 3.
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

import java.io.File;

public class WeekPageThreeActivity extends Activity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	/**
	 * Per-user disk cache holding the last response under ACTION_WEEK_COURSE for offline display.
	 */
	private ACache mCache = null;
	private ImageView bianji;
	private Handler mhandler;
	private TextView shangwu1, shangwu2, shangwu3, shangwu4;
	private TextView xiawu1, xiawu2, xiawu3, xiawu4;
	private SharePreferenceUtil sharePreferenceUtil;	
	/**
	 * The first row's DepAccount, DepNo, DepName, OrgAccount and CurriculumAccount joined with
	 * '#'; set only by onSuccess, so it is null for onClick after an offline-only load.
	 */
	private String msg;
	/**
	 * Set by both onSuccess and the offline branch of onResume, so the edit page gets the latest
	 * strings either way.
	 */
	private String WedM,WedA;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same layout as WeekPageOneActivity; only the fields read from the table row differ.
		setContentView(R.layout.week_page1);
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");
		mhandler = new Handler();
		
		bianji = (ImageView) findViewById(R.id.bianji);
		bianji.setOnClickListener(this);
		// Only the exact string "false" hides the edit icon; null or any other value shows it.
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

		// The path holds the user id plus a name of its own, separate from WeekPageOneActivity's
		// cache.
		File cacheDir = Utils
				.getDiskCacheDir(
						getApplicationContext(),
						sharePreferenceUtil.getId()
								+ "/" + "WeekPageThreeActivity"
								+ "/weekCourseThree");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);

		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// The Handler was made on the main thread, so the request starts from its queue once
			// onCreate has finished.
			mhandler.post(new Runnable() {
				public void run() {
					HomeAPI.weekCourse(getApplicationContext(),
							WeekPageThreeActivity.this, sharePreferenceUtil.getLicenseCode(),sharePreferenceUtil.getBabyAccount());
				}
			});

		}

	}

	/**
	 * With a network this does nothing beyond super; offline it shows a toast and loads the cached
	 * copy.
	 */
	protected void onResume() {
		super.onResume();
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "网络连接不可用",
					Toast.LENGTH_LONG).show();

			String content = mCache
					.getAsString("ACTION_WEEK_COURSE");
			
			if(!TextUtils.isEmpty(content)){
				
				Gson gson = new Gson();
				
				WeekCourse weekCourse = gson.fromJson(content.toString(), WeekCourse.class);
				
				// A null or empty table returns before WedM and WedA are touched, so they keep
				// their earlier values.
				if(weekCourse.getMyTable() == null 
						|| weekCourse.getMyTable().size() == 0){
					
					return ;
				}
				
				WedM = weekCourse.getMyTable().get(0).getWedM();
				WedA = weekCourse.getMyTable().get(0).getWedA();
				
				if(!TextUtils.isEmpty(WedM)){
					// Regex split on '#', with element i going to slot i+1 for i from 0 to 3.
					// "A#B" fills only the first two slots, and the rest keep their current text;
					// "A#B#C#D#E" drops E.
					String[] courses = WedM.split("\\#");
					for (int i=0;i<courses.length;i++) {
						if(i==0){
							shangwu1.setText(courses[0]);
						}else if(i==1){
							shangwu2.setText(courses[1]);
						}else if(i==2){
							shangwu3.setText(courses[2]);
						}else if(i==3){
							shangwu4.setText(courses[3]);
						}
					}
					
				}
				if(!TextUtils.isEmpty(WedA)){
					String[] courses1 = WedA.split("\\#");
					for (int i=0;i<courses1.length;i++) {
						if(i==0){
							xiawu1.setText(courses1[0]);
						}else if(i==1){
							xiawu2.setText(courses1[1]);
						}else if(i==2){
							xiawu3.setText(courses1[2]);
						}else if(i==3){
							xiawu4.setText(courses1[3]);
						}
					}
					
				}
				
			}
			

		}

	}
	/**
	 * Handles only ACTION_WEEK_COURSE, treating obj as a WeekCourse.
	 */
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_WEEK_COURSE:
			
			
			WeekCourse weekCourse = (WeekCourse) obj;
			
			Gson gson = new Gson();
			
			// Stored as JSON so onResume can parse it back with Gson into the same type.
			String strJson = gson.toJson(obj);
			
			mCache.put("ACTION_WEEK_COURSE", strJson);
			
			//当前用户的授权码
			String authorCode = weekCourse.getMyStatus().getUserAuthCode();
			
			
			// Writes the returned code when the stored one is empty or different and the returned
			// one is non-empty; an empty server code never clears the stored one.
			if((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(authorCode))
					&& !TextUtils.isEmpty(authorCode)){
				sharePreferenceUtil.setLicenseCode(authorCode);
			}
			
			// This check comes after the cache write and license update, so both still happen with
			// an empty table.
			if(weekCourse.getMyTable() == null 
					|| weekCourse.getMyTable().size() == 0){
				
				return ;
			}
			
			// For fields a, b, c, d, e this gives "a#b#c#d#e"; a null field appears as "null"
			// through string concatenation.
			msg = weekCourse.getMyTable().get(0).getDepAccount()+"#"+ weekCourse.getMyTable().get(0).getDepNo()
					+"#"+ weekCourse.getMyTable().get(0).getDepName()+"#"+ weekCourse.getMyTable().get(0).getOrgAccount()
					+"#"+ weekCourse.getMyTable().get(0).getCurriculumAccount();
			
			WedM = weekCourse.getMyTable().get(0).getWedM();
			WedA = weekCourse.getMyTable().get(0).getWedA();
			
			if(!TextUtils.isEmpty(WedM)){
				
				String[] courses = WedM.split("\\#");
			
				for (int i=0;i<courses.length;i++) {
					if(i==0){
						shangwu1.setText(courses[0]);
					}else if(i==1){
						shangwu2.setText(courses[1]);
					}else if(i==2){
						shangwu3.setText(courses[2]);
					}else if(i==3){
						shangwu4.setText(courses[3]);
					}
				}
				
			}
			if(!TextUtils.isEmpty(WedA)){
		
				String[] courses1 = WedA.split("\\#");
				for (int i=0;i<courses1.length;i++) {
					if(i==0){
						xiawu1.setText(courses1[0]);
					}else if(i==1){
						xiawu2.setText(courses1[1]);
					}else if(i==2){
						xiawu3.setText(courses1[2]);
					}else if(i==3){
						xiawu4.setText(courses1[3]);
					}
				}
				
			}
			
			

			
			
			break;
		default:
			break;
		}

	}

	/**
	 * Connectivity is checked again at failure time to choose between a server message and a
	 * connection message; statusCode is not used.
	 */
	@Override
	public void onError(int method, int statusCode) {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Shared by every MyAdapter.getView call and replaced on each.
	 */
	private MyViewHolder holder;

	/**
	 * Adapter over a string array: one row per element, labelled "第N节" where N is position + 1.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;// 容器
		private String[] list;

		public MyAdapter(Context context, String[] names) {
			this.mInflater = LayoutInflater.from(context);
			this.list = names;
		}

		public int getCount() {
			return list.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {

			return position;// 返回ID
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			holder = new MyViewHolder();
			// Only new rows are inflated; recycled ones carry their MyViewHolder in the view tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.list_item_week_course, null);
				holder.week_course_times = (TextView) convertView
						.findViewById(R.id.week_course_times);
				holder.week_course_name = (TextView) convertView
						.findViewById(R.id.week_course_name);
				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}
			holder.week_course_times.setText("第" + (position + 1) + "节");
			holder.week_course_name.setText(list[position]);
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.bianji:
			Intent myIntent = new Intent(WeekPageThreeActivity.this,WeekPageEditeActivity.class);
			// The edit page gets 3 here and 1 from WeekPageOneActivity.
			myIntent.putExtra("id", 3);
			myIntent.putExtra("msg", msg);
			myIntent.putExtra("M", WedM);
			myIntent.putExtra("A", WedA);
			startActivity(myIntent);
			// Closing this page after starting the editor keeps it off the back stack.
			finish();
		break;	
			
	
		default:
		break;
	}
		
	}

}
