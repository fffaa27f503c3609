/*
 * Wraps the support ViewPager's touch interception so that a bad multi-touch event is logged and
 * treated as not intercepted, instead of crashing the app.
 */
package com.solvavex.rkhomen_teacher.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放大图片用的ViewPager。
 * 页面里的PhotoView双指缩放时，父类的onInterceptTouchEvent可能因触点索引失效
 * 抛出IllegalArgumentException，这里吞掉它，不拦截本次事件。
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Returning false leaves the event to the child view, such as the image being zoomed.
			return false;
		}
	}
}
