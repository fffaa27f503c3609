/*
 * Decides at launch whether to show a splash screen or go straight to login, based on whether a
 * user id and password are saved in the "saveUserTeacher" preference store. When both exist,
 * initGuideBg shows a splash image, preferring a downloaded guide.png over the bundled drawable,
 * and schedules a move to LoginActivity after three seconds. As an API listener, onSuccess updates
 * the same preference store from login, personal-data and chat-id responses, and re-runs
 * initGuideBg after an accepted login. onError picks its toast text from the network state.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.Constants;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.common.widget.BaseActivity;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.Login;
import com.solvavex.rkhomen_teacher.json.bean.PersonalData;
import com.solvavex.rkhomen_teacher.json.bean.PersonalDataOne;

import java.io.File;

/**
 * 引导页
 */
public class GuideActivity  extends BaseActivity implements ApiAsyncTask.ApiRequestListener{

	/**
	 * Created in onCreate; every response handler below reads and writes this same instance.
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Assigned only inside initGuideBg, so setSplashBitmap must not run before initGuideBg has
	 * looked it up.
	 */
	private ImageView image_guide;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserTeacher");
		// Both values must be non-empty; if either is missing, the layout is never set and
		// image_guide stays null.
		if(!TextUtils.isEmpty(sharePreferenceUtil.getId()) && !TextUtils.isEmpty(sharePreferenceUtil.getPasswd())){
			setContentView(R.layout.activity_guide);
			initGuideBg();
		}else{
			// 直接到达登陆界面
			Intent intent = new Intent();
			intent.setClass(GuideActivity.this, LoginActivity.class);
			startActivity(intent);
			// finish removes this activity so that pressing back on the login screen does not
			// return to an empty guide page.
			finish();
		}
		// Runs in both branches, including after finish in the else branch.
		if(!Utils.isNetworkAvailable(GuideActivity.this)){
			Toast.makeText(getApplicationContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 初始化开机页面背景图
	 */
	private void initGuideBg() {
		// If this file is missing or cannot be decoded, control falls through to the bundled
		// img_start drawable.
		File splashFile = new File(Constants.GUIDE_DIR, "guide.png");
		image_guide = (ImageView) findViewById(R.id.image_guide);

		if (splashFile.exists()) {
			Bitmap bmp = BitmapFactory.decodeFile(splashFile.getAbsolutePath());
			// decodeFile returns null for an unreadable or non-image file, which skips the early
			// return and uses the bundled image instead.
			if (bmp != null) {
				setSplashBitmap(bmp);
				image_guide.setScaleType(ImageView.ScaleType.FIT_XY);
				// Posts to the main looper; after 3000 ms, that is three seconds of splash, it
				// opens login and finishes this screen.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
						GuideActivity.this.startActivity(intent);
						GuideActivity.this.finish();
					}
				}, 3000);
				return;
			}
		}
		setSplashBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.img_start));
		new Handler().postDelayed(new Runnable() {
			public void run() {

				Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
				GuideActivity.this.startActivity(intent);
				GuideActivity.this.finish();
			}
		}, 3000);
		return;
	}
	private void setSplashBitmap(Bitmap bmp) {
		Bitmap bitmap;
		// If the scaled result is null, the original bitmap is shown unchanged.
		if ((bitmap = ImageUtils.sacleBitmap(this, bmp)) == null) {
			image_guide.setImageBitmap(bmp);
		} else {
			image_guide.setImageBitmap(bitmap);
		}
		image_guide.setScaleType(ImageView.ScaleType.FIT_XY);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onSuccess(int method, Object result) {
		switch (method) {
		case HomeAPI.ACTION_LOGIN://登录接口
			Login login = (Login) result;
			String msg = login.getUserMsg();
			int status = login.getDataStatus();
			
			String licenseCode = login.getUserAuthCode();
			String staffAccount = login.getStaffAccount();
			String depAccount = login.getDepAccount();
			String orgAccount = login.getOrgAccount();
			int userStatus = login.getUserStatus();

			// Only userStatus 1 or 3 is accepted; any other value shows a dialog whose single
			// button leads to login.
			if(1 == userStatus || 3 == userStatus){
				// Accepted when the message is "OK" or the status is 200, 100 or 2; otherwise goes
				// straight to login.
				if(("OK".equals(msg)|| status ==  200 || status == 100 || status == 2)){
					sharePreferenceUtil.setIsFirstIn("ok");
					// The saved code is replaced only by a non-empty server code that differs from
					// it. Example: saved "A", server "B" gives "B"; a server code of "" keeps "A".
					if( (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) ||
							(!TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) && 
							!sharePreferenceUtil.getLicenseCode().equals(licenseCode))) &&
							!TextUtils.isEmpty(licenseCode)){
						sharePreferenceUtil.setLicenseCode(licenseCode);
					}
					if(!TextUtils.isEmpty(sharePreferenceUtil.getWhichLogin())){
						sharePreferenceUtil.setWhichLogin(null);
					}
					// Because of the status check below, userStatus 3 with status 100 still ends
					// with bindBaby "false".
					if(3 == userStatus){
						sharePreferenceUtil.setWhichLogin("false");
						sharePreferenceUtil.setBindBaby("true");
					}else{
						sharePreferenceUtil.setWhichLogin("true");
					}					
					// Only status 200 carries the three accounts; empty ones keep their earlier
					// saved values, while any other status clears all three to "".
					if(status == 200){
						sharePreferenceUtil.setBindBaby("true");
						if(!TextUtils.isEmpty(staffAccount)){
							sharePreferenceUtil.setBabyAccount(staffAccount);
						}
						if(!TextUtils.isEmpty(depAccount)){
							sharePreferenceUtil.setClassAccount(depAccount);
						}
						if(!TextUtils.isEmpty(orgAccount)){
							sharePreferenceUtil.setGardenAccount(orgAccount);
						}
					}else{
						sharePreferenceUtil.setBindBaby("false");
						sharePreferenceUtil.setBabyAccount("");
						sharePreferenceUtil.setClassAccount("");
						sharePreferenceUtil.setGardenAccount("");
					}
					// Shows the splash again, which schedules another three-second move to login.
					initGuideBg();
				}else{
					Intent intent = new Intent();
					intent.setClass(GuideActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			}else{
				Dialog alertDialog = new AlertDialog.Builder(this).   
						setTitle("登录失败").   
						setMessage("一个账号只能登录一个版本哦~").   
						setPositiveButton("确定", new DialogInterface.OnClickListener() {   
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								intent.setClass(GuideActivity.this, LoginActivity.class);
								startActivity(intent);
								finish();
							}
						}).   
						create();
				// With both flags set, the dialog can be closed only through its button.
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setCancelable(false);
				alertDialog.show();
			}
			break;
		case HomeAPI.ACTION_GET_PERSONAL_DATA://个人信息接口
			PersonalData personalData = (PersonalData) result;
			String licenseCode2 = personalData.getMyStatus().getUserAuthCode();

			// Uses the same rule for replacing the license code as the login branch.
			if( (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) ||
					(!TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) && 
					!sharePreferenceUtil.getLicenseCode().equals(licenseCode2))) &&
					!TextUtils.isEmpty(licenseCode2)){
				sharePreferenceUtil.setLicenseCode(licenseCode2);
			}
			// The name and head image are saved only together, from the first row, and only when
			// both are non-empty.
			if(personalData.getMyTable().size() >=1 && !TextUtils.isEmpty(personalData.getMyTable().get(0).getImageUrl()) 
					&& !TextUtils.isEmpty(personalData.getMyTable().get(0).getRealName())){
				sharePreferenceUtil.setPersonRealName(personalData.getMyTable().get(0).getRealName());
				sharePreferenceUtil.setPersonHeadImage(personalData.getMyTable().get(0).getImageUrl());
			}
			break;
		case HomeAPI.ACTION_GET_CHAT_ID://点赞接口
			Comment comment = (Comment) result;
			String licenseCode3 = comment.getUserAuthCode();
			if( (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) ||
					(!TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) && 
					!sharePreferenceUtil.getLicenseCode().equals(licenseCode3))) &&
					!TextUtils.isEmpty(licenseCode3)){
				sharePreferenceUtil.setLicenseCode(licenseCode3);
			}
			String msg1 = comment.getUserMsg();
			if(("OK".equals(msg1))){
			}else{
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onError(int method, int type) {
		// The message depends only on the current network state, not on method or type.
		if(Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(GuideActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(GuideActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
