/*
 * Builds a fixed-style dialog entirely in code, with a "提示" title, the message and one full-width
 * button. The dialog cannot be cancelled. Clicking the button calls the listener set through
 * SetOnSuccessListener with BUTTON_POSITIVE. When no listener is set, the click dismisses the
 * dialog. When a listener is set, the click does not dismiss it, so the listener must do that
 * itself.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.R;

/**
 * 只有一个按钮的提示框：标题"提示"、一段消息、确定按钮
 */
public class DialogTips extends Dialog {

	private DialogInterface.OnClickListener mOnSuccessListener;

	public DialogTips(Context context, String message, String okText) {
		super(context, R.style.Dialog);
		// The back key and outside touches do not close it, so the button is the only way out.
		setCancelable(false);

		int pad = dp(context, 16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(context, 8));
		root.setBackground(bg);
		root.setMinimumWidth(dp(context, 260));

		TextView title = new TextView(context);
		title.setText("提示");
		title.setTextColor(Color.parseColor("#3BAF6E"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		root.addView(title);

		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.parseColor("#333333"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		text.setPadding(0, pad, 0, pad);
		root.addView(text);

		Button ok = new Button(context);
		ok.setText(okText);
		ok.setTextColor(Color.WHITE);
		ok.setBackgroundColor(Color.parseColor("#3BAF6E"));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		root.addView(ok, lp);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A listener replaces the default dismiss, and it receives this dialog so it can
				// call dismiss.
				if (mOnSuccessListener != null) {
					mOnSuccessListener.onClick(DialogTips.this, DialogInterface.BUTTON_POSITIVE);
				} else {
					dismiss();
				}
			}
		});
		setContentView(root);
	}

	/** 点确定时回调 */
	public void SetOnSuccessListener(DialogInterface.OnClickListener listener) {
		// The listener is read at click time, so it may be set after the dialog is shown.
		mOnSuccessListener = listener;
	}

	private static int dp(Context context, int value) {
		// Rounds dp to the nearest pixel. For example, 16dp at density 1.5 is 24.5, which
		// truncates to 24, and 260dp at density 2 is 520.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
