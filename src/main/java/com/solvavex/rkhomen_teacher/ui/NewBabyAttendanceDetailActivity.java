/*
 * Shows one staff member's attendance records for a single day and lets the user bind a new
 * attendance card by swiping it over a BLE reader. onCreate reads the intent extras, requests the
 * day's attendance through setDate and posts a class-member request; onSuccess dispatches each
 * server reply by its action code. mBleReceiver collects hex chunks from BLE broadcasts into
 * recieveData and hands them to doRecieveData, which sends a bind request while isEmbedCard is
 * set. The flags isEmbedCard and b_isShowDia, the progress dialog pd and currentCardId are shared
 * between the button, the receiver and the bind-result branch. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.NewBabyAttendanceDetailAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.AttendanceHexUtil;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.json.bean.AttendanceData;
import com.solvavex.rkhomen_teacher.json.bean.AttendanceDataModel;
import com.solvavex.rkhomen_teacher.json.bean.AttendanceList;
import com.solvavex.rkhomen_teacher.json.bean.ClassMembers;
import com.solvavex.rkhomen_teacher.json.bean.ClassMembersInfo;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.ui.bluetooth.BlueToothManager;
import com.solvavex.rkhomen_teacher.ui.bluetooth.BluetoothActivity;
import com.solvavex.rkhomen_teacher.xtremeprog.sdk.ble.BleService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Hex;

public class NewBabyAttendanceDetailActivity extends Activity implements ApiAsyncTask.ApiRequestListener{
	private Handler mHandler;
	private String timeString;
	private String StaffAccount;
	private String baby_IDS;
	private TextView tv_baby_IDS;
	private NewBabyAttendanceDetailAdapter listadapter;
	private ListView lv_newbabyattendance_detail;
	private RelativeLayout weidaka_relativeLayout;
	/**
	 * Replaced by the table of each non-empty attendance reply and handed to a new adapter.
	 */
	private List<AttendanceData> adapterList = new ArrayList<AttendanceData>();
	private Handler mhandle;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * One model per class member whose staff type is "0"; attendance rows are attached to it by
	 * matching staff account.
	 */
	private List<AttendanceDataModel> dataList;
	private ProgressDialog pd;

	private boolean isEmbedCard = false;

	private String StaffCard;

	/**
	 * Hex buffer for card data: a chunk of exactly 8 hex chars is appended and parsed, and any
	 * other chunk replaces the whole buffer.
	 */
	private String recieveData = "";
	/**
	 * Card id from the last bind request; on a 200 reply it is written into the matching member's
	 * info.
	 */
	private String currentCardId = "";
	/**
	 * True while the dialog from showDialog is showing, so the bind-result branch knows to dismiss
	 * pd.
	 */
	private boolean b_isShowDia = false;
	private final  BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			final Bundle extras = intent.getExtras();
			// Runs on the UI thread because the toast and finish() touch the activity from a
			// broadcast callback.
			if ("com.xtremeprog.sdk.ble.not_supported".equals(action)) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(NewBabyAttendanceDetailActivity.this, "蓝牙不支持", Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			} else if ("com.xtremeprog.sdk.ble.characteristic_read".equals(action)
					|| "com.xtremeprog.sdk.ble.characteristic_changed".equals(action)) {
				byte[] dataByte = extras.getByteArray("VALUE");
				// encodeHex gives two lowercase hex chars per byte, so a 4-byte value becomes 8
				// chars.
				String dataString = new String(Hex.encodeHex(dataByte));
			// The buffer is not reset after parsing, so consecutive 8-char chunks keep growing it
			// until a chunk of another length replaces it.
			if (dataString.length() == 8) { // 考勤卡一次为8位
					recieveData += dataString;
					doRecieveData();
					Log.i("zy_code"," 	doRecieveData();nei");
				} else {
					recieveData = dataString;
				}
			}
		}
	};

	/**
	 * Bound to the main looper, so the dismissal runs on the UI thread. It is sent a message only
	 * when b_isShowDia is true, and showDialog assigns pd before setting that flag, so pd is
	 * non-null here.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			pd.dismiss();
			b_isShowDia = false;
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbabyattendance_detail);
		Intent intent_get = getIntent();
		// Each extra is null when the starting intent did not supply it.
		StaffAccount = intent_get.getStringExtra("StaffAccount");
		timeString = intent_get.getStringExtra("timeString");
		baby_IDS = intent_get.getStringExtra("baby_IDS");
		StaffCard = intent_get.getStringExtra("StaffCard");
		initTopBar();
		initView();
		setDate();
		// setDate has already requested attendance; when this class-member reply arrives,
		// onSuccess calls setDate again so the rows can be matched to the newly filled dataList.
		mhandle.post(new Runnable() {

            @Override
            public void run() {
                HomeAPI.mailList(getApplicationContext(),NewBabyAttendanceDetailActivity.this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getBabyAccount(), null);
            }
        });
		// Must be paired with the unregisterReceiver call in onDestroy.
		this.registerReceiver(mBleReceiver, BleService.getIntentFilter());
	}

	private void initView() {
		mhandle = new Handler();
		// Source of the license code and baby account sent with requests; reply branches update
		// the stored license code.
		sharePreferenceUtil = new SharePreferenceUtil(this, "saveUserTeacher");
		dataList = new ArrayList<AttendanceDataModel>();
		lv_newbabyattendance_detail = (ListView) findViewById(R.id.lv_newbabyattendance_detail);
		weidaka_relativeLayout = (RelativeLayout) findViewById(R.id.weidaka_relativeLayout);
		tv_baby_IDS = (TextView) findViewById(R.id.tv_baby_IDS);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				backButtonClicked();
			}
		});

		findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no BLE connection, BluetoothActivity is opened first. The flag is set in
				// both branches, so a swipe after connecting still triggers a bind.
				if (!BlueToothManager.getInstance().isConnected()) {
					Intent intent = new Intent(NewBabyAttendanceDetailActivity.this, BluetoothActivity.class);
					intent.putExtra("TAG", "1");
					startActivity(intent);
					isEmbedCard  = true;
				} else {
					showDialog();
					isEmbedCard = true;
				}
			}
		});

	}
	private void doRecieveData(){
		// Parses the accumulated buffer; the card id is used only when the parser reports a normal
		// frame.
		AttendanceHexUtil attendanceHexUtil = new AttendanceHexUtil(recieveData);
		boolean isNormal = attendanceHexUtil.getIsNormal();
		if (isNormal) {
			String iDString = attendanceHexUtil.getcardID();
			// isEmbedCard is set by the right top-bar button and cleared after a successful bind or
			// when the waiting dialog is cancelled, so until then every valid swipe sends a bind
			// request.
			if (isEmbedCard) {//更换考勤卡的操作

				HomeAPI.getbindattendancecard(getApplicationContext(),NewBabyAttendanceDetailActivity.this, sharePreferenceUtil.getLicenseCode(), StaffAccount, iDString);
				// Kept so the 200 branch of the bind reply can store the new card on the member
				// model.
				currentCardId = iDString;
			}

		}

	}

//	抬头
	private void initTopBar() {

		// The click handlers for the left and right views are attached in initView.
		TopBar.createTopBar(this, new View[]{
						findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left),
						findViewById(R.id.btn_right)
				},
				new int[3], getString(R.string.detail),
				R.drawable.img_back,
				R.drawable.change_card,
				1,
				12);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("cxj", "又回来了");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("cxj", "走了");
	}

	/**
	 * Passes timeString as both range ends, so the query covers one day for StaffAccount only.
	 */
	private void setDate() {
		mHandler = new Handler();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				HomeAPI.getattendance(getApplicationContext(),
						NewBabyAttendanceDetailActivity.this, null, null,
						StaffAccount, null, timeString, timeString, null,
						null);
				tv_baby_IDS.setText(baby_IDS);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key reopens the list screen and finishes this one before falling through to
			// the default handling.
			Intent myIntent = new Intent(NewBabyAttendanceDetailActivity.this,NewBabyAttendanceActivity.class);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	public void backButtonClicked() { // 返回按钮点击
		Intent myIntent = new Intent(NewBabyAttendanceDetailActivity.this,NewBabyAttendanceActivity.class);
		startActivity(myIntent);
		finish();
		
	}
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		//班级成员列表
				case HomeAPI.ACTION_CLASS_MEMBERS:
					ClassMembers mailListResult = (ClassMembers) obj;
					// The stored license code is replaced only when the reply carries a non-empty
					// one and the stored one is empty or different.
					String licenseCode = mailListResult.getMyStatus().getUserAuthCode();
					if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCode)) && !TextUtils.isEmpty(licenseCode)) {
						sharePreferenceUtil.setLicenseCode(licenseCode);
					}
					// Matching members are appended without clearing dataList first; a null or
					// empty table only shows a toast.
					if (mailListResult.getMyTable() != null && 1 <= mailListResult.getMyTable().size()) {
						List<ClassMembersInfo> classMemberTemp = mailListResult.getMyTable();
						for(int i = 0; i < classMemberTemp.size(); i++){
							if (classMemberTemp.get(i).getStaffType().equals("0")) {
								AttendanceDataModel aDataModel = new AttendanceDataModel(classMemberTemp.get(i));
								dataList.add(aDataModel);
							} 
							
						}
						// Re-requests attendance now that dataList holds members to attach rows
						// to.
						setDate();
					} else {
						Toast.makeText(getApplicationContext(), "没有数据结果！", Toast.LENGTH_SHORT).show();
					}
					break;
			
		
		//考勤记录
		case HomeAPI.ACTION_GET_ATTENDANCE:
			AttendanceList getAttendanceList = (AttendanceList) obj;
			// A non-empty table shows the list and hides the empty-state layout; a null or empty
			// table does the reverse.
			if(getAttendanceList.getMyTable()!=null&&getAttendanceList.getMyTable().size()>0){
				weidaka_relativeLayout.setVisibility(View.GONE);
				lv_newbabyattendance_detail.setVisibility(View.VISIBLE);
				adapterList=getAttendanceList.getMyTable();
				listadapter=new NewBabyAttendanceDetailAdapter(getApplicationContext(),NewBabyAttendanceDetailActivity.this,adapterList );
				lv_newbabyattendance_detail.setAdapter(listadapter);
				
				
				
				List<AttendanceData> attendanceDataList = getAttendanceList.getMyTable();
				// Each row goes to the first model with the same staff account and the inner loop
				// stops there. Rows with no matching member are not kept in dataList.
				for(int i = 0; i < attendanceDataList.size(); i++){
					AttendanceData aData = attendanceDataList.get(i);
					for(int j = 0; j <dataList.size(); j++){
						AttendanceDataModel a = dataList.get(j);
						if (aData.getStaffAccount().equals(a.getStaffAccount())) {
							a.addAttendanceData(aData);
							break;
						}
						
					}
				}
				
			}else{
				lv_newbabyattendance_detail.setVisibility(View.GONE);
				weidaka_relativeLayout.setVisibility(View.VISIBLE);
			}
			
			break;
			
		//换卡结果
		case HomeAPI.ACTION_GET_BINDATTENDANCECARD:
			Comment bindbaby_Result = (Comment) obj;
			String licenseCodes = bindbaby_Result.getUserAuthCode();
			// Same license-code refresh rule as the class-member branch.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCodes))
					&& !TextUtils.isEmpty(licenseCodes)) {
				sharePreferenceUtil.setLicenseCode(licenseCodes);
			}
			// Status 200 clears isEmbedCard and updates the member's card. If no member matches
			// StaffAccount, StaffAccount and currentCardId keep their values. Status 300 shows
			// DialogUtil's dialog, and any other status shows the server message.
			if (bindbaby_Result.getDataStatus() == 200) {
				Toast.makeText(this,"换卡成功！",Toast.LENGTH_SHORT).show();
				isEmbedCard = false;
				for(int i = 0; i < dataList.size(); i++){
					if (dataList.get(i).getStaffAccount().equals(StaffAccount)) {
						dataList.get(i).getInfo().setAttendanceCard(currentCardId);
						StaffAccount = "";
						currentCardId = "";
						break;
					}
				}
			} else if (bindbaby_Result.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			} else {
				Log.i("zy_code","bindbaby——1   ===   "+  bindbaby_Result.getUserMsg());
				Toast.makeText(this,bindbaby_Result.getUserMsg(), Toast.LENGTH_SHORT).show();
			}
			// A background thread sends the message, and the handler then dismisses pd on the main
			// thread.
			if (b_isShowDia) {
				new Thread(new Runnable() {
					public void run() {
						handler.sendEmptyMessage(0);
					};
				}).start();
			}
			break;
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(mBleReceiver);
	}

	/**
	 * Failures get no handling here, so an open waiting dialog stays up until the user cancels it.
	 */
	@Override
	public void onError(int method, int error) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// Request code 100 only prints a line.
		case 100:
			System.out.println("jacob.yang");
			break;
		}
	}

	private void showDialog() {
		// The dialog can be cancelled by back or an outside touch. Cancelling clears isEmbedCard,
		// so later swipes send no bind request.
		pd = ProgressDialog.show(this, "更换卡号", "等待换号中，请刷卡……");
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(true);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				isEmbedCard = false;
			}
		});
		b_isShowDia = true;
	}
	/**
	 * Blocks the calling thread for 5000 ms. An interrupt is printed and then swallowed.
	 */
	private void spandTimeMethod() {

		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
