/*
 * Shows the selected kindergarten's albums in a list, fetched with HomeAPI.gardenAlbum, and falls
 * back to a JSON copy kept in ACache when the device is offline. Replies arrive in onSuccess,
 * which caches the reply, updates the stored license code, refills albumAccountList and
 * albumNameList in table order and binds a GardenAlbumAdapter to the same table, so one row
 * position indexes both lists. A long press can request deletion. On success that clears the
 * adapter and asks for the list again. Every navigation here starts the next screen and then
 * finishes this one, and back reopens GardenDynamicActivity.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.GardenAlbumAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.GardenAlbum;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class GardenAlbumActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ApiAsyncTask.ApiRequestListener, AdapterView.OnItemLongClickListener {
	/* GardenAlbum Activity
	 * 幼儿园的相册界面
	 * */
	
	// 展示列表图像
	private GardenAlbumAdapter adapter;
	/**
	 * Rows are bound to the reply table, so each row position maps onto the same index of the two
	 * public lists below.
	 */
	private ListView lv;
	/**
	 * Album accounts in table order. onItemClick and the delete dialog read this list by row
	 * position, so it must be refilled whenever a new adapter is bound.
	 */
	public ArrayList<String> albumAccountList = new ArrayList<String>();
	public ArrayList<String> albumNameList = new ArrayList<String>();
	/**
	 * Used only to post the first request from onCreate.
	 */
	private Handler mhandler;
	
	// 用来判断当前登录的是老师还是家长
	private SharePreferenceUtil sharePreferenceUtil;
	
	// 没有网络的界面
	private RelativeLayout no_net;
	// 刷新的按钮
	private ImageView refresh;
	//Cache文件
	private ACache mCache = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_album);

		// This preferences file supplies the user id, license code, selected garden and login
		// flag. It must be created before initTopBar and before the cache path below are built.
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		mhandler = new Handler();
		initTopBar();

		findViewById(R.id.btn_left).setOnClickListener(this);;
		findViewById(R.id.btn_right).setOnClickListener(this);
		lv = (ListView) findViewById(R.id.listView_garden_album);
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		
		//定义cache文件
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),  sharePreferenceUtil.getId()+"/"+"GardenAlbumActivity"+"/"+"gardenAlbum");
		// The cache directory is keyed by user id under GardenAlbumActivity/gardenAlbum, so each
		// user id gets its own cached list. It is created before ACache opens it.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		mCache = ACache.get(cacheDir, 1000 * 1000,
				Integer.MAX_VALUE);
		
		// Online, the request is posted to the main handler and runs after onCreate returns.
		// Offline, nothing is requested here, and onResume, which runs next, shows the cached
		// copy.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					HomeAPI.gardenAlbum(getApplicationContext(),
							GardenAlbumActivity.this,
							sharePreferenceUtil.getLicenseCode(), "1", "100",
							null, null, null,
							sharePreferenceUtil.getSelectGarden());
				}
			});
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断网络是否可用
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			// Offline only: reads the last successful ACTION_GARDEN_ALBUM reply, stored as JSON by
			// onSuccess, and parses it back into a GardenAlbum.
			String content = mCache.getAsString("ACTION_GARDEN_ALBUM");
			if(!TextUtils.isEmpty(content)) {
				Gson gson = new Gson();
				GardenAlbum gardenAlbum = gson.fromJson(content
						.toString(), GardenAlbum.class);
				
				// 将返回的相册账号和相册名称保存到列表中
				albumAccountList.clear();
				albumNameList.clear();
				// A null table counts as zero albums. For example, cached JSON without a table
				// leaves both lists empty, shows the no-album toast and returns before any adapter
				// is bound.
				int albumNum = gardenAlbum.getMyTable() == null ? 0 : gardenAlbum.getMyTable().size();
				for (int i = 0; i < albumNum; i++) {
					albumAccountList.add(gardenAlbum.getMyTable().get(i)
							.getTypeAccount());
					albumNameList.add(gardenAlbum.getMyTable().get(i)
							.getTypeTitle());
				}
				if (gardenAlbum.getMyTable() == null || 1 > gardenAlbum.getMyTable().size()) {
					Toast.makeText(getApplicationContext(), "此园所暂未创建相册哦~",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Reached only with at least one cached album. The long toast tells the user the
				// list shown comes from cache.
				Toast.makeText(getApplicationContext(), "网络连接不可用",
						Toast.LENGTH_LONG).show();
				
				adapter = new GardenAlbumAdapter(this, this,
						gardenAlbum.getMyTable());
				lv.setAdapter(adapter);
				
			} else {
				// With no cached copy, the no-network panel replaces the list until the refresh
				// button gets a connection.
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
	protected void onDestroy() {
		super.onDestroy();
	}
	

	// 初始化topbar
	private void initTopBar() {
		// With the login flag "true" the bar gets only the title and back button, so btn_right has
		// no add icon. Any other value includes btn_right with the add drawable.
		if ("true".equals(sharePreferenceUtil.getWhichLogin())) {
			TopBar.createTopBar(
					this,
					new View[] { findViewById(R.id.topBar_title),
							findViewById(R.id.btn_left) }, new int[2],
					getString(R.string.garden_album), R.drawable.img_back, 0,
					1, 0); 
		} else {
			TopBar.createTopBar(
					this,
					new View[] { findViewById(R.id.topBar_title),
							findViewById(R.id.btn_left),
							findViewById(R.id.btn_right) }, new int[3],
					getString(R.string.garden_album), R.drawable.img_back,
					R.drawable.img_add_2, 1, 0);
		}
	}

	// 添加相册的按钮
	private void addButtonClicked() {
		// Opens AddGardenAlbumActivity and finishes this screen, so it is not left in the back
		// stack.
		Intent intent = new Intent();
		intent.setClass(GardenAlbumActivity.this,
				AddGardenAlbumActivity.class);
		startActivity(intent);
		finish();
	}

	// 进入GardenAlbumInsideActivity界面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes both lists because they were filled in the same order as the table
		// given to the adapter. The account and title travel as TypeAccount and TypeTitle, the
		// extras GardenAlbumInsideActivity reads.
		Intent intent = new Intent();
		intent.setClass(GardenAlbumActivity.this,
				GardenAlbumInsideActivity.class);
		// 传递相册账号和相册名称
		intent.putExtra("TypeAccount", albumAccountList.get(position)
				.toString());
		intent.putExtra("TypeTitle", albumNameList.get(position).toString());
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Deletion is offered only when the login flag is exactly "false". Otherwise the method
		// returns false and the long press is not consumed.
		if ("false".equals(sharePreferenceUtil.getWhichLogin())) {
			Dialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("删除相册")
					.setMessage("是否删除相册: " + albumNameList.get(position) + "?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The final position is captured by the dialog, so the account
									// is read from the list when the user confirms. The reply is
									// handled in onSuccess under ACTION_DELETE_GARDEN_ALBUM.
									HomeAPI.deleteGardenAlbum(
											getApplicationContext(),
											GardenAlbumActivity.this,
											sharePreferenceUtil.getLicenseCode(),
											albumAccountList.get(position));
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			alertDialog.show();
			return true;
		}
		return false;
	}

	// 手机Back键的回退与点击btn_left返回一致
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Passes the selected garden from preferences as OrgAccount before finishing, the same
			// as backButtonClicked.
			Intent myIntent = new Intent(this, GardenDynamicActivity.class);
			myIntent.putExtra("OrgAccount", sharePreferenceUtil.getSelectGarden());
			this.startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(this, GardenDynamicActivity.class);
		myIntent.putExtra("OrgAccount", sharePreferenceUtil.getSelectGarden());
		this.startActivity(myIntent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			// Refresh does nothing while still offline. Online, it sends the same request as
			// onCreate and swaps the no-network panel back for the list before the reply arrives.
			if (Utils.isNetworkAvailable(getApplicationContext())) {
				HomeAPI.gardenAlbum(getApplicationContext(),
						GardenAlbumActivity.this,
						sharePreferenceUtil.getLicenseCode(), "1", "100",
						null, null, null,
						sharePreferenceUtil.getSelectGarden());
				if (no_net.getVisibility() == View.VISIBLE) {
					no_net.setVisibility(View.GONE);
				}
				if (lv.getVisibility() == View.GONE) {
					lv.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			addButtonClicked();
			break;
		}

	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GARDEN_ALBUM:
			
			// The reply object is serialized back to JSON and cached under the key onResume reads,
			// so the last successful list stays available offline.
			GardenAlbum gardenAlbum = (GardenAlbum) obj;
			
			Gson gson = new Gson();
			String strJson = gson.toJson(obj);
			mCache.put("ACTION_GARDEN_ALBUM", strJson);
			
			
			String licenseCode = gardenAlbum.getMyStatus().getUserAuthCode();
			// The stored license code changes only when the reply carries a non-empty code and the
			// stored one is empty or different. For example, stored A with reply B becomes B, and
			// stored A with an empty reply stays A.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licenseCode))
					&& !TextUtils.isEmpty(licenseCode)) {
				sharePreferenceUtil.setLicenseCode(licenseCode);

			}
			// 将返回的相册账号和相册名称保存到列表中
			albumAccountList.clear();
			albumNameList.clear();
			// A null table counts as zero, so both lists end up empty rather than failing.
			int albumNum = gardenAlbum.getMyTable() == null ? 0 : gardenAlbum.getMyTable().size();
			for (int i = 0; i < albumNum; i++) {
				albumAccountList.add(gardenAlbum.getMyTable().get(i)
						.getTypeAccount());
				albumNameList.add(gardenAlbum.getMyTable().get(i)
						.getTypeTitle());
			}
			// With no albums, a toast is shown and the adapter already bound is left as it is,
			// since the break skips setAdapter.
			if (gardenAlbum.getMyTable() == null
					|| 1 > gardenAlbum.getMyTable().size()) {
				Toast.makeText(getApplicationContext(), "此园所暂未创建相册哦~",
						Toast.LENGTH_SHORT).show();
				break;
			}
			adapter = new GardenAlbumAdapter(this, this,
					gardenAlbum.getMyTable());
			lv.setAdapter(adapter);
			break;
		case HomeAPI.ACTION_DELETE_GARDEN_ALBUM:
			Comment comment = (Comment) obj;
			String commentLicenseCode = comment.getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(commentLicenseCode))
					&& !TextUtils.isEmpty(commentLicenseCode)) {
				sharePreferenceUtil.setLicenseCode(commentLicenseCode);
			}
			// A data status of 300 opens DialogUtil's dialog, and the message check below still
			// runs.
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}

			// Only the exact message "OK" counts as success. It clears the adapter and asks for
			// the list again, and that reply rebuilds the lists and adapter through the
			// ACTION_GARDEN_ALBUM case. Any other message, even an empty one, is shown as a toast.
			if (!TextUtils.isEmpty(comment.getUserMsg())
					&& "OK".equals(comment.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "删除成功！",
						Toast.LENGTH_SHORT).show();
				adapter.clear();
				HomeAPI.gardenAlbum(getApplicationContext(),
						GardenAlbumActivity.this,
						sharePreferenceUtil.getLicenseCode(), "1", "100",
						null, null, null,
						sharePreferenceUtil.getSelectGarden());
			} else {
				Toast.makeText(getApplicationContext(), comment.getUserMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The message depends on connectivity at the moment of the error, whatever the method or
		// status code.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(GardenAlbumActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(GardenAlbumActivity.this, "网络连接失败", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
