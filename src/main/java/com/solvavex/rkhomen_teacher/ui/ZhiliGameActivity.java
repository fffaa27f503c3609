/*
 * Shows a fixed web page in a WebView with JavaScript on, or a no-network panel when offline.
 * setHtml switches between the two and runs from onCreate and from the refresh icon. The back key
 * first walks the WebView history. With no history left, it opens HomeTabActivity with id 3 and
 * finishes, as the top-bar back button does.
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

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;

/**
 * @功能描述 智力游戏
 */
public class ZhiliGameActivity extends Activity {

	private WebView webView_zhili_game;
	private SharePreferenceUtil sharePreferenceUtil;
	// 网络未链接时
	private RelativeLayout no_net;
	private ImageView refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhili_game);

		initTopBar();

		webView_zhili_game = (WebView) findViewById(R.id.webView_zhili_game);

		// 网络未链接时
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
		// Sets the shared "first in" flag to "no" on each entry to this screen.
		sharePreferenceUtil.setIsFirstIn("no");

		setHtml();
	}

	private void setHtml() {

		// 如果网络处于正常的情况下，
		if (Utils.isNetworkAvailable(getApplicationContext())) {

			// When online, the panel is hidden and the WebView shown before loading. Each call
			// reloads the page and sets a new client.
			if (no_net.getVisibility() == View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}
			if (webView_zhili_game.getVisibility() == View.GONE) {
				webView_zhili_game.setVisibility(View.VISIBLE);
			}
			// 启用支持javascript
			WebSettings settings = webView_zhili_game.getSettings();
			settings.setJavaScriptEnabled(true);
			webView_zhili_game.loadUrl("http://app1.kidsgames.example/webpage/zlyx.html");
			// 如果不使用以下借口，则100%会使用外部浏览器打开网页
			webView_zhili_game.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 在本页面展示
					// 并回调方法
					view.loadUrl(url);
					return true;
				}
			});

		} else {
			if (no_net.getVisibility() == View.GONE) {
				no_net.setVisibility(View.VISIBLE);
			}

			if (webView_zhili_game.getVisibility() == View.VISIBLE) {
				webView_zhili_game.setVisibility(View.GONE);
			}
		}
	}

	private void initTopBar() {
		// 创建TopBar
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left),
				}, new int[2],

				getString(R.string.zhiliyouxi), R.drawable.img_back, 0, 1, 0);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While history remains, back goes one page back and returning true consumes the key.
			if (webView_zhili_game.canGoBack()) {
				webView_zhili_game.goBack();
				return true;
			} else {
				Intent ii = new Intent(this, HomeTabActivity.class);
				ii.putExtra("id", 3);
				startActivity(ii);
			}
			// Reached only when the WebView has no history, after HomeTabActivity has been
			// started.
			ZhiliGameActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(this, HomeTabActivity.class);
		myIntent.putExtra("id", 3);
		startActivity(myIntent);
		finish();
	}

}
