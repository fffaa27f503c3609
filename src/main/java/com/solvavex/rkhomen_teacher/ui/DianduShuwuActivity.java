/*
 * Shows a web page in a WebView, with a no-network panel as fallback. setHtml runs from onCreate
 * and from the refresh image. Each time, it checks connectivity, switches visibility between the
 * panel and the WebView and, when online, enables JavaScript and loads the page. The back key
 * first steps back through the WebView's history. When there is none left, it and the top bar's
 * left button open HomeTabActivity with extra "id" set to 3 and finish.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;

public class DianduShuwuActivity extends Activity  {
	private WebView webView_diandu_shuwu;
	private RelativeLayout no_net;
	private ImageView refresh;
	private SharePreferenceUtil sharePreferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diandu_shuwu);

		initTopBar();
		webView_diandu_shuwu = (WebView) findViewById(R.id.webView_diandu_shuwu);
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setHtml();
			}
	   });

		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});

		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(),
				"saveUserTeacher");
		// Every time this screen opens, the "first in" flag in the saveUserTeacher preferences is
		// set to "no".
		sharePreferenceUtil.setIsFirstIn("no");
		setHtml();
	}

	private void setHtml() {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// Visibility is changed only when it differs, so repeated refresh taps leave the views
			// in the same state.
			if (no_net.getVisibility() == View.VISIBLE) {// 如果网络失败图片显示
				no_net.setVisibility(View.GONE);
			}
			if (webView_diandu_shuwu.getVisibility() == View.GONE) {
				webView_diandu_shuwu.setVisibility(View.VISIBLE);
			}
			webView_diandu_shuwu.getSettings().setJavaScriptEnabled(true);
			// Each online call reloads the page and installs a new client. Links followed inside
			// the page load in this WebView because shouldOverrideUrlLoading loads them itself and
			// returns true.
			webView_diandu_shuwu.loadUrl("http://app1.reading-host.example/webpage/dds.html");
			webView_diandu_shuwu.setWebViewClient(new WebViewClient() {  
				@Override  
				public boolean shouldOverrideUrlLoading(WebView view, String url) {  
					view.loadUrl(url);  
					return true;  
				} 
			});
		}else {
			if (no_net.getVisibility() == View.GONE) {// 如果网络失败图片隐藏
				no_net.setVisibility(View.VISIBLE);
			}
			if (webView_diandu_shuwu.getVisibility() == View.VISIBLE) {
				webView_diandu_shuwu.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) }, new int[2],
				getString(R.string.diandushuwu),
				R.drawable.img_back, 0,
				1, 0);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// WebView history is used up first; returning true keeps super from also handling the
			// key.
			if (webView_diandu_shuwu.canGoBack()) {  
				webView_diandu_shuwu.goBack();
				return true;  
			} 
			Intent myIntent = new Intent(this,HomeTabActivity.class);
			// Both exits send the same extra "id" of 3, so HomeTabActivity gets the same input
			// whichever way the user leaves.
			myIntent.putExtra("id", 3);
			startActivity(myIntent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	public void backButtonClicked() {
		Intent myIntent = new Intent(this,HomeTabActivity.class);
		myIntent.putExtra("id", 3);
		startActivity(myIntent);
		finish();
	}

}
