/*
 * Shows the current class's members in an expandable list with three groups, and can rerun the
 * lookup with a search text. setVaule sends HomeAPI.mailList with the stored license code and baby
 * account when online and swaps the list and linearLayout1 for the no-network panel when offline.
 * onSuccess sorts the returned rows by staff type into groups and builds a new adapter. The search
 * button clears the adapter and sends the same request with the typed text. The back button, the
 * back key and the principal row each start another screen and finish this one.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.ClassMembersAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.common.vo.Child;
import com.solvavex.rkhomen_teacher.common.vo.GardenGroup;
import com.solvavex.rkhomen_teacher.json.bean.ClassMembers;
import com.solvavex.rkhomen_teacher.json.bean.ClassMembersInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *班级成员
 */
public class ClassMembersActivity extends Activity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener{
	
	private ClassMembersAdapter adapter;
	private ExpandableListView lv;
	private SharePreferenceUtil sharePreferenceUtil;
	private EditText edit_class_members_input;
	private Button btn_class_members_commit;
	/**
	 * Replaced by the rows of each non-empty result.
	 */
	private List<ClassMembersInfo> friends = new ArrayList<ClassMembersInfo>();
	private LinearLayout linearLayout1;
	private RelativeLayout class_member_principal;//班级成员点击头像布局
	private ImageView imageView_class_members_principal_head;//班级成员园长头像
	private TextView text_class_members_principal_name;//班级成员园长姓名
	private TextView text_class_members_principal_phone;//班级成员园长电话
    
	/**
	 * onSuccess appends the principal, teacher and children groups in this order, and the adapter
	 * is built on this list.
	 */
	private List<GardenGroup> gr = new ArrayList<GardenGroup>();
	private Handler mhandler;
	
	private RelativeLayout no_net;
	private ImageView refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_members);
		initTopBar();
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		mhandler = new Handler();
		class_member_principal = (RelativeLayout) findViewById(R.id.class_member_principal);
		imageView_class_members_principal_head = (ImageView) findViewById(R.id.imageView_class_members_principal_head);
		text_class_members_principal_name = (TextView) findViewById(R.id.text_class_members_principal_name);
		text_class_members_principal_phone = (TextView) findViewById(R.id.text_class_members_principal_phone);
		class_member_principal.setOnClickListener(this);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		lv = (ExpandableListView) findViewById(R.id.listview_class_members);
		edit_class_members_input = (EditText) findViewById(R.id.edit_class_members_input);
		btn_class_members_commit = (Button) findViewById(R.id.btn_class_members_commit);
		btn_class_members_commit.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);

		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		sharePreferenceUtil.setIsFirstIn("no");
		setVaule();
		
	}
	
	/**
	 * Called from onCreate and the refresh image; only the online branch sends a request.
	 */
	private void setVaule() {
		if (Utils.isNetworkAvailable(getApplicationContext())) {		
			mhandler.post(new Runnable() {
				
				@Override
				public void run() {
					// A null last argument asks for the whole list, while the search button passes
					// its text in this place.
					HomeAPI.mailList(getApplicationContext(),ClassMembersActivity.this,sharePreferenceUtil.getLicenseCode(),sharePreferenceUtil.getBabyAccount(),null);
				}
			});
			if (no_net.getVisibility() == View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}
			if (lv.getVisibility() == View.GONE) {
				lv.setVisibility(View.VISIBLE);
			}
			if (linearLayout1.getVisibility() == View.GONE) {
				linearLayout1.setVisibility(View.VISIBLE);
			}
		}else{
			if (no_net.getVisibility() == View.GONE) {
				no_net.setVisibility(View.VISIBLE);
			}
			if (lv.getVisibility() == View.VISIBLE) {
				lv.setVisibility(View.GONE);
			}
			if (linearLayout1.getVisibility() == View.VISIBLE) {
				linearLayout1.setVisibility(View.GONE);
			}
		}
	}
	
	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),findViewById(R.id.btn_left)}, new int[2],
				getString(R.string.banjichengyuan), R.drawable.img_back, 0, 1, 0);
	}

	@Override
	public void onSuccess(int id, Object result) {
		switch (id) {
		case HomeAPI.ACTION_CLASS_MEMBERS://班级成员列表
			ClassMembers ms = (ClassMembers) result;
			String licenseCode = ms.getMyStatus().getUserAuthCode();
			// The stored license code changes only when the server sends a non-empty code that
			// differs from it.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(licenseCode)) && !TextUtils.isEmpty(licenseCode)) {
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			// Both login kinds show the same toast and return, so an empty result keeps the
			// current adapter; after a search that adapter was already cleared.
			if (ms.getMyTable() == null || ms.getMyTable().size() <= 0) {
				if( "false".equals(sharePreferenceUtil.getWhichLogin())){
					Toast.makeText(getApplicationContext(), "没有数据结果！", Toast.LENGTH_SHORT).show();
					return;
				}else{
					Toast.makeText(getApplicationContext(), "没有数据结果！", Toast.LENGTH_SHORT).show();
					
					return;
				}
				
			}else{
				// These count the rows of each group, e.g. a principal name, two type "1" rows and
				// twenty type "0" rows give 1, 2 and 20; rows of any other staff type go in no
				// group.
				int num1=0,num2=0,num3 = 0;
                List<Child> tListChildren = new ArrayList<Child>();
				List<Child> tListChildT = new ArrayList<Child>();
				List<Child> tListChildB = new ArrayList<Child>();
				// The principal comes from the status block, not from the table, and is added only
				// when a real name is present.
				if (!TextUtils.isEmpty(ms.getMyStatus().getRealName())) {
					tListChildren.add(new Child("childrenItem1", ms.getMyStatus()));
					num1++;
				}
				for (int i = 0; i < ms.getMyTable().size(); i++) {
					if (ms.getMyTable().get(i).getStaffType().equals("1")) {
						tListChildT.add(new Child("childrenItem2", ms.getMyTable().get(i)));
						num2++;
					}else{
						if (ms.getMyTable().get(i).getStaffType().equals("0")) {
							tListChildB.add(new Child("childrenItem3", ms.getMyTable().get(i)));
							num3++;
						}
					}
				}
				
				friends = ms.getMyTable();
				GardenGroup gr1 = new GardenGroup("groupItem1", "园长", tListChildren,num1);
				gr.add(gr1);
				GardenGroup gr2 = new GardenGroup("groupItem2", "班级教师", tListChildT,num2);
				gr.add(gr2);
				GardenGroup gr3 = new GardenGroup("groupItem3", "班级宝宝", tListChildB,num3);
				gr.add(gr3);
				// A new adapter is built on each non-empty result.
				adapter = new ClassMembersAdapter(ClassMembersActivity.this,gr);
				lv.setAdapter(adapter);
			}
			
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onError(int id, int result) {
		// Picks the message by the current connection: connected means the server failed,
		// otherwise the network did.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(ClassMembersActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(ClassMembersActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always reopens HomeTabActivity on tab 0, then passes the event on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Intent myIntent = new Intent(ClassMembersActivity.this,HomeTabActivity.class);
			myIntent.putExtra("id",
					0
					);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void backButtonClicked() {
		Intent intent = new Intent();
		Intent myIntent = new Intent(ClassMembersActivity.this,HomeTabActivity.class);
		myIntent.putExtra("id",
				0
				);
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_class_members_commit:
			// Empty or blank input shows a toast and sends nothing.
			String friend = edit_class_members_input.getText().toString().trim();
			if(TextUtils.isEmpty(friend)){
				Toast.makeText(getApplicationContext(), "请输入您要查找的联系人",Toast.LENGTH_SHORT).show();
				return;}
			// Clearing first keeps the old results off the screen while the search is running.
			if (adapter != null) {
				adapter.clear();
			}
			// Unlike setVaule, there is no network check or visibility change here; a failure is
			// reported through onError.
			HomeAPI.mailList(getApplicationContext(),ClassMembersActivity.this,sharePreferenceUtil.getLicenseCode(),sharePreferenceUtil.getBabyAccount(),friend);
			break;
		// Retries the full load and restores the list when the network is back.
		case R.id.refresh:
			setVaule();
			break;
		case R.id.class_member_principal:
			// Type "0": PersonalDataActivity's back returns here.
			sharePreferenceUtil.setPersonDataType("0");
			startActivity(new Intent(this, PersonalDataActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
