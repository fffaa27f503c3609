/*
 * Shows one album picture in full and lets the user save it. onCreate reads the picture URL from
 * the "ImageUrl" extra and downloads it into the image view. The right top-bar button opens a
 * popup menu with a single save item. Choosing that item passes the view's drawing-cache bitmap to
 * Session.screenShot. Both the left button and the back key start GardenAlbumInsideActivity and
 * finish this screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.solvavex.rkhomen_teacher.common.Session;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.PopMenu;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar2;

import java.io.IOException;

public class GardenAlbumInsideDetailActivity extends Activity implements PopMenu.OnItemClickListener,View.OnClickListener{
	private ImageView imageView_picture;
	private PopMenu popMenu;
	private SharePreferenceUtil sharePreferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_album_inside_detail);
		// Must be created before initTopBar, because the top-bar title is read from these
		// preferences.
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		
		initTopBar();
		popMenu = new PopMenu(this);
		// The only item sits at index 0, which is the one case onItemClick handles.
		popMenu.addItems(new String[] { "保存" });
		popMenu.setOnItemClickListener(this);
		
		imageView_picture = (ImageView)findViewById(R.id.imageView_picture);
		// Without the drawing cache, getDrawingCache in onItemClick would have no rendered bitmap
		// to hand to screenShot.
		imageView_picture.setDrawingCacheEnabled(true);
		findViewById(R.id.image_right).setOnClickListener(this);
		findViewById(R.id.image_left).setOnClickListener(this);
		String url=getIntent().getStringExtra("ImageUrl");
		// With a missing or empty URL nothing is downloaded, and the view keeps whatever the
		// layout gives it.
		if(!TextUtils.isEmpty(url)){
			ImageUtils.download(getApplicationContext(),	url,imageView_picture);
		}
	}
	
	private void initTopBar() {
		TopBar2.createTopBar(this, new View[] { findViewById(R.id.text_album_name),
				findViewById(R.id.image_left), findViewById(R.id.image_right) }, new int[3],sharePreferenceUtil.getAlbumName());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_left:
			backButtonClicked();
			break;
		case R.id.image_right:
			// Any exception from showing the dropdown is swallowed, so the tap simply does
			// nothing.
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
				// An IOException is only printed; the user sees no message either way.
				Session.getInstance().screenShot(imageView_picture.getDrawingCache());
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(GardenAlbumInsideDetailActivity.this,GardenAlbumInsideActivity.class);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void backButtonClicked(){
		Intent myIntent = new Intent(GardenAlbumInsideDetailActivity.this,GardenAlbumInsideActivity.class);
		startActivity(myIntent);
		finish();
	}
}
