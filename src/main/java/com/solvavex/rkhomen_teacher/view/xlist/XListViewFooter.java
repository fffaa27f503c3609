/*
 * The footer row for XListView: a content view whose bottom margin equals the pull distance, plus
 * a hint text and a progress bar that setState switches between. hide and show collapse or restore
 * the content height, while the margin methods carry the pull-up and bounce-back.
 */
package com.solvavex.rkhomen_teacher.view.xlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.ui.R;

/**
 * XListView的上拉加载更多底部。
 * 上拉时增大内容区的下边距，松开后再缩回。
 */
public class XListViewFooter extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	private View mContent;
	private ProgressBar mProgressBar;
	private TextView mHint;

	public XListViewFooter(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, true);
		mContent = findViewById(R.id.xlistview_footer_content);
		mProgressBar = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);
		mHint = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
	}

	/**
	 * Only LOADING shows the progress bar. Every other value shows the hint, with the release text
	 * for READY and the normal text for anything else.
	 */
	public void setState(int state) {
		if (state == STATE_LOADING) {
			mHint.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.INVISIBLE);
			mHint.setVisibility(View.VISIBLE);
			mHint.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
		}
	}

	public void setBottomMargin(int height) {
		// The drag and bounce-back math can produce negative values; clamping keeps the margin at
		// 0 or more.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
		lp.bottomMargin = height;
		mContent.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 关闭加载更多时收起底部（高度为0），行本身仍留在列表里
	 */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
		lp.height = 0;
		mContent.setLayoutParams(lp);
	}

	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
		// Restores the natural height and keeps whatever bottom margin was set before.
		lp.height = LayoutParams.WRAP_CONTENT;
		mContent.setLayoutParams(lp);
	}
}
