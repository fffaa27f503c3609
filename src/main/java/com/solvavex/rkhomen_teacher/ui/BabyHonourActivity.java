/*
 * Lets a teacher rate the selected baby for one displayed week and send the ratings with a written
 * comment. onCreate writes the current week's start and end dates into shared preferences, and the
 * arrow buttons replace them there; the submit button reads them back, so the stored values, not
 * the label, decide which week is sent. The top bar's right button sends four ratings, the
 * comment, credentials and the stored range through HomeAPI.babyHonour, whose result comes back to
 * onSuccess or onError on this same object. The back key and the top bar's back button both reopen
 * BabyListActivity and finish this screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

/**
 * Acts as its own click listener and as the request listener passed to HomeAPI.babyHonour, so
 * server replies arrive in onSuccess and onError.
 */
public class BabyHonourActivity extends Activity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener{
    /**
     * Opened on the "saveUserTeacher" file, which BabyListActivity also uses to store the selected
     * baby account that this screen submits for.
     */
    private SharePreferenceUtil sharePreferenceUtil;
    // 本周标题
    private TextView text_baby_honour_time;
    // 左右箭头
    private ImageButton btn_baby_honour_left_arrow, btn_baby_honour_right_arrow;
    /**
     * Read in order as health, meal, sleep and feel when the ratings are submitted.
     */
    private RatingBar ratingbar1, ratingbar2, ratingbar3, ratingbar4;
    // 评语
    private EditText editText1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_honour);
        initTopBar();
        // Must exist before the date lines below, which write the week bounds into it.
        sharePreferenceUtil = new SharePreferenceUtil(this.getApplicationContext(), "saveUserTeacher");
        btn_baby_honour_left_arrow = (ImageButton) this.findViewById(R.id.btn_baby_honour_left_arrow);
        btn_baby_honour_right_arrow = (ImageButton) this.findViewById(R.id.btn_baby_honour_right_arrow);
        text_baby_honour_time = (TextView) this.findViewById(R.id.text_baby_honour_time);
        editText1 = (EditText) this.findViewById(R.id.editText1);
        ratingbar1 = (RatingBar) findViewById(R.id.ratingbar1);
        ratingbar2 = (RatingBar) findViewById(R.id.ratingbar2);
        ratingbar3 = (RatingBar) findViewById(R.id.ratingbar3);
        ratingbar4 = (RatingBar) findViewById(R.id.ratingbar4);
        // 设置日期
        long nowLongTime = System.currentTimeMillis();
        String monday = Utils.getMonday(nowLongTime);
        String sunday = Utils.getSunday(nowLongTime);
        text_baby_honour_time.setText(monday + "——" + sunday);
        sharePreferenceUtil.setTimeOne(monday);
        sharePreferenceUtil.setTimeTwo(sunday);
        this.findViewById(R.id.btn_left).setOnClickListener(this);
        this.findViewById(R.id.btn_right).setOnClickListener(this);
        btn_baby_honour_left_arrow.setOnClickListener(this);
        btn_baby_honour_right_arrow.setOnClickListener(this);
        sharePreferenceUtil.setIsFirstIn("no");
    }

    private void initTopBar() {
        // Builds a title, a back icon on the left and a complete icon on the right; the right
        // button is the submit action handled in onClick.
        TopBar
                .createTopBar(
                        (Activity) this,
                        new View[] {
                                this.findViewById(R.id.topBar_title),
                                this.findViewById(R.id.btn_left),
                                this.findViewById(R.id.btn_right) },
                        new int[] { 0, 0, 0 }, this
                                .getString(R.string.baobaopingjia),
                        R.drawable.img_back, R.drawable.img_complete, 1, 4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Each stored bound goes through Utils.getLimitDay with "before" and is written back, so
        // later presses and the submit build on the new range; ratings reset to 0, but the comment
        // text is kept.
        case R.id.btn_baby_honour_left_arrow:
            String time1 = Utils.getLimitDay(sharePreferenceUtil.getTimeOne(),
                    "before");
            String time2 = Utils.getLimitDay(sharePreferenceUtil.getTimeTwo(),
                    "before");
            sharePreferenceUtil.setTimeOne(time1);
            sharePreferenceUtil.setTimeTwo(time2);
            text_baby_honour_time.setText(time1 + "——" + time2);
            ratingbar1.setRating(0);
            ratingbar2.setRating(0);
            ratingbar3.setRating(0);
            ratingbar4.setRating(0);
            break;
        // Mirror of the left arrow, using "after" on both stored bounds.
        case R.id.btn_baby_honour_right_arrow:
            time1 = Utils.getLimitDay(sharePreferenceUtil.getTimeOne(),
                    "after");
            time2 = Utils.getLimitDay(sharePreferenceUtil.getTimeTwo(), "after");
            sharePreferenceUtil.setTimeOne(time1);
            sharePreferenceUtil.setTimeTwo(time2);
            text_baby_honour_time.setText(time1 + "——" + time2);
            ratingbar1.setRating(0);
            ratingbar2.setRating(0);
            ratingbar3.setRating(0);
            ratingbar4.setRating(0);
            break;
        case R.id.btn_left:
            backButtonClicked();
            break;
        case R.id.btn_right:
            // getRating returns a float and the cast drops any fraction, so 3.5 would be sent as
            // 3; an untouched or reset bar sends 0.
            int health = (int) ratingbar1.getRating();
            int meal = (int) ratingbar2.getRating();
            int sleep = (int) ratingbar3.getRating();
            int feel = (int) ratingbar4.getRating();
            String content = editText1.getText().toString();
            // All values go as strings, and the week range is taken from preferences, matching
            // whatever the arrows last stored; an empty comment is sent as an empty string.
            HomeAPI.babyHonour(getApplicationContext(), this,
                        sharePreferenceUtil.getLicenseCode(),
                        sharePreferenceUtil.getBabyAccount(),
                        sharePreferenceUtil.getSelectBabyAccount(),
                        health+"", meal+"", sleep+"", feel+"", content,
                        sharePreferenceUtil.getTimeOne(),
                        sharePreferenceUtil.getTimeTwo());
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same navigation as backButtonClicked, then still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent myIntent = new Intent();
            myIntent.setClass(this, BabyListActivity.class);
            startActivity(myIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Starts a fresh list screen instead of returning to one, because BabyListActivity finishes
     * itself when it opens this screen.
     */
    public void backButtonClicked() {
        Intent myIntent = new Intent();
        myIntent.setClass(this, BabyListActivity.class);
        startActivity(myIntent);
        finish();
    }

    @SuppressWarnings("incomplete-switch")
    @Override 
    public void onSuccess(int resultCode, Object obj) {
        switch (resultCode) {
        case HomeAPI.ACTION_BABY_HONOUR:// 评语
            Comment comment = (Comment) obj;
            // The reply may carry a new auth code; it is stored when none is saved or it differs,
            // but only if non-empty, so an empty reply never clears a saved code.
            String licenseCode1 = comment.getUserAuthCode();
            if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCode1)) {
                if (!TextUtils.isEmpty(licenseCode1)) {
                    sharePreferenceUtil.setLicenseCode(licenseCode1);
                }
            }
            // A data status of 300 shows DialogUtil's dialog regardless of the message toast
            // below.
            if (comment.getDataStatus() == 300) {
                DialogUtil.showDialog(this);
            }
            // Only the exact message "OK" counts as success; any other message, including an empty
            // one, is shown to the user as received.
            if (!TextUtils.isEmpty(comment.getUserMsg()) && "OK".equals(comment.getUserMsg())) {
            	Toast.makeText(this.getApplicationContext(), "评价成功!",
                        Toast.LENGTH_SHORT).show();
            } else {
            	Toast.makeText(this.getApplicationContext(), comment.getUserMsg() ,
                        Toast.LENGTH_SHORT).show(); 
            }
            break;
        }
    }

    @Override
    public void onError(int resultCode, int errorCode) {
        // The result and error codes are ignored; the message depends only on current
        // connectivity, a server-disconnected hint when the network is up, otherwise a
        // connection-failure message.
        if (Utils.isNetworkAvailable(this.getApplicationContext())) {
            Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }
}
