/*
 * Lets a teacher either create a garden album by title or send a batch of locally chosen photos to
 * an album, depending on the "FROM" intent extra. In create mode the complete button calls
 * HomeAPI.createGardenAlbum, and a successful reply stores the album account and reveals a button
 * that hands off to ImageLoadGardenActivity. In photo mode ("1" or "2") a grid shows the
 * semicolon-separated image paths kept in preferences. Commit uploads each file through
 * UploadUtilsAsync, and each XML reply triggers HomeAPI.uploadImages. Those replies are counted
 * until all paths are done, then the screen returns to GardenAlbumActivity.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.Session;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.ApiResponseFactory;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.ImageCompress;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.UploadUtilsAsync;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.common.utils.XmlElement;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class AddGardenAlbumActivity extends Activity implements android.view.View.OnClickListener,
		ApiAsyncTask.ApiRequestListener, UploadUtilsAsync.ImageRequestListener {

	private EditText edit_add_class_album_title;
	private GridView gridView_add_class_album_pictures;
	private TextView text_add_class_album_title;
	private RelativeLayout RelativeLayout_2;
	private View view3;
	private Button btn_add_class_affiche_now;
	private Button btn_add_class_affiche_commit;
	private RelativeLayout RelativeLayout;
	/**
	 * Image paths split from the stored local-image string; the grid adapter reads its length, so
	 * the adapter is only attached once this is set.
	 */
	private String[] path;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Holds the "FROM" mode ("1" or "2") or null; being static, it outlives this instance until
	 * onDestroy clears it.
	 */
	private static String TAG = null;
	private static String title = null;
	/**
	 * Album account returned by a successful create; static, so a later instance in mode "1" still
	 * sends photos to it.
	 */
	private static String albumAccount = null;
	/**
	 * Number of "OK" upload replies so far, compared with path.length to detect the end of a
	 * batch.
	 */
	private int uploadedCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_class_album);

		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");

		edit_add_class_album_title = (EditText) findViewById(R.id.edit_add_class_album_title);
		gridView_add_class_album_pictures = (GridView) findViewById(R.id.gridView_add_class_album_pictures);
		text_add_class_album_title = (TextView) findViewById(R.id.text_add_class_album_title);
		RelativeLayout_2 = (RelativeLayout) findViewById(R.id.RelativeLayout_2);
		view3 = findViewById(R.id.view3);
		btn_add_class_affiche_now = (Button) findViewById(R.id.btn_add_class_affiche_now);
		btn_add_class_affiche_commit = (Button) findViewById(R.id.btn_add_class_affiche_commit);
		RelativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout);

		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		btn_add_class_affiche_now.setOnClickListener(this);
		btn_add_class_affiche_commit.setOnClickListener(this);

		// 判断是创建相册或者向相册添加照片
		String id = getIntent().getStringExtra("FROM");
		// Only "1" or "2" switch to photo mode: the title section is hidden and the grid and
		// commit button are shown. Any other or missing value keeps create mode.
		if (!TextUtils.isEmpty(id) && ("1".equals(id) || "2".equals(id))) {
			TAG = id;
			RelativeLayout.setVisibility(View.GONE);
			RelativeLayout_2.setVisibility(View.VISIBLE);
			btn_add_class_affiche_commit.setVisibility(View.VISIBLE);
			String imageUrl = sharePreferenceUtil.getLocalImages();
			if (!TextUtils.isEmpty(imageUrl)) {
				// For example "a.jpg;b.jpg" gives two grid cells; an empty stored string leaves
				// path null and no adapter set.
				path = imageUrl.split(";");

				MyGridViewAdapter adapter = new MyGridViewAdapter(getApplicationContext());
				gridView_add_class_album_pictures.setAdapter(adapter);
			}

		}
		// 初始化顶部栏
		initTopBar();

	}

	/**
	 * Clearing the static mode and the stored image path makes the next instance start in create
	 * mode unless a "FROM" extra says otherwise; albumAccount and title are left as they are.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TAG = null;
		path = null;
		sharePreferenceUtil.setImagePath(null);
	}

	// 初始化顶部栏
	private void initTopBar() {
		// Photo mode gets a back-only bar; create mode also gets the complete button (btn_right)
		// that sends the create request.
		if ("1".equals(TAG) || "2".equals(TAG)) {
			TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
					new int[] { 0, 0 }, getString(R.string.add_class_album), R.drawable.img_back, 0, 1, 0);
		} else {
			TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title), findViewById(R.id.btn_left),
					findViewById(R.id.btn_right) }, new int[] { 0, 0, 0 }, getString(R.string.create_class_album),
					R.drawable.img_back, R.drawable.img_complete, 1, 4);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens GardenAlbumActivity and finishes this screen before the key event
		// reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(this, GardenAlbumActivity.class);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {

		Intent myIntent = new Intent(this, GardenAlbumActivity.class);
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Photo picking continues in ImageLoadGardenActivity with type 1, and this screen closes.
		case R.id.btn_add_class_affiche_now:
			Intent intent = new Intent();
			intent.setClass(this, ImageLoadGardenActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			finish();
			break;
		// The stored image path is set to "" right after the uploads start, so the reply handler,
		// which only stores a data account when that path is empty, records one from a reply.
		case R.id.btn_add_class_affiche_commit:// 添加照片提交
			// 上传图片
			uploadImages();
			sharePreferenceUtil.setImagePath("");
			break;
		case R.id.btn_left:// 顶部返回按钮
			backButtonClicked();
			break;
		case R.id.btn_right:// 创建相册
			// An empty title shows a toast and sends no request.
			String title = edit_add_class_album_title.getText().toString();
			if (!TextUtils.isEmpty(title)) {
				HomeAPI.createGardenAlbum(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(),
						sharePreferenceUtil.getGardenAccount(), title);
			} else {
				Toast.makeText(getApplicationContext(), "相册名不能为空哦~~", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * For each path it builds JSON parameters and compresses the image to screen size. It then
	 * saves it by file name and starts an async upload of the matching file in Session.PHOTO_DIR.
	 * With no paths it calls HomeAPI.uploadImages directly with albumAccount and a null image
	 * path.
	 */
	private void uploadImages() {
		if (path != null && path.length > 0) {

			for (int i = 0; i < path.length; i++) {

				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("authcode", sharePreferenceUtil.getLicenseCode());
				paramMap.put("staffaccount", sharePreferenceUtil.getBabyAccount());
				paramMap.put("imagetype", Utils.getFileType(path[i]));
				paramMap.put("classify", null);

				if (paramMap == null) {
					return;
				}

				Gson gson = new Gson();
				String strJson = gson.toJson(paramMap);
				
				ImageCompress compress = new ImageCompress();
				ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
				// The display size caps the compressed bitmap's width and height.
				options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
				options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
				Bitmap bm = compress.compressFromUri(this, options, path[i]);
				Utils.saveBitmap2file(bm, Utils.getFileName(path[i]));
				
				if (!Session.PHOTO_DIR.exists()) {
					Session.PHOTO_DIR.mkdirs();
				}
				// The upload sends the file of the same name under Session.PHOTO_DIR, created
				// empty if absent.
				File file = new File(Session.PHOTO_DIR, Utils.getFileName(path[i]));
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				UploadUtilsAsync async = new UploadUtilsAsync(this, this, "https://upload.example/UpLoadImageService/updateimage",
										      strJson, file);
				async.execute(new String[0]);
			}

		} else {
			Log.i("55", sharePreferenceUtil.getImagePath());
			HomeAPI.uploadImages(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(),
					sharePreferenceUtil.getGardenAccount(), sharePreferenceUtil.getClassAccount(), albumAccount, "1",
					"0", null);
		}
	}

	/**
	 * Handles an upload service reply given as an XML string, parsed into a Comment. Data status
	 * 300 shows a dialog. On "OK" it updates the license code and records the reply's data account
	 * as the image path when none is stored. It then registers the images with HomeAPI: mode "2"
	 * targets the album selected in preferences, any other mode targets albumAccount.
	 */
	@Override
	public void onSuccess(Context context, Object obj) {
		Comment comment = null;
		String response = String.valueOf(obj);
		try {
			InputStream in = new ByteArrayInputStream(response.getBytes("UTF-8"));
			Log.i("in", in.toString());
			try {
				comment = ApiResponseFactory.parseXml(XmlElement.parseXml(in));
				Log.i("comment", comment.toString());

				if (null != comment) {

					if (comment.getDataStatus() == 300) {
						DialogUtil.showDialog(this);
					}

					String rtn = comment.getUserMsg();

					if ("OK".equals(rtn)) {
						// 保存授权码
						String mAuthcode = comment.getUserAuthCode();
						Log.i("author", mAuthcode);

						// The stored license code is replaced only by a non-empty returned code
						// that differs or fills an empty slot. Stored "A" with returned "B"
						// becomes "B"; a returned "" keeps "A".
						if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
								.getLicenseCode().equals(mAuthcode)) && !TextUtils.isEmpty(mAuthcode)) {
							sharePreferenceUtil.setLicenseCode(mAuthcode);
						}

						if (TextUtils.isEmpty(sharePreferenceUtil.getImagePath())) {
							sharePreferenceUtil.setImagePath(comment.getDataAccount());

						}

						if ("2".equals(TAG)) {

							HomeAPI.uploadImages(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(),
									sharePreferenceUtil.getGardenAccount(), sharePreferenceUtil.getClassAccount(),
									sharePreferenceUtil.getSelectAlbum(), "1", "0", sharePreferenceUtil
											.getImagePath());

						} else {
							HomeAPI.uploadImages(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(),
									sharePreferenceUtil.getGardenAccount(), sharePreferenceUtil.getClassAccount(),
									albumAccount, "1", "0", sharePreferenceUtil.getImagePath());

						}

						// Resetting to null lets the next reply store its own data account, since
						// TextUtils.isEmpty treats null as empty.
						sharePreferenceUtil.setImagePath(null);
					}

				}

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The message depends on connectivity: a reachable network means the server failed, otherwise
	 * the connection did.
	 */
	@Override
	public void onError(Context context, int code) {
		if (Utils.isNetworkAvailable(getApplicationContext())) {

			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {

			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Shows one cell per entry in path; items and ids are just the positions.
	 */
	class MyGridViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyGridViewAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return path.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell reuses its tagged holder, so the image view is looked up only when
			// the cell is first inflated.
			Hold hold = new Hold();

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.grid_item_class_album_inside_list_item, null);
				hold.imageView = (ImageView) convertView
						.findViewById(R.id.img_grid_item_class_album_inside_list_item_pic);

				convertView.setTag(hold);
			} else {
				hold = (Hold) convertView.getTag();
			}

			// Every bind decodes and compresses the image again at screen size; nothing is cached
			// between calls.
			ImageCompress compress = new ImageCompress();
			ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
			options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
			options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
			Bitmap bm = compress.compressFromUri(AddGardenAlbumActivity.this, options, path[position]);
			hold.imageView.setImageBitmap(bm);

			return convertView;
		}

	}

	class Hold {
		public ImageView imageView;
	}

	/**
	 * Dispatches HomeAPI replies by action code.
	 */
	@Override
	public void onSuccess(int method, Object obj) {

		switch (method) {
		case HomeAPI.ACTION_CREATE_GARDEN_ALBUM:
			// 创建相册的返回
			Comment comment = (Comment) obj;

			String mAuthcode = comment.getUserAuthCode();
			// Same license-code update rule as in the XML reply handler.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode()
					.equals(mAuthcode)) && !TextUtils.isEmpty(mAuthcode)) {
				sharePreferenceUtil.setLicenseCode(mAuthcode);
			}

			String rtn = comment.getUserMsg();

			// After a successful create it keeps the album account and title, swaps the editable
			// title for a fixed label, shows the pick-photos button and hides the complete button,
			// so the same title can't be submitted twice.
			if (!TextUtils.isEmpty(rtn) && "OK".equals(rtn)) {
				Toast.makeText(getApplicationContext(), "创建成功！", Toast.LENGTH_SHORT).show();
				albumAccount = comment.getDataAccount();
				String title = edit_add_class_album_title.getText().toString();
				text_add_class_album_title.setVisibility(View.VISIBLE);
				text_add_class_album_title.setText(title);
				edit_add_class_album_title.setVisibility(View.GONE);
				AddGardenAlbumActivity.title = title;
				btn_add_class_affiche_now.setVisibility(View.VISIBLE);
				findViewById(R.id.btn_right).setVisibility(View.GONE);
			}

			break;
		case HomeAPI.ACTION_UPLOAD_IMAGES:
			// 上传照片的返回

			// 保存授权码
			Comment uploadComment = (Comment) obj;
			String uploadAuthor = uploadComment.getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode()
					.equals(uploadAuthor)) && !TextUtils.isEmpty(uploadAuthor)) {
				sharePreferenceUtil.setLicenseCode(uploadAuthor);
			}

			// Each "OK" reply counts once; with three paths the third one shows the success toast
			// and returns to the album list.
			if ("OK".equals(uploadComment.getUserMsg())) {
				uploadedCount++;
				if (path.length == uploadedCount) {
					Toast.makeText(getApplicationContext(), "上传成功！", Toast.LENGTH_SHORT).show();
					backButtonClicked();
				}
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Failed HomeAPI requests get no handling here.
	 */
	@Override
	public void onError(int method, int rtn) {

	}

}
