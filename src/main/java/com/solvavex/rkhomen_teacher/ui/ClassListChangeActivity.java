/*
 * Lets a teacher choose the current class from a list fetched with HomeAPI.getBabyData. The
 * response arrives in onSuccess, which caches it as JSON under "ACTION_GET_BABY_DATA", updates the
 * stored license code and builds the adapter. When there is no network, onResume rebuilds the same
 * list from that cache instead. Tapping a row writes that row's staff, dep and org accounts and a
 * bind flag into SharePreferenceUtil, then moves the adapter's highlight. Both the back key and
 * the back button open HomeTabActivity with a tab index and finish this screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.bmob.im.BmobUserManager;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.ClassListChangeAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.ClassData;
import com.solvavex.rkhomen_teacher.json.bean.ClassDataOne;
import com.solvavex.rkhomen_teacher.json.bean.GardenClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *切换班级
 */
public class ClassListChangeActivity extends Activity implements ApiAsyncTask.ApiRequestListener,
		AdapterView.OnItemClickListener {
	/**
	 * Created only when a load returns at least one row, so it is set before any row can be tapped
	 * in onItemClick.
	 */
	private ClassListChangeAdapter adapter;
	private ListView lv;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Indexes match the rows of the list view. onItemClick compares the stored class account
	 * against the entry at the tapped position. Each load clears this list before filling it.
	 */
	public ArrayList<String> classAccountList = new ArrayList<String>();

	public BmobUserManager userManager;

	/**
	 * Opened in onCreate on a directory kept apart for each teacher id; onSuccess writes it and
	 * onResume reads it.
	 */
	private ACache mCache = null;

	/**
	 * Holds the rows of the last load, from the network or from the cache in onResume.
	 */
	private List<ClassDataOne> list = new ArrayList<ClassDataOne>();
	
	/**
	 * Used once, to post the first request out of onCreate.
	 */
	private Handler mhandler;
	
	/**
	 * Shown in place of the list when there is neither a network nor a cached list; the refresh
	 * image hides it again.
	 */
	private RelativeLayout no_net;
	private ImageView refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_list);
		mhandler = new Handler();
		// Same preferences file that ClassMembersActivity uses, so the class and baby accounts
		// written here are the ones it reads.
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		initTopBar();
		lv = (ListView) findViewById(R.id.listView_baby_list);
		lv.setOnItemClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does nothing while offline; when online it asks again and brings the list back
				// over the no-network panel.
				if (Utils.isNetworkAvailable(getApplicationContext())) {
					HomeAPI.getBabyData(getApplicationContext(), ClassListChangeActivity.this, sharePreferenceUtil.getLicenseCode(), null);
					if (no_net.getVisibility() == View.VISIBLE) {
						no_net.setVisibility(View.GONE);
					}
					if (lv.getVisibility() == View.GONE) {
						lv.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// The path nests under the teacher id, e.g. an id of 42 gives
		// "42/ClassListActivity/classList", so two teachers on one device keep separate cached
		// lists.
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(), sharePreferenceUtil.getId()+"/"+
				"ClassListActivity"+"/"+"classList");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		mCache = ACache.get(cacheDir, 1000*1000, Integer.MAX_VALUE);
		// Posting runs the request on a later turn of the main thread's queue rather than inside
		// onCreate; offline, nothing is sent and onResume falls back to the cache.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {
				
				@Override
				public void run() {
					HomeAPI.getBabyData(getApplicationContext(), ClassListChangeActivity.this, sharePreferenceUtil.getLicenseCode(), null);
				}
			});
		}
		// Bind type 1 shows the "class not yet approved" notice once; resetting it to 0 stops it
		// from showing on the next create.
		if (sharePreferenceUtil.getBindType() == 1) {
			Toast.makeText(ClassListChangeActivity.this, "当前绑定班级还未通过审核", Toast.LENGTH_SHORT).show();
			sharePreferenceUtil.setBindType(0);
		}
	}
	
	@Override
	protected void onDestroy() {
		// If no baby account was ever chosen, the first loaded row's dep account becomes the
		// stored class account as the screen closes.
		if (TextUtils.isEmpty(sharePreferenceUtil.getBabyAccount()) && classAccountList.size() > 0) {
			sharePreferenceUtil.setClassAccount(classAccountList.get(0));
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows and classAccountList share indexes, so the tapped position picks that row's dep
		// account; a tap on the current class only shows a toast.
		if (
				sharePreferenceUtil.getClassAccount().equals(classAccountList.get(position))
			) {
			Toast.makeText(getApplicationContext(), "已经是这个班级咯~", Toast.LENGTH_SHORT).show();
		} else {
			// No request is sent here; the network check only decides whether the stored accounts
			// may change.
			if (Utils.isNetworkAvailable(getApplicationContext())) {
				// Status 200 stores bind flag "true"; any other status still switches the accounts
				// but stores "false". An empty field keeps the value stored before.
				if(200 == list.get(position).getStatus()){
					Toast.makeText(getApplicationContext(), "切换班级成功", Toast.LENGTH_SHORT).show();
					if (!TextUtils.isEmpty(list.get(position).getStaffAcount())) {
					    sharePreferenceUtil.setBabyAccount(list.get(position).getStaffAcount());
					}
					if (!TextUtils.isEmpty(list.get(position).getDepAcount())) {
					    sharePreferenceUtil.setClassAccount(list.get(position).getDepAcount());
					}
					if (!TextUtils.isEmpty(list.get(position).getOrgAcount())) {
					    sharePreferenceUtil.setGardenAccount(list.get(position).getOrgAcount());
					}
					sharePreferenceUtil.setBindBaby("true");
				}else{
				  Toast.makeText(getApplicationContext(), "切换成功，本班级未通过园长的审核。", Toast.LENGTH_LONG).show();
				  sharePreferenceUtil.setBindBaby("false");
				  if (!TextUtils.isEmpty(list.get(position).getStaffAcount())) {
					    sharePreferenceUtil.setBabyAccount(list.get(position).getStaffAcount());
					}
					if (!TextUtils.isEmpty(list.get(position).getDepAcount())) {
					    sharePreferenceUtil.setClassAccount(list.get(position).getDepAcount());
					}
					if (!TextUtils.isEmpty(list.get(position).getOrgAcount())) {
					    sharePreferenceUtil.setGardenAccount(list.get(position).getOrgAcount());
					}
				}
			}else {
				Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		}
		// Runs after every branch, so the adapter always highlights whatever class account is now
		// stored.
		adapter.selectIndex = sharePreferenceUtil.getClassAccount();
		adapter.notifyDataSetChanged();
	}

	
	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),findViewById(R.id.btn_left)}, new int[2],
				getString(R.string.banjiliebiao), R.drawable.img_back, 0, 1, 0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Tab type minus one goes out as "id", e.g. tab type 2 reopens tab 1; the key event still
		// goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Intent myIntent = new Intent(ClassListChangeActivity.this,HomeTabActivity.class);
			myIntent.putExtra("id",
					sharePreferenceUtil.getTabType() - 1
					);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Same navigation as the back key in onKeyDown.
	 */
	public void backButtonClicked() {
		Intent intent = new Intent();
		Intent myIntent = new Intent(ClassListChangeActivity.this,HomeTabActivity.class);
		myIntent.putExtra("id",
				sharePreferenceUtil.getTabType() - 1
				);
		startActivity(myIntent);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the offline case is handled here; online, the list comes from the request posted in
		// onCreate or from refresh.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			String resoucejson = mCache.getAsString("ACTION_GET_BABY_DATA");
			if (!TextUtils.isEmpty(resoucejson)) {
				Gson gson = new Gson();
				ClassData result = gson.fromJson(resoucejson.toString(), ClassData.class);
				// A cached table that is missing or empty leaves the current list and adapter
				// unchanged.
				if (result.getMyTable() !=null && result.getMyTable().size() != 0) {
					int num=result.getMyTable().size();
					sharePreferenceUtil.setBabyNum(num);
					if( num!= 0){
						classAccountList.clear();
						for (int i = 0; i < num; i++) {
							// This fills the list with dep accounts, as the online path does.
							// onItemClick compares against the class account in both cases.
							classAccountList.add(result.getMyTable().get(i).getDepAcount());
						}
						// The list is replaced along with classAccountList so that the two stay
						// aligned by index for onItemClick.
						list = result.getMyTable();
						adapter = new ClassListChangeAdapter(getApplicationContext(), this,result.getMyTable(),sharePreferenceUtil.getClassAccount());
						lv.setAdapter(adapter);
					}else{
						backButtonClicked();
					}
				}
			}else {
				// No cache and no network: the panel with the refresh image replaces the list.
				if (no_net.getVisibility() == View.GONE) {
					no_net.setVisibility(View.VISIBLE);
				}
				if (lv.getVisibility() == View.VISIBLE) {
					lv.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onSuccess(int id, Object result) {
		switch (id) {
		case HomeAPI.ACTION_GET_BABY_DATA://班级列表
			ClassData classData=(ClassData) result;
	     	Gson gson = new Gson();
	     	// The whole response is serialized under the key that onResume reads, so the cache
	     	// always holds the last successful load.
	     	String json=gson.toJson(result);
	     	mCache.put("ACTION_GET_BABY_DATA", json);
	    	// The stored license code changes only when the server sends a non-empty code that
	    	// differs from it.
	    	String licenseCode = classData.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(licenseCode)) && !TextUtils.isEmpty(licenseCode)) {
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			// An empty table leaves the previous rows, adapter and classAccountList in place.
			if (classData.getMyTable() != null && classData.getMyTable().size() != 0) {
				classAccountList.clear();
				for (int i = 0; i < classData.getMyTable().size(); i++) {
					classAccountList.add(classData.getMyTable().get(i).getDepAcount());
				}
				int num=classData.getMyTable().size();
				// Stores how many classes the teacher has.
				sharePreferenceUtil.setBabyNum(num);
				if( num== 0){
					backButtonClicked();
				}else{
					list = classData.getMyTable();
					adapter = new ClassListChangeAdapter(getApplicationContext(), this,classData.getMyTable(),sharePreferenceUtil.getClassAccount());
					lv.setAdapter(adapter);
				}
			}
			break;
			
		// Applies only the first entry of GardenClassInformation to the stored accounts.
		case HomeAPI.ACTION_GET_GARDEN_CLASS://切换班级
			GardenClass result1 = (GardenClass) result;
			String licenseCode1 = result1.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(licenseCode1)) && !TextUtils.isEmpty(licenseCode1)) {
				sharePreferenceUtil.setLicenseCode(licenseCode1);
			}
			// Data status 300 opens the DialogUtil dialog, and the rest of the response is still
			// handled.
			if (result1.getMyStatus().getDataStatus() == 300) {
				DialogUtil.showDialog(ClassListChangeActivity.this);
			}
			
			if (result1.getGardenClassInformation() == null || result1.getGardenClassInformation().size() <= 0) {
				{
				  Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_LONG).show();
				}
			}else if(200 == result1.getGardenClassInformation().get(0).getStatus()){
                Toast.makeText(getApplicationContext(), "切换班级成功", Toast.LENGTH_SHORT).show();
                if (!TextUtils.isEmpty(result1.getGardenClassInformation().get(0).getStaffAcount())) {
                    sharePreferenceUtil.setBabyAccount(result1.getGardenClassInformation().get(0).getStaffAcount());
                }
                if (!TextUtils.isEmpty(result1.getGardenClassInformation().get(0).getDepAccount())) {
                    sharePreferenceUtil.setClassAccount(result1.getGardenClassInformation().get(0).getDepAccount());
                }
                if (!TextUtils.isEmpty(result1.getGardenClassInformation().get(0).getOrgAccount())) {
                    sharePreferenceUtil.setGardenAccount(result1.getGardenClassInformation().get(0).getOrgAccount());
                }
                sharePreferenceUtil.setBindBaby("true");
			}else{
			  Toast.makeText(getApplicationContext(), "本班级的绑定，尚未通过园长的审核。", Toast.LENGTH_LONG).show();
			  sharePreferenceUtil.setBindBaby("false");
			  if (!TextUtils.isEmpty(result1.getGardenClassInformation().get(0).getDepAccount())) {
                  sharePreferenceUtil.setClassAccount(result1.getGardenClassInformation().get(0).getDepAccount());
              }
              if (!TextUtils.isEmpty(result1.getGardenClassInformation().get(0).getOrgAccount())) {
                  sharePreferenceUtil.setGardenAccount(result1.getGardenClassInformation().get(0).getOrgAccount());
              }
			  
			}
		   break;		
		default:
			break;
		}
	}

	@Override
	public void onError(int id, int result) {
		// Picks the message by the current connection: connected means the server failed,
		// otherwise the network did.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(ClassListChangeActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(ClassListChangeActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
