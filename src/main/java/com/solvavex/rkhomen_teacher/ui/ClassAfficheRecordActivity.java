/*
 * Shows the class notices as a pull-to-refresh list fetched ten at a time through
 * HomeAPI.classAffiche. Page "1" is requested from onCreate, the refresh icon, pull-to-refresh and
 * after a delete, while load-more asks for page + 1. onSuccess saves each reply as JSON in ACache
 * under "ACTION_CLASS_AFFICHE" and rebuilds the adapter; when offline, onResume rebuilds the list
 * from that JSON or shows the no-network panel. page, ifrefresh and the two parallel lists are
 * shared by the request callbacks and the click handlers, which look up a notice in those lists to
 * open it in ClassAfficheActivity or delete it.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.common.adapter.ClassAfficheRecordAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.GardenAffiche;
import com.solvavex.rkhomen_teacher.json.bean.GardenAfficheInfo;
import com.solvavex.rkhomen_teacher.view.xlist.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClassAfficheRecordActivity extends Activity implements 
	AdapterView.OnItemClickListener, 
		ApiAsyncTask.ApiRequestListener,
			AdapterView.OnItemLongClickListener, 
				XListView.IXListViewListener{
		private XListView listView_class_affiche_record;//列表
		/**
		 * Notice accounts, in the same order as catitleList; both grow with every applied reply
		 * and are cleared only on refresh or delete, so after load-more they hold more rows than
		 * list.
		 */
		private ArrayList<String> caAccountList = new ArrayList<String>();//ID
		private ArrayList<String> catitleList = new ArrayList<String>();//列表
		private ClassAfficheRecordAdapter adapter;//适配器
		private List<GardenAfficheInfo> list= new ArrayList<GardenAfficheInfo>();//列表
		private ACache mCache=null;//缓存
		private RelativeLayout no_net;
		private ImageView refresh;

		private Handler mhandler;
		private SharePreferenceUtil sharePreferenceUtil;//存储
		/**
		 * Set at long press and read later by the dialog's confirm button, so the delete targets
		 * the row that was pressed.
		 */
		private int account = -1;//长按条目的位置
		/**
		 * Raised by one per applied reply only while below DataPageCount, and reset to 0 on
		 * refresh or delete; onLoadMore requests page + 1.
		 */
		private int page =0;//已加载的页数
		/**
		 * 1 while a pull-to-refresh reply is awaited, which makes that reply clear the old rows
		 * and be applied even when the list already holds the record count.
		 */
		private int ifrefresh=0;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_class_affiche_record);
			sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
			initTopBar();
			mhandler = new Handler();
			
			sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
			
			listView_class_affiche_record = (XListView)findViewById(R.id.listView_class_affiche_record);
			listView_class_affiche_record.setOnItemClickListener(this);
			listView_class_affiche_record.setOnItemLongClickListener(this);
			listView_class_affiche_record.setXListViewListener(this);
			listView_class_affiche_record.setPullRefreshEnable(true);
			listView_class_affiche_record.setPullLoadEnable(true);
			findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					backButtonClicked();
				}
			});
			
			no_net = (RelativeLayout)findViewById(R.id.nonet);
			refresh = (ImageView)findViewById(R.id.refresh);
			// Taps act only when online; page 1 is requested and the list is shown in place of the
			// no-network panel before the reply arrives, and an offline tap does nothing.
			refresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (Utils.isNetworkAvailable(getApplicationContext())) {
						HomeAPI.classAffiche(getApplicationContext(), ClassAfficheRecordActivity.this, 
								sharePreferenceUtil.getLicenseCode(), "1", 10+"",null,null,sharePreferenceUtil.getBabyAccount(),
										null);
						if (no_net.getVisibility() == View.VISIBLE) {
							no_net.setVisibility(View.GONE);
						}
						if (listView_class_affiche_record.getVisibility() == View.GONE) {
							listView_class_affiche_record.setVisibility(View.VISIBLE);
						}
					} 
				}
			});

			// The cache folder sits under the user's id, so cached notices of different users are
			// kept apart.
			File cacheDir = Utils.getDiskCacheDir(getApplicationContext(), 
					sharePreferenceUtil.getId() + "/" + "ClassAfficheRecordActivity" + "/classAfficheRecord");
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);
			
	        // Posting the first request to the handler makes it run on the main thread after the
	        // current message, which contains onCreate, has been handled; offline, nothing is
	        // requested here and onResume falls back to the cache.
	        if (Utils.isNetworkAvailable(getApplicationContext())) {
	            mhandler.post(new Runnable() {
	                @Override
	                public void run() {
	                    HomeAPI.classAffiche(getApplicationContext(), ClassAfficheRecordActivity.this,
	                    		sharePreferenceUtil.getLicenseCode(), "1", 10+"",null,null,sharePreferenceUtil.getBabyAccount(),
	    								null);
	                }
	            });
	        }
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			 
		        if (keyCode == KeyEvent.KEYCODE_BACK)
		        {
		            Intent myIntent = new Intent(this, ClassAfficheActivity.class);
		            // Type "1" is stored before leaving, as in backButtonClicked; item clicks
		            // store "0" instead.
		            sharePreferenceUtil.setClassAfficheType("1");
		            startActivity(myIntent);    
		            finish();
		        }
		    
		    return super.onKeyDown(keyCode, event);
		}
		public  void backButtonClicked(){

			Intent myIntent = new Intent(this, ClassAfficheActivity.class);
	        sharePreferenceUtil.setClassAfficheType("1");
	        startActivity(myIntent);
	     	finish();
		}
		private void initTopBar(){
			TopBar.createTopBar(this, new View[]{
					findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left)},
							new int[2],	getString(R.string.banjigonggao),R.drawable.img_back,0,1,0);	
		}
		@Override
		protected void onResume() {
			super.onResume();
			
			// All work here happens offline; online, the list comes only from replies.
			if(!Utils.isNetworkAvailable(getApplicationContext())){
				String str = mCache.getAsString("ACTION_CLASS_AFFICHE");
			if(!TextUtils.isEmpty(str)){
				Gson gson = new Gson();
				GardenAffiche power = gson.fromJson(str.toString(), GardenAffiche.class);
				if(power.getMyTable() != null && power.getMyTable().size() != 0){
					// With no refresh pending, rows already covering the cached record count are
					// kept, for example 10 rows and a count of 10 return at once.
					if(list.size() >= power.getMyStatus().getDataRecordCount() && ifrefresh != 1){
						return;
					}
					int size = power.getMyTable().size();
					if(ifrefresh == 1 || page > 0){
					page = 0;	
					list.clear();
					caAccountList.clear();
					catitleList.clear();
					}
					for(int i=0;i < size;i++){
						caAccountList.add(power.getMyTable().get(i).getNoticeAccount());
						catitleList.add(power.getMyTable().get(i).getNoticeTitle());
					}
					// list is replaced by just the cached page, and whatever was held before is
					// dropped above, so the lists hold this page alone, shown as page 1.
					list = power.getMyTable();
					adapter = new ClassAfficheRecordAdapter(this, this, list);
					listView_class_affiche_record.setAdapter(adapter);
					// page stops at DataPageCount, so with 3 pages it never passes 3.
					if(page < power.getMyStatus().getDataPageCount()){
						page ++;
					}
					if(ifrefresh == 1){
						ifrefresh = 0;
					}
				}else{
					ifrefresh = 0;
				}
			}else {
				// With no cached JSON there is nothing to show, so the no-network panel replaces
				// the list.
				if(no_net.getVisibility() == View.GONE){
					no_net.setVisibility(View.VISIBLE);
				}
				if(listView_class_affiche_record.getVisibility() == View.VISIBLE){
					listView_class_affiche_record.setVisibility(View.GONE);
				}
			}
			}
		}
		@Override
		public void onSuccess(int method, Object obj) {
			
			switch (method) {
			case HomeAPI.ACTION_CLASS_AFFICHE:
				  GardenAffiche object = (GardenAffiche) obj;  
				  Gson gson = new Gson();  
				  // Each reply overwrites the cached JSON, so the offline view shows the last page
				  // fetched, which after load-more is not page 1.
				  String strJson = gson.toJson(obj);  
				  mCache.put("ACTION_CLASS_AFFICHE", strJson);
				  String userAuthCode = object.getMyStatus().getUserAuthCode();
			        if (!(!TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) && sharePreferenceUtil
			                .getLicenseCode().equals(userAuthCode))
			                && !TextUtils.isEmpty(userAuthCode)) {
			            sharePreferenceUtil.setLicenseCode(userAuthCode);
			        }
			       if(object.getMyTable() != null && object.getMyTable().size() != 0){
			    	 // A reply is applied while the list holds fewer rows than DataRecordCount, or
			    	 // when a refresh is pending; for example 10 rows against a count of 10
			    	 // ignores a load-more reply.
			    	 if( list.size() < object.getMyStatus().getDataRecordCount() || ifrefresh == 1){
			              int size=object.getMyTable().size();
			              // A page with fewer than 10 rows is taken as the last one.
			              if(size < 10){
			            	  Toast.makeText(getApplicationContext(),  "已是全部内容!", Toast.LENGTH_SHORT).show();
			              }
			             if(ifrefresh == 1){
			            	 ifrefresh = 0;
							page = 0;	
							list.clear();
							caAccountList.clear();
							catitleList.clear();
							}
						for(int i=0;i<size;i++){
							caAccountList.add(object.getMyTable().get(i).getNoticeAccount());
							catitleList.add(object.getMyTable().get(i).getNoticeTitle());
						}
						// list and the adapter show only this reply's rows while the two parallel
						// lists keep the earlier pages too, which is why rows are looked up with a
						// page offset.
						list = object.getMyTable();
						adapter = new ClassAfficheRecordAdapter(this, this, list);
						listView_class_affiche_record.setAdapter(adapter);
						if(page < object.getMyStatus().getDataPageCount()){
							page ++;
						}
						if(ifrefresh == 1){
							ifrefresh = 0;
						}
			    	 }
			       }else{
			    		 ifrefresh = 0;
				  }
					
				break;
				
				case HomeAPI.ACTION_DELETE_CLASS_AFFICHE:
					
					Comment error_1 = (Comment)obj;
					String licenseCode = error_1.getUserAuthCode();
					if ( !(!TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) && sharePreferenceUtil
							.getLicenseCode().equals(licenseCode))
							&& !TextUtils.isEmpty(licenseCode)) {
						sharePreferenceUtil.setLicenseCode(licenseCode);
					}
					// Status 300 opens the login dialog, and the message check below still runs.
					if(error_1.getDataStatus() == 300){
						//重新登录、弹出登录框
						DialogUtil.showDialog(this);
					}	
					if(!TextUtils.isEmpty(error_1.getUserMsg()) && "OK".equals(error_1.getUserMsg())){
						Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_SHORT).show();
						// After a delete the lists are emptied and page 1 is fetched again (page
						// returns to 0 and the reply bumps it to 1); ifrefresh stays 0, so this
						// relies on list.size() being under the record count.
						page = 0;
						caAccountList.clear();
						catitleList.clear();
						adapter.clear();
						HomeAPI.classAffiche(getApplicationContext(), this, 
				 			    sharePreferenceUtil.getLicenseCode(), "1", 10+"",null,null,sharePreferenceUtil.getBabyAccount(),
										null);
					}else{
						// On failure the toast shows the server's own message.
						Toast.makeText(getApplicationContext(), error_1.getUserMsg(), Toast.LENGTH_SHORT).show();
					}
					
					break;
			default:
				break;
			}
		}

		@Override
		public void onError(int method, int statusCode) {
			
			// The toast depends on current connectivity, not on statusCode.
			if(Utils.isNetworkAvailable(getApplicationContext())){
				
				Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(this,ClassAfficheActivity.class);
			//发送到下一界面的值
			intent.putExtra("ClassAccount",caAccountList.get((page - 1)*10 + (position - 1)));	
			sharePreferenceUtil.setClassAfficheType("0");
			startActivity(intent);
			finish();
		}
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// Same lookup as onItemClick: page 2 and position 3 give 12.
			account = (page - 1)*10 + (position - 1);
    		// Only when getWhichLogin returns "true" is a delete offered; true is returned either
    		// way, so the long press is consumed in every case.
    		if ("true".equals(sharePreferenceUtil.getWhichLogin())) {
    	
			    Dialog alertDialog=new AlertDialog.Builder(this) .setTitle("删除班级公告") 
			     .setMessage("是否删除班级公告: "+catitleList.get(account)+"?") 
			     .setPositiveButton("确定", new DialogInterface.OnClickListener() 
			     { 
			         @Override 
			         public void onClick(DialogInterface dialog, int which) 
			         { 
    					// The account is read when confirm is pressed, using the index saved at
    					// long press.
    					HomeAPI.deleteClassAffiche(getApplicationContext(), ClassAfficheRecordActivity.this,
    							sharePreferenceUtil.getLicenseCode(), caAccountList.get(account));

			         } 
			     }) 
			     .setNegativeButton("取消", new DialogInterface.OnClickListener() 
			     { 
			         @Override 
			         public void onClick(DialogInterface dialog, int which) { 
			        	 
			              }
			         }) 
			        .create();
			     alertDialog.show(); 
			}
			return true;
		}
		@Override
		public void onRefresh() {
			// After 2000 ms, and only when online, ifrefresh is set before the request so its
			// reply replaces the rows; stopRefresh runs as soon as the request is sent, not when
			// the reply arrives.
			mhandler.postDelayed(new Runnable() {

			    @Override
			    public void run() {
			    	
			    	if (Utils.isNetworkAvailable(getApplicationContext())) {
			    		ifrefresh = 1;
			    		HomeAPI.classAffiche(getApplicationContext(), ClassAfficheRecordActivity.this, 
								sharePreferenceUtil.getLicenseCode(), "1", 10+"",null,null,sharePreferenceUtil.getBabyAccount(),
										null);
						listView_class_affiche_record.stopRefresh();
					} 
				}
			}, 2000);
		}
		@Override
		public void onLoadMore() {
			// The next page is requested after 2000 ms without a connectivity check, so an offline
			// attempt ends in onError; stopLoadMore runs as soon as the request is sent.
			mhandler.postDelayed(new Runnable() {

			    @Override
			    public void run() {
			    	
			    	HomeAPI.classAffiche(getApplicationContext(), ClassAfficheRecordActivity.this, 
			    			sharePreferenceUtil.getLicenseCode(), (page + 1)+"", 10+"",null,null,sharePreferenceUtil.getBabyAccount(),
									null);
					listView_class_affiche_record.stopLoadMore();
				}
			}, 2000);
		}

}
