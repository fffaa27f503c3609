/*
 * Shows a pull-to-refresh list of entries from HomeAPI.getFindList, and from each entry opens
 * either a web view or a detail screen. Every request answers through onSuccess, which sets the
 * two counters, fills dataList and rebuilds the adapter. onRefresh and onLoadMore set the isFresh
 * and IsLoad flags before their requests, and onSuccess reads and clears them, so a flag always
 * goes with the next successful response. page counts the pages received and sets which page
 * load-more asks for.
 */
package com.solvavex.rkhomen_teacher.find.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.find.adapter.Qinzi_listAdapter;
import com.solvavex.rkhomen_teacher.find.json.bean.FindData;
import com.solvavex.rkhomen_teacher.find.json.bean.FindList;
import com.solvavex.rkhomen_teacher.ui.HomeTabActivity;
import com.solvavex.rkhomen_teacher.ui.R;
import com.solvavex.rkhomen_teacher.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

/***
 * 师言录
 * 用于展示教师老师的一些话
 */
public class TeacherSpeak extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ApiAsyncTask.ApiRequestListener, XListView.IXListViewListener {
	private TextView HuatiTxt;
	private TextView huifuTxt;
	private XListView teacher_listview;
	private List<FindData> dataList = new ArrayList<FindData>();
	private Qinzi_listAdapter qinzi_adapter;
	private Handler mhandleHandler;

	/**
	 * Set to 1 by onRefresh, so the next successful response clears dataList and resets page
	 * before it adds rows.
	 */
	private int isFresh = 0;
	/**
	 * Pages received so far; onLoadMore requests page + 1.
	 */
	private int page = 0;
	/**
	 * Set by onLoadMore so that onSuccess moves the list back to position 2 after it replaces the
	 * adapter.
	 */
	private boolean IsLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoshow_layout);
		InitView();
		initdata();
		initTopBar();
		mhandleHandler = new Handler();
	}

	/**
	 * 数据访问接口
	 * 
	 */
	private void initdata() {
		// The first load uses the same page, size and type arguments that onRefresh sends.
		HomeAPI.getFindList(this, this, "1", "1000", "3");

	}

	/**
	 * 标题栏设置
	 * 
	 */
	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left),
				findViewById(R.id.btn_right)
				
		}, new int[] { 0, 0, 0 }, getString(R.string.qinzititle),
				R.drawable.img_back, R.drawable.xiehuati,
				1, 0);

		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;	
		case R.id.btn_right:
			Intent mIntents =new Intent();
			// The right button opens the upload screen with uploadId "3" and finishes this
			// activity, so this screen is not on the back stack.
			mIntents.setClass(this, UploadDynamicActivity.class);
			mIntents.putExtra("uploadId", "3");
			startActivity(mIntents);
			finish();
			break;
					
		default:
			break;
		}
	}

	/**
	 * 初始化界面
	 * 
	 */
	private void InitView() {
		HuatiTxt = (TextView) findViewById(R.id.num_huati);
		huifuTxt = (TextView) findViewById(R.id.num_huifu);
		teacher_listview = (XListView) findViewById(R.id.teacher_listview);
		LinearLayout hearderViewLayout = (LinearLayout) LayoutInflater.from(
				this).inflate(R.layout.list_head_image, null);
		teacher_listview.addHeaderView(hearderViewLayout);
		LinearLayout footViewLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.list_foot, null);
		teacher_listview.addFooterView(footViewLayout);
		teacher_listview.setOnItemClickListener(this);
		teacher_listview.setXListViewListener(this);
		teacher_listview.setPullRefreshEnable(true);

		
	}

	/***
	 * listview的点击事件 实现页面跳转
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 前两个位置是列表头部
		if (position >= 2 && position < dataList.size() + 2) {
			Intent intent = new Intent();
			// position - 2 maps a list position to a dataList index: position 2 gives dataList[0],
			// and with 5 rows positions 2 to 6 are valid. Entries with isWeb "1" open the web
			// view, and all others open PhotoShowDetail; the article id extra key differs in case
			// between the two branches.
			if (dataList.get(position - 2).getIsWeb().equals("1")) {
				intent.setClass(this, webviewinList.class);
				intent.putExtra("articleId", dataList.get(position - 2)
						.getArticleId());
				intent.putExtra("articleUrl", dataList.get(position - 2)
						.getArticleUrl());
				intent.putExtra("comeActivity", "TeacherSpeak");
				intent.putExtra("articleTitle", dataList.get(position - 2)
						.getArticleTitle());

			} else {
				intent.setClass(this, PhotoShowDetail.class);
				intent.putExtra("ArticleId", dataList.get(position - 2)
						.getArticleId());
				intent.putExtra("comeActivity", "TeacherSpeak");
				intent.putExtra("Username", dataList.get(position - 2).getRealName());
				intent.putExtra("UserImage", dataList.get(position - 2).getUserFace());
				intent.putExtra("huifushu", dataList.get(position - 2).getCommentCount());
			}
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {

		case HomeAPI.ACTION_GET_FAXIANLIST:
			FindList getFindList = (FindList) obj;
			// The counters are updated on every success, even when the response has no table.
			HuatiTxt.setText(getFindList.getMyStatus().getDataRecordCount() + "");
			huifuTxt.setText(getFindList.getMyStatus().getDataAccount() + "");
			// With no table the shown rows stay as they are, and only a pending refresh flag is
			// cleared.
			if (getFindList.getMyTable() == null) {
				isFresh = 0;
			} else {
				// Rows are added while the shown count is at most the record count, or when a
				// refresh is pending. With a record count of 30, 30 shown rows still take the new
				// page, but 31 rows without a refresh drop the response.
				if (dataList.size() <= getFindList.getMyStatus()
						.getDataRecordCount() || isFresh == 1) {
					if (isFresh == 1) {
						isFresh = 0;
						page = 0;
						dataList.clear();
					}
					// Each response is appended to the rows already shown.
					dataList.addAll(getFindList.getMyTable());
					// A new adapter is built on each success, which resets the scroll position;
					// this is why load-more calls setSelection afterwards.
					qinzi_adapter = new Qinzi_listAdapter(this,
							dataList);
					teacher_listview.setAdapter(qinzi_adapter);
					if (IsLoad) {
						IsLoad = false;
						teacher_listview.setSelection(2);

					}
					// page stops at DataPageCount: with 3 pages it goes 0, 1, 2, 3 and then stays
					// at 3.
					if (page < getFindList.getMyStatus().getDataPageCount())
						page++;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The toast depends on network state: one message when the network is up, and another when
		// it is not.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		// 实现下拉刷新处理
		mhandleHandler.postDelayed(new Runnable() {
			public void run() {
				isFresh = 1;
				HomeAPI.getFindList(TeacherSpeak.this, TeacherSpeak.this, "1",
						"1000", "3");
				teacher_listview.stopRefresh();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		// 实现加载更多处理
		mhandleHandler.postDelayed(new Runnable() {
			public void run() {
				IsLoad = true;
				// Load-more requests the next page with the same size 1000 as the first load and
				// refresh.
				HomeAPI.getFindList(TeacherSpeak.this, TeacherSpeak.this, (page + 1) + "",
						"1000", "3");
				teacher_listview.stopLoadMore();
			}
		}, 2000);

	}

	/**
	 * 手机返回上一层
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes to HomeTabActivity, and the event is still passed to super.
			backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 返回按钮
	 */
	public void backButtonClicked() {
		Intent intent = new Intent(this, HomeTabActivity.class);
		// Every exit path (the left button and the back key) comes through here.
		intent.putExtra("id", 1);
		startActivity(intent);
		finish();
	}
}
