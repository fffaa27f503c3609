/*
 * Shows a pull-to-refresh, load-more list of find entries requested with type "4" through
 * HomeAPI.getFindList. Each response arrives in onSuccess, which shows the topic and reply counts,
 * saves the user auth code, and appends the entries to the shared list behind the adapter.
 * onRefresh and onLoadMore set the isFresh or IsLoad flag before requesting, and onSuccess
 * consumes and clears that flag. Clicking a row opens either a web view or a detail screen for
 * that entry. Back leaves for HomeTabActivity.
 */
package com.solvavex.rkhomen_teacher.find.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.find.adapter.PhotoShowAdapter;
import com.solvavex.rkhomen_teacher.find.json.bean.FindData;
import com.solvavex.rkhomen_teacher.find.json.bean.FindList;
import com.solvavex.rkhomen_teacher.ui.HomeTabActivity;
import com.solvavex.rkhomen_teacher.ui.R;
import com.solvavex.rkhomen_teacher.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 萌娃秀
 */
public class PhotoShow extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener, AdapterView.OnItemClickListener,
		XListView.IXListViewListener {
	/**
	 * 话题活动的二个textview
	 */
	private TextView HuatiTxt, huifuTxt;
	/**
	 * 亲子相册的listview对象
	 */
	private XListView photo_listview;
	private PhotoShowAdapter photoshowadapter;
	/**
	 * Set to 1 by onRefresh so that the next successful response replaces the list instead of
	 * extending it; onSuccess resets it to 0.
	 */
	private int isFresh = 0;
	private SharePreferenceUtil sharePreferenceUtil;
	private List<FindData> list;
	/**
	 * Number of pages loaded so far; onLoadMore asks for page + 1, so after the first load (page
	 * 1) it requests "2".
	 */
	private int page = 0;
	/**
	 * True while a load-more request is pending; onSuccess clears it after scrolling.
	 */
	private boolean IsLoad = false;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoshow);
		InitView();
		initTopBar();
		// handler is created in InitView, so InitView must run first; the posted request runs
		// after onCreate returns.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Requests the first page, with the same size and type arguments that refresh and
				// load more use.
				HomeAPI.getFindList(getApplicationContext(), PhotoShow.this,
						"1", "1000", "4");
			}
		});
	}

	/**
	 * 初始化顶部栏的显示
	 */
	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left),
						findViewById(R.id.btn_right) },
				new int[3], getString(R.string.photoshow),
				R.drawable.img_back, R.drawable.xiehuati, 1, 0);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
	}

	// 上传话题的动态
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			Intent mIntents = new Intent();
			mIntents.setClass(PhotoShow.this, UploadDynamicActivity.class);
			mIntents.putExtra("uploadId", "4");
			startActivity(mIntents);
			// Finishing here makes the upload screen replace this list rather than stack on it.
			finish();
			break;
		case R.id.btn_left:
			backButtonClicked();
			break;
		}
	}

	/**
	 * 初始化界面布局
	 */
	private void InitView() {
		HuatiTxt = (TextView) findViewById(R.id.num_huati);
		huifuTxt = (TextView) findViewById(R.id.num_huifu);
		// 设置listview相关
		photo_listview = (XListView) findViewById(R.id.qinzi_listview);

		// 设置head和foot布局
		LinearLayout hearderViewLayout = (LinearLayout) LayoutInflater.from(
				this).inflate(R.layout.list_head_image, null);
		photo_listview.addHeaderView(hearderViewLayout);
		LinearLayout footViewLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.list_foot, null);
		photo_listview.addFooterView(footViewLayout);
		photo_listview.setOnItemClickListener(this);
		// 设置上拉刷新下拉加载监听
		photo_listview.setXListViewListener(this);
		photo_listview.setPullRefreshEnable(true);

		// handler and list must exist before onCreate posts the first request.
		handler = new Handler();
		sharePreferenceUtil = new SharePreferenceUtil(PhotoShow.this,
				"saveUserTeacher");
		list = new ArrayList<FindData>();
	}

	/**
	 * 请求网络成功后刷新界面内容
	 */
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {

		case HomeAPI.ACTION_GET_FAXIANLIST: // 获取发现列表
			FindList findList = (FindList) obj;
			// 显示话题活动和回复
			HuatiTxt.setText(findList.getMyStatus().getDataRecordCount() + "");
			huifuTxt.setText(findList.getMyStatus().getDataAccount() + "");
			String author = findList.getMyStatus().getUserAuthCode();
			// 保存授权码
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !(sharePreferenceUtil.getLicenseCode().equals(author))) {
				if (!TextUtils.isEmpty(author)) {
					sharePreferenceUtil.setLicenseCode(author);
				}
			}

			// An empty or missing page leaves the list, page and flags unchanged.
			if (findList.getMyTable() == null
					|| findList.getMyTable().size() <= 0) {
				break;
			}
			if (findList.getMyTable() == null
					|| findList.getMyTable().size() < 1) {
				// 从服务器得到的列表为空
				isFresh = 0;
				break;
			}
			// Outside a refresh, a response is dropped when the list already holds more entries
			// than the server's record count.
			if (list.size() > findList.getMyStatus().getDataRecordCount()
					&& isFresh != 1) {
				break;
			}
			// A refresh restarts paging, so after the increment below page is back to 1.
			if (isFresh == 1) {
				isFresh = 0;
				page = 0;
				list.clear();
			}
			// The page just received is appended to the list, and item clicks index into it.
			list.addAll(findList.getMyTable());
			// A new adapter is set on every response, which resets the scroll position; load-more
			// restores it just below.
			photoshowadapter = new PhotoShowAdapter(PhotoShow.this,
					list);
			photo_listview.setAdapter(photoshowadapter);
			if (IsLoad == true) {
				IsLoad = false;
				/**
				 * 如果是加载更多，则显示第二个位置的条目
				 */
				photo_listview.setSelection(2);
			}
			// page only grows up to DataPageCount; with a page count of 2 it goes 0, 1, 2 and then
			// stays at 2.
			if (page < findList.getMyStatus().getDataPageCount()) {
				page++;
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// If a network is available, the failure is reported as the server's; otherwise it is
		// reported as lost connectivity.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// The request goes out after a 2-second delay, and the spinner stops as soon as it is
		// sent, not when the response arrives.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isFresh = 1;
				HomeAPI.getFindList(getApplicationContext(), PhotoShow.this,
						"1", "1000", "4");
				photo_listview.stopRefresh();
			}
		}, 2000);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Same delay pattern as onRefresh, but it asks for the next page and sets IsLoad instead
		// of isFresh.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				IsLoad = true;
				/**
				 * 加载更多，设置为加载更多，下一页
				 */
				HomeAPI.getFindList(getApplicationContext(), PhotoShow.this,
						(page + 1) + "", "1000", "4");
				photo_listview.stopLoadMore();
			}
		}, 2000);
	}

	/**
	 * 跳转到某个界面
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// 前两个位置是列表头，列表之后是列表尾
		if (position >= 2 && position - 2 < list.size()) {
			String isWeb = list.get(position - 2).getIsWeb();
			Intent intent = new Intent();
			// An entry with isWeb "1" opens the web view with its id and URL; any other value,
			// null included, opens the detail screen with the author name, face and comment count.
			if ("1".equals(isWeb)) {
				intent.setClass(this, webviewinList.class);
				intent.putExtra("articleId", list.get(position - 2)
						.getArticleId());
				intent.putExtra("articleUrl", list.get(position - 2)
						.getArticleUrl());
				intent.putExtra("comeActivity", "PhtotShow");
			} else {
				intent.setClass(this, PhotoShowDetail.class);
				intent.putExtra("ArticleId", list.get(position - 2)
						.getArticleId());
				intent.putExtra("comeActivity", "PhtotShow");
				intent.putExtra("Username", list.get(position - 2).getRealName());
				intent.putExtra("UserImage", list.get(position - 2)
						.getUserFace());
				intent.putExtra("huifushu", list.get(position - 2)
						.getCommentCount());
			}
			intent.putExtra("comeActivity", "PhtotShow");
			startActivity(intent);
		}
	}

	/**
	 * back键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the home tab through backButtonClicked instead of only closing this
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * back键的方法
	 */
	public void backButtonClicked() {
		Intent intent = new Intent();
		Intent myIntent = new Intent(PhotoShow.this, HomeTabActivity.class);
		// Starts the home tab activity with an "id" extra of 1 and finishes this screen.
		myIntent.putExtra("id", 1);
		startActivity(myIntent);
		finish();
	}
}
