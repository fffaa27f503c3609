/*
 * Lets the user invite a family member by name and phone number, with a relation picked from a
 * spinner. onCreate asks HomeAPI for the relation list. The reply reaches onSuccess, which fills
 * the spinner. Each selection saves that entry's relation type to preferences, and commit later
 * reads it back when sending the invite. Both replies may replace the stored licence code. Both
 * back routes, and a successful invite, open FamilyCircleActivity with extra id 4 and finish this
 * screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.ParentRelation;

import java.util.ArrayList;

/**
 * 
 * @ClassName: InviteFamilyActivity
 * @Description: 邀请家人
 * 
 */
@SuppressLint("NewApi")
public class InviteFamilyActivity extends Activity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

	/**
	 * 关系下拉框
	 */
	private Spinner spinner_lnvite_family;
	/**
	 * 邀请家人按钮
	 */
	private Button btn_lnvite_family_commit;
	/**
	 * 加人人的电话输入框
	 */
	private EditText edit_lnvite_family_phone;
	/**
	 * 加人人的名字输入框
	 */
	private EditText edit_lnvite_family_name;
	/**
	 * 存储本地信息
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Relation names are added in server order, so a spinner position also indexes the reply's
	 * relation entries in onItemSelected.
	 */
	private ArrayList<String> relationList = new ArrayList<String>();
	private ArrayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_family);

		initTopBar();

		spinner_lnvite_family = (Spinner) findViewById(R.id.spinner_lnvite_family);
		btn_lnvite_family_commit = (Button) findViewById(R.id.btn_lnvite_family_commit);
		edit_lnvite_family_phone = (EditText) findViewById(R.id.edit_lnvite_family_phone);
		edit_lnvite_family_name = (EditText) findViewById(R.id.edit_lnvite_family_name);
		// 邀请家人
		btn_lnvite_family_commit.setOnClickListener(this);

		// 关系下拉框接口获取关系数据
		HomeAPI.getParentRelation(getApplicationContext(), this);
		findViewById(R.id.btn_left).setOnClickListener(this);// topBar上返回键点击监听
		// Preferences are read by commit and by both response handlers; the other screens open the
		// same "saveUserTeacher" file.
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");

	}

	private void initTopBar() {
		// TopBar wires the shared title view and back button with this screen's title string and
		// back icon.
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left), }, new int[] { 0, 0 }, getString(R.string.yaoqingjiaren),
				R.drawable.img_back, 0, 1, 0);
	}

	/**
	 * Clicks arrive from the submit button and the top-bar back button, both registered in
	 * onCreate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_lnvite_family_commit:
			commit();// 提交
			break;
		case R.id.btn_left:// 顶部的返回键
			backButtonClicked();
			break;
		default:
			break;
		}
	}

	/**
	 * Both fields are trimmed first, so whitespace-only input counts as empty and shows a toast
	 * without sending anything.
	 */
	private void commit() {
		// 发送邀请信息
		String inviterealname = edit_lnvite_family_name.getText().toString().trim();
		String invitephone = edit_lnvite_family_phone.getText().toString().trim();
		if (TextUtils.isEmpty(inviterealname) || TextUtils.isEmpty(invitephone)) {
			Toast.makeText(getApplicationContext(), "请确保无空项", Toast.LENGTH_SHORT).show();
		} else {
			// The relation argument is the last value onItemSelected saved, turned into a string.
			// It is not read from the spinner at this moment.
			HomeAPI.inviteFamily(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(),
					sharePreferenceUtil.getBabyAccount(), inviterealname, invitephone,
					sharePreferenceUtil.getSelectRelation() + "");
		}
	}

	// 点击物理返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes explicitly to the family circle screen with id 4 instead of using the task
		// stack; other keys only fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(InviteFamilyActivity.this, FamilyCircleActivity.class);
			int id = 4;
			myIntent.putExtra("id", id);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 点击屏幕上边的返回键
	public void backButtonClicked() {
		// Same navigation as the hardware back key.
		Intent myIntent = new Intent(InviteFamilyActivity.this, FamilyCircleActivity.class);
		int id = 4;
		myIntent.putExtra("id", id);
		startActivity(myIntent);
		finish();
	}

	/**
	 * Dispatches on the request constant; obj is cast to the bean type that belongs to that
	 * action.
	 */
	@Override
	public void onSuccess(int method, Object obj) {
		Comment inviteFamilyComment;
		switch (method) {

		case HomeAPI.ACTION_INVITE_FAMILY:
			inviteFamilyComment = (Comment) obj;
			String inviteFamilyLicenceCode = inviteFamilyComment.getUserAuthCode();
			// The stored code is replaced only when the returned code is non-empty and the stored
			// one is empty or different. For example, stored "A" and returned "B" gives "B", while
			// a returned "" leaves "A".
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(
					inviteFamilyLicenceCode))
					&& !TextUtils.isEmpty(inviteFamilyLicenceCode)) {
				sharePreferenceUtil.setLicenseCode(inviteFamilyLicenceCode);
			}
			// Status 300 shows the DialogUtil dialog, but handling still goes on to the message
			// check below.
			if (inviteFamilyComment.getDataStatus() == 300) {
				DialogUtil.showDialog(InviteFamilyActivity.this);
			}
			// Only the exact message "OK" counts as success; any other value, including null,
			// shows the failure toast and stays on this screen.
			if ("OK".equals(inviteFamilyComment.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "邀请成功！", Toast.LENGTH_SHORT).show();

				Intent myIntent = new Intent(InviteFamilyActivity.this, FamilyCircleActivity.class);
				int id = 4;
				myIntent.putExtra("id", id);
				startActivity(myIntent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "抱歉，邀请失败！", Toast.LENGTH_SHORT).show();
			}
			break;
		case HomeAPI.ACTION_GET_PARENT_RELATION:
			final ParentRelation parentRelation = (ParentRelation) obj;
			// Applies the same licence-code refresh rule as the invite reply.
			String getParantRelationLicenceCode = parentRelation.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode()
					.equals(getParantRelationLicenceCode))
					&& !TextUtils.isEmpty(getParantRelationLicenceCode)) {
				sharePreferenceUtil.setLicenseCode(getParantRelationLicenceCode);
			}
			// With no relation list in the reply, the adapter below is still built, over whatever
			// relationList already holds.
			if (parentRelation.getParentRelationInformation() != null) {
				int relationNum = parentRelation.getParentRelationInformation().size();
				for (int i = 0; i < relationNum; i++) {
					relationList.add(parentRelation.getParentRelationInformation().get(i).getRelationship());
				}
			}

			adapter = new ArrayAdapter(this.getApplicationContext(), R.layout.simple_spinner_item, relationList);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			spinner_lnvite_family.setAdapter(adapter);
			spinner_lnvite_family.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The spinner position picks the matching server entry, and its relaType int
					// is saved for commit to send.
					int selectRelation = parentRelation.getParentRelationInformation().get(position).getRelaType();
					sharePreferenceUtil.setSelectRelation(selectRelation);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			break;

		default:
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode) {
		// The message depends only on connectivity at the moment of the callback; method and
		// statusCode are not used.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(InviteFamilyActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(InviteFamilyActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

}
