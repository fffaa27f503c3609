/*
 * Shows the signed-in user's profile (head image, real name, account or role label, phone) and
 * opens the head-image and name editors. When online, onCreate posts a personal-data request.
 * onSuccess stores the reply as JSON in a per-user ACache directory and updates the views, and
 * when offline, onResume rebuilds the same views from that cached JSON. onError shows a toast and,
 * while the network is up, schedules another request three seconds later through the same Handler.
 * Both the top-bar back button and the hardware back key return to a screen chosen by the
 * person-data type that the calling screen stored.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.PersonalData;

import java.io.File;

/**
 * 个人资料
 */
public class PersonalDataActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {
	private LinearLayout data_name;
	private ImageView image_personal_data_head, image_personal_data_head_zhezhao;
	private TextView text_personal_data_name, text_personal_data_is_who,
			text_personal_data_click_me, text_personal_data_phone;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Image URL of the first returned row, set in onSuccess or onResume. It is passed as the
	 * "head" extra to PersonalDataHeadActivity and stays null until an image URL has been seen.
	 */
	private String head;
	/**
	 * Main-thread Handler used both to defer the first request and to schedule retries from
	 * onError.
	 */
	private Handler mhandler;
	/**
	 * Created in onCreate, which runs before onResume reads it.
	 */
	private ACache mCache = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data);
		initTopBar();
		mhandler = new Handler();
		initView();

		findViewById(R.id.btn_left).setOnClickListener(this);
		text_personal_data_click_me = (TextView) findViewById(R.id.text_personal_data_click_me);
		text_personal_data_click_me.setOnClickListener(this);
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");

		// Marks that the app has been entered before; this is written every time this screen
		// opens.
		sharePreferenceUtil.setIsFirstIn("no");

		// The cache directory is per user: <disk cache dir>/<stored
		// id>/PersonalDataActivity/personalData. Replies cached under one stored id are therefore
		// read back only under that id.
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
				(sharePreferenceUtil.getId()) + "/"
						+ "PersonalDataActivity"
						+ "/personalData");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs(); // 创建文件夹
		}
		mCache = ACache.get(cacheDir, 1000000, Integer.MAX_VALUE);
		// Offline, no request is sent and onResume falls back to the cache. post() queues the
		// request until after onCreate returns. Here the baby account is always passed, unlike in
		// the retry in onError.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {

				@Override
				public void run() {
					HomeAPI.get_personalData(getApplicationContext(),
							PersonalDataActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							sharePreferenceUtil.getBabyAccount());
				}
			});
		}

	}

	/**
	 * 初始化布局参数方法
	 */
	private void initView() {
		data_name = (LinearLayout) findViewById(R.id.data_name);
		data_name.setOnClickListener(this);
		// Overlay drawn over the head image; onSuccess shows it together with the image.
		image_personal_data_head_zhezhao = (ImageView) findViewById(R.id.image_personal_data_head_zhezhao);
		image_personal_data_head = (ImageView) findViewById(R.id.image_personal_data_head);
		image_personal_data_head.setOnClickListener(this);
		text_personal_data_name = (TextView) findViewById(R.id.text_personal_data_name);
		text_personal_data_is_who = (TextView) findViewById(R.id.text_personal_data_is_who);
		text_personal_data_phone = (TextView) findViewById(R.id.text_personal_data_phone);
	}

	/**
	 * 初始TopBar
	 */
	private void initTopBar() {
		// Title plus a back button; onCreate wires btn_left to onClick, which calls
		// backButtonClicked.
		View[] views = { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left) };
		int[] colors = new int[2];

		TopBar.createTopBar(PersonalDataActivity.this, views, colors,
				getString(R.string.gerenziliao), R.drawable.img_back, 0, 1, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_left:
		backButtonClicked();
			break;

		// Tapping the head image or the prompt text both open the head editor with the current URL
		// and close this screen.
		case R.id.image_personal_data_head:

			Intent intent1 = new Intent();
			intent1.setClass(PersonalDataActivity.this,
					PersonalDataHeadActivity.class);
			intent1.putExtra("head", head);
			startActivity(intent1);
			finish();
			break;

		case R.id.text_personal_data_click_me:

			Intent intent = new Intent();
			intent.setClass(PersonalDataActivity.this,
					PersonalDataHeadActivity.class);
			intent.putExtra("head", head);
			startActivity(intent);
			finish();
			break;
		case R.id.data_name:
			Intent myintent = new Intent();
			myintent.setClass(PersonalDataActivity.this,
					PersonalDataNameActivity.class);
			// The name editor receives whatever text is shown, which may be a placeholder such as
			// "点击输入" or "暂无" when no name is stored.
			myintent.putExtra("name", text_personal_data_name.getText()
					.toString().trim());
			startActivity(myintent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Uses the same routing as backButtonClicked: type "0" returns to ClassMembersActivity and
		// type "1" to HomeTabActivity with id 4. For any other value, the empty Intent created
		// first is started unchanged.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			if (sharePreferenceUtil.getPersonDataType().equals("0")) {
				myIntent = new Intent(this, ClassMembersActivity.class);
			} else if (sharePreferenceUtil.getPersonDataType().equals("1")) {
				myIntent = new Intent(this, HomeTabActivity.class);
				myIntent.putExtra("id", 4);
			}
			startActivity(myIntent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 点击返回键的跳转逻辑
	 */
	public void backButtonClicked() {
		Intent myIntent = new Intent();
		// The type is written by the screen that opened this one; for example, PersonalActivity
		// stores "1".
		if (sharePreferenceUtil.getPersonDataType().equals("0")) {
			myIntent = new Intent(this, ClassMembersActivity.class);
		} else if (sharePreferenceUtil.getPersonDataType().equals("1")) {
			myIntent = new Intent(this, HomeTabActivity.class);
			myIntent.putExtra("id", 4);
		}
		startActivity(myIntent);
		finish();
	}
	
	/**
	 * UI界面交互的方法，个人资料界面的交互
	 */

	@Override
	protected void onResume() {
		super.onResume();
		
		// The cache is read only when offline; when online, onSuccess fills the views instead.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "网络连接不可用",
					Toast.LENGTH_LONG).show();
			// Uses the same key that onSuccess writes. An empty or missing entry skips every view
			// update below.
			String content = mCache.getAsString("ACTION_GET_PERSONAL_DATA");
			if (!TextUtils.isEmpty(content)) {
				PersonalData personalData;
				Gson gson = new Gson();
				personalData = gson.fromJson(content.toString(),
						PersonalData.class);
				// Row count, or 0 when the table is null. For example, a cached reply with an
				// empty table leaves the name and head unchanged.
				int coursePlan = personalData.getMyTable() != null ? personalData.getMyTable().size() : 0;
				text_personal_data_phone
						.setText(sharePreferenceUtil.getPhone());
				// Offline, an empty account shows "暂无" instead of the role label that onSuccess
				// derives.
				if (!TextUtils.isEmpty(personalData.getMyStatus()
						.getDataAccount())) {
					text_personal_data_is_who.setText(personalData.getMyStatus()
							.getDataAccount());
				} else {
					text_personal_data_is_who.setText("暂无");
				}
				
				if (coursePlan > 0
						&& personalData.getMyTable() != null
						&& personalData.getMyTable().size() != 0) {

					if (!TextUtils.isEmpty(personalData.getMyTable().get(0)
							.getImageUrl())) {
							ImageUtils.download(PersonalDataActivity.this, personalData.getMyTable()
									.get(0).getImageUrl(),
									image_personal_data_head);
							head = personalData.getMyTable().get(0).getImageUrl();
						} else {
							// Without an image URL, the offline path shows pic_dir and leaves head
							// unchanged.
							image_personal_data_head
									.setImageResource(R.drawable.pic_dir);
						}
					
					if (!TextUtils.isEmpty(personalData.getMyTable().get(0)
							.getRealName())) {
						text_personal_data_name.setText(personalData
								.getMyTable().get(0).getRealName());
					} else {
						text_personal_data_name.setText("暂无");
					}
				}
			}
		}
	}

	/**
	 * 请求成功方法，缓存并显示个人资料
	 * 
	 * @param method
	 * @param obj
	 */
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_PERSONAL_DATA:
			PersonalData personalData = (PersonalData) obj;
			Gson gson=new Gson();
			// The whole reply is cached before any view update, so even a reply with a null table
			// becomes what onResume reads when offline.
			String strJson=gson.toJson(obj);
			mCache.put("ACTION_GET_PERSONAL_DATA",strJson);
			String licenseCode = personalData.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCode))
					&& !TextUtils.isEmpty(licenseCode)) {
				sharePreferenceUtil.setLicenseCode(licenseCode);//存储授权码;

			}

			// With no account label, the role is inferred: WhichLogin "false" shows the principal
			// label 园长, and any other value shows the teacher label 老师.
			if (!TextUtils.isEmpty(personalData.getMyStatus()
					.getDataAccount())) {
				text_personal_data_is_who.setText(personalData.getMyStatus()
						.getDataAccount());
			} else {
				if ("false".equals(sharePreferenceUtil.getWhichLogin())) {
					text_personal_data_is_who.setText("园长");
				} else {
					text_personal_data_is_who.setText("老师");
				}
			}

			text_personal_data_phone.setText(sharePreferenceUtil.getPhone());
			// A null table is treated as an expired license code: only a toast is shown, and the
			// name and head keep their current contents.
			if (personalData.getMyTable() == null) {
				Toast.makeText(PersonalDataActivity.this,
						"授权码失效，请重新登录！", Toast.LENGTH_SHORT).show();
			} else {
				if (personalData.getMyTable().size() > 0) {

					if (!TextUtils.isEmpty(personalData.getMyTable().get(0)
							.getImageUrl())) {
						// Visibility values 0 and 8 are View.VISIBLE and View.GONE. With an image
						// present, the "click me" prompt is hidden and the head image and its
						// overlay are shown.
						if (text_personal_data_click_me.getVisibility() == 0) {
							text_personal_data_click_me.setVisibility(8);
						}
						if (image_personal_data_head.getVisibility() == 8) {
							image_personal_data_head.setVisibility(0);
							image_personal_data_head_zhezhao.setVisibility(0);
						}
						ImageUtils.download(PersonalDataActivity.this, personalData.getMyTable()
								.get(0).getImageUrl(),
								image_personal_data_head);
						head = personalData.getMyTable().get(0).getImageUrl();
					} else {
						// Without an image, the prompt is shown again so the user can add one;
						// head keeps any earlier URL.
						if (text_personal_data_click_me.getVisibility() == 8) {
							text_personal_data_click_me.setVisibility(0);
						}
					}
					if (!TextUtils.isEmpty(personalData.getMyTable().get(0)
							.getRealName())) {
						text_personal_data_name.setText(personalData
								.getMyTable().get(0).getRealName());
					} else {
						text_personal_data_name.setText("点击输入");
					}
				}
			}
			break;
		}

	}

	/**
	 * 请求失败方法
	 * 
	 * @param method
	 * @param statusCode
	 */
	@Override
	public void onError(int method, int statusCode) {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(PersonalDataActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(PersonalDataActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
		// On any error while the network is up and the screen is open, the request is sent again
		// three seconds later; a persistently failing server is retried at that pace until the
		// screen is left.
		if (Utils.isNetworkAvailable(getApplicationContext()) && !isFinishing()) {
			mhandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					
					// The retry omits the baby account when WhichLogin is "false" and sends it
					// otherwise, following the same role test used in onSuccess.
					if ("false".equals(sharePreferenceUtil.getWhichLogin())) {
						
						HomeAPI.get_personalData(getApplicationContext(),
								PersonalDataActivity.this,
								sharePreferenceUtil.getLicenseCode(),
								null);
						
					} else {
						HomeAPI.get_personalData(getApplicationContext(),
								PersonalDataActivity.this,
								sharePreferenceUtil.getLicenseCode(),
								sharePreferenceUtil.getBabyAccount());
					}

				}
			}, 3000);
		}
	}
}
