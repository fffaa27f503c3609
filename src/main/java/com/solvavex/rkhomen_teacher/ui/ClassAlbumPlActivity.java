/*
 * Lets the user write a comment on one photo and submit it with the top bar's right button. The
 * photo is identified by the aboutaccount extra from the launching intent, and the request also
 * sends the stored license code and baby account. Its reply comes back to onSuccess. A reply of
 * "OK" shows a confirmation and returns to the pager viewer; any other reply is shown as a toast
 * and the screen stays open.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.adapter.ClassAlbumInsideAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

import java.util.ArrayList;

public class ClassAlbumPlActivity extends Activity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener{
	private ImageView addphoto;
	private String aboutaccount;
	private ClassAlbumInsideAdapter adapter;
	private GridView gv;
	private TextView more;
	private Handler mhandler;
	private SharePreferenceUtil sharePreferenceUtil;
	public ArrayList<String> imageAccountList = new ArrayList<String>();
	public ArrayList<String> imageUrl = new ArrayList<String>();
	private int page = 0;
	private int ifrefresh = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_pl);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		// Holds the comment input view; its trimmed text is what the right button submits.
		more = (TextView) findViewById(R.id.input_name);
		
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		
		// Account of the photo being commented on; it stays null if the launcher left the extra
		// out.
		aboutaccount= getIntent().getStringExtra("aboutaccount");
		initTopBar();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left), findViewById(R.id.btn_right) },
				new int[3],"照片评论", R.drawable.img_back, R.drawable.img_complete, 1, 12);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a fresh pager viewer with no extras instead of using the back stack, and this
		// screen finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(ClassAlbumPlActivity.this,
					ViewPagerActivity.class);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(ClassAlbumPlActivity.this,
				ViewPagerActivity.class);
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_COMMENT_IMAGE:
			Comment pinglun = (Comment) obj;
			// 保存licensecode
			String authorCode = pinglun.getUserAuthCode();
			// Keeps the newest non-empty auth code from the reply for later requests.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authorCode))
					&& !TextUtils.isEmpty(authorCode)) {
				sharePreferenceUtil.setLicenseCode(authorCode);
			}

			// Status 300 shows the shared DialogUtil dialog before the reply message is handled.
			if(pinglun.getDataStatus() == 300){
				DialogUtil.showDialog(ClassAlbumPlActivity.this);
			}
			
			// Success leaves through backButtonClicked, the same path as the back button.
			if ("OK".equals(pinglun.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "评论成功",
						Toast.LENGTH_SHORT).show();
				backButtonClicked();
			} else {
				Toast.makeText(getApplicationContext(),
						pinglun.getUserMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(ClassAlbumPlActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(ClassAlbumPlActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			// Offline, the tap sends nothing and shows no message; online, the comment is sent
			// even when the trimmed text is empty.
			if (Utils.isNetworkAvailable(getApplicationContext())) {
				HomeAPI.class_comment_image(getApplicationContext(), ClassAlbumPlActivity.this, sharePreferenceUtil.getLicenseCode(), aboutaccount, sharePreferenceUtil.getBabyAccount(), more.getText().toString().trim(), null);
			}
			break;
		default:
			break;
		}
	}
}
