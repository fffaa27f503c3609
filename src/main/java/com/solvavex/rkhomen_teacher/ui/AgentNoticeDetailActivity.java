/*
 * Shows one agent notice from five string extras put into the intent by AgentNoticeActivity:
 * title, publisher, date, text and an image address. onCreate reads the extras, binds the views in
 * initView, then posts a runnable that fills them. The image view is shown and loaded only when an
 * address is given. The back button just finishes this screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;

/**
 * 经销商公告的详情界面
 */
public class AgentNoticeDetailActivity extends Activity implements
		View.OnClickListener {
	/**
	 * 公告标题
	 */
	private TextView tv_agent_title;
	/**
	 * 公告发布者
	 */
	private TextView tv_agent_notice_user;
	/**
	 * 公告时间
	 */
	private TextView tv_agent_notice_time;
	/**
	 * 公告内容
	 */
	private TextView tv_agent_notice_detail_content;
	/**
	 * 公告图片
	 */
	private ImageView iv_agent_notice_detail_photo;

	/**
	 * The handler is created in initView, so initView must run before the post in onCreate.
	 */
	private Handler handler;

	/**
	 * @param getPublishUser
	 *            姓名
	 * @param getAddDate
	 *            时间
	 * @param getTitle
	 *            标题
	 * @param getImageUrl
	 *            图片
	 * @param getDetail
	 *            详情
	 */

	private String getPublishUser;
	private String getAddDate;
	private String getTitle;
	private String getImageUrl;
	private String getDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_notice_detail);
		initTopBar();
		// 获取intent传入的值
		Intent intent = getIntent();
		getPublishUser = intent.getStringExtra("getPublishUser");
		getAddDate = intent.getStringExtra("getAddDate");
		getTitle = intent.getStringExtra("getTitle");
		getImageUrl = intent.getStringExtra("getImageUrl");
		getDetail = intent.getStringExtra("getDetail");

		initView();
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// This runnable runs on the main thread after onCreate returns, when all views are bound.
		handler.post(new Runnable() {
			@Override
			public void run() {
				tv_agent_title.setText(getTitle);
				tv_agent_notice_user.setText(getPublishUser);
				// The raw date extra goes through setDate before it is displayed.
				tv_agent_notice_time.setText(setDate(getAddDate));
				tv_agent_notice_detail_content.setText(getDetail);

				// A missing or empty image address hides the image view.
				if (!TextUtils.isEmpty(getImageUrl)) {
					iv_agent_notice_detail_photo.setVisibility(View.VISIBLE);
					ImageUtils.download(getApplicationContext(), getImageUrl,
							iv_agent_notice_detail_photo);
				} else {
					iv_agent_notice_detail_photo.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Drops the first 6 and last 7 characters, parses the rest as a long, and formats it with
	 * Utils.formatDate. For a 26-character input, substring(6, 19) keeps 13 characters. A middle
	 * part that is not a plain number makes parseLong throw NumberFormatException.
	 */
	private String setDate(String string) {
		String substring = string.substring(6, string.length() - 7);
		Long l = Long.valueOf(Long.parseLong(substring));
		String time = Utils.formatDate(l);
		return time;
	}

	private void initView() {
		tv_agent_title = (TextView) findViewById(R.id.tv_agent_title);
		tv_agent_notice_user = (TextView) findViewById(R.id.tv_agent_notice_user);
		tv_agent_notice_time = (TextView) findViewById(R.id.tv_agent_notice_time);
		tv_agent_notice_detail_content = (TextView) findViewById(R.id.tv_agent_notice_detail_content);
		iv_agent_notice_detail_photo = (ImageView) findViewById(R.id.iv_agent_notice_detail_photo);
		handler = new Handler();
	}

	/**
	 * 初始化顶部栏目
	 */
	private void initTopBar() {
		// 设置顶部
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left), findViewById(R.id.btn_right) },
				new int[] { View.VISIBLE, View.VISIBLE, View.GONE },
				getString(R.string.dailigonggao), R.drawable.img_back,
				R.drawable.img_menu, 1, 5);
	}

	/**
	 * This does nothing; the back button has its own listener set in onCreate.
	 */
	@Override
	public void onClick(View arg0) {
	}
}
