/*
 * Shows one list row per story category from BabyJsonFile group totalid, loading praise data for
 * each category's books one request at a time before filling the ListView. InitDate resets send_id
 * and sends the first HomeAPI.GetPraise request. Each onSuccess stores the praises for the
 * category at send_id and increments it, and get_praise_list sends the next request until every
 * category is done. Then the adapter is attached and the progress dialog dismissed. List_list,
 * BookList, send_id and storyidlist are shared across these callbacks, a "KYK_Refresh" event
 * restarts the chain, and onError ends it.
 */
package com.solvavex.rkhomen_teacher.story.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.story.Unit.BabyJsonFile;
import com.solvavex.rkhomen_teacher.story.adapter.ParentStoryAdapter;
import com.solvavex.rkhomen_teacher.story.json.bean.GetPraise;
import com.solvavex.rkhomen_teacher.story.json.bean.GetPraiseList;
import com.solvavex.rkhomen_teacher.story.json.bean.StoryListJson;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.turnpage.IEventCallBack;
import com.solvavex.rkhomen_teacher.ui.HomeTabActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ParentStoryActivity.java
 * @Description:  家长故事列表活动
 */
public class ParentStoryActivity extends Activity implements ApiAsyncTask.ApiRequestListener,IEventCallBack{
	private SharePreferenceUtil sharePreferenceUtil;
	private ListView listView;
	private ParentStoryAdapter adapter;
	private List<StoryListJson> List_list;
	/**
	 * Book ids of the category being requested, each followed by ";", so ids 12 and 15 give
	 * "12;15;".
	 */
	private String storyidlist="";
	private ProgressDialog progress;	
	private ArrayList<BabyJsonFile.Type> BookList;
	/**
	 * Index into both List_list and BookList of the category whose praise response is awaited.
	 */
	private int send_id=0;
	private Handler mHandler;
	/**
	 * Group number passed to BabyJsonFile.getTotal to pick which categories are listed.
	 */
	private int totalid=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parentstory);
		sharePreferenceUtil=new SharePreferenceUtil(this.getApplicationContext(), "saveUserTeacher");
		initView();
		InitDate();
		CommonEventDispacher.getInstance().addEventListener("KYK_Refresh",this);
	}
	
	/**
	 * 
	 * @Title: InitDate
	 * @Description:  数据加载
	 * @return void
	 */
	private void InitDate() {
	   // The Handler is bound to the main thread's looper, so the posted loading code runs on that
	   // thread after the current message finishes.
	   mHandler=new Handler();
	   mHandler.post(new Runnable() {
		
		@Override
		public void run() {
			try {
				progress.show();
				send_id=0;
				BookList=new ArrayList<BabyJsonFile.Type>();
				// totalid selects which group of categories is listed; an empty or null result
				// dismisses the progress dialog with no request sent.
				BookList=BabyJsonFile.getInstance().getTotal(totalid).getType();
				if(BookList != null && BookList.size() > 0){
				List_list=new ArrayList<StoryListJson>();
					for(int i=0;i<BookList.size();i++){
						StoryListJson booklist=new StoryListJson();
						booklist.setSkind(BookList.get(i));
						List_list.add(booklist);
					}
					if(List_list.size() > 0){
						storyidlist="";
						// Only the first category's ids are sent here; later categories are
						// requested one by one from onSuccess through get_praise_list.
						for(int j = 0;j < List_list.get(send_id).getSkind().getBookInfo().size();j++){
							storyidlist+=BookList.get(send_id).getBookInfo().get(j).getBookId()+";";
							}
					HomeAPI.GetPraise(ParentStoryActivity.this, ParentStoryActivity.this, sharePreferenceUtil.getLicenseCode(), storyidlist);
					}
				} else {
					progress.dismiss();
				}
			} catch (Exception e) {
				progress.dismiss();
				Toast.makeText(ParentStoryActivity.this, "数据加载失败。。。", Toast.LENGTH_SHORT).show();
			}
		}
	});
	}

	private void initView() {
		progress=new ProgressDialog(this);
		progress.setMessage("正在加载数据...");
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(false);
		listView=(ListView)findViewById(R.id.lv_babycog_listview);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back broadcasts "back", opens HomeTabActivity with extra id 3 and finishes; the super
		// call still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonEventDispacher.getInstance().call("back", "back");
			Intent intent = new Intent();
			Intent myIntent = new Intent(ParentStoryActivity.this,HomeTabActivity.class);
	    	myIntent.putExtra("id", 3);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onSuccess(int method, Object t) {
		switch (method) {
		case HomeAPI.ACTION_GET_PRAISE:
			GetPraiseList result=(GetPraiseList)t;
			// The stored license code is replaced only when the response carries a non-empty code
			// and the stored one is empty or different.
			String currentLicenseCode=result.getMyStatus().getUserAuthCode();
			//本地保存licenseCode
			if((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(currentLicenseCode))&& !TextUtils.isEmpty(currentLicenseCode))
				sharePreferenceUtil.setLicenseCode(currentLicenseCode);
			if(result.getMyTable() != null && result.getMyTable().size() > 0){
				List_list.get(send_id).setPraises(result.getMyTable());
				}
			else{
			// With no praise table returned, one placeholder per book is built (not clicked, story
			// id "0", count 0). For example, 4 books give 4 placeholders, so the praise list
			// length matches the book list.
			int x=List_list.get(send_id).getSkind().getBookInfo().size();
			List<GetPraise> praises=new ArrayList<GetPraise>();
			for(int k=0;k<x;k++){
				GetPraise praise=new GetPraise();
				praise.setIsClick(false);
				praise.setStoryId("0");
				praise.setPraiseCount(0);
				praises.add(praise);
			}
			List_list.get(send_id).setPraises(praises);}
			// With 3 categories, the responses for 0 and 1 trigger the next request, and the
			// response for 2 raises send_id to 3 and builds the adapter.
			send_id++;
			if(send_id < BookList.size())
				get_praise_list();
			else{
			adapter=new ParentStoryAdapter(List_list, this);
			listView.setAdapter(adapter);
			progress.dismiss();}

			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * @Title: get_praise_list
	 * @Description: 获取点赞数据
	 * @return void
	 */
	private void get_praise_list() {
   mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// The id string is rebuilt from empty for the category now at send_id, which
				// onSuccess has already advanced.
				storyidlist="";
				for(int j = 0;j < List_list.get(send_id).getSkind().getBookInfo().size();j++){
					storyidlist+=BookList.get(send_id).getBookInfo().get(j).getBookId()+";";
					}
				HomeAPI.GetPraise(ParentStoryActivity.this, ParentStoryActivity.this, sharePreferenceUtil.getLicenseCode(), storyidlist);
						
			}
		});
		
	}

	@Override
	public void onError(int method, int statusCode) {
		 // An error dismisses the dialog and sends no further request, so the list stays without
		 // an adapter. The message depends on whether a network is available.
		 progress.dismiss();
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(ParentStoryActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT)
					.show();
		}else{
			Toast.makeText(ParentStoryActivity.this, "网络连接失败", Toast.LENGTH_SHORT)
			.show();
		}
	}

	@Override
	public void onCallback(String msgName, Object obj) {
		// Every "KYK_Refresh" event restarts loading from the first category; msgName and obj are
		// ignored.
		InitDate();
	} 
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    setContentView(R.layout.activity_null);
	    // Unregistering stops refresh events from reaching this finished activity.
	    CommonEventDispacher.getInstance().removeEventListener("KYK_Refresh");
		}
	
}
