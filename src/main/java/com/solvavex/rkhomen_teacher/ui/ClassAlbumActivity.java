/*
 * Shows a pull-to-refresh, pageable list of class albums fetched five at a time through
 * HomeAPI.classAlbum. onSuccess caches each raw response as JSON under "ACTION_CLASS_ALBUM" in a
 * per-user disk cache and appends its rows to three parallel lists that item clicks read by index.
 * onRefresh sets ifrefresh so that the next response replaces the rows instead of adding to them,
 * and page counts appended batches so that onLoadMore asks for page+1. When offline, onResume
 * rebuilds the list from the cached JSON or shows the no-network panel. Deleting by long press is
 * offered only when getWhichLogin() is not "false", and a successful delete empties everything and
 * reloads page 1.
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
import com.solvavex.rkhomen_teacher.common.adapter.ClassAlbumAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.GardenAlbum;
import com.solvavex.rkhomen_teacher.json.bean.GardenAlbumInfo;
import com.solvavex.rkhomen_teacher.view.xlist.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClassAlbumActivity extends Activity implements
		AdapterView.OnItemClickListener, ApiAsyncTask.ApiRequestListener,
		AdapterView.OnItemLongClickListener, XListView.IXListViewListener {
	private XListView lv;
	private Handler mhandler;
	private SharePreferenceUtil sharePreferenceUtil;

	/**
	 * Account ids and titles are kept index-aligned with list, since clicks and deletes look them
	 * up by the same row index.
	 */
	public ArrayList<String> classAlbumAccountList = new ArrayList<String>();
	public ArrayList<String> albumNameList = new ArrayList<String>();
	private ACache mCache = null;
	private List<GardenAlbumInfo> list = new ArrayList<GardenAlbumInfo>();
	private ClassAlbumAdapter adapter;
	/**
	 * Number of batches appended since the last reset; after the first page it is 1, so a
	 * load-more asks for page "2". It is reset to 0 on refresh and on delete.
	 */
	private int page = 0;
	/**
	 * A value of 1 makes the next successful response, or the next offline onResume, clear all
	 * three lists before adding rows; both paths set it back to 0 afterwards.
	 */
	private int ifrefresh = 0;
	/**
	 * Zero-based row index of the last long-pressed album, read later when the delete dialog is
	 * confirmed.
	 */
	private int i = -1;
	private RelativeLayout no_net;

	private ImageView refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_album);

		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");
		initTopBar();
		mhandler = new Handler();
		lv = (XListView) findViewById(R.id.listView_class_album);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(true);
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);

		findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						backButtonClicked();
					}
				});

		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other album requests, this one sends getSelectClass() as the last
				// argument and leaves ifrefresh untouched, so its rows are added like a normal
				// load.
				HomeAPI.classAlbum(
						getApplicationContext(),
						ClassAlbumActivity.this,
						sharePreferenceUtil.getLicenseCode(),
						"1",
						"5", null, null,sharePreferenceUtil.getBabyAccount(),sharePreferenceUtil.getSelectClass());
			}
		});
		findViewById(R.id.btn_right).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						addButtonClicked();
					}
				});
		// The cache folder is separated per user id, as "<id>/ClassAlbumActivity/classAlbum", so
		// one user never sees another user's cached albums.
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
				(new StringBuilder(String.valueOf(sharePreferenceUtil.getId())))
						.append("/").append("ClassAlbumActivity")
						.append("/classAlbum").toString());
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		mCache = ACache.get(cacheDir, 1000000L, Integer.MAX_VALUE);

		// Only the online case requests data here; offline display is left to onResume, which runs
		// after onCreate.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {

				@Override
				public void run() {

					HomeAPI.classAlbum(
							getApplicationContext(),
							ClassAlbumActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							"1",
							"5", null, null,sharePreferenceUtil.getBabyAccount(),sharePreferenceUtil.getClassAccount());
				}
			});

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initTopBar() {
		if (!"false".equals(sharePreferenceUtil.getWhichLogin())) {
			TopBar.createTopBar(this, new View[] {
					findViewById(R.id.topBar_title),
					findViewById(R.id.btn_left),
					findViewById(R.id.btn_right) }, new int[3],
					getString(R.string.class_album), R.drawable.img_back,
					R.drawable.img_add_2, 1,
					12);
		} else {
			TopBar.createTopBar(this, new View[] {
					findViewById(R.id.topBar_title),
					findViewById(R.id.btn_left) }, new int[2],
					getString(R.string.class_album), R.drawable.img_back, 0,
					1, 0);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(ClassAlbumActivity.this,
				ClassAlbumInsideActivity.class);
		// List positions run one ahead of the data indices, so position 1 reads index 0 of the
		// parallel lists.
		intent.putExtra("TypeAccount",
				classAlbumAccountList.get(position - 1).toString());
		intent.putExtra("TypeTitle", albumNameList.get(position - 1).toString());
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Stored in a field because the dialog callback runs later and reads
		// classAlbumAccountList.get(i), not position.
		i = position - 1;
		if (!"false".equals(sharePreferenceUtil.getWhichLogin())) {
			Dialog alertDialog = new AlertDialog.Builder(this).setTitle(
					"删除相册").setMessage(
					"是否删除相册: " + albumNameList.get(position - 1) + "?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									HomeAPI.deleteClassAlbum(
											getApplicationContext(),
											ClassAlbumActivity.this,
											sharePreferenceUtil.getLicenseCode(),
											classAlbumAccountList.get(i));
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			alertDialog.show();
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the home tab with "id" 2, the same as the top-bar back button, and then
		// still passes the key on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Intent myIntent = new Intent(ClassAlbumActivity.this,
					HomeTabActivity.class);
			myIntent.putExtra("id", 2);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {

		Intent intent = new Intent();
		Intent myIntent = new Intent(ClassAlbumActivity.this,
				HomeTabActivity.class);
		myIntent.putExtra("id", 2);
		startActivity(myIntent);
		finish();
	}

	private void addButtonClicked() {
		Intent intent = new Intent();
		intent.setClass(ClassAlbumActivity.this, AddClassAlbumActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Offline, the last cached response is shown once while the list is empty, and a refresh
		// rebuilds it as in onSuccess.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			// Offline path: the response that onSuccess cached last is used in place of a network
			// reply.
			String jsonStr = mCache.getAsString("ACTION_CLASS_ALBUM");
			if (!TextUtils.isEmpty(jsonStr)) {
				Gson gson = new Gson();
				GardenAlbum gardenAlbum = gson.fromJson(jsonStr.toString(),
						GardenAlbum.class);
				// An empty cached table only clears the refresh flag and leaves the current rows
				// on screen.
				if(gardenAlbum.getMyTable()==null||gardenAlbum.getMyTable().size()==0){
					ifrefresh = 0;
					return ;
				}
				// Rows are appended only while the list is empty, or when a refresh asked for a
				// rebuild.
				if (list.isEmpty() || ifrefresh == 1) {
					int albumNum = gardenAlbum.getMyTable().size();
					if(ifrefresh == 1){
						page = 0;
						classAlbumAccountList.clear();
						albumNameList.clear();
						list.clear();
					}
					for (int i = 0; i < albumNum; i++) {
						classAlbumAccountList.add(gardenAlbum.getMyTable()
								.get(i).getTypeAccount());
						albumNameList.add(gardenAlbum.getMyTable().get(i)
								.getTypeTitle());
						list.add(gardenAlbum.getMyTable().get(i));
					}
					adapter = new ClassAlbumAdapter(this,
							this, list);
					lv.setAdapter(adapter);
					// Counted the same as an online batch, so a later load-more asks for the page
					// after the cached one.
					page++;
					if (ifrefresh == 1) {
						ifrefresh = 0;
					}
				}
			} else {
				// With nothing cached, the no-network panel replaces the list.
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
	public void onSuccess(int method, Object data) {
		switch (method) {

		case HomeAPI.ACTION_CLASS_ALBUM:

			GardenAlbum gardenAlbum = (GardenAlbum) data;
			Gson gson = new Gson();
			// The serialized response is what onResume parses back when offline, so both must use
			// the same key.
			String strJson = gson.toJson(data);
			mCache.put("ACTION_CLASS_ALBUM", strJson);
			String licensecode = gardenAlbum.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licensecode))
					&& !TextUtils.isEmpty(licensecode)) {
				sharePreferenceUtil.setLicenseCode(licensecode);
			}
			// An empty table ends handling early, which also cancels a pending refresh.
			if(gardenAlbum.getMyTable()==null||gardenAlbum.getMyTable().size()==0){
				ifrefresh = 0;
				return ;
			}
			// Rows are added only while fewer are held than the server's total, or on refresh;
			// with a total of 12 and 10 held, a 2-row reply brings the list to 12, and later
			// replies are ignored until a refresh.
			if (list.size() < gardenAlbum.getMyStatus().getDataRecordCount()
					|| ifrefresh == 1) {
				int albumNum = gardenAlbum.getMyTable().size();
				if (ifrefresh == 1) {
					page = 0;
					list.clear();
					classAlbumAccountList.clear();
					albumNameList.clear();
				}

				for (int i = 0; i < albumNum; i++) {
					classAlbumAccountList.add(gardenAlbum.getMyTable().get(i)
							.getTypeAccount());
					albumNameList
							.add(gardenAlbum.getMyTable().get(i).getTypeTitle());
					list.add(gardenAlbum.getMyTable().get(i));
				}
				adapter = new ClassAlbumAdapter(this, this,
						list);
				lv.setAdapter(adapter);
				// A successful load hides the no-network panel that onResume may have shown.
				no_net.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				page++;

				if (ifrefresh == 1) {
					ifrefresh = 0;
				}
			}

			break;
		// 删除班级相册
		case HomeAPI.ACTION_DELETE_CLASS_ALBUM:
			Comment comment = (Comment) data;
			String licensecode1 = comment.getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licensecode1))
					&& !TextUtils.isEmpty(licensecode1)) {
				sharePreferenceUtil.setLicenseCode(licensecode1);
			}
			// 登录信息失效
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			// 如果删除成功则从新加载数据
			if (!TextUtils.isEmpty(comment.getUserMsg())&&"OK".equals(comment.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_SHORT)
						.show();
			
				page = 0 ;
				list.clear();
				classAlbumAccountList.clear();
				albumNameList.clear();
				adapter = new ClassAlbumAdapter(this, this, list);
				lv.setAdapter(adapter);
				HomeAPI.classAlbum(
						getApplicationContext(),
						this,
						sharePreferenceUtil.getLicenseCode(),
						"1",
						"5", null, null,sharePreferenceUtil.getBabyAccount(),sharePreferenceUtil.getClassAccount());
			} else {
				Toast.makeText(getApplicationContext(), comment.getUserMsg(),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onError(int method, int statusCode) {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		// After a two-second delay, only when the network is up does it set ifrefresh, request
		// page 1 and stop the refresh indicator.
		mhandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				if (Utils.isNetworkAvailable(getApplicationContext())) {
					ifrefresh = 1;
					HomeAPI.classAlbum(getApplicationContext(),
							ClassAlbumActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							"1",
							"5", null, null,sharePreferenceUtil.getBabyAccount(),sharePreferenceUtil.getClassAccount());

					lv.stopRefresh();
				}
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mhandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// page grows only when a reply is actually appended, so load-more asks for the
				// same page again after an ignored or failed reply.
				HomeAPI.classAlbum(getApplicationContext(),
						ClassAlbumActivity.this,
						sharePreferenceUtil.getLicenseCode(), String.valueOf((page+1)),
						"5", null, null,sharePreferenceUtil.getBabyAccount(),sharePreferenceUtil.getClassAccount());
				lv.stopLoadMore();
			}
		}, 2000);
	}
}
