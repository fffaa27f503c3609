/*
 * Shows the logged-in teacher's electronic business card (name, avatar and QR code) fetched from
 * the server, and lets the user share, preview or edit it. onCreate reads the saved license code
 * and phone from preferences and posts one HomeAPI request with this activity as its listener.
 * onSuccess fills the views and sets UserImgShare and EcardImgString. onClick only shares or
 * previews once EcardImgString is set. The back key and the left top-bar button both return to
 * HomeTabActivity with extra "id" = 4.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.EcardList;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 我的名片
 */
public class MyCardActivity extends Activity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener{

	private TextView Username;//用户姓名
	private ImageView UserImg;//用户头像
	private ImageView EcardImg;//二维码
	
	private Button yulan_btn;
	private Button bianji_btn;
	/**
	 * ContentShare and TitleShare are filled in Share. UserImgShare holds the avatar URL from
	 * onSuccess and is used as the share image and the preview extra.
	 */
	private String ContentShare;
	private String TitleShare;
	private String UserImgShare;
	private String ecardUrlString;
	
	private int QR_WIDTH=200,QR_HEIGHT=200;//二维码的大小

	private Handler mhandler;
	
	/**
	 * Stays null until onSuccess receives a non-empty QR image URL; onClick treats it as the sign
	 * that a card exists.
	 */
	private String EcardImgString=null;
	
	private Bitmap bm_cur=null;
	
	/**
	 * Backed by the "saveUserTeacher" preferences, which supply the license code, phone and user
	 * name; onSuccess writes the license code and name back.
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycard);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Must be created before initview, which reads the saved phone to build the share link.
		sharePreferenceUtil =new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		//初始化
		mhandler=new Handler();
		//初始化控件
		initview();
		
		//顶部
		initTorBar();
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		
		// Without a network nothing is requested, so EcardImgString stays null and share and
		// preview only show the "edit first" toast.
		if(Utils.isNetworkAvailable(getApplicationContext())){
			//调用获取名片信息接口
			mhandler.post(new Runnable() {
				
				@Override
				public void run() {
					HomeAPI.getEdcard(getApplicationContext(), MyCardActivity.this,sharePreferenceUtil.getLicenseCode(),sharePreferenceUtil.getPhone());
				}
			});
			}
		}
		
	//顶部控件初始化
	private void initTorBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),findViewById(R.id.btn_left),findViewById(R.id.btn_right)},
				new int[3],
				"电子名片",
				R.drawable.img_back,
				R.drawable.fenxiang_ecard,
				1,
				1);	
	}


	//初始化控件
	private void initview() {
		bianji_btn = (Button) findViewById(R.id.bianjiBtn);
		yulan_btn = (Button) findViewById(R.id.yulanBtn);
		yulan_btn.setOnClickListener(this);
		bianji_btn.setOnClickListener(this);
		Username = (TextView) findViewById(R.id.Username);
		UserImg = (ImageView) findViewById(R.id.userimg);
		EcardImg=(ImageView) findViewById(R.id.EcardImg);
		// The share link is built from the saved login phone, so it is fixed when the views are
		// initialised.
		ecardUrlString="http://app1.vcard-service.example/VCard/"+sharePreferenceUtil.getPhone();
	}
	
	/**
	 * 点击返回键时
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens HomeTabActivity with "id" 4 and finishes this activity, so it is not left on
		// the back stack.
		if (keyCode == event.KEYCODE_BACK) {
			Intent myIntent;
			myIntent=new Intent();
			myIntent=new Intent(MyCardActivity.this,HomeTabActivity.class);
			myIntent.putExtra("id", 4);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
}

	//点击监听事件
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_right:
			// Sharing is allowed only after a QR image URL has arrived.
			if(!TextUtils.isEmpty(EcardImgString)){
				//分享
				Share();
			}else{
				Toast.makeText(MyCardActivity.this, "请点击“编辑”生成名片", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.btn_left:	// 返回
			intent.setClass(this, HomeTabActivity.class);
			intent.putExtra("id", 4);
			startActivity(intent);
			finish();
			break;
		// Editing finishes this activity, so the card is fetched again only when MyCardActivity is
		// started anew.
		case R.id.bianjiBtn :	// 编辑
			intent.setClass(this, EditEcardActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.yulanBtn:		// 预览
			// The gate is the QR URL, but the "ImageUrl" extra carries the avatar URL, which is
			// null when the server sent no avatar.
			if(!TextUtils.isEmpty(EcardImgString)){
				intent.setClass(this, CardSiteActivity.class);
				intent.putExtra("ImageUrl", UserImgShare);
				startActivity(intent);
				finish();
			}else{
				Toast.makeText(MyCardActivity.this, "请点击“编辑”生成名片", Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * 分享
	 */
	private void Share() {

		UMShareListener umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(MyCardActivity.this, " 分享成功", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(MyCardActivity.this, " 分享失败", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(MyCardActivity.this, " 分享取消", Toast.LENGTH_SHORT)
						.show();
			}
		};
		Bitmap bm_cur;
		// With no avatar URL the app icon is shared; otherwise ImageUtils loads a bitmap from that
		// URL.
		if(TextUtils.isEmpty(UserImgShare)){
			bm_cur= BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		}else {
			bm_cur=ImageUtils.getBitMBitmap(UserImgShare);
		}
		ContentShare="我的名片";
		// The title is the saved real name when onSuccess has stored one, else the fixed card
		// label.
		if(!TextUtils.isEmpty(sharePreferenceUtil.getUserName())){
			TitleShare=sharePreferenceUtil.getUserName();
		}else{
			TitleShare="我的名片";
		}
		
		UMImage image = new UMImage(MyCardActivity.this,bm_cur);

		// The share panel offers four targets: WeChat chat, WeChat Moments, QQ and Qzone.
		SHARE_MEDIA[] displaylist=new SHARE_MEDIA[4];
		displaylist[0]=SHARE_MEDIA.WEIXIN;
		displaylist[1]=SHARE_MEDIA.WEIXIN_CIRCLE;
		displaylist[2]=SHARE_MEDIA.QQ;
		displaylist[3]=SHARE_MEDIA.QZONE;
		// The link is ecardUrlString, built from the saved phone in initview.
		new ShareAction(this).setDisplayList(displaylist)
				.withText(ContentShare)
				.withTitle(TitleShare)
				.withTargetUrl(ecardUrlString)
				.withMedia(image)
				.setListenerList(umShareListener)
				.open();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_EDCARD:
			EcardList ecardList = (EcardList)obj;
			// Read before the table check, so getMyStatus() must be non-null on every reply.
			String licenseCode = ecardList.getMyStatus().getUserAuthCode();
			// The saved code is replaced only by a non-empty code that differs. For example, saved
			// "A" and received "B" stores "B"; saved "A" and received "" keeps "A".
			if((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCode)) && !TextUtils.isEmpty(licenseCode))
			{
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}
		// Only the first row of MyTable is used. A null or empty table just shows the placeholder
		// avatar and leaves the name and QR views unchanged.
		if(((EcardList)obj).getMyTable()!=null && ((EcardList)obj).getMyTable().size()>0){
			//判断姓名是否为空
			if(!TextUtils.isEmpty(((EcardList)obj).getMyTable().get(0).getRealName())){
				// Saving the name here lets Share use it as the title later.
				sharePreferenceUtil.setUserName(((EcardList)obj).getMyTable().get(0).getRealName());		
				Username.setText(((EcardList)obj).getMyTable().get(0).getRealName());
			}else{
				Username.setText("暂无");
			}
			//判断头像是否为空
			if(!TextUtils.isEmpty(((EcardList)obj).getMyTable().get(0).getFaceImage())){
					UserImgShare=((EcardList)obj).getMyTable().get(0).getFaceImage();	
					ImageUtils.download(MyCardActivity.this, ((EcardList)obj).getMyTable().get(0).getFaceImage(), UserImg);	
				}else{
					UserImg.setBackgroundResource(R.drawable.img_wutouxiang);
				}
			//二维码
			if(!TextUtils.isEmpty(((EcardList)obj).getMyTable().get(0).getEWMImage())){
				// Setting this enables the share and preview buttons.
				EcardImgString=((EcardList)obj).getMyTable().get(0).getEWMImage();
				ImageUtils.download(MyCardActivity.this, ((EcardList)obj).getMyTable().get(0).getEWMImage(), EcardImg);
			}else{
				EcardImg.setBackgroundResource(R.drawable.erweima);
			}
				
		}else {
			UserImg.setBackgroundResource(R.drawable.img_wutouxiang);
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Rechecks connectivity at failure time: with a network the server is blamed, without one
		// the connection is.
		if(Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(MyCardActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(MyCardActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		
	}

}
