/*
 * Shows the signed-in teacher's electronic card as a web page, with a share button and in-page
 * back navigation. onCreate reads the stored login details and builds the card address from the
 * stored phone. It then wires the back, share and refresh controls and calls setHtml, which either
 * loads the page or swaps in the offline panel. Every back action checks the WebView's own history
 * first, so users step back through pages before leaving for MyCardActivity. Sharing uses the
 * title and address of whatever page the WebView shows at that moment, plus an image chosen from
 * the ImageUrl extra.
 */
package com.solvavex.rkhomen_teacher.ui;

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

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 电子名片
 */
public class CardSiteActivity extends Activity {

    /**
     * Offline panel. When there is no network, setHtml shows it and hides LinearLayout, and when
     * there is a network it does the reverse.
     */
    private RelativeLayout no_net;
    private LinearLayout LinearLayout;
    private ImageView refresh;
    private WebView webView_my_around;
    /**
     * Holds the full card page address, not the bare phone number.
     */
    private String phone;
    private SharePreferenceUtil sharePreferenceUtil;
    /**
     * Optional intent extra used only for the share image. When it is null or empty, Share falls
     * back to the launcher icon.
     */
    private String ImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garden_dynamic1);
        // The file name "saveUserTeacher" must match the one used wherever the login phone and name
        // are stored, or getPhone returns nothing useful.
        sharePreferenceUtil  = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
        // Stores "no" in the first-in flag every time this screen is created.
        sharePreferenceUtil.setIsFirstIn("no");
        ImageUrl=getIntent().getStringExtra("ImageUrl");
        initTopBar();
        // The card page address is built from the stored login phone, so each user sees their own
        // card.
        phone ="http://app1.cardhost.example/VCard/"+sharePreferenceUtil.getPhone();

        webView_my_around = (WebView) findViewById(R.id.webView_my_around);
        // Downloads started from the page are handed to another app through
        // MyWebViewDownLoadListener instead of being saved by the WebView.
        webView_my_around.setDownloadListener(new MyWebViewDownLoadListener());

        LinearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
        no_net = (RelativeLayout) findViewById(R.id.nonet);

        refresh = (ImageView) findViewById(R.id.refresh);

        // This rebuilds the address and runs setHtml again to reload the page.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                phone = "http://app1.cardhost.example/VCard/"+sharePreferenceUtil.getPhone();
                setHtml();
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
        // The first load runs only after every view has been looked up, because setHtml toggles
        // no_net and LinearLayout and uses webView_my_around.
        setHtml();
    }

    /**
     * 分享图片
     */
    private void Share() {
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(CardSiteActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(CardSiteActivity.this, " 分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(CardSiteActivity.this, " 分享取消", Toast.LENGTH_SHORT).show();
            }
        };
        Bitmap bm_cur;
        if (TextUtils.isEmpty(ImageUrl)) {
            // 没有图片地址时使用应用图标
            bm_cur = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        } else {
            // getBitMBitmap is called directly from the click handler, so the share sheet opens
            // only after it returns.
            bm_cur = ImageUtils.getBitMBitmap(ImageUrl);
        }
        UMImage image = new UMImage(this, bm_cur);
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
        };
        // The title and target address are read from the WebView when sharing, so if the user has
        // followed links, the current page is shared rather than the card address. Each outcome
        // reaches the listener above as a toast.
        new ShareAction(CardSiteActivity.this).setDisplayList(displaylist)
                .withText("想不想了解这所幼儿园？快来看吧")
                .withTitle(webView_my_around.getTitle())
                .withTargetUrl(webView_my_around.getUrl())
                .withMedia(image)
                .setListenerList(umShareListener)
                .open();
    }

    /**
     * 是否有网络连接
     */
    private void setHtml() {
        // Every call re-checks connectivity, which lets the refresh button move from the offline
        // panel back to the page once the network returns.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            if (no_net.getVisibility() == View.VISIBLE) {
                no_net.setVisibility(View.GONE);
            }

            if (LinearLayout.getVisibility() == View.GONE) {
                LinearLayout.setVisibility(View.VISIBLE);
            }

            // JavaScript is enabled on every online call, and the client set below is replaced
            // with a new one each time.
            webView_my_around.getSettings().setJavaScriptEnabled(true);
            webView_my_around.loadUrl(phone);

            webView_my_around.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Any URL that contains "tel:" anywhere, not only at the start, goes to the
                    // dialer. For "tel:12345", indexOf gives 0, the substring from index 4 is
                    // "12345", and the dial intent gets "tel:12345". ACTION_DIAL opens the dialer
                    // with the number filled in but does not place the call.
                    if (url.indexOf("tel:") < 0) {
                        view.loadUrl(url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                .parse("tel:" + url.substring(url.indexOf("tel:") + 4)));
                        startActivity(intent);
                    }
                    // Returning true tells the WebView that this method handled the URL, which is
                    // why ordinary links are loaded explicitly above.
                    return true;
                }
            });

        } else {
            // When offline, the web content is hidden but not cleared, so the WebView keeps
            // whatever it last loaded.
            if (no_net.getVisibility() == View.GONE) {
                no_net.setVisibility(View.VISIBLE);
            }

            if (LinearLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 分享头部
     */
    private void initTopBar() {
        // The title joins the stored user name with a fixed suffix, and the three views receive
        // the back and share icons.
        TopBar.createTopBar(this, new View[]{
                        findViewById(R.id.topBar_title), findViewById(R.id.btn_left), findViewById(R.id.btn_right)},
                new int[3],String.valueOf(sharePreferenceUtil.getUserName()) + "~电子名片", R.drawable.img_back,
                R.drawable.fenxiang_ecard, 1, 5);
    }

    // 用于返回键以及手机后退按钮事件
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 后退
            Intent myIntent = new Intent();
            // When the WebView has history, the key is consumed by returning true and the Activity
            // stays. Otherwise MyCardActivity is started, this screen finishes, and the event then
            // reaches the default handling.
            if (webView_my_around.canGoBack()) {
                webView_my_around.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            } else {
                myIntent = new Intent(CardSiteActivity.this, MyCardActivity.class);
                startActivity(myIntent);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the same logic as onKeyDown to the top-bar back button, without a return value, so
     * keep the two in step.
     */
    public void backButtonClicked() {
        Intent myIntent = new Intent();
        if (webView_my_around.canGoBack()) {
            webView_my_around.goBack(); // goBack()表示返回WebView的上一页面
        } else {
            myIntent = new Intent(CardSiteActivity.this, MyCardActivity.class);
            startActivity(myIntent);
            finish();
        }
    }

    /**
     * webView请求外连接
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The download address is opened with ACTION_VIEW, so whichever installed app handles
            // that URI does the download. The user agent, content disposition, MIME type and
            // length are ignored.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
