/*
 * Shows the list of classes a teacher manages and opens a class's details when a row is tapped.
 * onCreate reads the launching intent, builds the top bar, prepares a per-user ACache directory
 * and calls setValue, which asks HomeAPI.getBabyData for the class data when the network is up.
 * onSuccess stores the response as JSON in that cache, fills classAccountList in row order and
 * sets the adapter. When offline, onResume rebuilds the same list from the cached JSON, or shows
 * the no-network layout if nothing is cached.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.ClassListAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.ClassData;
import com.solvavex.rkhomen_teacher.json.bean.ClassDataOne;

import java.io.File;
import java.util.ArrayList;

public class ClassListActivity extends Activity implements ApiAsyncTask.ApiRequestListener,
		AdapterView.OnItemClickListener {
	
	private Handler mhandler;
	// 列表控件
	private ClassListAdapter adapter;
	private RelativeLayout no_net;// 没有网络的标志布局
	private ImageView refresh;// 刷新按钮
	private SharePreferenceUtil sharePreferenceUtil;
	private ListView lv;
	private TextView class_number;// 班级的个数
	private TextView tishi;
	
	/**
	 * Kept in the same order as the adapter's table, so onItemClick can look up a row's class
	 * account by its position; teacherAccountList is filled in step with it.
	 */
	public ArrayList<String> classAccountList = new ArrayList<String>();
	public ArrayList<String> teacherAccountList = new ArrayList<String>();
	/**
	 * Static, so the value is shared by every instance of this activity; onCreate sets it from the
	 * intent each time.
	 */
	private static int TAG;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_class_list);
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");
		mhandler = new Handler();
		
		//1代表待审核，则弹出框提示
		String stringTAG=getIntent().getStringExtra("tagbabyvalue");
		// The launching intent must carry "tagbabyvalue" as a numeric string, or parseInt throws;
		// only the value 1 makes initTopBar show the pending-review dialog.
		TAG=Integer.parseInt(stringTAG);
		initTopBar();

		class_number = (TextView) this.findViewById(R.id.class_number);
		tishi = (TextView) this.findViewById(R.id.tishi);
		// 初始化数据
		lv = (ListView) findViewById(R.id.listView_baby_list);
		lv.setOnItemClickListener(this);
		// The hint text is shown only when the stored login flag is the exact string "false".
		if("false".equals(sharePreferenceUtil.getWhichLogin())){
			tishi.setVisibility(View.VISIBLE);
		}else {
			tishi.setVisibility(View.GONE);
		}
		
		
		//返回键
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backButtonClicked();
			}
		});
		// The right button reopens ClassActivity with tag "1" and finishes this screen, so the
		// dialog path is taken if that activity passes the tag back here.
		findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent= new Intent();
				intent.putExtra("tagbabyvalue", "1");
				intent.setClass(ClassListActivity.this,ClassActivity.class);
				startActivity(intent);
				finish();
			}
		});

		/* 没有网络的界面 */
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setValue();
			}
		});

		// The cache path is keyed by user id, for example id 7 gives
		// "7/ClassListActivity/classList", so cached class lists of different users stay apart;
		// the directory is created before ACache opens it.
		File _dir = Utils.getDiskCacheDir(getApplicationContext(),
				sharePreferenceUtil.getId() + "/" + "ClassListActivity"+"/" + "classList");
		if (!_dir.exists()) {
			_dir.mkdirs();
		}
		// mCache is assigned here before setValue runs and before onResume can read it, even
		// though the field is declared further down.
		mCache = ACache.get(_dir, 1000 * 1000, Integer.MAX_VALUE);
		setValue();
	}

	/**
	 * Posting the request to the handler runs it later on the main looper, while the visibility
	 * switch below happens at once, before any response arrives.
	 */
	private void setValue() {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {

				@Override
				public void run() {
					HomeAPI.getBabyData(getApplicationContext(),
							ClassListActivity.this,
							sharePreferenceUtil.getLicenseCode(), null);
				}
			});
			if (no_net.getVisibility() == View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}
			if (lv.getVisibility() == View.GONE) {
				lv.setVisibility(View.VISIBLE);
			}
		} else {
			if (no_net.getVisibility() == View.GONE) {
				no_net.setVisibility(View.VISIBLE);
			}
			if (lv.getVisibility() == View.VISIBLE) {
				lv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// Listview点击事件
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// If the lists have not been filled yet, get(position) throws, so this depends on
		// onSuccess or onResume having run first.
		sharePreferenceUtil.setDataClassAccount(classAccountList.get(position));

		Intent intent = new Intent();

		intent.setClass(ClassListActivity.this, ClassDataActivity.class);
		startActivity(intent);
		finish();
	}

	private void initTopBar() {
		// Both branches build the same top bar; the only difference is the "pending review"
		// dialog, whose OK button just closes it.
		if(TAG==1){
			Dialog alertDialog = new AlertDialog.Builder(this).
				    setTitle("待审核").
				    setMessage("请等待本园所园长的审核呦！").
				    setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
						}
					}).
				    
				    create();
				alertDialog.show();
			
			//按钮背景和字眼
			TopBar.createTopBar(
					this,
					new View[] { findViewById(R.id.topBar_title),
							findViewById(R.id.btn_left),// 左边按钮
							findViewById(R.id.btn_right)// 右边按钮
					}, new int[3], getString(R.string.banjiliebiao), R.drawable.img_back, R.drawable.img_chat_more,// 标题
					1,0
			);
		}else{
			//按钮背景和字眼
				TopBar.createTopBar(
						this,
						new View[] { findViewById(R.id.topBar_title),
								findViewById(R.id.btn_left),// 左边按钮
								findViewById(R.id.btn_right)// 右边按钮
						}, new int[3], getString(R.string.banjiliebiao), R.drawable.img_back, R.drawable.img_chat_more,// 标题
						1,0
				);
			}

	}

	/**
	 * The back key goes to HomeTabActivity with id 4, the same as the left button, and finishes
	 * this activity before the event is passed to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(ClassListActivity.this, HomeTabActivity.class);
			myIntent.putExtra("id", 4);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

 	/**
	* 返回键
	*/
	public void backButtonClicked() {
		Intent myIntent = new Intent(ClassListActivity.this, HomeTabActivity.class);
		myIntent.putExtra("id", 4);
		startActivity(myIntent);
		finish();
	}

	/**
	 * Only acts when offline. When online, the request from setValue fills the list instead. When
	 * offline at start, setValue has already shown the no-network layout, and cached data replaces
	 * it here if any exists.
	 */
	protected void onResume() {
		super.onResume();
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			String asString = mCache.getAsString("ACTION_GET_BABY_DATA");
			if (!TextUtils.isEmpty(asString)) {
				Gson gson = new Gson();
				// 将json文件解析为实体类
				ClassData classData = gson.fromJson(asString.toString(),
						ClassData.class);
				// An empty or missing table shows a toast and returns, leaving the list and the
				// no-network layout as they were.
				if (classData.getMyTable() == null
						|| classData.getMyTable().size() == 0) {
					Toast.makeText(getApplicationContext(), "抱歉，暂无数据",
							Toast.LENGTH_SHORT).show();
					return;
				}
				int babyNum2 = classData.getMyTable().size();
				sharePreferenceUtil.setBabyNum(babyNum2);
				if (babyNum2 == 0) {
					backButtonClicked();
				} else {
					classAccountList.clear();
					teacherAccountList.clear();
					for (int i = 0; i < babyNum2; i++) {
						classAccountList.add((classData.getMyTable().get(i))
								.getDepAcount());
						teacherAccountList.add((classData.getMyTable().get(i))
								.getStaffAcount());
					}
				}
				adapter = new ClassListAdapter(getApplicationContext(), this,
						classData.getMyTable());
				lv.setAdapter(adapter);
				no_net.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
			} else {
				if (no_net.getVisibility() == View.GONE) {
					no_net.setVisibility(View.VISIBLE);
				}
				if (lv.getVisibility() == View.VISIBLE) {
					lv.setVisibility(View.GONE);
				}
			}
		}
		return;
	}
	private ACache mCache = null;

	/**
	 * The full response object is stored as JSON under "ACTION_GET_BABY_DATA", the key onResume
	 * reads when offline, so the last online result is what offline users see.
	 */
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_BABY_DATA:
			ClassData classData = (ClassData) obj;
			Gson gson = new Gson();
			String jsondata = gson.toJson(obj);
			mCache.put("ACTION_GET_BABY_DATA", jsondata);
			String code = classData.getMyStatus().getUserAuthCode();
			// The stored license code is replaced only by a non-empty returned code that differs
			// from it. For example, stored "" and returned "ab" saves "ab"; stored "ab" and
			// returned "" keeps "ab".
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(code)) {
				if (!TextUtils.isEmpty(code))
					sharePreferenceUtil.setLicenseCode(code);
			}

			// The header count comes from the server's record count, not from the table size, and
			// it is set before the empty check, so it updates even when no rows come back.
			class_number.setText("我管理的班级（" + classData.getMyStatus()
					.getDataRecordCount() + "）");

			// On an empty table the previous adapter and account lists are left in place.
			if (classData.getMyTable() == null
					|| classData.getMyTable().size() == 0) {
				return;
			}
			int babyNum2 = classData.getMyTable().size();
			sharePreferenceUtil.setBabyNum(babyNum2);
			if (babyNum2 == 0) {
			} else {

				classAccountList.clear();
				teacherAccountList.clear();
				for (int i = 0; i < babyNum2; i++) {

					classAccountList.add((classData.getMyTable().get(i))
							.getDepAcount());
					teacherAccountList.add((classData.getMyTable().get(i))
							.getStaffAcount());

				}
			}
			adapter = new ClassListAdapter(getApplicationContext(), this,
					classData.getMyTable());
			lv.setAdapter(adapter);
			break;
		}

	}

	/**
	 * The message depends on connectivity at the moment of failure; the status code is not used.
	 */
	@Override
	public void onError(int method, int statusCode) {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
