/*
 * Shows one web page in a WebView, or a no-network panel with a refresh button when there is no
 * connection. setHtml is the single switch between the two states and runs at start and on each
 * refresh tap. The back key first walks back through the WebView history, and only when that is
 * empty does it leave for the home tabs.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;

/**
 * @功能描述 我的周边（百宝箱第三项），网页显示，断网时显示刷新面板
 */
public class MyAroundActivity extends Activity {

	private WebView webView_my_around;
	private SharePreferenceUtil sharePreferenceUtil;
	// 网络未链接时
	private RelativeLayout no_net;
	private ImageView refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_around);

		initTopBar();

		webView_my_around = (WebView) findViewById(R.id.webView_my_around);

		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击重新刷新
				setHtml();
			}
		});

		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});

		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");

		setHtml();
	}

	private void setHtml() {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// Each view is changed only if it is in the wrong state, so repeated refresh taps just
			// flip what needs flipping.
			if (no_net.getVisibility() == View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}
			if (webView_my_around.getVisibility() == View.GONE) {
				webView_my_around.setVisibility(View.VISIBLE);
			}
			// 启用支持javascript
			WebSettings settings = webView_my_around.getSettings();
			settings.setJavaScriptEnabled(true);
			// 页面里的链接也在本页面打开，不跳到外部浏览器
			webView_my_around.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			// Every successful call reloads this start page, which replaces any page the user had
			// navigated to.
			webView_my_around.loadUrl("http://app1.example/webpage/wdzb.html");
		} else {
			// When offline the WebView is hidden but not cleared, and the next successful call
			// shows it again before the reload.
			if (no_net.getVisibility() == View.GONE) {
				no_net.setVisibility(View.VISIBLE);
			}
			if (webView_my_around.getVisibility() == View.VISIBLE) {
				webView_my_around.setVisibility(View.GONE);
			}
		}
	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left) }, new int[2],
				"我的周边", R.drawable.img_back, 0, 1, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 先在网页里后退，没有可退的页面时回到百宝箱
			if (webView_my_around.canGoBack()) {
				webView_my_around.goBack();
			} else {
				backButtonClicked();
			}
			// Both branches consume the key, so the default back handling, which would finish the
			// activity, never runs as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		// Leaving starts HomeTabActivity with tab id 3 and finishes this screen, instead of
		// popping back to whatever was underneath.
		Intent myIntent = new Intent(this, HomeTabActivity.class);
		myIntent.putExtra("id", 3);
		startActivity(myIntent);
		finish();
	}

}
