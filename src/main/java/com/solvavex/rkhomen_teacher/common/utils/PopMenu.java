/*
 * Builds a ListView inside a PopupWindow once, at construction. addItems appends labels and
 * refreshes the adapter. A tap closes the popup, then reports the tapped position to the listener.
 * Style 1 is white with centred dark text and 4/5 of the screen width; any other value gets the
 * dark style, with left-aligned white text and 140dp width. The popup is focusable, and with its
 * transparent background a touch outside or the back key closes it.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出菜单：PopupWindow 里一列文字，点一项回调它的序号并关闭。
 * 样式 0 为标题栏按钮下方的深色小菜单，样式 1 为屏幕中间的白色菜单。
 */
public class PopMenu {

	public interface OnItemClickListener {
		void onItemClick(int index);
	}

	private Context mContext;
	private int mStyle;
	/**
	 * Items can only be appended; there is no way to remove one.
	 */
	private List<String> mItems = new ArrayList<String>();
	private PopupWindow mPopupWindow;
	private BaseAdapter mAdapter;
	private OnItemClickListener mListener;

	public PopMenu(Context context) {
		this(context, 0);
	}

	public PopMenu(Context context, int style) {
		mContext = context;
		mStyle = style;

		ListView listView = new ListView(context);
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(dp(6));
		// Any style other than 1 falls back to the dark style.
		if (style == 1) {
			bg.setColor(Color.WHITE);
			listView.setDivider(new ColorDrawable(Color.parseColor("#DDDDDD")));
		} else {
			bg.setColor(Color.parseColor("#EE333333"));
			listView.setDivider(new ColorDrawable(Color.parseColor("#555555")));
		}
		listView.setDividerHeight(1);
		listView.setBackground(bg);
		listView.setPadding(0, dp(4), 0, dp(4));
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mItems.size();
			}

			@Override
			public Object getItem(int position) {
				return mItems.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled TextView keeps the styling from when it was first created; only the
				// text is replaced.
				TextView text = (TextView) convertView;
				if (text == null) {
					text = new TextView(mContext);
					text.setMinHeight(dp(44));
					text.setGravity(mStyle == 1 ? Gravity.CENTER
							: Gravity.CENTER_VERTICAL | Gravity.LEFT);
					text.setPadding(dp(16), 0, dp(16), 0);
					text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					text.setTextColor(mStyle == 1 ? Color.parseColor("#333333") : Color.WHITE);
				}
				text.setText(mItems.get(position));
				return text;
			}
		};
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup closes before the listener runs, so the listener can open another
				// popup or dialog.
				dismiss();
				if (mListener != null) {
					mListener.onItemClick(position);
				}
			}
		});

		int width;
		if (style == 1) {
			// For example, a 1080px-wide screen gives 864px.
			width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		} else {
			width = dp(140);
		}
		// The height wraps the content, so it grows with the number of items.
		mPopupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 有背景时点外面才会关闭
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/** 添加菜单项 */
	public void addItems(String[] items) {
		for (String item : items) {
			mItems.add(item);
		}
		mAdapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	/** 显示在 parent 下方，右边与 parent 对齐 */
	public void showAsDropDown(View parent) {
		// An x offset of parent width minus popup width lines up the right edges. For example, a
		// 300px parent and 140dp at density 2 (280px) give an offset of 20px.
		mPopupWindow.showAsDropDown(parent, parent.getWidth() - mPopupWindow.getWidth(), dp(4));
	}

	/** 显示在屏幕中间 */
	public void showAsCenter(View parent) {
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	private int dp(int value) {
		// Rounds to the nearest pixel, like dp in DialogTips.
		return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}
}
