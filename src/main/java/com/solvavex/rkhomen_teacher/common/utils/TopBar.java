/*
 * Fills the shared top bar in two steps: it first hides both buttons found in the activity, then
 * walks the given views and, by view id, sets the title text or a button background. Each view
 * then gets its matching visibility. createTopBar puts images on both buttons; createTopBarString
 * puts text on the right button instead.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.R;

/**
 * 顶部标题栏（布局 top_bar：topBar_title、btn_left、btn_right）。
 * views 里按控件的 id 认出标题和左右按钮，visibility 与 views 一一对应；
 * 没有传进来的按钮隐藏。点击事件由各界面自己设置。
 */
public class TopBar {

	/**
	 * @param leftRes   左按钮背景图，0 表示没有
	 * @param rightRes  右按钮背景图，0 表示没有
	 * @param leftType  左按钮样式编号
	 * @param rightType 右按钮样式编号
	 */
	public static void createTopBar(Activity activity, View[] views, int[] visibility,
			String title, int leftRes, int rightRes, int leftType, int rightType) {
		// Hiding first means a button missing from views stays INVISIBLE, so it keeps its space
		// rather than collapsing as GONE would.
		hideButtons(activity);
		// visibility needs one entry per view, or indexing it throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < views.length; i++) {
			View view = views[i];
			int id = view.getId();
			if (id == R.id.topBar_title) {
				((TextView) view).setText(title);
			} else if (id == R.id.btn_left) {
				setButtonImage(view, leftRes);
			} else if (id == R.id.btn_right) {
				setButtonImage(view, rightRes);
			}
			// Applied to every view passed in, including views whose id matches none of the three.
			view.setVisibility(visibility[i]);
		}
	}

	/**
	 * 同 createTopBar，右按钮显示文字 rightText 而不是图片
	 */
	public static void createTopBarString(Activity activity, View[] views, int[] visibility,
			String title, int leftRes, String rightText, int leftType, int rightType) {
		hideButtons(activity);
		for (int i = 0; i < views.length; i++) {
			View view = views[i];
			int id = view.getId();
			if (id == R.id.topBar_title) {
				((TextView) view).setText(title);
			} else if (id == R.id.btn_left) {
				setButtonImage(view, leftRes);
			} else if (id == R.id.btn_right) {
				// A transparent background leaves only the text visible.
				view.setBackgroundColor(Color.TRANSPARENT);
				((Button) view).setText(rightText);
			}
			view.setVisibility(visibility[i]);
		}
	}

	/** 先隐藏左右按钮，传进来的再按 visibility 显示 */
	private static void hideButtons(Activity activity) {
		View left = activity.findViewById(R.id.btn_left);
		if (left != null) {
			left.setVisibility(View.INVISIBLE);
		}
		View right = activity.findViewById(R.id.btn_right);
		if (right != null) {
			right.setVisibility(View.INVISIBLE);
		}
	}

	private static void setButtonImage(View button, int res) {
		// A resource id of 0 clears the background to transparent instead of loading an image.
		if (res != 0) {
			button.setBackgroundResource(res);
		} else {
			button.setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
