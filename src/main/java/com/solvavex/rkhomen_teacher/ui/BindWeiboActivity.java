/*
 * Shows the bind-Weibo form: a link field, an agreement checkbox and a commit button under a top
 * bar with a back button. onCreate builds the top bar and looks up the views in initView before it
 * attaches the anonymous listeners, because those listeners are set on the looked-up fields. Each
 * listener forwards to a private method of this class. The top-bar back button and the hardware
 * back key both open PersonalDataActivity and finish this screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.solvavex.rkhomen_teacher.common.utils.TopBar;

/**
 * 绑定微博
 */

public class BindWeiboActivity extends Activity{

    private EditText edit_bind_weibo;//微博连接
    private CheckBox btn_bind_weibo_agree;

    private Button btn_bind_weibo_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_weibo);

        initTopBar();
        initView();

        //点击事件
        btn_bind_weibo_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreeButtonClicked();
            }
        });
        btn_bind_weibo_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitButtonClicked();
            }
        });
        // This is the same back-button view that initTopBar hands to TopBar, so it must already
        // exist in the inflated layout.
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonClicked();
            }
        });
    }

    private void agreeButtonClicked() {
    }

    private void commitButtonClicked() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView(){
        edit_bind_weibo = (EditText) findViewById(R.id.edit_bind_weibo);
        btn_bind_weibo_agree = (CheckBox) findViewById(R.id.btn_bind_weibo_agree);

        btn_bind_weibo_commit = (Button) findViewById(R.id.btn_bind_weibo_commit);

    }


    /**
     * The title comes from the bind_weibo string, and the top bar gets the title view and the back
     * button along with the back icon.
     */
    private void initTopBar() {
        TopBar.createTopBar(this, new View[] {
                        findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
                new int[2], getString(R.string.bind_weibo),
                R.drawable.img_back, 0, 1, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens PersonalDataActivity and finishes this screen, and the method still
        // returns the default handling's result.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 后退
            Intent myIntent = new Intent(BindWeiboActivity.this,
                    PersonalDataActivity.class);
            startActivity(myIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used by the top-bar back button. It mirrors the back-key branch in onKeyDown, so a change to
     * the destination must be made in both places.
     */
    public void backButtonClicked() {
        Intent myIntent = new Intent(BindWeiboActivity.this,
                PersonalDataActivity.class);
        startActivity(myIntent);
        finish();
    }
}
