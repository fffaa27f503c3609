package com.solvavex.rkhomen_teacher.common.widget;

import android.app.TabActivity;

/**
 * 带 TabHost 的界面的基类
 */
@SuppressWarnings("deprecation")
public abstract class BaseTabActivity extends TabActivity {
}
