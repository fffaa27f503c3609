/*
 * Shows a fixed web page in a WebView when the device has a network connection. Otherwise it hides
 * the WebView and shows a no-network panel whose refresh image retries the check. Links clicked
 * inside the page load in the same WebView, so back navigation first walks the WebView history.
 * Only when no history is left does it open HomeTabActivity with extra id 3 and finish. Opening
 * the screen also stores no as the is-first-in preference.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;

public class QinziHudongActivity extends Activity {
	private SharePreferenceUtil sharePreferenceUtil;
	private WebView webView_qinzi_hudong;
	private RelativeLayout no_net;
    private ImageView refresh;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qinzi_hudong);
		initTopBar();
		webView_qinzi_hudong=(WebView)findViewById(R.id.webView_qinzi_hudong);
		no_net=(RelativeLayout)findViewById(R.id.nonet);
		refresh=(ImageView)findViewById(R.id.refresh);
		refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setHtml();
			}
		});
		
		findViewById(R.id.btn_left).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
        // This is written on every creation of this screen, before and regardless of the network
        // check.
        sharePreferenceUtil.setIsFirstIn("no");
        
        setHtml();
	}
	
	private void setHtml(){
		// Called from onCreate and from the refresh image; each branch only flips the two views'
		// visibility, and the online branch reapplies JavaScript, the page URL and the client each
		// time.
		if (Utils.isNetworkAvailable(getApplicationContext())){
			
			if (no_net.getVisibility()==View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}
			
			if (webView_qinzi_hudong.getVisibility()==View.GONE) {
				webView_qinzi_hudong.setVisibility(View.VISIBLE);
			}
			
			webView_qinzi_hudong.getSettings().setJavaScriptEnabled(true);
			webView_qinzi_hudong.loadUrl("http://app1.vendor.example/webpage/qzhd.html");
			// Loading the URL itself and returning true keeps clicked links inside this WebView,
			// which gives canGoBack a history to walk.
			webView_qinzi_hudong.setWebViewClient(new WebViewClient(){
			   public boolean shouldOverrideUrlLoading(WebView view, String url){
			    view.loadUrl(url);
			    return true;
			   }
			  });
			
		} else {
			
			if (no_net.getVisibility()==View.GONE) {
				no_net.setVisibility(View.VISIBLE);
			}
			
			if (webView_qinzi_hudong.getVisibility()==View.VISIBLE) {
				webView_qinzi_hudong.setVisibility(View.GONE);
			}
		}
	}
	
	private void initTopBar(){
		TopBar.createTopBar(
				this, 
				new View[]{findViewById(R.id.topBar_title), findViewById(R.id.btn_left)}, 
				new int[]{0, 0}, 
				getString(R.string.qinzihudong),
				R.drawable.img_back, 
				0, 
				1, 
				0
				);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the superclass does not also close the screen
			// after going back one page.
			if (webView_qinzi_hudong.canGoBack()) {
				webView_qinzi_hudong.goBack();
				return true;
			} else {
				Intent myIntent1=new Intent();
	   			myIntent1.setClass(this, HomeTabActivity.class);
	   			myIntent1.putExtra("id",3);
	   			startActivity(myIntent1);
	   			finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void backButtonClicked(){
		if (webView_qinzi_hudong.canGoBack()) {
			webView_qinzi_hudong.goBack();
		} else {
			Intent myIntent1=new Intent();
			myIntent1.setClass(this, HomeTabActivity.class);
	   		myIntent1.putExtra("id",3);
	   		startActivity(myIntent1);
	   		finish();
		}
	}
}
