/*
 * Shows one day's course lists for the logged-in user in eight text slots: four filled from MonM
 * and four from MonA, taken from HomeAPI.weekCourse when a network is available. onCreate binds
 * the views, opens a per-user disk cache and queues the request. onSuccess stores the whole
 * response as JSON in that cache, updates the saved license code, keeps the first row's fields in
 * msg, MonM and MonA, and fills the slots. onResume refills the slots from the cached JSON, but
 * only while offline. onClick hands msg, MonM and MonA to WeekPageEditeActivity, so they carry
 * values only after an onSuccess with a non-empty table.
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

public class WeekPageOneActivity extends Activity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	/**
	 * Per-user disk cache holding the last successful response under the key ACTION_WEEK_COURSE,
	 * so onResume can show it offline.
	 */
	private ACache mCache = null;
	private TextView shangwu1, shangwu2, shangwu3, shangwu4;
	private TextView xiawu1, xiawu2, xiawu3, xiawu4;
	private Handler mhandler;
	/**
	 * The first table row's DepAccount, DepNo, DepName, OrgAccount and CurriculumAccount joined
	 * with '#'; set in onSuccess and passed to the edit page, null until then.
	 */
	private String msg ;
	private ImageView bianji;
	private SharePreferenceUtil sharePreferenceUtil;
	private String MonM,MonA;
	/**
	 * Split results from the last onSuccess; onResume uses its own local arrays instead.
	 */
	private String[] courses,courses1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.week_page1);
		
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");
		
		bianji = (ImageView) findViewById(R.id.bianji);
		bianji.setOnClickListener(this);
		// Any value other than the exact string "false", including null, leaves the edit icon
		// shown.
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
		// Created on the main thread, so posted work runs there after onCreate returns.
		mhandler = new Handler();
		// The path includes the user id, so each account reads its own directory, and
		// WeekPageThreeActivity keeps a separate copy under its own path.
		File cacheDir = Utils
				.getDiskCacheDir(
						getApplicationContext(),
						sharePreferenceUtil.getId()
								+ "/" + "WeekPageOneActivity"
								+ "/weekPageOne");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);
		
		// When offline no request is sent here; onResume shows the cached copy instead.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {
				public void run() {
					
					
					HomeAPI.weekCourse(getApplicationContext(),
							WeekPageOneActivity.this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getBabyAccount());
				}
			});
		}

	}

	/**
	 * Runs on every return to the page but reads the cache only when offline; with a network the
	 * slots are left to onSuccess.
	 */
	protected void onResume() {
		super.onResume();
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "网络连接不可用",
					Toast.LENGTH_LONG).show();

			String content = mCache
					.getAsString("ACTION_WEEK_COURSE");
			// A missing or empty cache entry leaves the slots as the layout defines them.
			if(!TextUtils.isEmpty(content)){
				
				Gson gson = new Gson();
				
				WeekCourse weekCourse = gson.fromJson(content.toString(), WeekCourse.class);
				
				if(weekCourse.getMyTable() == null 
						|| weekCourse.getMyTable().size() == 0){
					
					return ;
				}
				
				// These locals shadow the MonM and MonA fields, so an offline load does not change
				// what onClick sends.
				String MonM = weekCourse.getMyTable().get(0).getMonM();
				String MonA = weekCourse.getMyTable().get(0).getMonA();
				
				if(!TextUtils.isEmpty(MonM)){
					// split takes a regex, hence the escaped '#'. Trailing empty parts are
					// dropped, so "Math##Art#" gives ["Math", "", "Art"], fills slots 1 to 3 and
					// leaves slot 4 unchanged; any part past the fourth is ignored.
					String[] courses = MonM.split("\\#");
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
				if(!TextUtils.isEmpty(MonA)){
					String[] courses1 = MonA.split("\\#");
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
	 * Receives the parsed WeekCourse for ACTION_WEEK_COURSE; other method codes are ignored.
	 */
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_WEEK_COURSE:
			
			
			WeekCourse weekCourse = (WeekCourse) obj;
			
			Gson gson = new Gson();
			
			// Serialised back to JSON so onResume can rebuild the same WeekCourse with Gson when
			// offline.
			String strJson = gson.toJson(obj);
			
			mCache.put("ACTION_WEEK_COURSE", strJson);
			
			//当前用户的授权码
			String authorCode = weekCourse.getMyStatus().getUserAuthCode();
			
			
			// Saves the server's code when none is stored or the stored one differs, but never
			// replaces a stored code with an empty one. Stored "" and server "K1" stores K1;
			// stored "K1" and server "" keeps K1.
			if((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(authorCode))
					&& !TextUtils.isEmpty(authorCode)){
				sharePreferenceUtil.setLicenseCode(authorCode);
			}
			
			// Returns after caching and the license update, so those still happen for an empty
			// table, while msg, MonM and MonA keep their earlier values.
			if(weekCourse.getMyTable() == null 
					|| weekCourse.getMyTable().size() == 0){
				
				return ;
			}
			
			msg = weekCourse.getMyTable().get(0).getDepAccount()+"#"+ weekCourse.getMyTable().get(0).getDepNo()
					+"#"+ weekCourse.getMyTable().get(0).getDepName()+"#"+ weekCourse.getMyTable().get(0).getOrgAccount()
					+"#"+ weekCourse.getMyTable().get(0).getCurriculumAccount();
			
			MonM = weekCourse.getMyTable().get(0).getMonM();
			MonA = weekCourse.getMyTable().get(0).getMonA();
			
			if(!TextUtils.isEmpty(MonM)){
				
				courses = MonM.split("\\#");
			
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
			if(!TextUtils.isEmpty(MonA)){
		
				courses1 = MonA.split("\\#");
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
	 * Picks the message by checking connectivity at failure time: with a network the failure is
	 * reported as a server problem, otherwise as a connection failure.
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
	 * Reassigned by each MyAdapter.getView call.
	 */
	private MyViewHolder holder;

	/**
	 * Lists a string array as numbered rows. Row text is "第N节" with N = position + 1, so position
	 * 0 shows 第1节 beside list[0].
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private String[] list;

		public MyAdapter(Context context, String[] names) {
			this.mInflater = LayoutInflater.from(context);
			this.list = names;
		}

		public int getCount() {
			return list.length;
		}

		public Object getItem(int position) {
			// Returns the position, not the string at it.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			holder = new MyViewHolder();

			// A row is inflated and its two TextViews looked up only for a new view; recycled
			// views reuse the holder stored in their tag.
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
		switch (v.getId()) {
		case R.id.bianji:
			Intent myIntent = new Intent();
			myIntent = new Intent(WeekPageOneActivity.this,WeekPageEditeActivity.class);
			// Tells the edit page which day this is; WeekPageThreeActivity sends 3.
			myIntent.putExtra("id", 1);
			myIntent.putExtra("msg", msg);
			myIntent.putExtra("M", MonM);
			myIntent.putExtra("A", MonA);
			startActivity(myIntent);
			// Finishing here means going back from the edit page does not return to this instance.
			finish();
			break;

		default:
			break;
		}
	}

}
