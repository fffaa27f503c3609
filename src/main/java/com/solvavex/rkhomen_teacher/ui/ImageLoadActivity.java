/*
 * Lets the user pick local photos. A background thread builds a folder-to-file-names map from the
 * media store, or by walking DCIM and Pictures if that finds nothing. The main thread then shows
 * the folder with the most images in a grid. The adapter records picks in a static list that is
 * cleared on entry and read on completion. Completion joins the picks into one preference string
 * and opens the upload screen. The protected hook methods let a subclass swap the adapter, the
 * selection list and the target screens while scanning and flow stay here.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.adapter.ImageLoadAdapter;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择本地照片上传到班级相册。
 * 图片按所在文件夹分组，先显示图片最多的文件夹，点左下角可换文件夹。
 * 选好后点完成：选中的路径按"路径;路径;"存到LocalImages，再打开AddClassAlbumActivity上传，
 * extra "FROM" 为 "2"（从相册里添加，extra "TO" 为 "1" 时，传到getSelectAlbum()那个相册）
 * 或 "1"（刚创建的相册）。
 * ImageLoadGardenActivity（园所相册）继承本类，只换适配器和前后页面。
 */
public class ImageLoadActivity extends Activity implements View.OnClickListener {
	private GridView mGirdView;
	private TextView mChooseDir;
	private TextView mImageCount;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * 从相册里面添加照片时为true（extra "TO" 为 "1"），否则是创建相册后直接上传
	 */
	protected boolean toAlbum;
	/**
	 * 文件夹路径 → 里面的图片文件名
	 */
	private LinkedHashMap<String, List<String>> mDirs = new LinkedHashMap<String, List<String>>();
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_load);
		initTopBar();
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		// Any value other than "1", including a missing extra, means the album was just created.
		toAlbum = "1".equals(getIntent().getStringExtra("TO"));

		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mImageCount = (TextView) findViewById(R.id.id_total_count);
		mChooseDir.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);

		// 选中的图片放在适配器的静态列表里，每次打开重新选
		selectedImages().clear();

		mHandler = new Handler();
		// 查找图片在后台做，完成后回到主线程显示
		new Thread(new Runnable() {
			@Override
			public void run() {
				final LinkedHashMap<String, List<String>> dirs = scanImages();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// mDirs is replaced only here, on the main thread; until then it is the
						// empty initial map, so chooseDir does nothing.
						mDirs = dirs;
						showBiggestDir();
					}
				});
			}
		}).start();
	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left), findViewById(R.id.btn_right) },
				new int[3], "选择照片", R.drawable.img_back,
				R.drawable.img_complete, 1, 4);
	}

	/**
	 * 本页面用的适配器
	 */
	protected ListAdapter newAdapter(List<String> names, String dirPath) {
		return new ImageLoadAdapter(ImageLoadActivity.this, ImageLoadActivity.this,
				names, R.layout.grid_item_image_load, dirPath);
	}

	/**
	 * 适配器记下的已选图片（完整路径）
	 */
	protected List<String> selectedImages() {
		// The list is static, so it outlives this screen; that is why onCreate clears it.
		return ImageLoadAdapter.mSelectedImage;
	}

	/**
	 * 选好后去上传的页面
	 */
	protected Class<?> uploadActivity() {
		return AddClassAlbumActivity.class;
	}

	/**
	 * 返回的页面
	 */
	protected Class<?> backActivity() {
		// Goes back to the album's inside page when adding to an album, otherwise to the album
		// list.
		return toAlbum ? ClassAlbumInsideActivity.class : ClassAlbumActivity.class;
	}

	/**
	 * 先查媒体库；查不到时直接在DCIM和Pictures两个文件夹里找
	 */
	private LinkedHashMap<String, List<String>> scanImages() {
		LinkedHashMap<String, List<String>> dirs = new LinkedHashMap<String, List<String>>();
		// Asks only for the file path of JPEG and PNG images, newest first, so each folder enters
		// the map when its newest image is seen.
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Entries without a path are skipped.
				if (path != null) {
					File file = new File(path);
					// getParent can be null for a bare name; addImage drops such entries.
					addImage(dirs, file.getParent(), file.getName());
				}
			}
			cursor.close();
		}
		// The directory walk runs only when the media store returned no images at all, not to add
		// folders it missed.
		if (dirs.isEmpty()) {
			scanDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), dirs);
			scanDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dirs);
		}
		return dirs;
	}

	private void scanDir(File dir, LinkedHashMap<String, List<String>> dirs) {
		// listFiles returns null for a missing or unreadable folder.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			// Dot-prefixed entries are skipped, whether files or folders.
			if (file.getName().startsWith(".")) {
				// 跳过隐藏文件夹（如缩略图）
				continue;
			}
			if (file.isDirectory()) {
				scanDir(file, dirs);
			} else if (isImage(file.getName())) {
				// Images are keyed by the folder being listed, so each subfolder becomes its own
				// group.
				addImage(dirs, dir.getAbsolutePath(), file.getName());
			}
		}
	}

	private boolean isImage(String name) {
		String lower = name.toLowerCase();
		// Lower-casing first lets names like IMG_1.JPG match.
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
	}

	private void addImage(LinkedHashMap<String, List<String>> dirs, String dirPath, String name) {
		if (dirPath == null) {
			return;
		}
		List<String> names = dirs.get(dirPath);
		if (names == null) {
			names = new ArrayList<String>();
			dirs.put(dirPath, names);
		}
		names.add(name);
	}

	private void showBiggestDir() {
		if (mDirs.isEmpty()) {
			mImageCount.setText("0张");
			Toast.makeText(getApplicationContext(), "没有找到图片", Toast.LENGTH_SHORT).show();
			return;
		}
		String biggest = null;
		// Strict > keeps the first folder in map order on a tie, which with media-store data is
		// the folder holding the newest image.
		int max = -1;
		for (String dirPath : mDirs.keySet()) {
			if (mDirs.get(dirPath).size() > max) {
				max = mDirs.get(dirPath).size();
				biggest = dirPath;
			}
		}
		showDir(biggest);
	}

	private void showDir(String dirPath) {
		List<String> names = mDirs.get(dirPath);
		// Each folder gets a new adapter with its own path, since the stored names are bare file
		// names.
		mGirdView.setAdapter(newAdapter(names, dirPath));
		mChooseDir.setText(new File(dirPath).getName());
		// Count label, e.g. "12张" for twelve images.
		mImageCount.setText(names.size() + "张");
	}

	/**
	 * 选择文件夹
	 */
	private void chooseDir() {
		if (mDirs.isEmpty()) {
			return;
		}
		// A fixed array maps the dialog's chosen index back to a folder path.
		final String[] paths = mDirs.keySet().toArray(new String[mDirs.size()]);
		String[] items = new String[paths.length];
		for (int i = 0; i < paths.length; i++) {
			// Label is the folder's last name plus its image count.
			items[i] = new File(paths[i]).getName() + "（" + mDirs.get(paths[i]).size() + "张）";
		}
		new AlertDialog.Builder(this).setTitle("选择文件夹")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDir(paths[which]);
					}
				}).show();
	}

	/**
	 * 把选中的图片交给上传页面
	 */
	private void done() {
		List<String> selected = selectedImages();
		// Nothing is stored and no screen opens until at least one photo is picked.
		if (selected.size() == 0) {
			Toast.makeText(getApplicationContext(), "请选择要上传的照片", Toast.LENGTH_SHORT).show();
			return;
		}
		// Example: picks /a/1.jpg and /a/2.jpg become "/a/1.jpg;/a/2.jpg;", with a separator after
		// every path.
		String images = "";
		for (int i = 0; i < selected.size(); i++) {
			images += selected.get(i);
			images += ";";
		}
		sharePreferenceUtil.setLocalImages(images);
		Intent intent = new Intent(this, uploadActivity());
		// Tells the upload screen where the photos go: "2" when adding to an existing album, "1"
		// after creating one.
		intent.putExtra("FROM", toAlbum ? "2" : "1");
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			done();
			break;
		case R.id.id_choose_dir:
			chooseDir();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		// Opens the screen chosen by backActivity, then closes this one.
		Intent myIntent = new Intent(this, backActivity());
		startActivity(myIntent);
		finish();
	}
}
