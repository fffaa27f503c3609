/*
 * Lists find-list entries of type "2" with the same request, paging and navigation flow as
 * Qinzihuati. onCreate wires the list and top bar and requests page 1, and HomeAPI calls back
 * onSuccess or onError. Refresh and load-more set isFresh or IsLoad before posting delayed
 * requests, so onSuccess knows whether to replace or extend dataList. The write button opens
 * UploadDynamicActivity with uploadId "2", web rows also pass the article title, and back goes to
 * HomeTabActivity.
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

public class RkRead extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ApiAsyncTask.ApiRequestListener,
		XListView.IXListViewListener {

	private TextView HuatiTxt, huifuTxt;
	private List<FindData> dataList = new ArrayList<FindData>();
	private XListView read_listview;
	private Qinzi_listAdapter qinzi_adapter;
	/**
	 * Set to 1 by onRefresh; the next onSuccess resets page, clears dataList and returns the flag
	 * to 0.
	 */
	private int isFresh = 0;
	/**
	 * Pages received so far; onLoadMore requests page + 1, so after the first response the next
	 * request is for page "2".
	 */
	private int page = 0;
	/**
	 * Tells onSuccess to select position 2, the first data row, once a load-more response is
	 * shown.
	 */
	private boolean IsLoad = false;
	private Handler mhandleHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rkread_layout);
		InitView();
		initTopBar();
		initdata();
		mhandleHandler = new Handler();
	}

	private void initdata() {
		HomeAPI.getFindList(this, this, "1", "1000", "2");
	}

	private void initTopBar() {
		// All three views get 0 here, including the right write button.
		TopBar.createTopBar(RkRead.this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left),
				findViewById(R.id.btn_right) }, new int[] { 0, 0, 0 },
				getString(R.string.rkread), R.drawable.img_back,
				R.drawable.xiehuati, 1, 0);

		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			Intent mIntents = new Intent();
			mIntents.setClass(RkRead.this, UploadDynamicActivity.class);
			mIntents.putExtra("uploadId", "2");
			startActivity(mIntents);
			this.finish();
			break;
		case R.id.btn_left:
			backButtonClicked();
			break;
		}
	}

	private void InitView() {
		HuatiTxt = (TextView) findViewById(R.id.num_huati);
		huifuTxt = (TextView) findViewById(R.id.num_huifu);
		read_listview = (XListView) findViewById(R.id.read_listview);
		LinearLayout hearderViewLayout = (LinearLayout) LayoutInflater.from(
				RkRead.this).inflate(R.layout.list_head_image, null);
		read_listview.addHeaderView(hearderViewLayout);
		LinearLayout footViewLayout = (LinearLayout) LayoutInflater.from(
				RkRead.this).inflate(R.layout.list_foot, null);
		read_listview.addFooterView(footViewLayout);
		read_listview.setOnItemClickListener(this);
		read_listview.setXListViewListener(this);
		read_listview.setPullRefreshEnable(true);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// positions are offset by the two header rows; the added footer follows the data
		if (position < 2 || position >= dataList.size() + 2) {
			return;
		} else {
			Intent intent = new Intent();
			if (dataList.get(position - 2).getIsWeb().equals("1")) {
				intent.setClass(RkRead.this, webviewinList.class);
				intent.putExtra("articleId", dataList.get(position - 2)
						.getArticleId());
				intent.putExtra("articleUrl", dataList.get(position - 2)
						.getArticleUrl());
				// Only this screen adds articleTitle; the other web-row extras match those sent by
				// Qinzihuati.
				intent.putExtra("articleTitle", dataList.get(position - 2).getArticleTitle());
				intent.putExtra("comeActivity", "RkRead");
			} else {
				intent.setClass(RkRead.this,
						PhotoShowDetail.class);
			// Non-web rows use the capitalised ArticleId key, distinct from the web branch's
			// articleId.
			intent.putExtra("ArticleId", dataList.get(position - 2)
					.getArticleId());
			intent.putExtra("comeActivity", "RkRead");
			intent.putExtra("Username", dataList.get(position - 2)
					.getRealName());
			intent.putExtra("UserImage", dataList.get(position - 2)
					.getUserFace());
			intent.putExtra("huifushu", dataList.get(position - 2)
					.getCommentCount());
			}
			startActivity(intent);
		}
	}

	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_FAXIANLIST:
			FindList getFindList = (FindList) obj;
			HuatiTxt.setText(String.valueOf(getFindList.getMyStatus()
					.getDataRecordCount()));
			huifuTxt.setText(String.valueOf(getFindList.getMyStatus()
					.getDataAccount()));
			// The two totals above are refreshed first; a response with no rows only resets
			// isFresh.
			if (getFindList.getMyTable() == null) {
				isFresh = 0;
				return;
			}
			// Example: with 30 rows held against 24 records reported, a load-more response is
			// dropped, while a pending refresh still replaces the list.
			if (dataList.size() > getFindList.getMyStatus()
					.getDataRecordCount() && isFresh != 1) {
				return;
			}

			if (isFresh == 1) {
				isFresh = 0;
				page = 0;
				dataList.clear();
			}
			// Each response is appended to the rows already shown.
			dataList.addAll(getFindList.getMyTable());
			qinzi_adapter = new Qinzi_listAdapter(this,
					dataList);
			read_listview.setAdapter(qinzi_adapter);
			if (IsLoad) {
				IsLoad = false;
				read_listview.setSelection(2);
			}
			// Page stops growing once it reaches the reported page count.
			if (page < getFindList.getMyStatus().getDataPageCount()) {
				page++;
			}
			break;
		}
	}

	public void onError(int method, int statusCode) {
		// With a network present the toast blames the server; otherwise it reports a failed
		// connection.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	public void onRefresh() {
		// The request goes out 2000 ms after the pull; stopRefresh runs right after it is issued,
		// without waiting for onSuccess.
		mhandleHandler.postDelayed(new Runnable() {

			public void run() {
				isFresh = 1;
				HomeAPI.getFindList(RkRead.this, RkRead.this, "1", "1000", "2");
				read_listview.stopRefresh();

			}
		}, 2000);
	}

	public void onLoadMore() {
		// Same 2000 ms delay; IsLoad is set before the request so the response handler can see it.
		mhandleHandler.postDelayed(new Runnable() {

			public void run() {
				IsLoad = true;
				HomeAPI.getFindList(RkRead.this, RkRead.this,
						String.valueOf(page + 1), "1000", "2");
				read_listview.stopLoadMore();
			}
		}, 2000);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// backButtonClicked already finishes this activity; the key is then still handed to
			// super.
			backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent localIntent = new Intent();
		localIntent.setClass(RkRead.this, HomeTabActivity.class);
		Intent localIntent1 = localIntent.putExtra("id", 1);
		startActivity(localIntent1);
		this.finish();
	}
}
