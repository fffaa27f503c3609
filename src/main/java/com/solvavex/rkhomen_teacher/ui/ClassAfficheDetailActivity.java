/*
 * Shows one class announcement from five string extras that ClassAfficheActivity.onItemClick puts
 * on the intent. onCreate reads the extras, then initView finds the views and creates the handler,
 * and only after that does it post a Runnable that fills the views. The image view is shown and
 * loaded only when the image URL is not empty.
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

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;

public class ClassAfficheDetailActivity extends Activity {
	private TextView tv_agent_title,tv_agent_notice_user,tv_agent_notice_time,tv_agent_notice_detail_content;
	private ImageView iv_agent_notice_detail_photo;
	private Handler handler;
	private String getPublishUser ,getAddDate,getTitle,getImageUrl,getDetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_notice_detail);
		initTopBar();
		Intent intent =getIntent();
		getPublishUser = intent.getStringExtra("getPublishUser");
		getAddDate = intent.getStringExtra("getAddDate");
		getTitle = intent.getStringExtra("getTitle");
		getImageUrl = intent.getStringExtra("getImageUrl");
		getDetail = intent.getStringExtra("getDetail");
		initView();
		// Needs initView to have run first, because that is where the handler and the text views
		// are assigned.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				tv_agent_title.setText(getTitle);
				tv_agent_notice_user.setText(getPublishUser);
				tv_agent_notice_time.setText(setDate(getAddDate));
				tv_agent_notice_detail_content.setText(getDetail);	
				if (!TextUtils.isEmpty(getImageUrl)) {
					iv_agent_notice_detail_photo.setVisibility(View.VISIBLE);
					ImageUtils.download(getApplicationContext(), getImageUrl, iv_agent_notice_detail_photo);
				} else {
					iv_agent_notice_detail_photo.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * Keeps the characters from index 6 up to seven characters before the end and parses them as a
	 * Long. For example, a 26-character value keeps indices 6 to 18, which is 13 digits, and these
	 * go to Utils.formatDate. A null value, a value shorter than 13 characters, or non-digits in
	 * that range throw an exception.
	 */
	private String setDate(String getAddDate) {
		String data = getAddDate;
		Long datatime = Long.valueOf(data.substring(6, data.length() - 7));
		String time = Utils.formatDate(datatime);
		return time;
	}
	private void initView()
	{
		tv_agent_title =(TextView) findViewById(R.id.tv_agent_title );
		tv_agent_notice_user =(TextView) findViewById(R.id.tv_agent_notice_user );
		tv_agent_notice_time =(TextView) findViewById(R.id.tv_agent_notice_time );
		tv_agent_notice_detail_content =(TextView) findViewById(R.id.tv_agent_notice_detail_content );
		iv_agent_notice_detail_photo =(ImageView) findViewById(R.id.iv_agent_notice_detail_photo);
		handler = new Handler();
	}
	// 初始化 topBar 控件
		private void initTopBar() {
			// 标题,左按钮，右按钮 3个控件
			View[] mbview = new View[3];
			mbview[0] = findViewById(R.id.topBar_title);
			mbview[1] = findViewById(R.id.btn_left);
			mbview[2] = findViewById(R.id.btn_right);
			// 3个控件的 visibility 值，右按钮隐藏
			int[] mbint = new int[3];
			// 8 is View.GONE, so the right button is hidden while the title and back button keep
			// 0, which is visible.
			mbint[2] = 8;
			
			// 顶部标题栏的颜色显示
			int mIntDrawable = 1;
			// 标题栏的名字显示
			String mStringTitle = getString(R.string.banjigonggao);
			TopBar.createTopBar(ClassAfficheDetailActivity.this, mbview, mbint,
					mStringTitle, R.drawable.img_back, R.drawable.img_menu,
					mIntDrawable, 5);
		}
}
