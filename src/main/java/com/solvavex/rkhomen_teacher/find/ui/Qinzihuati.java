/*
 * Lists find-list entries of type "1" in a pull-to-refresh XListView, with two totals shown above
 * it. onCreate wires the list and top bar and requests page 1 through HomeAPI, which reports back
 * to onSuccess or onError on this activity. Refresh and load-more set isFresh or IsLoad and post
 * delayed requests; onSuccess reads those flags to decide whether to replace or extend dataList,
 * then rebuilds the adapter. Rows open webviewinList or PhotoShowDetail, and both the back key and
 * the left button go to HomeTabActivity.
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

public class Qinzihuati extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ApiAsyncTask.ApiRequestListener,
		XListView.IXListViewListener {

	private TextView HuatiTxt, huifuTxt;
	private List<FindData> dataList = new ArrayList<FindData>();
	private XListView qinzi_listview;
	private Qinzi_listAdapter qinzi_adapter;
	/**
	 * Holds 1 while a pull-to-refresh request is pending; onSuccess then clears dataList before
	 * adding and resets this to 0.
	 */
	private int isFresh = 0;
	/**
	 * Count of pages received so far, capped at the server's page count; onLoadMore asks for page
	 * + 1.
	 */
	private int page = 0;
	/**
	 * Set by onLoadMore so that the next onSuccess scrolls the rebuilt list back to the first data
	 * row.
	 */
	private boolean IsLoad = false;
	private Handler mhandleHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qinzihuati_layout);
		InitView();
		initdata();
		initTopBar();
		mhandleHandler = new Handler();
	}

	private void initdata() {
		HomeAPI.getFindList(this, this, "1", "1000", "1");
	}

	private void initTopBar() {
		// The int array has one entry per view; the right button's entry is View.GONE here, while
		// RkRead passes 0 for all three.
		TopBar.createTopBar(Qinzihuati.this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left),
				findViewById(R.id.btn_right) },
				new int[] { 0, 0, View.GONE },
				getString(R.string.ruikaweikantitle), R.drawable.img_back,
				R.drawable.xiehuati, 1, 0);

		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			Intent mIntents = new Intent();
			mIntents.setClass(Qinzihuati.this, UploadDynamicActivity.class);
			mIntents.putExtra("uploadId", "1");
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
		qinzi_listview = (XListView) findViewById(R.id.qinzi_listview);
		LinearLayout hearderViewLayout = (LinearLayout) LayoutInflater.from(
				Qinzihuati.this).inflate(R.layout.list_head_image, null);
		qinzi_listview.addHeaderView(hearderViewLayout);
		LinearLayout footViewLayout = (LinearLayout) LayoutInflater.from(
				Qinzihuati.this).inflate(R.layout.list_foot, null);
		qinzi_listview.addFooterView(footViewLayout);
		qinzi_listview.setOnItemClickListener(this);
		qinzi_listview.setXListViewListener(this);
		qinzi_listview.setPullRefreshEnable(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// positions are offset by the two header rows; the added footer follows the data
		if (position < 2 || position >= dataList.size() + 2) {
			return;
		} else {
			Intent intent = new Intent();
			// Entries whose IsWeb is "1" open in webviewinList with lowercase extra keys; all
			// others go to PhotoShowDetail with the author's name, face and comment count.
			if (dataList.get(position - 2).getIsWeb().equals("1")) {
				intent.setClass(Qinzihuati.this, webviewinList.class);
				intent.putExtra("articleId", dataList.get(position - 2)
						.getArticleId());
				intent.putExtra("articleUrl", dataList.get(position - 2)
						.getArticleUrl());
				intent.putExtra("comeActivity", "Qinzihuati");
			} else {
				intent.setClass(Qinzihuati.this,
						PhotoShowDetail.class);
			intent.putExtra("ArticleId", dataList.get(position - 2)
					.getArticleId());
			intent.putExtra("comeActivity", "Qinzihuati");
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

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_FAXIANLIST:
			FindList getFindList = (FindList) obj;
			// Both totals are updated before the null check, so they change even when the response
			// carries no rows.
			HuatiTxt.setText(String.valueOf(getFindList.getMyStatus()
					.getDataRecordCount()));
			huifuTxt.setText(String.valueOf(getFindList.getMyStatus()
					.getDataAccount()));
			if (getFindList.getMyTable() == null) {
				// Clearing the flag here keeps an empty refresh from clearing the list on a later
				// response.
				isFresh = 0;
				return;
			}
			// Example: with 20 records reported and 25 rows held, a non-refresh response is
			// dropped; a refresh still goes through.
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
			// A new adapter is set on each response, so the whole list is redrawn from dataList.
			qinzi_adapter = new Qinzi_listAdapter(this,
					dataList);
			qinzi_listview.setAdapter(qinzi_adapter);
			if (IsLoad) {
				IsLoad = false;
				// Position 2 is the first data row after the two header rows.
				qinzi_listview.setSelection(2);
			}
			// Example: the first response moves page from 0 to 1, so the next load-more requests
			// page "2".
			if (page < getFindList.getMyStatus().getDataPageCount()) {
				page++;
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
	public void onRefresh() {
		// After a 2000 ms delay, marks the next response as a refresh and asks for page 1 again;
		// stopRefresh is called as soon as the request is issued, not from onSuccess.
		mhandleHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isFresh = 1;
				HomeAPI.getFindList(Qinzihuati.this, Qinzihuati.this, "1",
						"1000", "1");
				qinzi_listview.stopRefresh();

			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mhandleHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				IsLoad = true;
				HomeAPI.getFindList(Qinzihuati.this, Qinzihuati.this, String
						.valueOf(page + 1), "1000", "1");
				qinzi_listview.stopLoadMore();
			}
		}, 2000);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
		}
		// The back key is still passed to super after backButtonClicked has started
		// HomeTabActivity and finished this one.
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent localIntent = new Intent();
		localIntent.setClass(Qinzihuati.this, HomeTabActivity.class);
		// putExtra returns the same Intent, so localIntent1 and localIntent are one object
		// carrying id 1.
		Intent localIntent1 = localIntent.putExtra("id", 1);
		startActivity(localIntent1);
		this.finish();
	}
}
