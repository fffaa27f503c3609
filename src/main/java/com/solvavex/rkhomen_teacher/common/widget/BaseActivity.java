package com.solvavex.rkhomen_teacher.common.widget;

import android.app.Activity;

/**
 * 普通界面的基类
 */
public abstract class BaseActivity extends Activity {
}
