/*
 * Lets a teacher replace the profile picture in two network steps. onClick starts the camera,
 * which writes into a file under Session.PHOTO_DIR kept in the file field, or starts the gallery
 * picker. onActivityResult turns either result into a local path and uploadHead compresses, shows
 * and uploads it through UploadUtilsAsync. The upload's XML reply arrives in onSuccess(Context,
 * Object), which keeps the returned address in imageUrl and calls HomeAPI.changePersonalData; that
 * call's reply arrives in onSuccess(int, Object), which stores imageUrl as the head image and
 * returns to PersonalDataActivity.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.common.Session;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.ApiResponseFactory;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.ImageCompress;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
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
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 更换头像：拍照或从相册选一张，压缩后上传到图片服务，再把返回的图片地址设为头像（62），
 * 成功后回到个人资料。extra "head" 是当前头像地址（可能为null）。
 */
public class PersonalDataHeadActivity extends Activity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener,
		UploadUtilsAsync.ImageRequestListener {
	/**
	 * Request codes that onActivityResult uses to tell the camera reply from the gallery reply.
	 */
	private static final int CAMERA_RESULT = 1;
	private static final int IMAGE_OPEN = 2;

	private ImageView image_headchange_head;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * 拍照保存的文件
	 */
	private File file;
	/**
	 * 上传成功后的头像地址
	 */
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_headchange);
		initTopBar();
		// Opens the same "saveUserTeacher" preferences that hold the login session; the license
		// code and account sent with each request come from here.
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");
		image_headchange_head = (ImageView) findViewById(R.id.image_headchange_head);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_headchange_camera).setOnClickListener(this);
		findViewById(R.id.btn_headchange_album).setOnClickListener(this);

		String head = getIntent().getStringExtra("head");
		// A missing or empty "head" extra leaves the layout's default image in place.
		if (!TextUtils.isEmpty(head)) {
			ImageUtils.download(PersonalDataHeadActivity.this, head, image_headchange_head);
		}
	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
				new int[2], "更换头像", R.drawable.img_back, 0, 1, 0);
	}

	@Override
	protected void onDestroy() {
		// Deletes the camera file and every compressed copy, since both live in Session.PHOTO_DIR.
		super.onDestroy();
		// 清空拍照和压缩用的临时文件夹
		Utils.RecursionDeleteFile(Session.PHOTO_DIR);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_headchange_camera: // 拍照
			try {
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The field must be set before the camera starts, because the CAMERA_RESULT branch
				// of onActivityResult reads this path back; that branch skips the upload when the
				// field is null.
				file = new File(Session.PHOTO_DIR, Utils.getPhotoFileName() + ".jpg");
				// The directory is made before the file, since createNewFile needs an existing
				// parent.
				if (!Session.PHOTO_DIR.exists())
					Session.PHOTO_DIR.mkdirs();
				if (!file.exists())
					file.createNewFile();
				// The camera writes the full picture to this file and returns no data of its own.
				i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(i, CAMERA_RESULT);
			} catch (Exception e) {
				// Any failure is only logged, and the camera is not started.
				Log.e("Exception", "" + e.getMessage());
			}
			break;
		case R.id.btn_headchange_album: // 相册
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, IMAGE_OPEN);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker leaves everything unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		String pathImage = null;
		if (requestCode == IMAGE_OPEN && data != null && data.getData() != null) {
			Uri uri = data.getData();
			// A file: Uri already holds the path; any other Uri is looked up in MediaStore's DATA
			// column.
			if ("file".equals(uri.getScheme())) {
				pathImage = uri.getPath();
			} else {
				// 查询选择图片的路径
				Cursor cursor = getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				// With no cursor there is no path, so nothing is uploaded.
				if (cursor == null) {
					return;
				}
				// An empty cursor leaves pathImage null, and the check below then skips the
				// upload.
				if (cursor.moveToFirst()) {
					pathImage = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
				}
				cursor.close();
			}
		} else if (requestCode == CAMERA_RESULT && file != null) {
			pathImage = file.getAbsolutePath();
		}
		if (!TextUtils.isEmpty(pathImage)) {
			uploadHead(pathImage);
		}
	}

	/**
	 * 压缩图片，显示出来并上传
	 */
	private void uploadHead(String pathImage) {
		ImageCompress compress = new ImageCompress();
		ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
		// Bounds the decoded picture by the screen size; on a 1080 x 1920 display, maxWidth is
		// 1080 and maxHeight is 1920.
		options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
		options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
		Bitmap bitmap = compress.compressFromUri(PersonalDataHeadActivity.this, options, pathImage);
		// An unreadable picture stops here, so nothing is shown or uploaded.
		if (bitmap == null) {
			Toast.makeText(getApplicationContext(), "图片读取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		image_headchange_head.setImageBitmap(bitmap);
		// 压缩后的图片按原文件名存到Session.PHOTO_DIR，上传的是这个文件
		Utils.saveBitmap2file(bitmap, Utils.getFileName(pathImage));
		// This File must name the same file that saveBitmap2file just wrote, so the compressed
		// copy is sent and not the original.
		File upload = new File(Session.PHOTO_DIR, Utils.getFileName(pathImage));

		Map<String, String> paramMap = new HashMap<String, String>();
		// The server gets the stored license code and account together with the picture's file
		// type, serialised to JSON by Gson.
		paramMap.put("authcode", sharePreferenceUtil.getLicenseCode());
		paramMap.put("staffaccount", sharePreferenceUtil.getBabyAccount());
		paramMap.put("imagetype", Utils.getFileType(pathImage));
		paramMap.put("classify", null);
		Gson gson = new Gson();
		String strJson = gson.toJson(paramMap);

		Toast.makeText(getApplicationContext(), "正在上传头像…", Toast.LENGTH_SHORT).show();
		// This activity is the ImageRequestListener, so the reply comes back in onSuccess(Context,
		// Object) or onError(Context, int).
		UploadUtilsAsync uploadUtils = new UploadUtilsAsync(PersonalDataHeadActivity.this,
				this, "https://app1.upload-service.example/UpLoadImageService/updateimage",
				strJson, upload);
		uploadUtils.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like the top bar's back button: it opens PersonalDataActivity and finishes,
		// rather than just closing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		// Each call starts a new PersonalDataActivity before this screen finishes.
		Intent myIntent = new Intent(this, PersonalDataActivity.class);
		startActivity(myIntent);
		finish();
	}

	/**
	 * 图片服务的XML回复：成功时dataAccount是图片地址，接着设为头像
	 */
	@Override
	public void onSuccess(Context context, Object obj) {
		// The upload reply is turned into a string, encoded as UTF-8 bytes, parsed by XmlElement
		// and mapped to a Comment by ApiResponseFactory.
		String s = String.valueOf(obj);
		try {
			InputStream in = new ByteArrayInputStream(s.getBytes("UTF-8"));
			Comment comment = ApiResponseFactory.parseXml(XmlElement.parseXml(in));
			// If the reply can't be mapped, the method stops without a message.
			if (comment == null) {
				return;
			}
			// A dataStatus of 300 shows DialogUtil's dialog, but the userMsg check below still
			// runs.
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			if ("OK".equals(comment.getUserMsg())) {
				String author = comment.getUserAuthCode();
				// The stored license code is replaced only by a non-empty code that differs from
				// it; for example, stored "A" and reply "B" store "B", while reply "" keeps "A".
				if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
						.getLicenseCode().equals(author))
						&& !TextUtils.isEmpty(author)) {
					sharePreferenceUtil.setLicenseCode(author);
				}
				// Kept in a field because the second reply, onSuccess(int, Object), needs this
				// address to store it.
				imageUrl = comment.getDataAccount();
				// 只改头像，其他个人信息传null不修改
				HomeAPI.changePersonalData(getApplicationContext(), this,
						sharePreferenceUtil.getLicenseCode(), null, null, null, imageUrl);
			} else {
				Toast.makeText(getApplicationContext(), "抱歉，上传失败", Toast.LENGTH_SHORT).show();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Context context, int statusCode) {
		// statusCode is not used; the message depends only on whether a network is available now.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		// Only the reply of changePersonalData is handled; any other method value is ignored.
		if (method == HomeAPI.ACTION_CHANGE_PERSONAL_DATA) {
			Comment comment = (Comment) obj;
			String licenseCode = comment.getUserAuthCode();
			// Applies the same rule as the upload reply: only a non-empty, different license code
			// overwrites the stored one.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licenseCode))
					&& !TextUtils.isEmpty(licenseCode)) {
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			if ("OK".equals(comment.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
				// imageUrl holds the address from the earlier upload reply; it is stored before
				// leaving so the profile screen can read it.
				sharePreferenceUtil.setPersonHeadImage(imageUrl);
				backButtonClicked();
			} else {
				Toast.makeText(getApplicationContext(), "抱歉，修改失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Uses the same network check as onError(Context, int) but serves failures of the HomeAPI
		// call.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
