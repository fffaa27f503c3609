/*
 * Shows one album picture full screen, titled with the album name kept in preferences. The right
 * button drops down a menu with a single save item, whose selection passes the picture view's
 * drawing cache to Session.screenShot. Back, by key or button, starts the album grid again without
 * extras, so it reloads the album stored in preferences.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solvavex.rkhomen_teacher.common.Session;
import com.solvavex.rkhomen_teacher.common.utils.MyView;
import com.solvavex.rkhomen_teacher.common.utils.PopMenu;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar2;

import java.io.IOException;

/**
 * 班级里面相册里的图片的详情
 * 
 */
public class ClassAlbumInsideDetailActivity extends Activity implements
		PopMenu.OnItemClickListener, View.OnClickListener {
	private MyView imageView_picture;
	static String url;
	private SharePreferenceUtil sharePreferenceUtil;
	private PopMenu popMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_album_inside_detail);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		popMenu = new PopMenu(this);
		
		// The single item sits at index 0, the only case onItemClick acts on.
		popMenu.addItems( new String[] {"保存"});
		popMenu.setOnItemClickListener(this);
		findViewById(R.id.image_right).setOnClickListener(this);
		findViewById(R.id.image_left).setOnClickListener(this);
		url = getIntent().getStringExtra("ImageUrl");
		imageView_picture = (MyView) this.findViewById(R.id.imageView_picture);

		initTopBar();

	}

	private void initTopBar() {
		TopBar2.createTopBar(this, new View[] { findViewById(R.id.text_album_name),
				findViewById(R.id.image_left) }, new int[2],
				sharePreferenceUtil.getAlbumName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_left:
			backButtonClicked();
			break;
		case R.id.image_right:
			// Any exception from showing the menu is swallowed, so the tap then does nothing.
			try {
				popMenu.showAsDropDown(v);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(int index) {
		switch (index) {
		case 0:
			try {
				// An IOException from saving is only printed; the user sees no message.
				Session.getInstance().screenShot(
						imageView_picture.getDrawingCache());
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The grid is started without extras, so it reopens the album stored in preferences.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(ClassAlbumInsideDetailActivity.this,
					ClassAlbumInsideActivity.class);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(ClassAlbumInsideDetailActivity.this,
				ClassAlbumInsideActivity.class);
		startActivity(myIntent);
		finish();
	}

}
