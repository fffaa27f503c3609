/*
 * Creates a class album and uploads pictures to it, in one of two modes chosen by the "FROM"
 * extra. In create mode the user enters a title and the complete button asks the server for a new
 * album, whose account is kept in a static field. In upload mode ("FROM" of "1" or "2"), image
 * paths saved in preferences are shown in a grid, and submitting sends each picture through
 * UploadUtilsAsync. Each upload reply is parsed from XML and then registered with
 * HomeAPI.uploadImages. The activity leaves once as many OK replies as pictures have come back.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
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

public class AddClassAlbumActivity extends Activity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener, UploadUtilsAsync.ImageRequestListener {

	
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Holds the "FROM" mode, "1" or "2", or null in create mode. Being static, it outlives this
	 * instance, which is why onDestroy clears it.
	 */
	private static String TAG = null;
	/**
	 * Local image paths to upload; it stays null when preferences hold none.
	 */
	private String[] path;
	/**
	 * commit1 stands in for the commit button while an upload is running; no click listener is set
	 * on it.
	 */
	private Button btn_add_class_affiche_now,btn_add_class_affiche_commit,btn_add_class_affiche_commit1;
	private EditText edit_add_class_album_title;
	private GridView gridView_add_class_album_pictures;
	private TextView text_add_class_album_title;
	private MyGridViewAdapter adapter;
	private android.widget.RelativeLayout RelativeLayout,RelativeLayout_2;
	private View view3;
	private static String title = null;
	/**
	 * Static, so an album account set by one instance can still be read by a later instance in the
	 * same process.
	 */
	private static String albumAccount = null;
	
	public AddClassAlbumActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_class_album);
		//初始化控件
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		
		edit_add_class_album_title = (EditText) findViewById(R.id.edit_add_class_album_title);
		// Caps the album title at 10 characters.
		edit_add_class_album_title.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10)});
		gridView_add_class_album_pictures = (GridView) findViewById(R.id.gridView_add_class_album_pictures);
		text_add_class_album_title = (TextView) findViewById(R.id.text_add_class_album_title);
		RelativeLayout_2 = (android.widget.RelativeLayout) findViewById(R.id.RelativeLayout_2);
 		view3 = findViewById(R.id.view3);
		btn_add_class_affiche_now = (Button) findViewById(R.id.btn_add_class_affiche_now);
		btn_add_class_affiche_commit = (Button) findViewById(R.id.btn_add_class_affiche_commit);
		btn_add_class_affiche_commit1 = (Button) findViewById(R.id.btn_add_class_affiche_commit1);
		RelativeLayout = (android.widget.RelativeLayout) findViewById(R.id.RelativeLayout);
		//点击事件
		this.findViewById(R.id.btn_left).setOnClickListener(this);
		this.findViewById(R.id.btn_right).setOnClickListener(this);
		btn_add_class_affiche_now.setOnClickListener(this);
		btn_add_class_affiche_commit.setOnClickListener(this);
		String id = getIntent().getStringExtra("FROM");
		// Any other value, including a missing extra, leaves the screen in create mode.
		if(!TextUtils.isEmpty(id) && ("1".equals(id) ||  "2".equals(id))){
			
			TAG = id;
			RelativeLayout.setVisibility(View.GONE);
			RelativeLayout_2.setVisibility(View.VISIBLE);
			btn_add_class_affiche_commit.setVisibility(View.VISIBLE);
			String imageUrl = sharePreferenceUtil.getLocalImages();
			if (!TextUtils.isEmpty(imageUrl)) {
				// Paths are stored in preferences as one string joined by ';'. path stays null
				// when that string is empty.
				path = imageUrl.split(";");
				// The adapter is attached only when paths exist, so its getCount never reads a
				// null path array.
				adapter = new MyGridViewAdapter(getApplicationContext());
				gridView_add_class_album_pictures.setAdapter(adapter);
			}
			
		}
		
		
		
		// This has to run after TAG is set, because the top-bar layout is chosen from TAG.
		initTopBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, a later create-mode instance would inherit the upload-mode top bar from
		// the static TAG.
		TAG = null;
		path = null;
		sharePreferenceUtil.setImagePath(null);
	}

	private void initTopBar() {
		
		// Create mode gets a complete button as btn_right; upload mode gets only the back button.
		if(!"1".equals(TAG) && !"2".equals(TAG)){
			
			TopBar.createTopBar(
					this,
					new View[] { findViewById(R.id.topBar_title),
							findViewById(R.id.btn_left), findViewById(R.id.btn_right) },
					new int[3], getString(R.string.create_class_album), R.drawable.img_back,
					R.drawable.img_complete, 1, 4);
		}else{
			
			TopBar.createTopBar(
					this,
					new View[] { findViewById(R.id.topBar_title),
							findViewById(R.id.btn_left)},
					new int[2], getString(R.string.add_class_album), R.drawable.img_back,
					0, 1, 0);
			
		}
		

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(this, ClassAlbumActivity.class);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(this, ClassAlbumActivity.class);
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			String title = edit_add_class_album_title.getText().toString();
			if(!TextUtils.isEmpty(title)){
				
				// The reply arrives in onSuccess(int, Object) as ACTION_CREATE_CLASS_ALBUM.
				HomeAPI.createClassAlbum(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getGardenAccount(), sharePreferenceUtil.getClassAccount(), title);
				
			}else {
				
				Toast.makeText(getApplicationContext(), "相册名不能为空哦~~", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.btn_add_class_affiche_now:
			// 点击直接上传相册
			Intent intent = new Intent();
		    // Leaves for ImageLoadActivity to pick pictures, and this instance finishes.
		    intent.setClass(AddClassAlbumActivity.this,
					ImageLoadActivity.class);
		    startActivity(intent);
		    finish();
			break;
		case R.id.btn_add_class_affiche_commit:
			//提交数据
			if(btn_add_class_affiche_commit.getVisibility() == View.VISIBLE){
				
				btn_add_class_affiche_commit.setVisibility(View.GONE);
				btn_add_class_affiche_commit1.setVisibility(View.VISIBLE);
			}
			uploadImages();
			// uploadImages only starts asynchronous tasks, so this clear happens before any reply
			// arrives, and each reply then finds the image path empty.
			sharePreferenceUtil.setImagePath("");
			
			break;
		default:
			break;
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadImages() {
		

		
		// With local paths, one upload task is started per path; with none, the album is
		// registered directly with a null image path.
		if (path != null && path.length > 0) {
			aa = 0;

			for (int i = 0; i < path.length; i++) {
				
				// 参数查询对
				Map<String, String> paramMap = new HashMap<String, String>();
				// 访问码
				paramMap.put("authcode", sharePreferenceUtil.getLicenseCode());
				// 用户账号
				paramMap.put("staffaccount", sharePreferenceUtil.getBabyAccount());
				// 图片类型
				paramMap.put("imagetype", Utils.getFileType(path[i]));
				// 分类
				paramMap.put("classify", null);

				if (paramMap == null) {
					return;
				}
                Gson gson = new Gson(); 
                // The parameter map becomes the JSON body sent with each file.
                String strJson = gson.toJson(paramMap); 
				
                ImageCompress compress = new ImageCompress();  
                ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();  
                // The picture is compressed to fit within the screen's width and height before it
                // is sent.
                options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();  
                options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();  
                Bitmap bitmap = compress.compressFromUri(AddClassAlbumActivity.this, options, path[i]);  
               
                Utils.saveBitmap2file(bitmap,Utils.getFileName(path[i]));
                if(!Session.PHOTO_DIR.exists()) { 
                    Session.PHOTO_DIR.mkdirs(); 
                }  
    			// Points into Session.PHOTO_DIR under the same file name given to saveBitmap2file;
    			// an empty file is created if none exists there.
    			File file = new File(Session.PHOTO_DIR,Utils.getFileName(path[i])); 
    			if (!file.exists()) {  
    	            try {  
    	            	
    	                file.createNewFile();
    	            } catch (IOException e) {  
    	                e.printStackTrace();  
    	            }  
    	        }  
				
                // The task reports back through this activity as ImageRequestListener, so its
                // reply reaches onSuccess(Context, Object).
                UploadUtilsAsync uploadUtils = new UploadUtilsAsync(AddClassAlbumActivity.this, // Context
						this,
						"https://app1.upload-service.example/UpLoadImageService/updateimage", // String
																					// serviceUrl
						strJson, // String jsonObject
						file); // File file
				uploadUtils.execute();

			}

		} else {

			Log.i("55", sharePreferenceUtil.getImagePath());
			//上传图片不能少于1张 果制空
			HomeAPI.uploadImages(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getGardenAccount(),
					sharePreferenceUtil.getClassAccount(), albumAccount, "1", "0",null);				
		}

	}

	/**
	 * View holder kept in each grid cell's tag, so a recycled cell need not look up its ImageView
	 * again.
	 */
	class Hold {

		public ImageView imageView;
	}

	/**
	 * Serves the outer path array, one cell per path; getItem returns only the position.
	 */
	class MyGridViewAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyGridViewAdapter(Context context) {

			inflater = LayoutInflater.from(context);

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
			
			Hold hold = new Hold();
			
			if (convertView == null) {
				convertView = inflater
						.inflate(
								R.layout.grid_item_class_album_inside_list_item,
								null);
				hold.imageView = (ImageView) convertView
						.findViewById(R.id.img_grid_item_class_album_inside_list_item_pic);
				convertView.setTag(hold);
				
			} else {
				// For a recycled cell, the holder built just above is replaced by the one stored
				// in the tag.
				hold = (Hold) convertView.getTag();
				
			}
			
	         // The picture is decoded and compressed again each time a cell is bound, with no
	         // caching.
	         ImageCompress compress = new ImageCompress();  
	         ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();  
	         options.maxWidth = AddClassAlbumActivity.this.getWindowManager().getDefaultDisplay().getWidth();  
	         options.maxHeight = AddClassAlbumActivity.this.getWindowManager().getDefaultDisplay().getHeight();  
	         Bitmap bitmap = compress.compressFromUri(AddClassAlbumActivity.this, options, path[position]);  
	         hold.imageView.setImageBitmap(bitmap);
			return convertView;
		}
	}

	@Override
	public void onSuccess(Context context, Object obj) {

		// The upload reply is turned into a string, encoded as UTF-8 and parsed as XML into a
		// Comment.
		String s = String.valueOf(obj);
	    try {
			InputStream in = new ByteArrayInputStream(s.getBytes("UTF-8"));
			Log.i("in", in.toString());
			try {
				//解析
				Comment comment = ApiResponseFactory.parseXml(XmlElement.parseXml(in));
				Log.i("comment", comment.toString());

				if (comment != null) {
					if (comment.getDataStatus() == 300) {

						// A data status of 300 opens the dialog from DialogUtil; parsing still
						// goes on below.
						DialogUtil.showDialog(this);
					}
					
					if("OK".equals(comment.getUserMsg())){
						
						String author = comment.getUserAuthCode();
						
						// The license code is refreshed only when the server sent a non-empty one
						// and the stored code is empty or different; the same rule is repeated for
						// both HomeAPI actions below.
						if (TextUtils.isEmpty(sharePreferenceUtil
								.getLicenseCode())
								|| !sharePreferenceUtil.getLicenseCode().equals(
										author)) {
							if (!TextUtils.isEmpty(author)) {
								sharePreferenceUtil.setLicenseCode(author);
							}

						}
						 	//数据唯一标识
					     if(TextUtils.isEmpty(sharePreferenceUtil.getImagePath())){
								
							 sharePreferenceUtil.setImagePath(comment.getDataAccount());
						}
						
					     // Mode "2" registers the picture in the album selected earlier and saved
					     // in preferences; other modes use the album created on this screen.
					     if("2".equals(TAG)){
					    	 HomeAPI.uploadImages(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getGardenAccount(),
									sharePreferenceUtil.getClassAccount(), sharePreferenceUtil.getSelectAlbum(), "1", "0",sharePreferenceUtil.getImagePath());	
					     }else{
					    	 HomeAPI.uploadImages(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getGardenAccount(),
										sharePreferenceUtil.getClassAccount(), albumAccount, "1", "0",sharePreferenceUtil.getImagePath());	
					     }
							
						 // Clearing the path lets the next reply store its own data account
						 // instead of reusing this one.
						 sharePreferenceUtil.setImagePath(null);
						 
					}
					
					
				}

			} catch (XmlPullParserException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onError(Context context, int statusCode) {
		// The message depends on the network: with a connection it blames the server, otherwise
		// the connection.
		if (Utils.isNetworkAvailable(getApplicationContext())) {

			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {

			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch(method){
		case HomeAPI.ACTION_CREATE_CLASS_ALBUM:
			Comment comment = (Comment) obj;
			String author = comment.getUserAuthCode();
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(author)) {
				if (!TextUtils.isEmpty(author)) {
					sharePreferenceUtil.setLicenseCode(author);
				}

			}
			String userMsg = comment.getUserMsg();
			if(!TextUtils.isEmpty(userMsg)){
				
				if("OK".equals(userMsg)){
					Toast.makeText(getApplicationContext(), "创建成功！", Toast.LENGTH_SHORT).show();
					// Saved statically for the upload steps that register pictures in this album.
					albumAccount = comment.getDataAccount();
					String title = edit_add_class_album_title.getText().toString();
					text_add_class_album_title.setVisibility(View.VISIBLE);
					text_add_class_album_title.setText(title);
					edit_add_class_album_title.setVisibility(View.GONE);
					
					// Shows the upload-now button and hides complete, so this screen cannot create
					// the album a second time.
					btn_add_class_affiche_now.setVisibility(View.VISIBLE);
					findViewById(R.id.btn_right).setVisibility(View.GONE);
					// Sets the static title through the class name, because a local variable named
					// title shadows it.
					AddClassAlbumActivity.this.title = title;
				}
				
				
			}
			break;
			
		case HomeAPI.ACTION_UPLOAD_IMAGES:
			Comment comment2 = (Comment) obj;
			String author2 = comment2.getUserAuthCode();
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(author2)) {
				if (!TextUtils.isEmpty(author2)) {
					sharePreferenceUtil.setLicenseCode(author2);
				}

			}
			String userMsg2 = comment2.getUserMsg();
			if("OK".equals(userMsg2)){
				// aa is reset on each submit, so a resubmit counts from zero.
				aa++;
				// With three paths, three OK replies move aa to 1, 2 and 3; only at 3 does the
				// success toast show and the screen close.
				if(aa == path.length){
					Toast.makeText(getApplicationContext(), "上传成功！", Toast.LENGTH_SHORT).show();
					backButtonClicked();
				}
			
			}else{
				Toast.makeText(getApplicationContext(), "上传失败！", Toast.LENGTH_SHORT).show();
				// Brings the commit button back so the user can submit again.
				if(btn_add_class_affiche_commit.getVisibility() == View.GONE){
					btn_add_class_affiche_commit.setVisibility(View.VISIBLE);
					btn_add_class_affiche_commit1.setVisibility(View.GONE);
				}
			}
			break;
			
		}
		
	}

	/**
	 * Counts OK upload replies for the current submission.
	 */
	private int aa=0;
	/**
	 * Failures reported through this callback show nothing; only onError(Context, int) shows a
	 * toast.
	 */
	@Override
	public void onError(int method, int statusCode) {
		
		
	}
}
