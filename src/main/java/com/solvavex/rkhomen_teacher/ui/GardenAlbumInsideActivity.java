/*
 * Shows the photos of one album in a grid. The album account and title arrive as the TypeAccount
 * and TypeTitle extras and are saved to preferences, and the saved account drives
 * HomeAPI.gardenAlbumInside. onSuccess refills imageAccountList and imageUrl in table order, so a
 * grid position indexes both lists. A tap opens GardenAlbumInsideDetailActivity with that image
 * URL, and a long press offers deletion by image account. Back and btn_left reopen
 * GardenAlbumActivity and btn_right opens ImageLoadGardenActivity, and each of these finishes this
 * screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.GardenAlbumInsideAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.GardenAlbumInside;

import java.util.ArrayList;

public class GardenAlbumInsideActivity extends Activity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener, AdapterView.OnItemLongClickListener {
	/* GardenAlbumInside Activity
	 * 进入相册内部的界面
	 * */

	// 展示列表图像
	private GridView gv;
	/**
	 * Built from the activity alone, with no table passed in, and only after the two lists below
	 * have been filled.
	 */
	private GardenAlbumInsideAdapter adapter;
	/**
	 * Image accounts in table order. The delete dialog reads this list by grid position.
	 */
	public ArrayList<String> imageAccountList = new ArrayList<String>();
	/**
	 * Image URLs in table order. ItemClickListener reads this list by grid position and sends it
	 * as ImageUrl.
	 */
	public ArrayList<String> imageUrl = new ArrayList<String>();
	private Handler mhandler;
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_album_inside);

		mhandler = new Handler();
		
		findViewById(R.id.btn_left).setOnClickListener(this);;
		findViewById(R.id.btn_right).setOnClickListener(this);
		gv = (GridView) findViewById(R.id.gridView_garden_album_inside);
		gv.setOnItemClickListener(new ItemClickListener());
		gv.setOnItemLongClickListener(this);
		

		// Uses the same preferences file as the album list. It holds the selected album, album
		// name, license code and login flag.
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");

		Intent intent = getIntent();
		String album_account = intent.getStringExtra("TypeAccount");
		String album_name = intent.getStringExtra("TypeTitle");

		// A missing or empty extra leaves the saved value unchanged, so opening this screen
		// without extras loads the album saved earlier.
		if (!TextUtils.isEmpty(album_account)) {
			// 将相册路径保存，以便加载不同相册的照片
			sharePreferenceUtil.setSelectAlbum(album_account);
		}
		if (!TextUtils.isEmpty(album_name)) {
			// 将相册名称保存
			sharePreferenceUtil.setAlbumName(album_name);
		}

		// Posted so the request runs after onCreate returns. The album account is read back from
		// preferences, which the lines above have just updated.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					HomeAPI.gardenAlbumInside(getApplicationContext(),
							GardenAlbumInsideActivity.this,
							sharePreferenceUtil.getLicenseCode(), "1",
							"1000", null, null,
							sharePreferenceUtil.getSelectAlbum());
				}
			});
		}
		// 初始化topbar
		initTopBar();

	}

	/**
	 * Called after the album name is saved in onCreate, so the title shows the album just opened.
	 * With the login flag "true", btn_right and its add icon are left out.
	 */
	private void initTopBar() {
		if ("true".equals(sharePreferenceUtil.getWhichLogin())) {
			TopBar.createTopBar(
					this,
					new View[] { findViewById(R.id.topBar_title),
							findViewById(R.id.btn_left) }, new int[2],
							sharePreferenceUtil.getAlbumName(), R.drawable.img_back, 0, 1,
					0);
		} else {
			TopBar.createTopBar(
					this,
					new View[] { findViewById(R.id.topBar_title),
							findViewById(R.id.btn_left),
							findViewById(R.id.btn_right) }, new int[3],
							sharePreferenceUtil.getAlbumName(), R.drawable.img_back,
					R.drawable.img_add_2, 1, 0); 
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			addButtonClicked();
			break;

		}
	}

	private void addButtonClicked() {
		// Opens the upload screen with extra TO set to "1" and finishes this one.
		Intent intent = new Intent();
		intent.setClass(GardenAlbumInsideActivity.this,
				ImageLoadGardenActivity.class);
		intent.putExtra("TO", "1");
		startActivity(intent);
		finish();
	}

	// 手机Back键的回退与点击btn_left返回一致
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// No extra is passed back, because GardenAlbumActivity takes the selected garden from
			// preferences itself.
			Intent myIntent = new Intent(this, GardenAlbumActivity.class);
			this.startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(this, GardenAlbumActivity.class);
		this.startActivity(myIntent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GARDEN_ALBUM_INSIDE:
			GardenAlbumInside gardenAlbumInside = (GardenAlbumInside) obj;
			// 保存lisence-code
			String licenseCode = gardenAlbumInside.getMyStatus()
					.getUserAuthCode();
			// The stored license code changes only when the reply carries a non-empty code and the
			// stored one is empty or different. For example, stored A with an empty reply stays A.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licenseCode))
					&& !TextUtils.isEmpty(licenseCode)) {
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			// 保存返回的相片信息
			imageAccountList.clear();
			imageUrl.clear();
			// A null table counts as zero images, so both lists are emptied without failing.
			int imageNum = gardenAlbumInside.getMyTable() == null ? 0 : gardenAlbumInside.getMyTable().size();
			for (int i = 0; i < imageNum; i++) {
				imageAccountList.add(gardenAlbumInside.getMyTable().get(i)
						.getImagelAccount());
				imageUrl.add(gardenAlbumInside.getMyTable().get(i)
						.getImageImages());
			}
			// An empty album shows a toast and leaves the adapter already bound as it is.
			if (gardenAlbumInside.getMyTable() == null
					|| gardenAlbumInside.getMyTable().size() == 0) {
				Toast.makeText(getApplicationContext(), "该相册还未上传照片哦~",
						Toast.LENGTH_SHORT).show();
				break;
			}
			adapter = new GardenAlbumInsideAdapter(this,
					GardenAlbumInsideActivity.this);
			gv.setAdapter(adapter);
			break;
		case HomeAPI.ACTION_DELETE_PICTURE:
			Comment comment = (Comment) obj;
			String commentLicenseCode = comment.getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(commentLicenseCode))
					&& !TextUtils.isEmpty(commentLicenseCode)) {
				sharePreferenceUtil.setLicenseCode(commentLicenseCode);
			}
			// A data status of 300 opens DialogUtil's dialog, and the message check below still
			// runs.
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
		
			// "OK" only clears the adapter. This case sends no reload, so the grid is refilled by
			// the gardenAlbumInside request that was sent along with the delete.
			if (!TextUtils.isEmpty(comment.getUserMsg())
					&& "OK".equals(comment.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "删除成功！",
						Toast.LENGTH_SHORT).show();
				adapter.clear();
			} else {
				Toast.makeText(getApplicationContext(), comment.getUserMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The message depends on connectivity at the time of the error, whatever the method or
		// status code.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(GardenAlbumInsideActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(GardenAlbumInsideActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Offered to every user, unlike album deletion, which checks the login flag first.
		Dialog alertDialog = new AlertDialog.Builder(this)
		.setTitle("删除照片")
		.setMessage(
				"是否删除该照片?")
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// Confirming sends the delete and then a new listing request without
						// waiting for the first reply. onSuccess routes each reply by its action
						// code.
						HomeAPI.deletePicture(getApplicationContext(),
								GardenAlbumInsideActivity.this,
								sharePreferenceUtil.getLicenseCode(),
								imageAccountList.get(position));
						HomeAPI.gardenAlbumInside(getApplicationContext(),
								GardenAlbumInsideActivity.this,
								sharePreferenceUtil.getLicenseCode(), "1",
								"5", null, null,
								sharePreferenceUtil.getSelectAlbum());
					}
				})
		.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					}
				}).create();
		alertDialog.show();
		return true;
	}

	/**
	 * An inner class so it can read imageUrl. It starts the detail screen and then finishes this
	 * one.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		// 点击相册内部的照片，进入照片详情界面
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent();
			i.setClass(GardenAlbumInsideActivity.this,
					GardenAlbumInsideDetailActivity.class);
			i.putExtra("ImageUrl", imageUrl.get(position));
			startActivity(i);
			finish();
		}

	}
}
