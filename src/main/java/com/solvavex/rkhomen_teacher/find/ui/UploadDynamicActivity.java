/*
 * Lets a teacher write a post with a title, content and pictures, then sends it to the server.
 * Pictures come from the camera or the gallery through a pop menu: onActivityResult records each
 * new path in pathImage and pathList, and onResume compresses it into a Bitmap that is added to
 * imageItem for the grid. On send, if pathList is empty the article is posted at once. Otherwise
 * each picture is compressed, saved and uploaded on its own, and each "OK" upload reply adds its
 * returned id to a ';'-separated string in shared preferences. When successCount reaches
 * pathList.size(), the article is posted with those ids, and its reply decides whether to return
 * to the list screen chosen by uploadId.
 */
package com.solvavex.rkhomen_teacher.find.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.common.Session;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.ApiResponseFactory;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.ImageCompress;
import com.solvavex.rkhomen_teacher.common.utils.PopMenu;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.UploadUtilsAsync;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.common.utils.XmlElement;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.ui.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 发布话题界面
 */
@SuppressLint("NewApi")
public class UploadDynamicActivity extends Activity implements View.OnClickListener,UploadUtilsAsync.ImageRequestListener, ApiAsyncTask.ApiRequestListener,PopMenu.OnItemClickListener
{
	private EditText edit_commit_homework_title = null;
	private EditText edit_commit_homework_content = null;
	private SimpleAdapter simpleAdapter;// 适配器
	/**
	 * Request code for the gallery pick; CAMERA_RESULT is the camera's code, and onActivityResult
	 * uses the two to tell the results apart.
	 */
	private final int IMAGE_OPEN = 1;// 打开图片标记
	/**
	 * Path of the picture that was just returned. onActivityResult sets it, and onResume turns it
	 * into a grid item and then clears it, so each pick is added once.
	 */
	private String pathImage;// 选择图片路径
	/**
	 * Kept index-aligned with imageItem: dialog removes the same position from both lists. Its
	 * size is the number of uploads that must succeed before the article is posted.
	 */
	public ArrayList<String> pathList = new ArrayList<String>();
	/**
	 * Backing list for simpleAdapter; each map holds one compressed Bitmap under the key
	 * "itemImage".
	 */
	private ArrayList<HashMap<String, Object>> imageItem;
	private GridView gridView_commit_homework_pictures;
	/**
	 * Camera output file. It is created before the camera is launched and read back in
	 * onActivityResult.
	 */
	private File file;
	public static final int CAMERA_RESULT = 8888;
	/**
	 * Counts upload replies whose userMsg is "OK"; reset to 0 on each submit.
	 */
	private int successCount = 0;
	private SharePreferenceUtil sharePreferenceUtil;
	private Handler mhandler;
	private LinearLayout faxian_addphoto,faxian_gv_addphoto;
	private Bitmap bmp;
	/**
	 * Picks the screen backButtonClicked returns to and is passed to AddArticle. onCreate replaces
	 * this default with the caller's intent extra.
	 */
	private String uploadId="1";
	private PopMenu popMenu ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uploadId = this.getIntent().getStringExtra("uploadId");
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_commit_finhuati);
		// This preferences store holds the license code and the accumulated image id string that
		// the upload callbacks share.
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		initTopBar();
		gridView_commit_homework_pictures = (GridView) findViewById(R.id.gridView_commit_homework_pictures);
		edit_commit_homework_title = (EditText) findViewById(R.id.edit_commit_homework_title);
		edit_commit_homework_content = (EditText) findViewById(R.id.edit_commit_homework_content);
		faxian_addphoto = (LinearLayout)findViewById(R.id.faxian_addphoto);
		faxian_gv_addphoto = (LinearLayout)findViewById(R.id.faxian_gv_addphoto);
		initView();
		mhandler = new Handler();
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		// Menu index 0 is the camera and index 1 is the gallery, matching the order of the items
		// added here; onItemClick(int) switches on that index.
		popMenu = new PopMenu(this,1);
		popMenu.addItems(new String[] {"拍照","相册"});
		popMenu.setOnItemClickListener(this);
		gridView_commit_homework_pictures
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 单击监听事件，用于删除GridView中的图片
						dialog(position);
					}
				});
		faxian_addphoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With exactly 9 pictures only a toast appears; below that the camera/gallery menu
				// opens.
				if (imageItem.size() == 9)
					Toast.makeText(UploadDynamicActivity.this, "图片数9张已满",
							Toast.LENGTH_SHORT).show();
				else {
					popMenu.showAsCenter(v);
				}
			}
		});
	}
	@Override
	public void onItemClick(int index) {
		switch (index) {
		case 0:
			try {
				// EXTRA_OUTPUT makes the camera write the full image into file. The result is then
				// read from file's path, not from the returned Intent.
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				file = new File(Session.PHOTO_DIR,
						Utils.getPhotoFileName() + ".jpg");
				if (!Session.PHOTO_DIR.exists()) {
					Session.PHOTO_DIR.mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(i, CAMERA_RESULT);
			} catch (Exception e) {
				// On failure the error is only logged, and no camera is started.
				Log.e("Exception", e.getMessage() + "");
			}
			
			break;
		case 1:
			
			if (!Session.PHOTO_DIR.exists()) {
				Session.PHOTO_DIR.mkdirs();
			}
			// The gallery result returns a content URI, and onActivityResult resolves it to a file
			// path.
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, IMAGE_OPEN);
			break;

		default:
			break;
		}
		
	}
	/**
	 * 初始化gridview控件
	 */
	private void initView() {
		imageItem = new ArrayList<HashMap<String, Object>>();
		new HashMap<String, Object>();
		
		simpleAdapter = new SimpleAdapter(this, imageItem,
				R.layout.grid_item_add_button, new String[] { "itemImage" },
				new int[] { R.id.img_add_button });
		// SimpleAdapter cannot bind a Bitmap to an ImageView by default. This binder sets it
		// directly and returns true; for other data it returns false, so the default binding
		// applies.
		simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if ((view instanceof ImageView) && (data instanceof Bitmap)) {
					ImageView i = (ImageView) view;
					i.setImageBitmap((Bitmap) data);
					return true;
				}
				return false;
			}
		});
		gridView_commit_homework_pictures.setAdapter(simpleAdapter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the path state and the stored image id string. It then deletes the whole photo
		// directory, which holds the camera captures and the compressed files saved for upload.
		pathImage = null;
		pathList.clear();
		sharePreferenceUtil.setImagePath(null);
		Utils.RecursionDeleteFile(Session.PHOTO_DIR);
	}
	/**
	 * 初始化顶部栏
	 */
	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left),
				findViewById(R.id.btn_right) }, new int[3], getString(R.string.write),
				R.drawable.img_back, R.drawable.faxian_fasong,1,4);
		
		
	}
	/**
	 * 记录拍照或相册返回的图片路径
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 相册返回值
		if (resultCode == RESULT_OK && requestCode == IMAGE_OPEN) {
			// Gallery result. The path is looked up only when the URI has an authority; otherwise
			// nothing is recorded and no picture is added.
			Uri uri = data.getData();
			// 第三方相册
			if (!TextUtils.isEmpty(uri.getAuthority())) {
				// 查询选择图片
				Cursor cursor = getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				// With no cursor the method returns without recording a path.
				if (null == cursor) {
					return;
				}
				// The first row's DATA column holds the file path of the picked image.
				cursor.moveToFirst();
				pathImage = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				pathList.add(pathImage);
			}
		}
		// 照片返回值
		if (resultCode == RESULT_OK && requestCode == CAMERA_RESULT) {
			try {
				// Camera result. The path comes from file, set before the camera was launched; an
				// exception here shows a toast instead.
				pathImage = file.getAbsolutePath();
				pathList.add(pathImage);
			} catch (Exception e) {
				Toast.makeText(this, "没有找到照片。。。", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * 将新选择的图片加入列表并刷新
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onActivityResult when the user returns, so the picture just picked
		// becomes a grid item here.
		if (!TextUtils.isEmpty(pathImage)) {
			//压缩图片，生成bitmap
			ImageCompress compress = new ImageCompress();
			ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
			// The picture is scaled down to fit the screen size before being kept as a Bitmap.
			options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
			options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
			Bitmap addbmp = compress.compressFromUri(this, options, pathImage);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", addbmp);
			imageItem.add(map);
			// The adapter is rebuilt with a binder that shows a 100x100 thumbnail made by
			// ThumbnailUtils.extractThumbnail, instead of the full compressed bitmap.
			simpleAdapter = new SimpleAdapter(this, imageItem,
					R.layout.grid_item_add_button,
					new String[] { "itemImage" },
					new int[] { R.id.img_add_button });
			simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					if ((view instanceof ImageView) && (data instanceof Bitmap)) {
						ImageView i = (ImageView) view;
						Bitmap bitmap = (Bitmap) data;
						bitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
						i.setImageBitmap(bitmap);
						return true;
					}
					return false;
				}
			});
			gridView_commit_homework_pictures.setAdapter(simpleAdapter);
			simpleAdapter.notifyDataSetChanged();
			if(imageItem.size()>0){
				faxian_gv_addphoto.setVisibility(View.VISIBLE);
			} else {
				faxian_gv_addphoto.setVisibility(View.GONE);
			}
			// Clearing the path stops the same picture from being added again on the next
			// onResume.
			pathImage = null;
		}
	}
	/**
	 * 弹出删除确定框
	 * 
	 * @param position
	 */
	protected void dialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Removing the same index from imageItem and pathList keeps the grid and the
				// upload list aligned.
				imageItem.remove(position);
				pathList.remove(position);
				simpleAdapter.notifyDataSetChanged();
				if(imageItem.size()==0){
					faxian_gv_addphoto.setVisibility(View.GONE);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * 按钮点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:// 返回
			backButtonClicked();
			break;
		case R.id.btn_right:// 提交到后台
			// Title and content are trimmed only for the emptiness check; the text sent later is
			// read again untrimmed.
			String title = edit_commit_homework_title.getText().toString()
					.trim();
			String content = edit_commit_homework_content.getText().toString()
					.trim();
			if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
				Toast.makeText(getApplicationContext(), "标题或内容不能为空哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Resetting the count before starting uploads means only replies from this submit can
			// reach pathList.size().
			successCount = 0;
			putjournal();
			// Clears the stored image id string so the id list starts empty for this submit.
			sharePreferenceUtil.setImagePath(null);
			// The send button is disabled after submitting, so the uploads and the article are
			// not sent twice. It is enabled again when an image upload fails. If the fields are
			// empty, the method returns earlier and the button stays usable.
			findViewById(R.id.btn_right).setEnabled(false);
			break;
		default:
			break;
		}
	}
	/**
	 * 提交日志
	 */
	private void putjournal() {
		// 读取图片集合
		if (pathList.size() > 0) {
			// One upload per picture. Its parameters (auth code, account, image type) are
			// serialized as JSON with Gson.
			for (int i = 0; i < pathList.size(); i++) {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("authcode", sharePreferenceUtil.getLicenseCode());
				paramMap.put("staffaccount",
						sharePreferenceUtil.getBabyAccount());
				paramMap.put("imagetype",
						Utils.getFileType(pathList.get(i)));
				paramMap.put("classify", null);
				if (paramMap == null) {
					return;
				}
				Gson gson = new Gson();
				String strJson = gson.toJson(paramMap);
				//压缩图片，生成bitmap
				ImageCompress compress = new ImageCompress();
				ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
				options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
				options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
				// Each picture is compressed again to the screen bounds and saved under its file
				// name; mFile then names that file name inside the photo directory for upload.
				Bitmap bitmap = compress.compressFromUri(this, options, pathList.get(i));
				//bitmap转化为File
				Utils.saveBitmap2file(bitmap,
						Utils.getFileName(pathList.get(i)));
				if (!Session.PHOTO_DIR.exists()) {
					Session.PHOTO_DIR.mkdirs();
				}
				File mFile = new File(Session.PHOTO_DIR,
						Utils.getFileName(pathList.get(i)));
				if (!mFile.exists()) {
					try {
						mFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Each upload runs asynchronously and reports back through onSuccess(Context,
				// Object) or onError(Context, int).
				new UploadUtilsAsync(this, this,
						"https://app1.homeschool.example/UpLoadImageService/updateimage", strJson,
						mFile).execute();
			}
		} else {
			// With no pictures the article is posted directly with no image ids; the reply arrives
			// in onSuccess(int, Object).
			String title = edit_commit_homework_title.getText().toString();
			String content = edit_commit_homework_content.getText().toString();
			HomeAPI.AddArticle(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), uploadId, title, content, null, null);
		}
	}
	/**
	 * 按下键盘监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key runs the same navigation as the top bar's back button before the
			// default handling.
			UploadDynamicActivity.this.backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回按钮点击事件监听
	 */
	public void backButtonClicked() {
		// 回到上一个activity
		Intent myIntent = new Intent();
		// "1", "2" and "3" map to their own list screens, and any other value goes to PhotoShow;
		// for example "2" opens RkRead. This activity then finishes.
		if(uploadId.equals("1")){
			myIntent = new Intent(this, Qinzihuati.class);
		}else if(uploadId.equals("2")){
			myIntent = new Intent(this, RkRead.class);
		}else if(uploadId.equals("3")){
			myIntent = new Intent(this, TeacherSpeak.class);
		}else{
			myIntent = new Intent(this, PhotoShow.class);
		}
		startActivity(myIntent);
		finish();
	}
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_ADD_ARTICLE:
			// Reply to AddArticle, parsed into a Comment.
			Comment comment = (Comment) obj;
			// 更新用户权限码
			String code = comment.getUserAuthCode();
			String userMsg = comment.getUserMsg();
			// 如果用户权限码过期 提示重新登录
			if (comment.getUserMsg().equals(getString(R.string.wuxiao))) {
				Toast.makeText(this, R.string.againlogin, Toast.LENGTH_SHORT)
						.show();
			}
			// 存入本地数据
			if (sharePreferenceUtil.getLicenseCode().isEmpty()
					|| !sharePreferenceUtil.getLicenseCode().equals(code)) {
				if (code != null) {
					sharePreferenceUtil.setLicenseCode(code);
				}
			}
			// A dataStatus of 300 opens the DialogUtil dialog, in addition to the userMsg handling
			// below.
			if (comment.getDataStatus() == 300) {
				// 弹出对话框确认
				DialogUtil.showDialog(this);
			}
			// Only "OK" counts as success: it shows a toast and navigates back. Any other message
			// is shown as a toast, and the user stays on the screen.
			if ("OK".equals(userMsg)) {
				Toast.makeText(getApplicationContext(), "发表话题成功",
						Toast.LENGTH_SHORT).show();
				backButtonClicked();
			} else {
				Toast.makeText(getApplicationContext(), userMsg,
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode) {
		// Connectivity is checked to tell a server failure from a missing network connection, and
		// each gets its own message.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// 弹出错误提示
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();

		} else {
			// 弹出错误提示
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 上传图片
	 */
	@Override
	public void onSuccess(Context context, Object result) {
		// The upload reply is turned into text, encoded as UTF-8 bytes and parsed as XML into a
		// Comment.
		String s = String.valueOf(result);
		InputStream in = null;
		try {
			in = new ByteArrayInputStream(s.getBytes("UTF-8"));
			Log.i("in", in.toString());
			try {
				Comment comment = ApiResponseFactory.parseXml(XmlElement
						.parseXml(in));
				if (comment == null) {
					// When parsing yields no Comment, the method returns here, and the run-over
					// flag below is not set.
					return;
				}
				// Only "OK" replies raise successCount and add an id; other replies leave the
				// count short, so the article is not posted for this submit.
				if ("OK".equals(comment.getUserMsg())) {
					successCount++;
					String author = comment.getUserAuthCode();
					if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
							.getLicenseCode().equals(author))
							&& !TextUtils.isEmpty(author)) {
						sharePreferenceUtil.setLicenseCode(author);
					}
					// Each id is followed by ';'; for example, ids 12 and then 15 build "12;15;".
					if (TextUtils.isEmpty(sharePreferenceUtil.getImagePath())) {
						sharePreferenceUtil.setImagePath(comment
								.getDataAccount() + ";");
					} else {
						String imagePath = sharePreferenceUtil.getImagePath();
						imagePath += comment.getDataAccount();
						imagePath += ";";
						sharePreferenceUtil.setImagePath(imagePath);
					}
				}
				// Once every picture has an "OK" reply, the article is posted through the handler.
				// substring drops the trailing ';', so "12;15;" is sent as "12;15".
				if (successCount == pathList.size()) {
					mhandler.post( new Runnable() {
						@Override
						public void run() {
							String title = edit_commit_homework_title.getText().toString();
							String content = edit_commit_homework_content.getText().toString();
							HomeAPI.AddArticle(getApplicationContext(), UploadDynamicActivity.this, sharePreferenceUtil.getLicenseCode(), uploadId, title, content, sharePreferenceUtil.getImagePath().substring(0, sharePreferenceUtil.getImagePath().length()-1), null);
						}
					});
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Set after any reply that parsed into a Comment, and also after the parse exceptions
		// caught above.
		sharePreferenceUtil.setRunOver("true");

	}

	@Override
	public void onError(Context context, int statusCode) {
		// A failed image upload is reported, and the send button is enabled again so the user can
		// submit once more. A new submit resets successCount and the stored image ids.
		Toast.makeText(this, "图片上传失败，请稍后重试", Toast.LENGTH_SHORT).show();
		findViewById(R.id.btn_right).setEnabled(true);
	}
}
