/*
 * Shows a web page in a WebView and swaps in a no-network panel when the device is offline. The
 * panel's refresh image retries. setHtml checks connectivity on every call, from onCreate and from
 * each refresh tap. Both the hardware back key and the top-bar back button open HomeTabActivity
 * with extra id 3 and finish.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;

/**
 * 
 * @ClassName: ListenHistoryActivity
 * @Description: 聆听历史
 */
public class ListenHistoryActivity extends Activity {
	/**
	 * 加载网页的对象
	 */
	private WebView webView_listen_history;
	/**
	 * 存储本地信息
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * 断网显示
	 */
	private RelativeLayout no_net;
	/**
	 * 点击刷新
	 */
	private ImageView refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listen_history);
		// 初始化topbar
		initTopBar();
		// 加载webView对象加载与之对应的网页
		webView_listen_history = (WebView) findViewById(R.id.webView_listen_history);
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh=(ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				setHtml();			
			}
		});
		// 顶部的返回按钮的点击事件
		findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						backButtonClicked();
					}
				});
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");
		// Stores "no" as the first-in flag in the shared preferences file each time this screen is
		// created.
		sharePreferenceUtil.setIsFirstIn("no");
		setHtml();
	}
	/**
	 * When online, it hides the panel, shows the WebView and loads the fixed page. When offline,
	 * it reverses the visibility and loads nothing, so the last page stays hidden rather than
	 * cleared.
	 */
	private void setHtml(){
		if(Utils.isNetworkAvailable(getApplicationContext())){
			if(no_net.getVisibility()==View.VISIBLE){
			no_net.setVisibility(View.GONE);
			}
			if(webView_listen_history.getVisibility()==View.GONE){
				webView_listen_history.setVisibility(View.VISIBLE);
			}
			
			// JavaScript is turned on before loadUrl, so the page's scripts run on the very first
			// load.
			webView_listen_history.getSettings().setJavaScriptEnabled(true);
			webView_listen_history.loadUrl("http://app1.example/webpage/index.html");
		}
		else{
			if(no_net.getVisibility()==View.GONE){
				no_net.setVisibility(View.VISIBLE);
			}
			if(webView_listen_history.getVisibility()==View.VISIBLE){
				webView_listen_history.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 初始化topbar的UI设置
	 */
	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
				new int[] { 0, 0 }, getString(R.string.tinggushi),
				R.drawable.img_back, 0, 1,
				0);
	}

	/**
	 * Only calls super, so the WebView keeps its page and state while the screen is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	// 点击物理返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes explicitly to the home tabs with id 3 instead of using the task stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(ListenHistoryActivity.this, HomeTabActivity.class);
			int id = 3;
			myIntent.putExtra("id", id);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 点击屏幕上边的返回键
	public void backButtonClicked() {
		// Same navigation as the hardware back key.
		Intent myIntent = new Intent(ListenHistoryActivity.this, HomeTabActivity.class);
		int id = 3;
		myIntent.putExtra("id", id);
		startActivity(myIntent);
		finish();
	}
}
