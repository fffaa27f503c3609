/*
 * Shows one garden notice: its title, formatted time, image and body text, taken from the
 * launching Intent's extras. When the device is offline on resume, it instead reads the last
 * notice response cached as JSON in a per-user disk cache and shows that response's first entry.
 * The same JSON is written by onSuccess whenever an ACTION_GARDEN_NOTICE_TOP response arrives, and
 * onSuccess also refreshes the stored license code. Back, from either the hardware key or the
 * top-bar button, opens GardenNoticeActivity and finishes this screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.GardenNotice;
import com.solvavex.rkhomen_teacher.json.bean.GardenNoticeInfo;

import java.io.File;

/**
 * 园所公告展开
 */
public class GardenNoticeDetailActivity extends Activity implements ApiAsyncTask.ApiRequestListener {
    private Intent intent;
    private ImageView img_garden_notice_detail_logo;
    private TextView text_garden_notice_detail_title;
    private TextView text_garden_notice_detail_time;
    private TextView text_garden_notice_detail_content;
    /**
     * Main-thread handler created in onCreate before anything is posted to it.
     */
    private Handler mhandler;
    /**
     * Notice values copied from the Intent extras in onCreate and read only by setValue; each
     * stays null if its extra was absent.
     */
    private String noticetitle = null;
    private String noticetime = null;
    private String noticeimage = null;
    private String noticecontent = null;
    private SharePreferenceUtil sharePreferenceUtil;
    /**
     * Opened in onCreate, which runs before onResume and before any response can be handled, so
     * onResume and onSuccess can read and write it; entries are keyed by action name.
     */
    private ACache mCache = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garden_notice_detail);
        initTopBar();
        mhandler = new Handler();
        findViewById(R.id.btn_left).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        backButtonClicked();
                    }
                });
        text_garden_notice_detail_title = (TextView) findViewById(R.id.text_garden_notice_detail_title);
        text_garden_notice_detail_time = (TextView) findViewById(R.id.text_garden_notice_detail_time);
        img_garden_notice_detail_logo = (ImageView) findViewById(R.id.img_garden_notice_detail_logo);
        text_garden_notice_detail_content = (TextView) findViewById(R.id.text_garden_notice_detail_content);
        // Preferences file holding the logged-in teacher's id and license code; the id also names
        // the cache folder below.
        sharePreferenceUtil = new SharePreferenceUtil(this, "saveUserTeacher");
        intent = getIntent();
        noticeimage = intent.getStringExtra("Noticeimage");
        noticecontent = intent.getStringExtra("Noticecontent");
        noticetime = intent.getStringExtra("Noticetime");
        noticetitle = intent.getStringExtra("Noticetitle");
        // Must come after the findViewById calls above, because setValue writes into those views.
        setValue();
        //初始化缓存
        File cacheDir = Utils.getDiskCacheDir(
                getApplicationContext(),
                String.valueOf(sharePreferenceUtil.getId()) + "/" +
                        "GardenNoticeDetailActivity" + "/gardenNoticeDetail");
        // The folder is <user id>/GardenNoticeDetailActivity/gardenNoticeDetail, so each user gets
        // a separate cache; mkdirs also creates any missing parent folders before the cache is
        // opened there.
        if (!cacheDir.exists()) cacheDir.mkdirs();
        mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);
        if (Utils.isNetworkAvailable((getApplicationContext()))) {
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * A null image value shows the bundled img_pic placeholder; otherwise ImageUtils.download
     * loads that address into the logo view.
     */
    private void setValue() {
        if (noticeimage == null) {
            img_garden_notice_detail_logo.setImageResource(R.drawable.img_pic);
        } else {
            ImageUtils.download(getApplicationContext(), noticeimage, img_garden_notice_detail_logo);
        }
        text_garden_notice_detail_title.setText(noticetitle);
        String string = noticetime;
        // Drops the first 6 and last 7 characters and parses the rest as a long for
        // Utils.formatDate; for a 26-character value, substring(6, 19) keeps the 13 characters at
        // indices 6 through 18. The value must be non-null, with only digits between those cut
        // points, or this throws.
        Long time = Long.valueOf(string.substring(6, string.length() - 7)).longValue();
        String time1 = Utils.formatDate(time);
        text_garden_notice_detail_time.setText(time1);
        text_garden_notice_detail_content.setText(noticecontent);
    }

    /**
     * The ids passed here resolve only after setContentView, which is why onCreate calls this
     * right after it.
     */
    private void initTopBar() {
        TopBar.createTopBar(
                this,
                new View[]{findViewById(R.id.topBar_title), findViewById(R.id.btn_left)},
                new int[2],
                getString(R.string.garden_notice_detail),
                R.drawable.img_back,
                0,
                1,  //	controlTitle -- 控制backTitle是否显示, 0 -- 不显示; 1 -- 显示
                0
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves by starting a fresh GardenNoticeActivity and finishing this one, the same as
        // backButtonClicked; super.onKeyDown still runs afterwards for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(GardenNoticeDetailActivity.this, GardenNoticeActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Target of the top-bar back button; finish removes this screen so it is not left under the
     * newly started list.
     */
    public void backButtonClicked() {
        Intent intent = new Intent(GardenNoticeDetailActivity.this, GardenNoticeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the offline case is handled; when online, the Intent values set in onCreate stay on
        // screen.
        if (!Utils.isNetworkAvailable(getApplicationContext())) {
            // Reads the JSON that onSuccess stored under this same key. A missing or empty entry
            // falls through to the unavailable-network toast.
            String NetResponse = mCache.getAsString("ACTION_GARDEN_NOTICE_TOP");
            if (!TextUtils.isEmpty(NetResponse)) {
                Gson gson = new Gson();
                GardenNotice gardenNotice = gson.fromJson(NetResponse.toString(), GardenNotice.class);
                // Shows the first cached entry, replacing what the Intent supplied, so it need not
                // be the notice that was opened. A null or empty table gives the no-notice toast
                // instead.
                if (gardenNotice.getMyTable() != null && gardenNotice.getMyTable().size() != 0) {
                    Toast.makeText(getApplicationContext(), "网络连接不可用", Toast.LENGTH_LONG).show();
                /*=================加载头布局===================*/
                    String image_url = gardenNotice.getMyTable().get(0).getImageUrl();
                    if (image_url == null) {
                        img_garden_notice_detail_logo.setImageResource(R.drawable.img_pic);
                    } else {
                        ImageUtils.download(getApplicationContext(),
                                gardenNotice.getMyTable().get(0).getImageUrl(),
                                img_garden_notice_detail_logo);
                    }
                    text_garden_notice_detail_title.setText(
                            gardenNotice.getMyTable().get(0).getTitle());
                    String string = gardenNotice.getMyTable().get(0).getAddDate();
                    // Same cut as setValue: 6 characters off the front and 7 off the end before
                    // parsing.
                    Long time = Long.valueOf(string.substring(6, string.length() - 7)).longValue();
                    String time1 = Utils.formatDate(time);
                    text_garden_notice_detail_time.setText(time1);
                    text_garden_notice_detail_content.setText(
                            gardenNotice.getMyTable().get(0).getDetail());
                /*=================加载结束======================*/
                } else {
                    Toast.makeText(getApplicationContext(), "没有园所公告哟~", Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络连接不可用", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    @Override
    public void onSuccess(int method, Object obj) {
        // Only ACTION_GARDEN_NOTICE_TOP is handled; every other method code is ignored.
        switch (method) {
            case HomeAPI.ACTION_GARDEN_NOTICE_TOP://园所公告
                GardenNotice gardenNotice = (GardenNotice) obj;
                Gson gson = new Gson();
                // Serialises the parsed response back to JSON so onResume can rebuild it with
                // Gson.fromJson from the same key while offline.
                String strJson = gson.toJson(obj);
                mCache.put("ACTION_GARDEN_NOTICE_TOP", strJson);
                String authCode = gardenNotice.getMyStatus().getUserAuthCode();
                // Stores the server's auth code only when it is non-empty and the stored code is
                // empty or different. For example, stored "A" with received "B" becomes "B", while
                // received "" keeps "A".
                if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
                        || !sharePreferenceUtil.getLicenseCode().equals(authCode))
                        && !TextUtils.isEmpty(authCode)) {
                    sharePreferenceUtil.setLicenseCode(authCode);
                }
                // Same display path as the offline branch in onResume: first entry only, a
                // placeholder image when the URL is null, and the same date cut.
                if (gardenNotice.getMyTable() != null && gardenNotice.getMyTable().size() != 0) {
                    /*=================加载头布局===================*/
                    String image_url = gardenNotice.getMyTable().get(0).getImageUrl();
                    if (image_url == null) {
                        img_garden_notice_detail_logo.setImageResource(R.drawable.img_pic);
                    } else {
                        ImageUtils.download(getApplicationContext(),
                                gardenNotice.getMyTable().get(0).getImageUrl(),
                                img_garden_notice_detail_logo);
                    }
                    text_garden_notice_detail_title.setText(
                            gardenNotice.getMyTable().get(0).getTitle());
                    String string = gardenNotice.getMyTable().get(0).getAddDate();
                    Long time = Long.valueOf(string.substring(6, string.length() - 7)).longValue();
                    String time1 = Utils.formatDate(time);
                    text_garden_notice_detail_time.setText(time1);
                    text_garden_notice_detail_content.setText(
                            gardenNotice.getMyTable().get(0).getDetail());
                /*=================加载结束======================*/
                } else {
                    Toast.makeText(getApplicationContext(), "没有园所公告哟~", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int method, int statusCode) {
        // The message depends on connectivity at the moment of the error, not on statusCode: a
        // live connection is reported as a server failure, otherwise as a network failure.
        if (Utils.isNetworkAvailable((getApplicationContext()))) {
            Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }

    }
}
