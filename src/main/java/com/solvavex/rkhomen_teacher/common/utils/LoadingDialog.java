/*
 * A loading dialog built in code: a dark, rounded, translucent panel with a spinner above a line
 * of white text. The public constructor uses the default text, and the protected one lets
 * subclasses pass their own message.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.R;

/**
 * 转圈的加载对话框：转圈加文字"加载中..."
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		this(context, "加载中...");
	}

	/** 转圈加给定文字 */
	protected LoadingDialog(Context context, String message) {
		super(context, R.style.Dialog);
		float density = context.getResources().getDisplayMetrics().density;
		// Truncates, so 16 at density 1.5 gives 24 and 16 at density 2.75 gives 44.
		int pad = (int) (16 * density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		// ARGB with alpha CC, about 80% opaque black.
		bg.setColor(Color.parseColor("#CC000000"));
		bg.setCornerRadius(8 * density);
		root.setBackground(bg);

		root.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setPadding(0, pad / 2, 0, 0);
		root.addView(text);
		setContentView(root);
	}
}
