/*
 * Full-screen pager over album photos, with a comment list and a comment box for the photo being
 * shown. The intent supplies a URL list, a second list indexed the same way that names each photo
 * for the comment API, and a start index. All three live in static fields so that a later instance
 * can reuse them. Showing a page calls loadComments, whose reply fills the list in onSuccess.
 * Posting a comment sends it for the current photo and, on an "OK" reply, reloads the list. The
 * back key and the top-left button both return to ClassAlbumInsideActivity.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.Session;
import com.solvavex.rkhomen_teacher.common.adapter.ClassAlbumPlAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.photoview.PhotoView;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.PopMenu;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar2;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.ClassAlbumPL;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.view.xlist.ViewPager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 详细照片界面
 */
public class ViewPagerActivity extends Activity implements View.OnClickListener,PopMenu.OnItemClickListener, ApiAsyncTask.ApiRequestListener{

    private ViewPager mViewPager;
    private Bitmap mBitmap;
 	
	/**
	 * Static lists shared across instances; onCreate replaces them from the intent, and an intent
	 * without them (ClassAlbumPlActivity going back) keeps the last ones.
	 */
	public static ArrayList<String> imageUrl = new ArrayList<String>();
	/**
	 * Read with the same index, id, as imageUrl. Entry id names the photo whose comments are
	 * loaded or posted.
	 */
	private static ArrayList<String> aboutaccount = new ArrayList<String>();
	
	/**
	 * Index of the current photo. It starts as -2, comes from the intent (default -1), and then
	 * follows the page shown.
	 */
	public static int id = -2;
	
	private PopMenu popMenu;
	
	/**
	 * This static field is replaced with a new instance on every onCreate.
	 */
	private static SharePreferenceUtil sharePreferenceUtil; //配置文件
	
	private ImageButton fabu; //发布
	
	private ListView listView_pinglun_list;
	private ClassAlbumPlAdapter adapter; // 评论列表
	
	private Button btn_garden_activities_detail_commit;  //评论
	
    private EditText edit_garden_activities_detail_input;  //评论内容
    private LinearLayout layout_garden_activities_detail_reply;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
        
        
        setContentView(R.layout.activity_class_album_inside_detaila);
        
        fabu = (ImageButton) findViewById(R.id.fabu);
        listView_pinglun_list = (ListView) findViewById(R.id.listView_pinglun_list);
        mViewPager = (ViewPager) findViewById(R.id.imageView_picture);
        btn_garden_activities_detail_commit = (Button) findViewById(R.id.btn_garden_activities_detail_commit);
        edit_garden_activities_detail_input = (EditText) findViewById(R.id.edit_garden_activities_detail_input);
        
        layout_garden_activities_detail_reply = (LinearLayout) findViewById(R.id.layout_garden_activities_detail_reply);
        
        //设置字符最大长度字符过滤器  
        edit_garden_activities_detail_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        
        popMenu = new PopMenu(this);
        // The menu holds a single item, so onItemClick gets index 0 for "保存".
        popMenu.addItems(new String[]{"保存"});
        popMenu.setOnItemClickListener(this);
        
        Intent intent = this.getIntent();
        // All three values are replaced only when the "ImageUrl" extra is present. The other two
        // are then read without their own hasExtra checks.
        if (intent.hasExtra("ImageUrl")) {
        imageUrl = intent.getStringArrayListExtra("ImageUrl");
        
        aboutaccount = intent.getStringArrayListExtra("aboutaccount");
        
        id = intent.getIntExtra("id", -1);
        }
 
        mViewPager.setAdapter(new SamplePagerAdapter());
        
		// The page listener is registered only after this call, so the explicit loadComments below
		// fetches the comments for the starting photo. For example, id 3 shows page 3 and loads
		// the comments for aboutaccount.get(3).
		mViewPager.setCurrentItem(id);
		loadComments();
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the static id in step with the visible page, so commenting and saving act
				// on the photo being shown.
				id = position;
				loadComments();
			}
		});
        	
        findViewById(R.id.image_left).setOnClickListener(this);
        findViewById(R.id.image_right).setOnClickListener(this);
		btn_garden_activities_detail_commit.setOnClickListener(this); //评论
        
        fabu.setOnClickListener(this);
		// 初始化顶端bar
        initTopBar();
    }    
    
    
    /*分发触摸事件时忽略IllegalArgumentException*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
            // If super throws IllegalArgumentException, the exception is logged and the event is
            // reported as not handled (false).
            boolean item = false;
            try {
            	item = super.dispatchTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                    e.printStackTrace();
            }
            return item;
   }  
    
	
    /**
     * 初始化顶部
     */
    private void initTopBar() {
		// The title comes from the album name stored in preferences.
		TopBar2.createTopBar(this,
				new View[] { findViewById(R.id.text_album_name), findViewById(R.id.image_left) }, // 文本居中
				new int[2], sharePreferenceUtil.getAlbumName());
	} 

    class SamplePagerAdapter extends PagerAdapter {  
    	
		@Override
		public int getCount() {
			// The page count follows the current static imageUrl list.
			return imageUrl.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			
			PhotoView photoView = new PhotoView(container.getContext());
			// The photo is loaded in the background and shown when it arrives; Save fetches the
			// shown photo again.
			ImageUtils.download(ViewPagerActivity.this, imageUrl.get(position), photoView);
			
			// Each page is a fresh PhotoView that fills the container. Returning it makes the view
			// itself the page key checked in isViewFromObject.
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
            if (mBitmap != null && mBitmap.isRecycled()) {
            	mBitmap.recycle();
            	mBitmap = null;
            }
            System.gc();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page matches its key only by identity, because instantiateItem returns the view as
			// the key.
			return view == object;
		}  
	} 

	/**
	 * 当前照片的评论：先清空旧列表，新列表在onSuccess的101里显示
	 */
	private void loadComments() {
		if(adapter != null) {
			adapter.clear();
		}
		// aboutaccount.get(id) picks the current photo. The reply reaches onSuccess as
		// ACTION_GET_COMMENT_IMAGE, or onError on failure.
		HomeAPI.class_get_comment_image(getApplicationContext(), ViewPagerActivity.this, sharePreferenceUtil.getLicenseCode(),"1","10",null,null,aboutaccount.get(id),null);
	}
    
	//捕捉手机上返回键跳转到ClassAlbumInsideActivity
	public boolean onKeyDown(int keyCode, KeyEvent event){
        switch(keyCode){
        case KeyEvent.KEYCODE_BACK:
        	Intent intent = new Intent();
        	// No extras are added, so ClassAlbumInsideActivity opens without any of this screen's
        	// state.
        	Intent myIntent = new Intent(ViewPagerActivity.this, ClassAlbumInsideActivity.class);
            startActivity(myIntent);
            finish();
        	break;
        }
        return super.onKeyDown(keyCode, event);
	}

	
    /**
     * 左上角返回按钮点击函数
     * @方法名称:backButtonClicked
     * @返回值:void
     */
    public void backButtonClicked() {
    	Intent myIntent = new Intent(ViewPagerActivity.this, ClassAlbumInsideActivity.class);
        startActivity(myIntent);
        finish();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fabu: //发布
			// Only reveals the reply panel; the comment itself is sent by the commit button.
			layout_garden_activities_detail_reply.setVisibility(View.VISIBLE);
			
			break;
			
		case R.id.btn_garden_activities_detail_commit: //评论
			
			String inputString = edit_garden_activities_detail_input.getText().toString().trim();  //评论内容
			
			// Input is trimmed first, so whitespace alone such as "   " counts as empty, and no
			// request is sent.
			if(TextUtils.isEmpty(inputString)) {
				Toast.makeText(getApplicationContext(), "评论不能为空哦！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			//通过API接口发送请求
			HomeAPI.class_comment_image(getApplicationContext(), ViewPagerActivity.this, sharePreferenceUtil.getLicenseCode(), aboutaccount.get(id), sharePreferenceUtil.getBabyAccount(), edit_garden_activities_detail_input.getText().toString().trim(), null);

			break;
			
		case R.id.image_left: //返回按钮事件
			backButtonClicked();
			break;
			
		case R.id.image_right: //保存当前图片
			try {
				// Fetches the current photo again from imageUrl.get(id) and hands the bitmap to
				// Session.screenShot. An IOException is only logged.
				Session.getInstance().screenShot(ImageUtils.returnBitMap(imageUrl.get(id)));
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}


	@Override
	public void onItemClick(int index) {
		switch (index) {
		case 0:
			try {
				Session.getInstance().screenShot(mBitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
			
		case 1:
			Toast.makeText(this, "分享", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}


	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_COMMENT_IMAGE: // 评论
			
			Comment pinglun = (Comment) obj;

			String licenseCode2 = pinglun.getUserAuthCode();  //用户授权码
			// Follows the same rule as the comment-list reply: a non-empty server code replaces a
			// missing or different stored code.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCode2)) && (!TextUtils.isEmpty(licenseCode2))) {
				sharePreferenceUtil.setLicenseCode(licenseCode2);
			}

			// Only the exact message "OK" counts as success. Any other message is shown as a toast
			// and the method returns, so the input text is kept and the list is not reloaded.
			if ("OK".equals(pinglun.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "评论成功",Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), pinglun.getUserMsg(),Toast.LENGTH_SHORT).show();
				return;
			}
			
			//通过API接口发送请求
			HomeAPI.class_get_comment_image(getApplicationContext(),ViewPagerActivity.this, sharePreferenceUtil.getLicenseCode(),"1","10",null, null,aboutaccount.get(id),null);
			edit_garden_activities_detail_input.setText(""); //设置为空
			break;
		
			
		case HomeAPI.ACTION_GET_COMMENT_IMAGE: // 获取评论列表 

			ClassAlbumPL gardenAlbum = (ClassAlbumPL) obj;

			String licenseCode = gardenAlbum.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCode)) && (!TextUtils.isEmpty(licenseCode))) {
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}

			// A null or empty table returns early, leaving the list as cleared by loadComments.
			if (gardenAlbum.getMyTable() == null || gardenAlbum.getMyTable().size() == 0) {
				return;
			}

			// Each reply with rows builds a new adapter over the returned table, replacing the
			// previous one. loadComments clears the old adapter before each request.
			if (gardenAlbum.getMyStatus().getDataRecordCount() > 0) {
				int count = gardenAlbum.getMyTable().size();
				
				adapter = new ClassAlbumPlAdapter(this, ViewPagerActivity.this, gardenAlbum.getMyTable());
				listView_pinglun_list.setAdapter(adapter);
			}

			break;
		}
	}


	@Override
	public void onError(int method, int statusCode) {
		// Shares its logic with TreasureBoxActivity: the toast depends only on whether the network
		// is available.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

    
    public void onDestroy() {
    	super.onDestroy();
    	setContentView(R.layout.activity_null);
    }
	

    public void onStop() {
    	super.onStop();
    }
}
