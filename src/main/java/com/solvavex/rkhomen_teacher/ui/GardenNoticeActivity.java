/*
 * Shows a paged list of garden notices for the selected garden and keeps the last server response
 * in a disk cache for offline use. onCreate builds the cache and posts a request for page 1, and
 * HomeAPI delivers the result to onSuccess. onSuccess caches the raw JSON, stores any new license
 * code, then rebuilds the title and ID lists and the adapter. When there is no network, onResume
 * replays the same steps from the cached JSON. Pull-to-refresh and a successful delete set
 * ifrefresh to 1, so the next response clears the lists and resets page, while load-more asks for
 * page+1.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.GardenNoticeAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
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

/**
 * 园务公告页面
 *
 */
public class GardenNoticeActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, ApiAsyncTask.ApiRequestListener, XListView.IXListViewListener,AdapterView.OnItemLongClickListener {
   private  RelativeLayout no_net;
	private ImageView refresh;
	/**
	 * Replaced by each accepted response's table; the title and ID lists are filled from that same
	 * table in the same order, and the item handlers index all three with position minus one.
	 */
	public List<GardenNoticeInfo> list = new ArrayList<GardenNoticeInfo>();
	private GardenNoticeAdapter adapter;
	private XListView lv;
	private SharePreferenceUtil sharePreferenceUtil;
	public  List<String> noticeTitleList = new ArrayList<String>();// 公告标题列表
	private FrameLayout frameLayout1;
	public   ArrayList<String> noticeAccountList = new ArrayList<String>();
	private ACache mCache = null;
	private TextView text_garden_notice_name;//园务公告名称
	private ImageView img_garden_notice_logo;//园务公告logo

	private Handler mhandler;
	/**
	 * Counts applied responses; onLoadMore requests page+1. A refreshing response resets it to 0
	 * and then increments it, so after the first load or a refresh page is 1 and load-more asks
	 * for "2".
	 */
	private int page = 0;
	/**
	 * Value 1 marks the next response as a full reload; otherwise a response is skipped when list
	 * already holds at least the server's record count.
	 */
	private int ifrefresh = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_garden_notice);
		// These preferences supply the user id, selected garden, login type and license code used
		// throughout.
		sharePreferenceUtil = new SharePreferenceUtil(GardenNoticeActivity.this,"saveUserTeacher");
		initTopBar();
		mhandler = new Handler();		
		findViewById(R.id.btn_left).setOnClickListener(this);// 为导航条左面图片添加点击事件
		findViewById(R.id.btn_right).setOnClickListener(this);// 为导航条右面图片添加点击事件
		/*
		 * 绑定视图
		 */
		lv = (XListView) findViewById(R.id.listView_garden_notice);
		// The list view reports positions offset by one from list indices, which is why the
		// handlers below subtract one.
		lv.setOnItemClickListener(GardenNoticeActivity.this);// 为listView列表项添加点击事件
		lv.setXListViewListener(this);
		lv.setPullRefreshEnable(true);
		frameLayout1 = (FrameLayout) findViewById(R.id.frameLayout1);
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		lv.setOnItemLongClickListener(this);
		//园务公告的名称与logo
		text_garden_notice_name = (TextView) findViewById(R.id.text_garden_notice_name);
		img_garden_notice_logo = (ImageView) findViewById(R.id.img_garden_notice_logo);
		/**
		 * 获取缓存位置
		 */
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(), sharePreferenceUtil.getId()
				+ "/" + GardenNoticeActivity.class.getSimpleName() + "/gardenNotice");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		/**
		 * 设定缓存大小
		 */
		mCache = ACache.get(cacheDir, 1000000L,
				Integer.MAX_VALUE);
		// Offline nothing is requested here; onResume, which runs after onCreate, falls back to
		// the cache.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					// Page "1" with 10 items; the result arrives in onSuccess through this
					// activity as the listener.
					HomeAPI.gardenNoticeTop(getApplicationContext(),
							GardenNoticeActivity.this, "1", "10",
							sharePreferenceUtil.getSelectGarden(), null);
				}
			});
		
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Offline only: replays the last cached ACTION_GARDEN_NOTICE_TOP response through the same
		// steps as onSuccess, since onResume runs on every return to this screen.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			String content = mCache.getAsString("ACTION_GARDEN_NOTICE_TOP");
			if (!TextUtils.isEmpty(content)) {
				
				Gson gson = new Gson();
				GardenNotice gardenNotice = gson.fromJson(content.toString(),
						GardenNotice.class);
				// An empty or missing table resets ifrefresh and leaves the current views
				// untouched.
				if (null == gardenNotice.getMyTable() || 1 > gardenNotice.getMyTable().size()) {
					ifrefresh = 0;
						return;
				}
				// Example: list holds 10 notices and the record count is 10, so without a pending
				// refresh the cached data is not drawn again.
				if (list.size() >= gardenNotice.getMyStatus().getDataRecordCount()&&ifrefresh != 1) {
					return;
				}
				if (ifrefresh == 1) {
					page = 0;
					list.clear();
					noticeTitleList.clear();
					noticeAccountList.clear();
				}
				//从缓存获取园务公告名称
				String noticeName = gardenNotice.getMyTable().get(0).getTitle();
				//设置园务公告名称
				text_garden_notice_name.setText(noticeName);
				//获取园务公告logo地址
				String noticelogo = gardenNotice.getMyTable()
						.get(0).getImageUrl();
				int length = gardenNotice.getMyTable().size();
				for (int i = 0; i < length; i++) {// 获取公告标题
					noticeAccountList.add(gardenNotice.getMyTable()
							.get(i).getID());
					noticeTitleList.add(gardenNotice.getMyTable().get(i)
							.getTitle());
				}
				list = gardenNotice.getMyTable();				
				//设置logo显示
				if (noticelogo == null) {
					img_garden_notice_logo.setImageResource(R.drawable.img_pic);
				} else {
					ImageUtils.download(
							getApplicationContext(),
							gardenNotice.getMyTable().get(0)
									.getImageUrl(), img_garden_notice_logo);
				}
				// The adapter is rebuilt around the new list on each accepted response rather than
				// notified of changes.
				adapter = new GardenNoticeAdapter(this, null, list);
				lv.setAdapter(adapter);
				page++;
				if (ifrefresh == 1) {
					ifrefresh = 0;
				}
			}else{
				// With no cached content, the no-network layout replaces the list and frame; the
				// refresh button in onClick restores them.
				no_net.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				frameLayout1.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 初始化导航条
	 */
	private void initTopBar() {
		// Login type "false" gets both top-bar buttons, and the same check grants delete rights in
		// onItemLongClick; other users get only the title and back button.
		if("false".equals(sharePreferenceUtil.getWhichLogin())){			
			TopBar.createTopBar(this, new View[] {
					findViewById(R.id.topBar_title),
					findViewById(R.id.btn_left), findViewById(R.id.btn_right) },
					new int[3],
					getString(R.string.garden_notice), R.drawable.img_back,
					R.drawable.img_chat_more, 1, 12);
		}else{
			TopBar.createTopBar(this, new View[] {
					findViewById(R.id.topBar_title),
					findViewById(R.id.btn_left)},
					new int[2],
					getString(R.string.garden_notice), R.drawable.img_back,
					0, 1, 0);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();

		intent.setClass(GardenNoticeActivity.this,
				GardenNoticeDetailActivity.class);

		// position - 1 turns the list view position into the index in list.
		intent.putExtra("Noticeimage", list.get(position - 1).getImageUrl());
		intent.putExtra("Noticecontent", list.get(position - 1).getDetail());
		intent.putExtra("Noticetime", list.get(position - 1)
				.getAddDate());
		intent.putExtra("Noticetitle", list.get(position - 1).getTitle());
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves for HomeTabActivity with id 0, the same as backButtonClicked.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(GardenNoticeActivity.this, HomeTabActivity.class);
			i.putExtra("id", 0);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent i = new Intent(GardenNoticeActivity.this, HomeTabActivity.class);
		i.putExtra("id", 0);
		startActivity(i);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:// 点击刷新按钮
			if (Utils.isNetworkAvailable(getApplicationContext())) {
				// Asks for page 1 with 100 items and leaves ifrefresh unchanged. The views are
				// made visible at once, before any response arrives.
				HomeAPI.gardenNoticeTop(getApplicationContext(),
						this, "1", "100",
						sharePreferenceUtil.getSelectGarden(), null);
				if (no_net.getVisibility()==View.VISIBLE) {
					no_net.setVisibility(View.GONE);
				}
				
				if (lv.getVisibility()==View.GONE) {
					lv.setVisibility(View.VISIBLE);
				}
				if (frameLayout1.getVisibility()==View.GONE) {
					frameLayout1.setVisibility(View.VISIBLE);
				}
				
			}
			break;
		case R.id.btn_left:// 点击导航条左边按钮
			backButtonClicked();
			break;

		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GARDEN_NOTICE_TOP:// 从服务器上获取园务公告信息
			GardenNotice gardenNotice = (GardenNotice) obj;
			Gson gson = new Gson();
			String strJson = gson.toJson(obj);
			// The raw response is cached before any checks, so even empty or skipped responses
			// replace what onResume later reads.
			mCache.put("ACTION_GARDEN_NOTICE_TOP", strJson);
			// The stored license code changes only when the server sends a non-empty code that
			// differs from the one saved.
			String authCode_garden = gardenNotice.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(authCode_garden))
					&& !TextUtils.isEmpty(authCode_garden)) {
				sharePreferenceUtil.setLicenseCode(authCode_garden);
			}
			// These checks mirror onResume: an empty table clears ifrefresh, and a full list is
			// left as is unless a refresh is pending.
			if (null == gardenNotice.getMyTable() || 1 > gardenNotice.getMyTable().size()) {
				ifrefresh = 0;
					return;
			}
			if (list.size() >= gardenNotice.getMyStatus().getDataRecordCount()&&ifrefresh != 1) {
				return;
			}
			if (ifrefresh == 1) {
				page = 0;
				list.clear();
				noticeTitleList.clear();
				noticeAccountList.clear();
			}
			//从服务器获取园务公告名称
			String noticeName = gardenNotice.getMyTable().get(0).getTitle();
			//设置园务公告名称
			text_garden_notice_name.setText(noticeName);
			//获取园务公告logo地址
			String noticelogo = gardenNotice.getMyTable()
					.get(0).getImageUrl();
			int length = gardenNotice.getMyTable().size();
			for (int i = 0; i < length; i++) {// 获取公告标题
				noticeAccountList.add(gardenNotice.getMyTable()
						.get(i).getID());
				noticeTitleList.add(gardenNotice.getMyTable().get(i)
						.getTitle());
			}
			list = gardenNotice.getMyTable();				
			//设置logo显示
			if (noticelogo == null) {
				img_garden_notice_logo.setImageResource(R.drawable.img_pic);
			} else {
				ImageUtils.download(
						getApplicationContext(),
						gardenNotice.getMyTable().get(0)
								.getImageUrl(), img_garden_notice_logo);
			}
			adapter = new GardenNoticeAdapter(this, null, list);
			lv.setAdapter(adapter);
			page++;
			if (ifrefresh == 1) {
				ifrefresh = 0;
			}
			break;
		
		case HomeAPI.ACTION_DELETE_GARDEN_NOTICE:// 删除园务公告消息
			Comment msg_delete = (Comment) obj;
			String authCode_delete = msg_delete.getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(
							authCode_delete))
					&& !TextUtils.isEmpty(authCode_delete)) {
				sharePreferenceUtil.setLicenseCode(authCode_delete);
			}
			// Status 300 shows the DialogUtil dialog, and the message check below still runs
			// afterwards.
			if (msg_delete.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			// Any user message other than "OK", including an empty one, is shown as is.
			if (TextUtils.isEmpty(msg_delete.getUserMsg()) || !"OK".equals(msg_delete.getUserMsg())) {
				Toast.makeText(getApplicationContext(),
						msg_delete.getUserMsg(), Toast.LENGTH_SHORT).show();
			} else {// 删除成功
				Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_SHORT)
						.show();
				if (adapter != null) {
					adapter.clear();
				}
				// Reloads page 1 with ifrefresh set, so the response replaces the lists instead of
				// being skipped by the record-count check.
				ifrefresh = 1;
				HomeAPI.gardenNoticeTop(getApplicationContext(), this, "1", "10",
						sharePreferenceUtil.getSelectGarden(), null);
			}
			break;

			
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The message depends only on current connectivity, not on method or statusCode.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onRefresh() {
		// Runs after 2000 ms; when offline no request is sent.
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//判断网络是否可用
				if (Utils.isNetworkAvailable(getApplicationContext())) {
					ifrefresh = 1;
					HomeAPI.gardenNoticeTop(getApplicationContext(),
							GardenNoticeActivity.this, "1", "10",
							sharePreferenceUtil.getSelectGarden(), null);
						// The refresh header stops as soon as the request is sent, not when its
						// response arrives.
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
					// 获取历史数据
				HomeAPI.gardenNoticeTop(getApplicationContext(),
						GardenNoticeActivity.this, String.valueOf(page+1), "10",
						sharePreferenceUtil.getSelectGarden(), null);
				lv.stopLoadMore();
			}
		}, 2000);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			final int position, long id) {
		// Confirming sends the notice ID from noticeAccountList with the stored license code; the
		// result returns to onSuccess as ACTION_DELETE_GARDEN_NOTICE.
		if("false".equals(sharePreferenceUtil.getWhichLogin())){
			Dialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("删除园所公告")
					.setMessage(
							"是否删除园所公告: " + noticeTitleList.get(position - 1) + "?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							HomeAPI.deleteGardenNotice(getApplicationContext(),
									GardenNoticeActivity.this,
									sharePreferenceUtil.getLicenseCode(),
									noticeAccountList.get(position - 1));
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			alertDialog.show();
		}else{
			Dialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("删除园所公告")
					.setMessage("您没有权限")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			alertDialog.show();
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
