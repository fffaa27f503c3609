/*
 * Shows the garden's notices in a pull-to-refresh, load-more list of ten per page, and lets
 * permitted users delete one with a long press. Every fetch goes through HomeAPI.gardenNoticeTop
 * with this activity as listener. onSuccess caches the raw reply, syncs the license code and
 * merges the page into the title and account lists, which tap and long press index by page. The
 * fields page and ifrefresh carry paging state between onRefresh, onLoadMore and onSuccess. When
 * offline, onResume rebuilds the list from the cached reply or shows the no-network panel.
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
import com.solvavex.rkhomen_teacher.common.adapter.GardenNoticeAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.GardenNotice;
import com.solvavex.rkhomen_teacher.json.bean.GardenNoticeInfo;
import com.solvavex.rkhomen_teacher.view.xlist.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GardenAfficheRecordActivity extends Activity implements
		AdapterView.OnItemClickListener, ApiAsyncTask.ApiRequestListener,
		AdapterView.OnItemLongClickListener, XListView.IXListViewListener {
	private GardenNoticeAdapter adapter;
	private XListView listView_class_affiche_record;
	private Handler mhandler;
	/**
	 * Holds only the page last given to the adapter; the two lists below keep accumulating every
	 * page loaded since the last reset, in server order.
	 */
	public List<GardenNoticeInfo> list = new ArrayList<GardenNoticeInfo>();
	public List<String> noticeTitleList = new ArrayList<String>();
	public ArrayList<String> noticeAccountList = new ArrayList<String>();
	private SharePreferenceUtil sharePreferenceUtil;
	private RelativeLayout no_net;// 没有网的提示
	private ACache mCache = null;
	private ImageView refresh;
	private int account = -1;
	/**
	 * Pages merged so far. After the first reply it is 1, so onLoadMore asks for page 2.
	 */
	private int page = 0;
	/**
	 * Set to 1 by onRefresh so the next reply clears the accumulated lists instead of appending to
	 * them; reset to 0 once a reply is merged or comes back empty.
	 */
	private int ifrefresh = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_affiche_record);

		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");
		initTopBar();
		mhandler = new Handler();
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");
		listView_class_affiche_record = (XListView) findViewById(R.id.listView_class_affiche_record);
		listView_class_affiche_record.setOnItemClickListener(this);
		listView_class_affiche_record.setOnItemLongClickListener(this);
		listView_class_affiche_record.setXListViewListener(this);
		listView_class_affiche_record.setPullRefreshEnable(true);
		listView_class_affiche_record.setPullLoadEnable(true);
		findViewById(R.id.btn_left).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						backButtonClicked();
					}
				});
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		// Manual retry from the no-network panel. When online, it requests page 1 and swaps the
		// panel for the list; ifrefresh is not set, so the reply is merged as an append.
		refresh.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(getApplicationContext())) {
					HomeAPI.gardenNoticeTop(getApplicationContext(),
							GardenAfficheRecordActivity.this,
							"1",
							"10",
							sharePreferenceUtil
									.getGardenAccount(), null);
					if (no_net.getVisibility() == View.VISIBLE) {
						no_net.setVisibility(View.GONE);
					}
					if (listView_class_affiche_record.getVisibility() == View.GONE) {
						listView_class_affiche_record.setVisibility(View.VISIBLE);
					}
				}

			}
		});
		// The cache lives in a directory built from the stored user id, so each user id gets its
		// own cached notices.
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
				new StringBuilder().append(sharePreferenceUtil.getId())
						.append("/").append("GardenAfficheRecordActivity")
						.append("/").append("GardenAfficheRecord").toString());
		// 该目录不存在，创建
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		mCache = ACache.get(cacheDir, 1000000L,
				Integer.MAX_VALUE);
		// The first page is requested only when online; offline, onResume fills the list from the
		// cache instead.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {

				@Override
				public void run() {
					HomeAPI.gardenNoticeTop(getApplicationContext(),
							GardenAfficheRecordActivity.this,
							"1",
							"10",
							sharePreferenceUtil
									.getGardenAccount(), null);
				}
			});

		}

	}

	// 物理返回键
	public boolean onKeyDown(int KeyCode, KeyEvent event) {

		if (KeyCode == event.KEYCODE_BACK) {
			Intent myIntent = new Intent(this, GardenAfficheActivity.class);
			// Only the hardware back key sets the notice screen type to "1"; the top-bar back
			// button opens the same screen without setting it. The key is still passed on to
			// super.
			sharePreferenceUtil.setGardenAfficheType("1");
			startActivity(myIntent);
			finish();
		}

		return super.onKeyDown(KeyCode, event);
	}

	public void backButtonClicked()// 按钮返回
	{
		Intent myIntent = new Intent(this, GardenAfficheActivity.class);
		startActivity(myIntent);
		finish();

	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
				new int[2], getString(R.string.yuansuotongzhi),
				R.drawable.img_back, 0, 1, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only offline, so a cached reply never replaces data that arrives through onSuccess.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			String gardenNoticeTop = mCache.getAsString("ACTION_GARDEN_NOTICE_TOP");
			if (!TextUtils.isEmpty(gardenNoticeTop)) {
				Gson gson = new Gson();
				GardenNotice gardennotice = gson.fromJson(
						gardenNoticeTop.toString(), GardenNotice.class);
				if (gardennotice.getMyTable() != null
						&& 1 <= gardennotice.getMyTable().size()) {
					// Case 14's merge, fed from the cache; whatever is held is dropped first, so each
					// offline resume shows the one cached reply as page 1. The account list gets getID.
					if (list.size() < gardennotice.getMyStatus()
							.getDataRecordCount() || ifrefresh == 1) {
						if (ifrefresh == 1 || page > 0) {
							page = 0;
							list.clear();
							noticeTitleList.clear();
							noticeAccountList.clear();
						}
						int noticenum = gardennotice.getMyTable()
								.size();
						for (int i = 0; i < noticenum; i++) {
							noticeAccountList.add((gardennotice
									.getMyTable().get(i).getID()));
							noticeTitleList
									.add(gardennotice.getMyTable().get(i)
											.getTitle());
						}
						list = gardennotice.getMyTable();
						adapter = new GardenNoticeAdapter(this, this,
								gardennotice.getMyTable());

						listView_class_affiche_record.setAdapter(adapter);
						// As in onSuccess, page is capped at the server's page count.
						if (page < gardennotice.getMyStatus()
								.getDataPageCount()) {
							page++;
						}
						if (ifrefresh == 1) {
							ifrefresh = 0;
						}

					}

				} else {
					ifrefresh = 0;
				}

			} else {
				// With no network and no cached reply there is nothing to show, so the panel
				// replaces the list.
				if (no_net.getVisibility() == View.GONE) {
					no_net.setVisibility(View.VISIBLE);
				}
				if (listView_class_affiche_record.getVisibility() == View.VISIBLE) {
					listView_class_affiche_record.setVisibility(View.GONE);
				}
			}

		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GARDEN_NOTICE_TOP:
			GardenNotice gardenNotice = ((GardenNotice) obj);
			Gson gson = new Gson();
			// The whole reply is stored as JSON under the key onResume reads, so the cache holds
			// the latest page received, whichever page that was.
			String gardenNoticeTop = gson.toJson(obj);
			mCache.put("ACTION_GARDEN_NOTICE_TOP", gardenNoticeTop);

			String authCode = gardenNotice.getMyStatus()
					.getUserAuthCode();
			// Stores the server's auth code when the local one is empty or different, but never
			// overwrites it with an empty code.
			if ((TextUtils.isEmpty(sharePreferenceUtil
					.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authCode))
					&& !TextUtils.isEmpty(authCode)) {
				sharePreferenceUtil.setLicenseCode(authCode);
			}

			if (gardenNotice.getMyTable() != null
					&& 1 <= gardenNotice.getMyTable().size()) {

				// Merges only when the page last shown has fewer items than the server's record
				// count or a refresh is pending. Example: with 25 records and a first reply of 10
				// items, 0 < 25, so the lists get 10 entries and page goes from 0 to 1.
				if (list.size() < gardenNotice.getMyStatus()
						.getDataRecordCount() || ifrefresh == 1) {
					if (ifrefresh == 1) {
						page = 0;
						list.clear();
						noticeTitleList.clear();
						noticeAccountList.clear();
					}
					int noticenum = gardenNotice.getMyTable().size();
					// A reply shorter than the page size of 10 is treated as the last page, and
					// the user is told all content is shown.
					if (noticenum < 10) {
						Toast.makeText(getApplicationContext(),
								"已是全部内容!",
								Toast.LENGTH_SHORT).show();
					}
					for (int i = 0; i < noticenum; i++) {
						noticeAccountList.add((gardenNotice.getMyTable()
								.get(i).getID()));
						noticeTitleList.add(gardenNotice.getMyTable()
								.get(i).getTitle());
					}
					list = gardenNotice.getMyTable();
					adapter = new GardenNoticeAdapter(this, this,
							gardenNotice.getMyTable());
					listView_class_affiche_record.setAdapter(adapter);
					// page stops at the server's page count, so with 3 pages it never goes above 3
					// and load-more keeps asking for page 4.
					if (page < gardenNotice.getMyStatus()
							.getDataPageCount()) {
						page++;
					}
					if (ifrefresh == 1) {
						ifrefresh = 0;
					}
				}
			} else {
				ifrefresh = 0;
			}
			break;

		case HomeAPI.ACTION_DELETE_GARDEN_NOTICE:
			Comment str = ((Comment) obj);
			String licenseCode = str.getUserAuthCode(); // 取得授权码
			if ((TextUtils.isEmpty(sharePreferenceUtil
					.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licenseCode))
					&& !TextUtils.isEmpty(licenseCode)) {
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			
			// 重复登录提示
			if (str.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			// On success the accumulated lists and the adapter are emptied and page 1 is fetched
			// again, so positions follow the server's new order.
			if (!TextUtils.isEmpty(str.getUserMsg()) && "OK".equals(str.getUserMsg())) {

				Toast.makeText(getApplicationContext(), "删除成功！",
						Toast.LENGTH_SHORT).show();
				page = 0;
				noticeTitleList.clear();
				noticeAccountList.clear();
				adapter.clear();
				HomeAPI.gardenNoticeTop(getApplicationContext(),
						this, "1", "10",
						sharePreferenceUtil
								.getGardenAccount(), null);
			} else {
				Toast.makeText(getApplicationContext(),
						str.getUserMsg(), Toast.LENGTH_SHORT).show();
			}

			break;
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
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		intent.setClass(this,GardenAfficheActivity.class);
		// Maps the tapped position into the accumulated account list as (page-1)*10 plus position
		// minus one. Example: page 2, position 3 gives 10 + 2 = 12. The chosen ID goes to
		// GardenAfficheActivity as "ClassAccount", with the screen type set to "0".
		intent.putExtra("ClassAccount", noticeAccountList.get((page-1)*10+(arg2-1)));
		sharePreferenceUtil.setGardenAfficheType("0");
		startActivity(intent);
		finish();
		

	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			final int position, long id) {
		// Deletion is offered only when getWhichLogin() returns the string "false"; any other
		// value shows a no-permission dialog. Returning true consumes the long press.
		if ("false".equals(sharePreferenceUtil.getWhichLogin())) {
			// Uses the same index formula as onItemClick. It is final so the dialog callback
			// deletes the item that was pressed.
			final int index = (page - 1) * 10 + (position - 1);
			Dialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("删除园所公告")
					.setMessage(
							"是否删除园所公告: "
									+ noticeTitleList.get(index)
									+ "?")

					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									HomeAPI.deleteGardenNotice(getApplicationContext(),
											GardenAfficheRecordActivity.this,
											sharePreferenceUtil.getLicenseCode(),
											noticeAccountList.get(index));
								}

							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}

					}).create();
			alertDialog.show();
		} else {
			Dialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("删除园所公告")
					.setMessage("您没有权限")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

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
	public void onRefresh() {
		// After a 2-second delay, and only when online, sets ifrefresh so the page-1 reply
		// replaces the held lists instead of being appended, then stops the pull indicator.
		mhandler.postDelayed(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				if (Utils.isNetworkAvailable(getApplicationContext())) {
					ifrefresh = 1;
					HomeAPI.gardenNoticeTop(getApplicationContext(),
							GardenAfficheRecordActivity.this,
							"1",
							"10",
							sharePreferenceUtil
									.getGardenAccount(), null);
					listView_class_affiche_record.stopRefresh();
				}
			}

		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Requests the page after the last merged one; for example, with page 1 loaded it
				// sends "2". The reply is appended to the title and account lists in onSuccess.
				HomeAPI.gardenNoticeTop(getApplicationContext(),
						GardenAfficheRecordActivity.this,
						(page + 1) + "",
						"10",
						sharePreferenceUtil
								.getGardenAccount(), null);
				listView_class_affiche_record.stopLoadMore();
			}

		}, 2000);
	}
}
