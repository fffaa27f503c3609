/*
 * Lets a teacher pick a child from a spinner, write a title and content, attach up to five photos
 * from the camera or the gallery, and publish the result as a journal entry. onCreate asks HomeAPI
 * for the class's children, and onSuccess(int, Object) fills the spinner from the reply. A picked
 * photo's path goes into pathList in onActivityResult, and onResume then adds its thumbnail to the
 * grid. On publish, putjournal starts one upload task per path, and each successful reply appends
 * an id to a stored path string in onSuccess(Context, Object). Once every upload has answered OK,
 * the journal is sent with that string; with no photos the text is sent directly.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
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
import com.solvavex.rkhomen_teacher.json.bean.Baby;
import com.solvavex.rkhomen_teacher.json.bean.BabyInfo;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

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
 * 发布日志通知
 *
 */
public class PublicJournalActivity extends Activity implements View.OnClickListener,
		UploadUtilsAsync.ImageRequestListener, ApiAsyncTask.ApiRequestListener, PopMenu.OnItemClickListener {

	/**
	 * Request code for the camera intent, so onActivityResult can tell a camera return apart from
	 * an IMAGE_OPEN gallery return.
	 */
	public static final int CAMERA_RESULT = 8888;
	private GridView gridView_publish_journal_pictures;
	private EditText edit_publish_journal_title = null;
	private EditText edit_publish_journal_content = null;
	private SharePreferenceUtil sharePreferenceUtil;
	private final int IMAGE_OPEN = 0x1;
	private SimpleAdapter simpleAdapter;
	/**
	 * Grid data: index 0 is always the add-button bitmap and each later entry is one picture, so
	 * grid entry i matches pathList entry i - 1.
	 */
	private ArrayList<HashMap<String, Object>> imageItem;
	/**
	 * Path of the newest picked or captured picture; onActivityResult sets it, and onResume turns
	 * it into a grid entry and then clears it, so each pick adds exactly one thumbnail.
	 */
	private String pathImage;
	private Bitmap bmp;
	private Handler mhandler;
	/**
	 * Local paths of the attached pictures in the order they were added; putjournal uploads each
	 * one, and onSuccess compares the number of OK replies with this list's size.
	 */
	public ArrayList<String> pathList = new ArrayList<String>();
	/**
	 * Kept as a field because the camera writes into this file and onActivityResult reads its path
	 * only after the camera activity returns.
	 */
	private File file;
	private Spinner spinner_publish_journal_who;
	private PopMenu popMenu; // 自定义PopMenu

	/**
	 * Parallel to babyNameList: the spinner shows names, and the selected position indexes this
	 * list for the child account sent with the journal.
	 */
	private ArrayList<String> babyAccountList = new ArrayList<String>();
	private ArrayList<String> babyNameList = new ArrayList<String>();;
	private ArrayAdapter adapter;
	/**
	 * Count of upload replies whose message was OK; putjournal resets it, and onSuccess publishes
	 * the journal when it reaches pathList.size().
	 */
	private int uploadedCount =0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_journal);

		// 初始化标题栏
		initTopBar();

		// 初始化控件
		gridView_publish_journal_pictures = (GridView) findViewById(R.id.gridView_publish_journal_pictures);
		edit_publish_journal_title = (EditText) findViewById(R.id.edit_publish_journal_title); // 日志标题
		edit_publish_journal_content = (EditText) findViewById(R.id.edit_publish_journal_content); // 日志内容
		spinner_publish_journal_who = (Spinner) findViewById(R.id.spinner_publish_journal_who);
		// 初始化GridView
		initView();

		// Used to delay the journal request after uploads and to retry the child-list request
		// after a failure.
		mhandler = new Handler();

		// This preference store holds the license code, account and class account, and the
		// semicolon-joined image id string built up from upload replies.
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		// 生成PopMenu对象
		popMenu = new PopMenu(this, 1);
		// 给PopMenu添加数据
		popMenu.addItems(new String[] { "拍照", "相册" });
		// 给PopMenu添加点击响应事件
		popMenu.setOnItemClickListener(this);

		gridView_publish_journal_pictures
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The add cell sits at position 0; with five pictures imageItem holds the
						// add button plus five entries, size 6, so tapping the add cell shows a
						// toast instead of the menu, and tapping any other cell offers to remove
						// that picture.
						if (imageItem.size() == 6 && position == 0) { // 6张图片时第六张已有照片
							Toast.makeText(PublicJournalActivity.this,
									"图片数5张已满", Toast.LENGTH_SHORT).show();
						} else if (position == 0) { // 点击图片位置为+ 0对应0张图片
							popMenu.showAsCenter(view);
						} else {
							dialog(position);
						}

					}
				});

		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);

		sharePreferenceUtil.setIsFirstIn("no");
		// Asks for the class's children; the reply arrives in onSuccess(int, Object) under
		// ACTION_GET_CLASS_OR_GARDEN_STUDENTS_INFO, and a failure triggers the delayed retry in
		// onError.
		HomeAPI.getClassOrGarden(getApplicationContext(), this,
				sharePreferenceUtil.getLicenseCode(), "1", "1000", null, null,
				null, 
				sharePreferenceUtil.getClassAccount());
	}

	@Override
	public void onItemClick(int position) {
		// Position 0 launches the camera, writing into a new file in Session.PHOTO_DIR; position 1
		// opens the gallery picker.
		switch (position) {
		case 0: // 拍照
			try {
				// 利系统的相机
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 以保存名文件命名照片
				// 指定Uri的存储路径
				file = new File(Session.PHOTO_DIR, Utils.getPhotoFileName()
						+ ".jpg");
				// The directory and an empty file are created before the Uri goes to the camera,
				// so it has a target to write into; any exception is only logged and no camera is
				// started.
				if (!Session.PHOTO_DIR.exists())
					Session.PHOTO_DIR.mkdirs();
				if (!file.exists())
					file.createNewFile();
				i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(i, CAMERA_RESULT);
				break;
			} catch (Exception e) {
				Log.e("Exception", "" + e.getMessage());
			}
			break;
		case 1: // 相册
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, IMAGE_OPEN);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the path state and the stored image string, then deletes Session.PHOTO_DIR, which
		// holds both camera shots and compressed upload copies.
		pathImage = null;
		pathList.clear();
		sharePreferenceUtil.setImagePath(null);
		// 清空日志列表图片发文文件夹
		Utils.RecursionDeleteFile(Session.PHOTO_DIR);

	}

	/**
	 * Builds the grid with a single add-button entry; the binder puts the bitmap into the
	 * ImageView unchanged.
	 */
	private void initView() {
		// 生成bitmap对象
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_add);
		// 动态数组与ImageItem对象关联
		imageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("itemImage", bmp);
		imageItem.add(map1);
		simpleAdapter = new SimpleAdapter(this, imageItem,
				R.layout.grid_item_add_button, new String[] { "itemImage" },
				new int[] { R.id.img_add_button });
		// 添加并且显示图片
		simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if (view instanceof ImageView && data instanceof Bitmap) {
					ImageView i = (ImageView) view;
					i.setImageBitmap((Bitmap) data);
					return true;
				}
				// Returning false leaves any other view or data type to SimpleAdapter's default
				// binding.
				return false;
			}
		});
		gridView_publish_journal_pictures.setAdapter(simpleAdapter);

	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left),
				findViewById(R.id.btn_right) }, new int[3],
				getString(R.string.publish_journal), R.drawable.img_back,
				R.drawable.img_complete, 1, 4);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery result: the picked content Uri is queried for its DATA column to get a file
		// path; a Uri without an authority is ignored.
		if (resultCode == RESULT_OK && requestCode == IMAGE_OPEN) {
			Uri uri = data.getData();
			if (!TextUtils.isEmpty(uri.getAuthority())) {
				// 查询选择图片
				Cursor cursor = getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				// 返回 没找到选择图片
				if (null == cursor) {
					return;
				}
				// 光标移动至开头 获取图片路径
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// The path is only taken when a row exists and the column is present; otherwise
				// pathImage stays empty and onResume adds nothing.
				if (cursor.moveToFirst() && index >= 0) {
					pathImage = cursor.getString(index);
					pathList.add(pathImage);
					Log.i("pathImage", pathImage);
				}
				cursor.close();
			}

		}
		if (resultCode == RESULT_OK && requestCode == CAMERA_RESULT) {
			// Camera result: the photo is already in the file passed as EXTRA_OUTPUT, so its path
			// is used directly.
			pathImage = file.getAbsolutePath();
			pathList.add(pathImage);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onActivityResult on return from the camera or gallery, so this is
		// where the new picture joins the grid, compressed to at most the screen's width and
		// height.
		if (!TextUtils.isEmpty(pathImage)) {
			ImageCompress compress = new ImageCompress();
			ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
			options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
			options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
			Bitmap addbmp  = compress.compressFromUri(PublicJournalActivity.this, options, pathImage);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", addbmp);
			imageItem.add(map);
			// The adapter is rebuilt with a binder that shows a 100x100 thumbnail, so every cell,
			// the add button included, is shown at that size from then on.
			simpleAdapter = new SimpleAdapter(this, imageItem,
					R.layout.grid_item_add_button,
					new String[] { "itemImage" },
					new int[] { R.id.img_add_button });
			// 添加并且显示图片
			simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
				@Override
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					if (view instanceof ImageView && data instanceof Bitmap) {
						ImageView i = (ImageView) view;
						Bitmap tb = ThumbnailUtils
								.extractThumbnail(((Bitmap) data), 100, 100);
						i.setImageBitmap(tb);
						return true;
					}
					return false;
				}
			});

			gridView_publish_journal_pictures.setAdapter(simpleAdapter);// 更新
			simpleAdapter.notifyDataSetChanged();
			// Cleared so a later resume does not add the same picture twice.
			pathImage = null;
		}

	}

	/**
	 * GridView选中提示对话框
	 * 
	 * @param position
	 *            GridView中item的位置 ,动态添加gridview点击时的点击监听
	 */
	protected void dialog(final int position) {
		// On confirm, both the grid entry at position and the path at position - 1 are removed;
		// for example, tapping the second cell (position 1) removes grid entry 1 and pathList
		// entry 0.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				imageItem.remove(position);
				pathList.remove(position - 1);
				simpleAdapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			// 没有宝宝可选时getSelectedItem()返回null
			final Object selectedItem = spinner_publish_journal_who.getSelectedItem();
			final String a = selectedItem == null ? null : selectedItem
					.toString().trim();
			final String title = edit_publish_journal_title.getText()
					.toString();
			final String content = edit_publish_journal_content.getText()
					.toString();

			// Checks run in order: a child must be selected, the content must be at most 200
			// characters, and the title and content must both be non-empty.
			if (a != null && !a.equals("")) {
				if (content.length() > 200) {
					Toast.makeText(getApplicationContext(),
							"抱歉！您输入的内容太长，请限制在200字以内。", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (TextUtils.isEmpty(title)||TextUtils.isEmpty(content)){
						Toast.makeText(getApplicationContext(), "标题或内容不能为空哦~", Toast.LENGTH_SHORT)
						.show();
					} else {
						// The stored image string is cleared so onSuccess builds it fresh for this
						// submission; run-over is set to "false" until an upload reply sets it
						// back to "true".
						sharePreferenceUtil.setRunOver("false");
						sharePreferenceUtil
								.setImagePath(null);
						putjournal();
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "抱歉！没有选择宝宝。",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	/**
	 * 上传当前用户所填日志状态
	 * 
	 */
	private void putjournal() {
		// 图片上传
		int position = spinner_publish_journal_who.getSelectedItemPosition();
		// With pictures, one upload task is started per path and the journal text is sent later
		// from onSuccess; without pictures, publishJournal is called at once with no image string.
		uploadedCount = 0;
		if (pathList.size() > 0) {
			for (int i = 0; i < pathList.size(); i++) {
				// The upload parameters travel as one JSON string: auth code, the account stored
				// as the baby account under "staffaccount", and the file type taken from the path.
				Map<String, String> paramMap = new HashMap<String, String>();
				// 添加参数键值对
				paramMap.put("authcode", sharePreferenceUtil.getLicenseCode());
				paramMap.put("staffaccount",
						sharePreferenceUtil.getBabyAccount());
				paramMap.put("imagetype", Utils.getFileType(pathList.get(i)));
				paramMap.put("classify", null);
				if (paramMap == null) {
					return;
				}
				Gson gson = new Gson();
				String strJson = gson.toJson(paramMap);
				ImageCompress compress = new ImageCompress();
				ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
				options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
				options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
				// Each picture is compressed to the screen size and saved under its own file name;
				// the file of that name in Session.PHOTO_DIR is then passed to the upload task.
				Bitmap bitmap  = compress.compressFromUri(PublicJournalActivity.this, options, pathList.get(i));
				Utils.saveBitmap2file(
						bitmap,
						Utils.getFileName(pathList.get(i)));
				// 获取File对象
				if (!Session.PHOTO_DIR.exists())
					Session.PHOTO_DIR.mkdirs();
				File file = new File(Session.PHOTO_DIR,
						Utils.getFileName(pathList.get(i)));
				if (!file.exists())
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				UploadUtilsAsync uploadutils = new UploadUtilsAsync(this, this,
						"https://app1.upload.example/UpLoadImageService/updateimage", strJson,
						file);
				// Runs asynchronously; each reply comes back through onSuccess(Context, Object) or
				// onError(Context, int), in any order.
				uploadutils.execute();
			}

		} else {

			final String title = edit_publish_journal_title.getText()
					.toString();
			final String content = edit_publish_journal_content.getText()
					.toString();
			// 没有图片上传,直接上传文本
			HomeAPI.publishJournal(getApplicationContext(), this,
					sharePreferenceUtil.getLicenseCode(),
					sharePreferenceUtil.getBabyAccount(),
					babyAccountList.get(position), title, null,
					content, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key and the top-bar back button both open HomeTabActivity with "id" 0 and
		// finish this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it = new Intent();
			Intent myIntent;
			myIntent = new Intent(PublicJournalActivity.this,
					HomeTabActivity.class);
			myIntent.putExtra("id", 0);
			startActivity(myIntent);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 后退返回主页
	 */
	public void backButtonClicked() {
		Intent it = new Intent();
		Intent myIntent;
		myIntent = new Intent(PublicJournalActivity.this, HomeTabActivity.class);
		myIntent.putExtra("id", 0);
		startActivity(myIntent);
		this.finish();
	}

	@Override
	public void onSuccess(final Context context, final Object obj) {
		// Handles an upload reply: the XML text is parsed into a Comment, and a null result
		// returns early without counting the upload.
		String str = String.valueOf(obj);
		InputStream in = null;
		try {
			in = new ByteArrayInputStream(str.getBytes("UTF-8"));
			Log.i("in", in.toString());
			Comment comment = null;
			try {
				// 解析服务器返回的XML数据
				comment = ApiResponseFactory.parseXml(XmlElement
						.parseXml(in));
				Log.i("comment", String.valueOf(comment));
				if (comment == null) {
					return;
				}
				if ("OK".equals(comment.getUserMsg())) {
					// On OK, the count goes up, the license code is replaced when the server
					// returns a different non-empty one, and the returned data account plus ";" is
					// appended; two uploads returning A and B give "A;B;".
					uploadedCount++;
					// 获取令牌
					String author = comment.getUserAuthCode();
					Log.i("author", author);
					if ((TextUtils
							.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
							.getLicenseCode().equals(author))
							&& !TextUtils.isEmpty(author)) {
						sharePreferenceUtil.setLicenseCode(author);

					}
					if (TextUtils.isEmpty(sharePreferenceUtil.getImagePath())) {
						sharePreferenceUtil.setImagePath(comment
								.getDataAccount() + ";");
					} else {
						String entry = comment.getDataAccount() + ";";
						String str1 = sharePreferenceUtil.getImagePath();
						str1 = str1 + entry;
						sharePreferenceUtil.setImagePath(str1);
					}
				}
				// When every path has an OK reply, the journal is sent one second later, reading
				// the spinner and text fields at that time and attaching the joined image string.
				if (uploadedCount == pathList.size()) {
					mhandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							int position = spinner_publish_journal_who
									.getSelectedItemPosition();
							final String title = edit_publish_journal_title
									.getText().toString();
							final String content = edit_publish_journal_content
									.getText().toString();
							
							HomeAPI.publishJournal(
									getApplicationContext(),
									PublicJournalActivity.this,
									sharePreferenceUtil.getLicenseCode(),
									sharePreferenceUtil.getBabyAccount(),
									babyAccountList.get(position), title,
									sharePreferenceUtil.getImagePath(), content,
									null);
						}
					}, 1000);
					
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached after every reply that is not null when parsed, including ones that failed to
		// parse.
		sharePreferenceUtil.setRunOver("true");
	}

	@Override
	public void onError(Context context, int statusCode) {
		// The toast wording depends on whether the device has a network connection.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(PublicJournalActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(PublicJournalActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(int method, Object responseObj) {
		// Handles HomeAPI replies, either for the journal submission or for the child list.
		switch (method) {

		case HomeAPI.ACTION_PUBLISH_JOURNAL:// 日志提交
			Comment comment = (Comment) responseObj;
			String author = comment.getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(author))
					&& !TextUtils.isEmpty(author)) {
				sharePreferenceUtil.setLicenseCode(author);
			}
			// A status of 300 shows DialogUtil's dialog, and the message check below still runs.
			if(comment.getDataStatus()==300)
				DialogUtil.showDialog(this);
			String msg = comment.getUserMsg();
			// OK shows a success toast and returns to the home tab; any other message is shown as
			// is.
			if ("OK".equals(msg)) {
				Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT)
						.show();
				backButtonClicked();
			}else{
				Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT)
				.show();
			}
			break;
		case HomeAPI.ACTION_GET_CLASS_OR_GARDEN_STUDENTS_INFO:// 宝宝列表
			Baby baby = (Baby) responseObj;
			String authcode = baby.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authcode))
					&& !TextUtils.isEmpty(authcode)) {
				sharePreferenceUtil.setLicenseCode(authcode);
			}
			// Each child's account and name are appended at the same index, which keeps the two
			// lists parallel; a null table leaves them empty, so the spinner has no selection and
			// publishing shows the no-child toast.
			if (baby.getMyTable() != null) {
				int babyNum = baby.getMyTable().size();
				for (int i = 0; i < babyNum; i++) {
					babyAccountList.add(baby.getMyTable().get(i).getStaffAccount());
					babyNameList.add(baby.getMyTable().get(i).getStaffRealName());
				}
			}

		adapter = new ArrayAdapter<String>(getApplicationContext(),
					R.layout.simple_spinner_item, babyNameList);
	
			// 后接的布局
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			spinner_publish_journal_who.setAdapter(adapter);
			spinner_publish_journal_who
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}

					});
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode) {
		switch (method) {
		case HomeAPI.ACTION_GET_CLASS_OR_GARDEN_STUDENTS_INFO:
			// the children's list is asked for again three seconds later while the screen is open
			if (isFinishing()) {
				break;
			}
			// The isFinishing check stops new retries once the screen is closing; each failure
			// schedules one new request after 3000 ms.
			mhandler.postDelayed(new Runnable() {
				public void run() {
					HomeAPI.getClassOrGarden(getApplicationContext(), PublicJournalActivity.this,
							sharePreferenceUtil.getLicenseCode(), "1", "1000", null,
							null, null, sharePreferenceUtil.getClassAccount());
				}
			}, 3000);
			break;
		}

	}


}
