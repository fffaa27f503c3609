/*
 * Shows the garden introduction page in a WebView. On create it requests the garden details; when
 * they arrive it stores the garden account and license code, then loads a page addressed by the
 * garden's user name. When offline, a no-network panel replaces the page, and its refresh button
 * repeats the same request. The back key and the top-left button step back through WebView history
 * before returning to the home tab. The top-right button shares the current page's title and URL,
 * with the user's head image or the app icon as the picture.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.GardenDynamic;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

@SuppressLint("NewApi")
public class GardenDynamic1Activity extends Activity implements ApiAsyncTask.ApiRequestListener {
	private WebView webView_my_around;
	private LinearLayout LinearLayout;
	private RelativeLayout no_net;
	private ImageView refresh;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Garden user name from the last garden response, appended to the page address in setHtml;
	 * null until the first response arrives.
	 */
	private String phone;
	/**
	 * Rebuilt on every share from ImageUrl or the app icon.
	 */
	private Bitmap bm_cur;
	/**
	 * Read once in onCreate, so a head image changed while this screen is open is not picked up.
	 */
	private String ImageUrl;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_dynamic1);
		initTopBar();

		webView_my_around= (WebView) findViewById(R.id.webView_my_around);
		webView_my_around.setDownloadListener(new MyWebViewDownLoadListener());
		LinearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Repeats the initial request; the page reloads only through onSuccess, and only
				// if the response carries a garden contact.
				HomeAPI.gardenDynamic(getApplicationContext(),
						GardenDynamic1Activity.this,
						sharePreferenceUtil.getLicenseCode(), null,
						sharePreferenceUtil.getGardenAccount());

			}
		});


		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backButtonClicked();

			}
		});

		findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Share();
			}
		});

		// Must exist before the request below, because onSuccess reads and writes it; the refresh
		// listener reads it only at click time, after onCreate has finished.
		sharePreferenceUtil = new SharePreferenceUtil(this.getApplicationContext(), "saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");
		HomeAPI.gardenDynamic(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), null, sharePreferenceUtil.getGardenAccount());
		ImageUrl = sharePreferenceUtil.getPersonHeadImage();

	}

	private void Share() {
		UMShareListener umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(GardenDynamic1Activity.this," 分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(GardenDynamic1Activity.this," 分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(GardenDynamic1Activity.this," 分享取消", Toast.LENGTH_SHORT).show();
			}
		};

		// An empty or null head image URL falls back to the bundled icon drawable.
		if (TextUtils.isEmpty(ImageUrl)) {
			bm_cur = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon);

		} else {
			bm_cur = ImageUtils.getBitMBitmap(ImageUrl);
		}

		UMImage image = new UMImage(GardenDynamic1Activity.this,
				bm_cur);
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
				SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,};
		new ShareAction(GardenDynamic1Activity.this).setDisplayList(displaylist)
				.withText("想不想了解这所幼儿园？快来看吧")
				.withTitle(webView_my_around.getTitle())
				.withTargetUrl(webView_my_around.getUrl())
				.withMedia(image)
				.setListenerList(umShareListener)
				.open();

	}


	/**
	 * Called only from the garden branch of onSuccess; it re-checks connectivity at that moment
	 * and shows either the page or the no-network panel, never both.
	 */
	private void setHtml() {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			if (no_net.getVisibility() == View.VISIBLE) {
				no_net.setVisibility(View.GONE);

			}
			if (LinearLayout.getVisibility() == View.GONE) {
				LinearLayout.setVisibility(View.VISIBLE);
			}

			// 打开网页时不调用系统浏览器， 而是在本WebView中显示
			webView_my_around.getSettings().setJavaScriptEnabled(true);
			webView_my_around.loadUrl("http://y.garden-site.example/" + phone);

			// Set on every call, replacing the previous client; it handles links followed after
			// this first load.
			webView_my_around.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Uri uri = Uri.parse(url);
					// Links with a scheme other than tel stay in this WebView; tel links open the
					// dialer with the number filled in. Returning true in both cases stops the
					// WebView from also handling the URL itself.
					if (!"tel".equalsIgnoreCase(uri.getScheme())) {
						view.loadUrl(url);
					} else {
						Intent intent = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(intent);
					}
					return true;
				}
			});
		} else {
			if (no_net.getVisibility() == View.GONE) {
				no_net.setVisibility(View.VISIBLE);
			}
			if (LinearLayout.getVisibility() == View.VISIBLE) {
				LinearLayout.setVisibility(View.GONE);
			}
		}
	}



	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
									String contentDisposition, String mimetype,
									long contentLength) {

			// Downloads are not saved here; the URL is handed to whichever app handles ACTION_VIEW
			// for it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);

		}


	}






	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
						findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left),
						findViewById(R.id.btn_right) },
				new int[3], "园所介绍", R.drawable.img_back, R.drawable.fenxiang, 1,5);
	}


	// 重写返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 监听是否点击了竖版回退键
			Intent intent = new Intent();
			// History is consumed one page at a time; returning true stops the system from also
			// finishing the activity.
			if (webView_my_around.canGoBack()) {
				webView_my_around.goBack();
				return true;
			} else {
				Intent myIntent = new Intent(this, HomeTabActivity.class);
				// Passes the caller's id back to the home tab, using 4 when this activity was
				// started without one.
				myIntent.putExtra("id", getIntent().getIntExtra("id", 4));
				startActivity(myIntent);
				finish();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	// 按左上角返回键
	public void backButtonClicked() {
		Intent intent = new Intent();
		if (webView_my_around.canGoBack()) {
			webView_my_around.goBack();

		} else {
			Intent myIntent = new Intent(this, HomeTabActivity.class);
			myIntent.putExtra("id", getIntent().getIntExtra("id", 4));
			startActivity(myIntent);
			finish();
		}

	}


	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GARDEN_DYNAMIC:
			GardenDynamic gardenDynamic = (GardenDynamic) obj;
			Gson gson = new Gson();
			gson.toJson(obj);
			// A response without a garden contact is ignored: no page is loaded and the panels
			// keep their current visibility.
			if (gardenDynamic.getGardenContact()!= null) {
				String authorCode_bean = gardenDynamic.getMyStatus().getUserAuthCode();
				String selectGarden = gardenDynamic.getGarden().getOrgAccount();
				phone = gardenDynamic.getGarden().getUserName();
				sharePreferenceUtil.setSelectGarden(selectGarden);

				// The stored code is replaced only when it is empty or differs, and only by a
				// non-empty server code, so an empty code from the server never overwrites a saved
				// one.
				if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(authorCode_bean))
				{
					if (!TextUtils.isEmpty(authorCode_bean))
					{
						sharePreferenceUtil.setLicenseCode(authorCode_bean);
					}
				}
				setHtml();
			}
			break;

			case HomeAPI.ACTION_ADD_MY_ATTENTION:
			{
				Comment comment = (Comment) obj;
				int dataRecordCount = comment.getDataRecordCount();
				String licenseCode = comment.getUserAuthCode();
				// Unlike the garden branch, this stores the server code whenever it differs from
				// the saved one, with no emptiness check on the new value.
				if ((sharePreferenceUtil.getLicenseCode().isEmpty()) || (!sharePreferenceUtil
						.getLicenseCode().equals(licenseCode)))
				{
					sharePreferenceUtil.setLicenseCode(licenseCode);
				}
				// A data status of exactly 300 shows the DialogUtil dialog; the message check
				// below still runs afterwards.
				if (comment.getDataStatus() == 300)
				{
					DialogUtil
							.showDialog(GardenDynamic1Activity.this);
				}
				// A user message of exactly OK gives the fixed success toast; any other non-empty
				// message is shown as the server sent it.
				if ("OK".equals(comment.getUserMsg()))
				{

					Toast.makeText(getApplicationContext(),"关注成功!", Toast.LENGTH_SHORT).show();
				}
				else if (!TextUtils.isEmpty(comment.getUserMsg()))
				{
					Toast.makeText(getApplicationContext(), comment.getUserMsg().toString(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The message depends on connectivity at the time of the error: with a network, the server
		// is blamed; without one, the connection is.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(GardenDynamic1Activity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT)
			.show();
		} else {
			Toast.makeText(GardenDynamic1Activity.this, "网络连接失败", Toast.LENGTH_SHORT)
			.show();
		}
	}
}
