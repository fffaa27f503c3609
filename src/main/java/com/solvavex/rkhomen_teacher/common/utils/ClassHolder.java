package com.solvavex.rkhomen_teacher.common.utils;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one class row's logo, name label and two buttons so callers can reuse the looked-up views.
 */
public class ClassHolder {
	public ImageView img_class_logo;
	public TextView text_class_name;
	public Button btn_class_attention;
	public Button btn_class_bind;			//解除绑定按钮
}
