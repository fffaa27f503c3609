/*
 * The pull-down header for XListView, which drives it only through setVisibleHeight,
 * getVisibleHeight, setState and setTime. The visible height is the layout height of the inflated
 * container, starting at 0. setState swaps the arrow and the progress bar, sets the hint text and
 * plays an arrow flip when moving between NORMAL and READY.
 */
package com.solvavex.rkhomen_teacher.view.xlist;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.ui.R;

/**
 * XListView的下拉刷新头部。
 * 整个头部是一个高度可变的容器，内容区固定高度并贴底显示，下拉时逐渐露出。
 */
public class XListViewHeader extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private static final int ROTATE_DURATION = 180;

	private LinearLayout mContainer;
	private View mContent;
	private ImageView mArrow;
	private ProgressBar mProgressBar;
	private TextView mHint;
	private TextView mTime;
	/**
	 * The last state applied; setState compares new states against it.
	 */
	private int mState = STATE_NORMAL;

	private Animation mRotateUp;
	private Animation mRotateDown;

	public XListViewHeader(Context context) {
		super(context);
		// 初始高度为0，头部完全隐藏
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(mContainer, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0));
		setGravity(Gravity.BOTTOM);

		mContent = findViewById(R.id.xlistview_header_content);
		mArrow = (ImageView) findViewById(R.id.xlistview_header_arrow);
		mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		mHint = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		mTime = (TextView) findViewById(R.id.xlistview_header_time);

		mRotateUp = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Each flip turns the arrow 180 degrees in 180 ms, and fillAfter keeps the arrow at the
		// final angle once the animation stops.
		mRotateUp.setDuration(ROTATE_DURATION);
		mRotateUp.setFillAfter(true);
		mRotateDown = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDown.setDuration(ROTATE_DURATION);
		mRotateDown.setFillAfter(true);
	}

	/**
	 * 内容区，XListView用它的高度作为“松开即可刷新”的界限
	 */
	public View getContentView() {
		return mContent;
	}

	public void setState(int state) {
		// XListView calls setState on every move event, so skipping an unchanged state stops the
		// arrow animation from restarting on each move.
		if (state == mState) {
			return;
		}
		// REFRESHING hides the arrow and shows the spinner; the other states do the reverse.
		if (state == STATE_REFRESHING) {
			mArrow.clearAnimation();
			mArrow.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mArrow.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			if (mState == STATE_READY) {
				// The arrow flips back only when coming from READY. Coming from REFRESHING, any
				// leftover animation is simply cleared.
				mArrow.startAnimation(mRotateDown);
			} else if (mState == STATE_REFRESHING) {
				mArrow.clearAnimation();
			}
			mHint.setText("下拉刷新");
			break;
		case STATE_READY:
			// Clearing first makes the upward flip start again from 0 degrees.
			mArrow.clearAnimation();
			mArrow.startAnimation(mRotateUp);
			mHint.setText("松开刷新数据");
			break;
		case STATE_REFRESHING:
			mHint.setText("正在加载...");
			break;
		default:
			break;
		}
		mState = state;
	}

	public void setVisibleHeight(int height) {
		// The drag and bounce-back math can produce negative heights; clamping keeps the header at
		// 0 or more.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		// Reads the container's layout height, which the constructor and setVisibleHeight always
		// set to a pixel value of 0 or more.
		return mContainer.getLayoutParams().height;
	}

	public void setTime(String time) {
		mTime.setText(time);
	}
}
