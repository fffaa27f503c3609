/*
 * Shows one album's photos in a grid, fetched nine at a time through HomeAPI.gardenAlbumInside,
 * with this activity as the listener whose onSuccess and onError receive the responses. Album
 * account and name come from the launching intent and are kept in preferences, so screens that
 * return here without extras reload the same album. Responses append to two parallel lists of
 * photo accounts and URLs. The more label asks for the next page, the refresh button sets a flag
 * so the next page-one response replaces the lists, and a confirmed long-press delete empties them
 * and reloads page one.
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
import android.widget.Button;
import android.widget.GridView;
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
import com.solvavex.rkhomen_teacher.json.bean.GardenAlbumInside;

import java.util.ArrayList;

/**
 * 相册里面
 * 
 */
public class ClassAlbumInsideActivity extends Activity implements
		AdapterView.OnItemLongClickListener, ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	private GridView gv;
	private TextView more;
	private Handler mhandler;
	private ClassAlbumInsideAdapter adapter;
	private SharePreferenceUtil sharePreferenceUtil;
	private Button addphoto;
	/**
	 * Parallel to imageUrl: index i in both lists describes the same photo, and the account is
	 * what deletion sends and what the viewer receives as aboutaccount.
	 */
	public ArrayList<String> imageAccountList = new ArrayList<String>();
	public ArrayList<String> imageUrl = new ArrayList<String>();
	/**
	 * Count of pages appended since the last reset; the more label requests page + 1, so after two
	 * loads of nine it asks for page 3.
	 */
	private int page = 0;
	/**
	 * Set to 1 while a refresh is pending; the next non-empty album response then clears both
	 * lists and resets page before appending, and the flag drops back to 0.
	 */
	private int ifrefresh = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_album_inside);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		more = (TextView) findViewById(R.id.more);
		addphoto = (Button) findViewById(R.id.addphoto);
		addphoto.setOnClickListener(this);
		more.setOnClickListener(this);
		
		gv = (GridView) findViewById(R.id.gridView_class_album_inside);
		gv.setOnItemClickListener(new ItemClickListener());
		gv.setOnItemLongClickListener(this);
		mhandler = new Handler();
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		Intent intent = getIntent();
		String albumAccount = intent.getStringExtra("TypeAccount");
		String albumName = intent.getStringExtra("TypeTitle");

		// Only non-empty extras overwrite the stored album, so a relaunch without extras, such as
		// the back navigation from the detail screen, keeps showing the last album.
		if (!TextUtils.isEmpty(albumAccount))
			sharePreferenceUtil.setSelectAlbum(albumAccount);
		if (!TextUtils.isEmpty(albumName))
			sharePreferenceUtil.setAlbumName(albumName);

		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// Posting defers the first request until onCreate has returned, by which time the
			// adapter created below exists; with no network nothing is requested and the grid
			// stays empty.
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					HomeAPI.gardenAlbumInside(getApplicationContext(),
							ClassAlbumInsideActivity.this,
							sharePreferenceUtil.getLicenseCode(), "1", "9",
							null, null, sharePreferenceUtil.getSelectAlbum());
				}
			});
		}

		initTopBar();
		adapter = new ClassAlbumInsideAdapter(this, this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Finishes after opening the upload screen, so the album to come back to survives only through
	 * the preferences written in onCreate.
	 */
	private void addButtonClicked() {
		Intent intent = new Intent();
		intent.setClass(this, ImageLoadActivity.class);
		intent.putExtra("TO", "1");
		startActivity(intent);
		finish();
	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left), findViewById(R.id.btn_right) },
				new int[3], sharePreferenceUtil.getAlbumName(),
				R.drawable.img_back, R.drawable.refresh1, 1, 12);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(ClassAlbumInsideActivity.this,
					ClassAlbumActivity.class);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(ClassAlbumInsideActivity.this,
				ClassAlbumActivity.class);
		startActivity(myIntent);
		finish();
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent i = new Intent();
			i.setClass(ClassAlbumInsideActivity.this, ViewPagerActivity.class);
			// The tapped photo's URL goes to preferences, and both lists plus the tapped index
			// under "id" go to the viewer; this grid finishes, so a return builds a new one that
			// starts again from page one.
			sharePreferenceUtil.setImageUrl(imageUrl.get(position));
			i.putExtra("ImageUrl", imageUrl);
			i.putExtra("aboutaccount", imageAccountList);
			i.putExtra("id", position);

			ClassAlbumInsideActivity.this.startActivity(i);
			ClassAlbumInsideActivity.this.finish();
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GARDEN_ALBUM_INSIDE:
			GardenAlbumInside gardenalbuminside = (GardenAlbumInside) obj;
			// 保存licensecode
			String licenseCode = gardenalbuminside.getMyStatus()
					.getUserAuthCode();
			// Stores the server's auth code when it is non-empty and differs from the stored one,
			// so later requests send the newest code.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licenseCode))
					&& !TextUtils.isEmpty(licenseCode)) {
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}

			int imageNum = gardenalbuminside.getMyStatus().getDataRecordCount();
			if ((gardenalbuminside.getMyTable() != null && gardenalbuminside
					.getMyTable().size() != 0)) {
				// Without a refresh, a non-empty page is ignored once the lists hold imageNum
				// entries, and equality also switches the label to its all-loaded text. Example:
				// with 20 photos, loads of 9, 9 and 2 reach 20, and a further non-empty response
				// only changes the label. During a refresh this test is skipped so the lists get
				// replaced.
				if(imageUrl.size()>= imageNum && ifrefresh!=1){
					if(imageUrl.size()==imageNum)
					more.setText("已加载全部");
				}
				else{
					if (ifrefresh == 1) {
						page = 0;
						imageAccountList.clear();
						imageUrl.clear();
					}

					for (int i = 0; i < gardenalbuminside.getMyTable().size(); i++) {
						imageAccountList.add(gardenalbuminside.getMyTable()
								.get(i).getImagelAccount());
						imageUrl.add(gardenalbuminside.getMyTable().get(i)
								.getImageImages());
					}

					// Re-setting the adapter rebinds the grid to the updated lists; page counts
					// only responses that were actually appended.
					gv.setAdapter(adapter);
					page++;
					if (ifrefresh == 1)
						ifrefresh = 0;
				}
			} else {
				// An empty or missing table clears the grid only for a pending refresh, and cancels
				// that refresh.
				if (ifrefresh == 1) {
					imageAccountList.clear();
					imageUrl.clear();
				}
				ifrefresh = 0;
				adapter.notifyDataSetChanged();
			}
			break;
		case HomeAPI.ACTION_DELETE_PICTURE:
			Comment comment = (Comment) obj;
			// 保存licensecode
			String commentLicenseCode = comment.getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(commentLicenseCode))
					&& !TextUtils.isEmpty(commentLicenseCode)) {
				sharePreferenceUtil.setLicenseCode(commentLicenseCode);
			}

			// Status 300 shows the shared DialogUtil dialog, and the message handling below still
			// runs.
			if(comment.getDataStatus() == 300){
				DialogUtil.showDialog(ClassAlbumInsideActivity.this);
			}
			
			// "OK" means the deletion succeeded: the lists are emptied and page one is requested
			// again, so the reply appends from scratch, or, if the album is now empty, the
			// empty-table branch just refreshes the grid.
			if (!TextUtils.isEmpty(comment.getUserMsg())
					&& "OK".equals(comment.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "删除成功！",
						Toast.LENGTH_SHORT).show();
				page = 0;
				imageAccountList.clear();
				imageUrl.clear();
				HomeAPI.gardenAlbumInside(getApplicationContext(),
						ClassAlbumInsideActivity.this,
						sharePreferenceUtil.getLicenseCode(), "1", "9", null,
						null, sharePreferenceUtil.getSelectAlbum());
			} else {
				Toast.makeText(getApplicationContext(),
						comment.getUserMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Picks the message by connectivity: a server-side failure when the network is up, a
		// connection failure otherwise.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(ClassAlbumInsideActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(ClassAlbumInsideActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Deletion is offered unless the stored login type is exactly "false"; either way true is
		// returned, consuming the long press so no item click follows.
		if (!"false".equals(sharePreferenceUtil.getWhichLogin())) {
			final int i = position;
			Dialog alertDialog = new AlertDialog.Builder(
					ClassAlbumInsideActivity.this)
					.setTitle("删除照片")
					.setMessage("是否删除该照片?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The position captured at long-press time indexes
									// imageAccountList when the user confirms; the reply arrives
									// in onSuccess as ACTION_DELETE_PICTURE.
									HomeAPI.deletePicture(
											getApplicationContext(),
											ClassAlbumInsideActivity.this,
											sharePreferenceUtil
													.getLicenseCode(),
											imageAccountList.get(i));
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			alertDialog.show();
			return true;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addphoto:
			addButtonClicked();
			break;
		case R.id.more:
			// Requests the page after the last appended one, without a connectivity check, so
			// failures surface through onError.
			HomeAPI.gardenAlbumInside(getApplicationContext(),
					ClassAlbumInsideActivity.this, sharePreferenceUtil.getLicenseCode(),
					"" + (page+1), "9", null,
					null, sharePreferenceUtil.getSelectAlbum());
			break;
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			if (Utils.isNetworkAvailable(getApplicationContext())) {
				// Sets the flag before asking for page one so onSuccess replaces rather than
				// appends; offline, neither happens.
				if(ifrefresh == 0)
					ifrefresh = 1;
				HomeAPI.gardenAlbumInside(getApplicationContext(),
						ClassAlbumInsideActivity.this,
						sharePreferenceUtil.getLicenseCode(), "1", "9",
						null, null, sharePreferenceUtil.getSelectAlbum());
			}
			break;
		default:
			break;
		}
	}
}
