/*
 * Shows one weekday's timetable for the current account, filling four morning and four afternoon
 * text slots. On creation it prepares a disk cache keyed by user id and, when the network is up,
 * posts a week-course request. The request's onSuccess callback caches the response JSON, updates
 * the saved license code and splits the first table row's ThurM and ThurA strings into the slots.
 * When offline, onResume reads the cached JSON and fills the slots the same way. Tapping the edit
 * icon opens WeekPageEditeActivity with day number 4 and the current strings, then finishes.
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
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.WeekCourse;

import java.io.File;

public class WeekPageFourActivity extends Activity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	/**
	 * Used only to post the request so that it runs after onCreate finishes.
	 */
	private Handler mhandler;
	private TextView shangwu1;
	private TextView shangwu2;
	private TextView shangwu3;
	private TextView shangwu4;
	private TextView xiawu1;
	private TextView xiawu2;
	private TextView xiawu3;
	private TextView xiawu4;
	private ImageView bianji;
	/**
	 * Written by MyAdapter.getView on every call rather than kept per row.
	 */
	private MyViewHolder holder;
	private SharePreferenceUtil sharePreferenceUtil;
	 private ACache mCache = null;
	 /**
	  * Holds five first-row fields joined by '#'. It is assigned only in onSuccess, so it stays
	  * null when the slots came from the cache.
	  */
	 private String msg;
	 /**
	  * Holds the '#'-separated morning texts, also passed to the editor as extra "M".
	  */
	 private String ThurM;
	 private String ThurA;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.week_page1);
		sharePreferenceUtil=new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		mhandler = new Handler();
		bianji=(ImageView) findViewById(R.id.bianji);
		bianji.setOnClickListener(this);
		 //修改
        if("false".equals(sharePreferenceUtil.getWhichLogin())){
        	bianji.setVisibility(View.GONE);
        }
        else {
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
		// The cache path combines user id and this class name, so other accounts and the other
		// weekday pages do not share this cache.
		final File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
				sharePreferenceUtil.getId()+"/"+"WeekPageFourActivity"+"/weekCourseFour");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);
		 // When offline, the request is skipped and onResume shows cached data instead.
		 if (Utils.isNetworkAvailable(getApplicationContext())) {
			  mhandler.post(new Runnable() {

			   @Override
			   public void run() {
				HomeAPI.weekCourse(getApplicationContext(), WeekPageFourActivity.this,
						   sharePreferenceUtil.getLicenseCode(),sharePreferenceUtil.getBabyAccount());
			   }
			  });
			 }
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The cache is consulted only while offline; when online, the slots wait for onSuccess.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "网络连接不可用",
					Toast.LENGTH_LONG).show();
			 String res = mCache.getAsString("ACTION_WEEK_COURSE");
			 if (!TextUtils.isEmpty(res)) {
			     Gson gson = new Gson();
			     WeekCourse weekCourse = gson.fromJson(res.toString(), WeekCourse.class);
			     // With no table rows, nothing is displayed and the method returns early.
			     if(weekCourse.getMyTable()==null||weekCourse.getMyTable().size()==0)
			     {
			    	 return;
			     }
			     ThurM=weekCourse.getMyTable().get(0).getThurM();
			     ThurA=weekCourse.getMyTable().get(0).getThurA();
			     if(!TextUtils.isEmpty(ThurM))
			     {    
			    	 // split keeps leading empty entries and drops trailing ones. "A#B#C" sets
			    	 // shangwu1 to shangwu3 and leaves shangwu4 unchanged, while "A##" yields only
			    	 // "A". Entries beyond index 3 are never shown.
			    	 String[] arrM=ThurM.split("\\#");
			    	 for(int i=0;i<arrM.length;i++)
			    	  {
			    		  if(i==0)
			    		  {
			    			  shangwu1.setText(arrM[0]);
			    		  }
			    		  else if(i==1)
			    		  {
			    			  shangwu2.setText(arrM[1]);
			    		  }
			    		  else if(i==2)
			    		  {
			    			  shangwu3.setText(arrM[2]);
			    		  }
			    		  else if(i==3)
			    		  {       
			    			  shangwu4.setText(arrM[3]);
			    		  } 
			    	  }
			     }
			     if(!TextUtils.isEmpty(ThurA))
			     {
			    	 // The afternoon entries are placed the same way into xiawu1 to xiawu4.
			    	 String[] arrA=ThurA.split("\\#");
			    	 for(int i=0;i<arrA.length;i++)
			    	  {
			    		  if(i==0)
			    		  {
			    			  xiawu1.setText(arrA[0]);
			    		  }
			    		  else if(i==1)
			    		  {
			    			  xiawu2.setText(arrA[1]);
			    		  }
			    		  else if(i==2)
			    		  {
			    			  xiawu3.setText(arrA[2]);
			    		  }
			    		  else if(i==3)
			    		  {       
			    			  xiawu4.setText(arrA[3]);
			    		  } 
			    	  }
			     }
			 }
			 
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_WEEK_COURSE:
			 WeekCourse weekCourse=(WeekCourse) obj;
			 Gson gson=new Gson();
		     String strJson=gson.toJson(obj);
		     // The response is cached before the table is checked, so an empty result still
		     // overwrites the previous cached one.
		     mCache.put("ACTION_WEEK_COURSE", strJson);
		     String authorCode=weekCourse.getMyStatus().getUserAuthCode();
		     // A missing or different saved license code is replaced by the server's auth code,
		     // but only when that code is non-empty.
		     if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())||!sharePreferenceUtil.getLicenseCode().equals(authorCode))
		     {     if(!TextUtils.isEmpty(authorCode)){
		    	 sharePreferenceUtil.setLicenseCode(authorCode);
		     }
		     }
		     if(weekCourse.getMyTable()==null||weekCourse.getMyTable().size()==0)
		     {
		    	 return;
		     }
		     // For example, "a1", "3", "Math", "o2" and "c9" become "a1#3#Math#o2#c9".
		     msg =weekCourse.getMyTable().get(0).getDepAccount()+"#"+
				     weekCourse.getMyTable().get(0).getDepNo()+"#"+
			    	 weekCourse.getMyTable().get(0).getDepName()+"#"+
				     weekCourse.getMyTable().get(0).getOrgAccount()+"#"+
			    	 weekCourse.getMyTable().get(0).getCurriculumAccount();
		     ThurM=weekCourse.getMyTable().get(0).getThurM();
		     ThurA=weekCourse.getMyTable().get(0).getThurA();
		     if(!TextUtils.isEmpty(ThurM))
		     {    
		    	 String[] arrM=ThurM.split("\\#");
		    	  for(int i=0;i<arrM.length;i++)
		    	  {
		    		  if(i==0)
		    		  {
		    			  shangwu1.setText(arrM[0]);
		    		  }
		    		  else if(i==1)
		    		  {
		    			  shangwu2.setText(arrM[1]);
		    		  }
		    		  else if(i==2)
		    		  {
		    			  shangwu3.setText(arrM[2]);
		    		  }
		    		  else if(i==3)
		    		  {       
		    			  shangwu4.setText(arrM[3]);
		    		  } 
		    	  }
		     }
		     if(!TextUtils.isEmpty(ThurA))
		     {
		    	 String[] arrA=ThurA.split("\\#");
		    	 for(int i=0;i<arrA.length;i++)
		    	  {
		    		  if(i==0)
		    		  {
		    			  xiawu1.setText(arrA[0]);
		    		  }
		    		  else if(i==1)
		    		  {
		    			  xiawu2.setText(arrA[1]);
		    		  }
		    		  else if(i==2)
		    		  {
		    			  xiawu3.setText(arrA[2]);
		    		  }
		    		  else if(i==3)
		    		  {       
		    			  xiawu4.setText(arrA[3]);
		    		  } 
		    	  }
		     }
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Checking connectivity again separates a server failure from a lost connection when
		// choosing the message.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adapter that shows course names in rows labelled with a lesson number.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private String[] list;

		public MyAdapter(Context context, String[] msg) {
			this.mInflater = LayoutInflater.from(context);
			this.list = msg;
		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The fresh holder is discarded when a recycled view already carries one in its tag.
			holder = new MyViewHolder();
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
			// The position becomes one-based for the label, so position 2 reads as lesson 3, and
			// the name is read from list[2].
			position = position + 1;
			holder.week_course_times.setText("第" + position + "节");
			holder.week_course_name.setText(list[position - 1]);
			return convertView;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bianji:
			Intent intent = new Intent(WeekPageFourActivity.this,
					WeekPageEditeActivity.class);
			// The value 4 identifies which weekday's strings the editor receives.
			intent.putExtra("id", 4);
			intent.putExtra("msg", msg);
			intent.putExtra("M", ThurM);
			intent.putExtra("A", ThurA);
			startActivity(intent);
			// finish drops this page from the back stack, so the editor does not return to it.
			finish();
			break;

		default:
			break;
		}
	}
}
