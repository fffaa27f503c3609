/*
 * Shows the same web page pattern as the listen-history screen: a WebView that swaps with a
 * no-network panel and retries through the refresh image. The page is reloaded whenever the
 * activity pauses, and the WebView is resumed in onResume. Before leaving, both back routes clear
 * the WebView and then open HomeTabActivity with extra id 3.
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
 * @ClassName: ListenSongActivity
 * @Description: 启蒙之趣味
 */
public class ListenSongActivity extends Activity {
	/**
	 * 存储本地信息
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * 加载网页的对象
	 */
	private WebView webView_listen_song;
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
		setContentView(R.layout.activity_listen_song);

		// 初始化topbar
		initTopBar();
			
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		// Stores "no" as the first-in flag in the shared preferences file each time this screen is
		// created.
		sharePreferenceUtil.setIsFirstIn("no");
		// 加载webView对象加载与之对应的网页
		webView_listen_song = (WebView) findViewById(R.id.webView_listen_song);
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh=(ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				setHtml();			
			}
		});
		// 顶部的返回按钮的点击事件
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});
		// The view lookups above must come first, because setHtml reads no_net and the WebView
		// right away.
		setHtml();

		
	}

	/**
	 * Connectivity is checked on every call. Online shows the WebView, turns on JavaScript and
	 * loads the page; offline shows the panel and loads nothing.
	 */
	private void setHtml() {
		if(Utils.isNetworkAvailable(getApplicationContext())){
			if(no_net.getVisibility()==View.VISIBLE){
			no_net.setVisibility(View.GONE);
			}
			if(webView_listen_song.getVisibility()==View.GONE){
				webView_listen_song.setVisibility(View.VISIBLE);
			}
			
			// JavaScript is turned on before loadUrl so the page's scripts run on the first load.
			webView_listen_song.getSettings().setJavaScriptEnabled(true);
			webView_listen_song.loadUrl("http://app1.example/webpage/index.html");
		}
		else{
			if(no_net.getVisibility()==View.GONE){
				no_net.setVisibility(View.VISIBLE);
			}
			if(webView_listen_song.getVisibility()==View.VISIBLE){
				webView_listen_song.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 初始化topbar的UI设置
	 */
	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left), }, new int[] { 0, 0 },
				getString(R.string.qimengzhiquwu), R.drawable.img_back, 0, 1, 0);
	}

	@Override
	protected void onPause() {
		// 离开页面时重新加载网页，停止正在播放的内容
		webView_listen_song.reload();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the WebView after the activity's own onResume, pairing with the reload done in
		// onPause.
		webView_listen_song.onResume();
	}

	// 点击物理返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clears the shown content before starting the home tabs with id 3 and finishing.
			webView_listen_song.clearView();
			Intent myIntent = new Intent(ListenSongActivity.this, HomeTabActivity.class);
			int id = 3;
			myIntent.putExtra("id", id);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 点击屏幕上边的返回键
	public void backButtonClicked() {
		// Same clearing and navigation as the hardware back key.
		webView_listen_song.clearView();
		Intent myIntent = new Intent(ListenSongActivity.this, HomeTabActivity.class);
		int id = 3;
		myIntent.putExtra("id", id);
		startActivity(myIntent);
		finish();
	}
}
