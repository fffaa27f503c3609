/*
 * Turns an Android CountDownTimer into "count_down" events, so listeners can show the remaining
 * time and react when it ends.
 */
package com.solvavex.rkhomen_teacher.story.Unit;

import android.os.CountDownTimer;

import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;

/**
 * 定时停止播放的倒计时：每一跳发出"count_down"事件，带剩余毫秒数（int），结束时发0。
 */
public class countdown extends CountDownTimer {

	public countdown(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The long is cast to int, so listeners receive an Integer; the 0 sent from onFinish marks
		// the end.
		CommonEventDispacher.getInstance().call("count_down", (int) millisUntilFinished);
	}

	@Override
	public void onFinish() {
		CommonEventDispacher.getInstance().call("count_down", 0);
	}
}
