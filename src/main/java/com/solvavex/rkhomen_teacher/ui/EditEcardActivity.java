/*
 * Edits the user's business card. onCreate prefills the name, mobile number and avatar from saved
 * preferences, then requests the existing card. onSuccess overwrites fields with the card's
 * non-empty values and takes the card's organisation account and face image. Saving checks the
 * name and submits every field with orgAccount and faceImage, which are kept in fields between the
 * two requests. Both responses may update the stored license code. Back, from either the top
 * button or the hardware key, opens MyCardActivity and finishes.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.EcardList;
import com.solvavex.rkhomen_teacher.json.bean.EcardTable;

/**
 * 编辑电子名片：先取已有名片（115）填进各栏，右上角完成后保存（116），成功后回到我的名片。
 * 还没有名片时，姓名和手机先填上登录时记下的。
 */
public class EditEcardActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {

	private ImageView image_editcard_head;
	private EditText edit_editcard_realname, edit_editcard_danwei,
			edit_editcard_zhiwei, edit_editcard_telphone,
			edit_editcard_mobilephone, edit_editcard_faxnum,
			edit_editcard_weixin, edit_editcard_qq, edit_editcard_email,
			edit_editcard_website, edit_editcard_weibo,
			edit_editcard_address, edit_editcard_notes;
	private SharePreferenceUtil sharePreferenceUtil;
	private Handler mhandler;
	/**
	 * 名片头像和所属园所：有名片时用名片里的，否则用个人头像和当前园所
	 */
	private String faceImage;
	private String orgAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editcard);
		initTopBar();
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");
		initView();
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);

		// Defaults used when there is no card yet; onSuccess replaces them when the card has its
		// own values.
		faceImage = sharePreferenceUtil.getPersonHeadImage();
		orgAccount = sharePreferenceUtil.getGardenAccount();
		edit_editcard_realname.setText(sharePreferenceUtil.getPersonRealName());
		edit_editcard_mobilephone.setText(sharePreferenceUtil.getPhone());
		if (!TextUtils.isEmpty(faceImage)) {
			ImageUtils.download(EditEcardActivity.this, faceImage, image_editcard_head);
		}

		// The handler runs on the main thread, so the posted request starts after onCreate has
		// finished and the views exist.
		mhandler = new Handler();
		// Without a network no request is made, and the form keeps only the preference defaults.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					// 与MyCardActivity取名片的参数一样
					HomeAPI.getEdcard(getApplicationContext(), EditEcardActivity.this,
							sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getPhone());
				}
			});
		}
	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left), findViewById(R.id.btn_right) },
				new int[3], "编辑名片", R.drawable.img_back,
				R.drawable.img_complete, 1, 4);
	}

	private void initView() {
		image_editcard_head = (ImageView) findViewById(R.id.image_editcard_head);
		edit_editcard_realname = (EditText) findViewById(R.id.edit_editcard_realname);
		edit_editcard_danwei = (EditText) findViewById(R.id.edit_editcard_danwei);
		edit_editcard_zhiwei = (EditText) findViewById(R.id.edit_editcard_zhiwei);
		edit_editcard_telphone = (EditText) findViewById(R.id.edit_editcard_telphone);
		edit_editcard_mobilephone = (EditText) findViewById(R.id.edit_editcard_mobilephone);
		edit_editcard_faxnum = (EditText) findViewById(R.id.edit_editcard_faxnum);
		edit_editcard_weixin = (EditText) findViewById(R.id.edit_editcard_weixin);
		edit_editcard_qq = (EditText) findViewById(R.id.edit_editcard_qq);
		edit_editcard_email = (EditText) findViewById(R.id.edit_editcard_email);
		edit_editcard_website = (EditText) findViewById(R.id.edit_editcard_website);
		edit_editcard_weibo = (EditText) findViewById(R.id.edit_editcard_weibo);
		edit_editcard_address = (EditText) findViewById(R.id.edit_editcard_address);
		edit_editcard_notes = (EditText) findViewById(R.id.edit_editcard_notes);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			saveCard();
			break;
		}
	}

	/**
	 * 保存名片
	 */
	private void saveCard() {
		String realName = text(edit_editcard_realname);
		// Only the name is required; every other field may be sent empty.
		if (TextUtils.isEmpty(realName)) {
			Toast.makeText(getApplicationContext(), "姓名不能为空哦~", Toast.LENGTH_SHORT).show();
			return;
		}
		// Arguments are positional and must follow HomeAPI.addEdcard's parameter order; faceImage
		// cannot be edited on this screen, so it is the value loaded earlier.
		HomeAPI.addEdcard(getApplicationContext(), this,
				sharePreferenceUtil.getLicenseCode(), orgAccount, realName,
				faceImage, text(edit_editcard_danwei), text(edit_editcard_zhiwei),
				text(edit_editcard_telphone), text(edit_editcard_mobilephone),
				text(edit_editcard_faxnum), text(edit_editcard_weixin),
				text(edit_editcard_qq), text(edit_editcard_email),
				text(edit_editcard_website), text(edit_editcard_weibo),
				text(edit_editcard_address), text(edit_editcard_notes));
	}

	private String text(EditText edit) {
		// Trimmed, so a whitespace-only name counts as empty in saveCard.
		return edit.getText().toString().trim();
	}

	/**
	 * 已有的值才填，空的保留原样
	 */
	private void fill(EditText edit, String value) {
		// Keeps the prefilled values; for example, a card with an empty name leaves the login name
		// in place.
		if (!TextUtils.isEmpty(value)) {
			edit.setText(value);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the default back handling does not also run.
			backButtonClicked();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		// Opens a new MyCardActivity instance and then closes this screen.
		Intent myIntent = new Intent(EditEcardActivity.this, MyCardActivity.class);
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_EDCARD:
			EcardList ecardList = (EcardList) obj;
			String licenseCode = ecardList.getMyStatus().getUserAuthCode();
			// Stores the server's license code when it is non-empty and differs from the stored
			// one, or when none is stored.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licenseCode))
					&& !TextUtils.isEmpty(licenseCode)) {
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			// Only the first card in the list is used.
			if (ecardList.getMyTable() != null && ecardList.getMyTable().size() > 0) {
				EcardTable card = ecardList.getMyTable().get(0);
				fill(edit_editcard_realname, card.getRealName());
				fill(edit_editcard_danwei, card.getDanWei());
				fill(edit_editcard_zhiwei, card.getZhiWei());
				fill(edit_editcard_telphone, card.getTelphone());
				fill(edit_editcard_mobilephone, card.getMobilephone());
				fill(edit_editcard_faxnum, card.getFaxNum());
				fill(edit_editcard_weixin, card.getWeiXin());
				fill(edit_editcard_qq, card.getQQ());
				fill(edit_editcard_email, card.getEmail());
				fill(edit_editcard_website, card.getWebSite());
				fill(edit_editcard_weibo, card.getWeiBo());
				fill(edit_editcard_address, card.getAddress());
				fill(edit_editcard_notes, card.getNotes());
				if (!TextUtils.isEmpty(card.getOrgAccount())) {
					orgAccount = card.getOrgAccount();
				}
				if (!TextUtils.isEmpty(card.getFaceImage())) {
					faceImage = card.getFaceImage();
					ImageUtils.download(EditEcardActivity.this, faceImage, image_editcard_head);
				}
			}
			break;
		case HomeAPI.ACTION_ADD_EDCARD:
			Comment comment = (Comment) obj;
			String author = comment.getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(author))
					&& !TextUtils.isEmpty(author)) {
				sharePreferenceUtil.setLicenseCode(author);
			}
			// A data status of 300 shows DialogUtil's dialog, regardless of the save result
			// checked below.
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			// Success depends only on the message being "OK"; constant-first equals treats a null
			// message as failure.
			if ("OK".equals(comment.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
				backButtonClicked();
			} else {
				Toast.makeText(getApplicationContext(), "抱歉，保存失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Connectivity at the moment of the error decides which message is shown.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(EditEcardActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(EditEcardActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
