/*
 * Shows the bind-email form: an address field, a verification-code field, a button to request a
 * code and a commit button, all under a top bar with a back button. onCreate builds the top bar
 * and looks up the views in initView before attaching the click listeners. All clicks go to the
 * single onClick handler. Every exit path, whether the top-bar back button, the commit button or
 * the hardware back key, opens PersonalDataActivity and finishes this screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvavex.rkhomen_teacher.common.utils.TopBar;

/**
 * 绑定邮箱
 */

public class BindMailActivity extends Activity implements View.OnClickListener{

    private EditText edit_bind_email;//邮箱
    private EditText edit_bind_mail_verification;//验证码
    private Button btn_bind_mail_verification;

    private Button btn_bind_mail_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);

        initTopBar();
        initView();
        //点击事件
        btn_bind_mail_verification.setOnClickListener(this);
        btn_bind_mail_commit.setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
    }

    // 初始化布局
    private void initView(){
        edit_bind_email = (EditText) findViewById(R.id.edit_bind_email);
        edit_bind_mail_verification = (EditText) findViewById(R.id.edit_bind_mail_verification);

        btn_bind_mail_verification = (Button) findViewById(R.id.btn_bind_mail_verification);
        btn_bind_mail_commit = (Button) findViewById(R.id.btn_bind_mail_commit);
    }

    private void initTopBar() {
        TopBar.createTopBar(this, new View[] {
                        findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
                new int[2], getString(R.string.bind_mail),
                R.drawable.img_back, 0, 1, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Clicks on the verification button reach this switch but match no case, so they do
        // nothing here. The commit and back buttons both leave through backButtonClicked.
        switch (view.getId()) {
            case R.id.btn_left:
                backButtonClicked();
                break;
            case R.id.btn_bind_mail_commit:
                backButtonClicked();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens PersonalDataActivity and finishes this screen, and the event then
        // still falls through to the default handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 后退
            Intent myIntent = new Intent(BindMailActivity.this,
                    PersonalDataActivity.class);
            startActivity(myIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts PersonalDataActivity with a plain intent, then finishes so this screen is removed
     * from the back stack. The back-key branch in onKeyDown does the same, so any change to the
     * destination must be made in both places.
     */
    public void backButtonClicked() {
        Intent myIntent = new Intent(BindMailActivity.this,
                PersonalDataActivity.class);
        startActivity(myIntent);
        finish();
    }
}
