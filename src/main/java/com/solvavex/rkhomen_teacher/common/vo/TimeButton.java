/*
 * A button that disables itself, counts down whole seconds and then re-enables with its normal
 * text. The end instant is kept both in mEndTime and in a static map keyed by view id, so a new
 * instance with the same id can resume through onCreate. mTick reposts itself on the main looper
 * until the end passes. canclick stops it and clears the map entry.
 */
package com.solvavex.rkhomen_teacher.common.vo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送验证码的倒计时按钮：开始计时后不可点，显示剩余秒数，结束后恢复。
 * 结束时刻按按钮 id 记在静态表里，界面重建后 onCreate 接着倒计时。
 */
public class TimeButton extends Button {

	/** 按钮 id → 倒计时结束的时刻（SystemClock.elapsedRealtime） */
	private static final Map<Integer, Long> sEndTimes = new HashMap<Integer, Long>();

	private String mTextBefore = "";
	private String mTextAfter = "s";
	private long mLength = 60 * 1000;
	private long mEndTime;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// elapsedRealtime is used so changes to the wall clock do not move the end.
			long left = mEndTime - SystemClock.elapsedRealtime();
			if (left <= 0) {
				canclick();
				return;
			}
			// 向上取整，60 秒从 "60s" 开始
			setText(((left + 999) / 1000) + mTextAfter);
			// The next tick waits one second, or the remaining time if less, so the last tick
			// lands at the end. For example, left=1500 shows "2s" and reruns after 1000 ms. Then
			// left=500 shows "1s" and reruns after 500 ms, and canclick runs.
			mHandler.postDelayed(this, Math.min(1000, left));
		}
	};

	public TimeButton(Context context) {
		super(context);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 界面创建时调用：上一次的倒计时还没结束就接着走
	 */
	public void onCreate(Bundle savedInstanceState) {
		Long end = sEndTimes.get(getId());
		if (end != null && end > SystemClock.elapsedRealtime()) {
			mEndTime = end;
			setEnabled(false);
			// Removing pending ticks first keeps a single tick chain when onCreate or jishi is
			// called more than once.
			mHandler.removeCallbacks(mTick);
			mTick.run();
		} else {
			// An expired or absent entry is dropped and the button stays in its normal state.
			sEndTimes.remove(getId());
		}
	}

	/** 平时显示的文字 */
	public TimeButton setTextBefore(String textBefore) {
		mTextBefore = textBefore;
		// During a countdown the new text is only stored; canclick shows it when the countdown
		// ends.
		if (isEnabled()) {
			setText(textBefore);
		}
		return this;
	}

	/** 倒计时时秒数后面的文字 */
	public TimeButton setTextAfter(String textAfter) {
		mTextAfter = textAfter;
		return this;
	}

	/** 倒计时长度（毫秒） */
	public TimeButton setLenght(long length) {
		mLength = length;
		return this;
	}

	/** 开始倒计时 */
	public void jishi() {
		mEndTime = SystemClock.elapsedRealtime() + mLength;
		// Recording the end in the static map is what lets onCreate resume the countdown after the
		// screen is rebuilt.
		sEndTimes.put(getId(), mEndTime);
		setEnabled(false);
		mHandler.removeCallbacks(mTick);
		mTick.run();
	}

	/** 停止倒计时，恢复可点 */
	public void canclick() {
		mHandler.removeCallbacks(mTick);
		sEndTimes.remove(getId());
		setEnabled(true);
		setText(mTextBefore);
	}

	/** 暂时不可点（等待服务器回复时） */
	public void Noclick() {
		// Unlike jishi, this starts no countdown and leaves the text unchanged; canclick
		// re-enables it.
		setEnabled(false);
	}

	@Override
	protected void onDetachedFromWindow() {
		// 界面关闭时停止刷新，结束时刻仍留在静态表里
		mHandler.removeCallbacks(mTick);
		super.onDetachedFromWindow();
	}
}
