/*
 * Shows one notice from the extras its caller sets: title, publisher, converted date, detail text
 * and an image that is downloaded only when a URL is given. onCreate reads the extras, then
 * initView looks up the views and creates the handler, which must exist before the post below. The
 * posted runnable fills the views once onCreate has returned, and the top-left button simply
 * finishes.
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

public class GardenAfficheDetailActivity extends Activity{
	
	private TextView tv_agent_title;
	private TextView tv_agent_notice_user;
	private TextView tv_agent_notice_time;
	private TextView tv_agent_notice_detail_content;
	private ImageView iv_agent_notice_detail_photo;
	private Handler handler;
	private String getPublishUser;
	private String getAddDate;
	private String getTitle;
	private String getImageUrl;
	private String getDetail;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_agent_notice_detail);
		initTopBar();
		Intent intent = getIntent();
		// These extra names match the ones GardenAfficheActivity puts on each row click.
		getPublishUser = intent.getStringExtra("getPublishUser");
		getAddDate = intent.getStringExtra("getAddDate");
		getTitle = intent.getStringExtra("getTitle");
		getImageUrl = intent.getStringExtra("getImageUrl");
		getDetail = intent.getStringExtra("getDetail");
		initView();
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// handler is only non-null after initView above, so this post must stay after that call.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				tv_agent_title.setText(getTitle);
				tv_agent_notice_user.setText(getPublishUser);
				tv_agent_notice_time.setText(setDate(getAddDate));
				tv_agent_notice_detail_content.setText(getDetail);
				// An empty or null URL hides the image view instead of leaving an empty slot.
				if (!TextUtils.isEmpty(getImageUrl)) {
					iv_agent_notice_detail_photo.setVisibility(View.VISIBLE);
					ImageUtils.download(getApplicationContext(), getImageUrl, iv_agent_notice_detail_photo);
				}else {
					iv_agent_notice_detail_photo.setVisibility(View.GONE);
				}					
			}
		});
	}
	
	// Extracts the millisecond value between the 6-char prefix and the 7-char suffix of the date string
	private String setDate(String AddDate) {
		// For a 20-character value, substring(6, 13) keeps characters 6 to 12, and those
		// characters must parse as a long or Long.valueOf throws.
		String substring = AddDate.substring(6,AddDate.length()-7);
		Long time = Long.valueOf(substring).longValue();
		String formatted = Utils.formatDate(time);
		return formatted;
	}

	private void initView(){
		tv_agent_title = (TextView)findViewById(R.id.tv_agent_title);
		tv_agent_notice_user = (TextView)findViewById(R.id.tv_agent_notice_user);
		tv_agent_notice_time = (TextView)findViewById(R.id.tv_agent_notice_time);
		tv_agent_notice_detail_content = (TextView)findViewById(R.id.tv_agent_notice_detail_content);
		iv_agent_notice_detail_photo = (ImageView)findViewById(R.id.iv_agent_notice_detail_photo);
		handler = new Handler();
	}
	
	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] {
						findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left),
						findViewById(R.id.btn_right) },
				new int[] { 0, 0, View.GONE }, getString(R.string.garden_notice),
				R.drawable.img_back, R.drawable.img_menu, 1,
				5);
	}

}
