/*
 * Shows one class's babies for a chosen day and records card punches and card bindings that arrive
 * over Bluetooth LE. On create, the roster request runs. Its ACTION_CLASS_MEMBERS reply fills
 * dataList with members whose staff type is "0", then requests that day's attendance, which is
 * merged into rows by staff account. BLE broadcasts deliver hex chunks that are joined and parsed
 * into a card ID. The ID either binds to the member picked in the list, when isEmbedCard is set,
 * or punches the member whose stored card matches. The date header and picker set timeString,
 * which every attendance request and the detail screen use.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.adapter.NewBabyAttendanceAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.AttendanceHexUtil;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.LoadingDialog;
import com.solvavex.rkhomen_teacher.common.utils.MyDate;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.codec.binary.Hex;

public class NewBabyAttendanceActivity extends Activity implements
			ApiAsyncTask.ApiRequestListener, android.view.View.OnClickListener,
			android.widget.AdapterView.OnItemClickListener {

	/**
	 * Rows of the list, holding only staff type "0" members. The same instance is shared with the
	 * adapter, so in-place edits followed by notifyDataSetChanged redraw the rows.
	 */
	private List<AttendanceDataModel> dataList;
	private NewBabyAttendanceAdapter adapter;
	private ListView listView;
	private RelativeLayout dateLayout;
	private Handler mhandle;

	private SharePreferenceUtil sharePreferenceUtil;
	private LoadingDialog dialog;
	/**
	 * Selected day as year-month-day without zero padding, so month 3 and day 5 end the string
	 * with "-3-5".
	 */
	private String timeString;

	private ImageView monthOne;
	private ImageView monthTwo;
	private ImageView dayOne;
	private ImageView dayTwo;
	private TextView xingqiTextView;
	private Button btn_left;
	private Button btn_right;
	private LinearLayout kaoqin;
	/**
	 * Wait dialog for binding, created in showDialog and dismissed through handler once a bind
	 * reply arrives.
	 */
	private ProgressDialog pd;
	/**
	 * Account of the member being bound or last punched, used to find the row when the server
	 * reply comes back; cleared after a successful bind.
	 */
	private String currentStaffCount = "";
	/**
	 * Card ID sent in the last bind request, copied into the matching row only when the server
	 * answers 200.
	 */
	private String currentCardId = "";
	
	/**
	 * When true, the next valid card read is sent as a binding for currentStaffCount instead of a
	 * punch; the dialog's cancel listener and doRecieveData both clear it.
	 */
	private boolean isEmbedCard = false;
	
	/**
	 * Hex text from BLE notifications: a chunk that is not 8 characters replaces it, and an
	 * 8-character chunk is appended and the whole buffer parsed.
	 */
	private String recieveData = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_baby_attendance);
		initView();
		// Posting to the main-thread handler runs the roster request after onCreate returns; the
		// reply comes back to onSuccess because this activity is the listener.
		mhandle.post(new Runnable() {

			@Override
			public void run() {
				HomeAPI.mailList(getApplicationContext(),
						NewBabyAttendanceActivity.this,
						sharePreferenceUtil.getLicenseCode(),
						sharePreferenceUtil.getBabyAccount(), null);
			}
		});
		// Registered here and unregistered in onDestroy, so card reads are handled only while this
		// activity exists.
		registerReceiver(mBleReceiver, BleService.getIntentFilter());
	}

	private void initView() {
		dialog = new LoadingDialog(this);
		// The adapter keeps this list, so later code must clear and add to it rather than assign a
		// new list.
		dataList = new ArrayList<AttendanceDataModel>();
		adapter = new NewBabyAttendanceAdapter(getApplicationContext(), this,
				dataList);
		dateLayout = (RelativeLayout) findViewById(R.id.datetitle);
		dateLayout.setOnClickListener(this);
		// Created before onCreate posts the roster request to it.
		mhandle = new Handler();
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		listView = (ListView) findViewById(R.id.kaoqinlist);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		monthOne = (ImageView) findViewById(R.id.month_one);
		monthTwo = (ImageView) findViewById(R.id.month_two);
		dayOne = (ImageView) findViewById(R.id.day_one);
		dayTwo = (ImageView) findViewById(R.id.day_two);
		xingqiTextView = (TextView) findViewById(R.id.xingqi);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		Calendar c = Calendar.getInstance();
		// The zone is set before reading fields, so the first header shows the GMT+8 date; the
		// date picker path uses the device's default zone instead.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); 
		GetDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH));
		
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBleReceiver);
	}

	private void setDate() {
		// Posts the attendance query with timeString as both start and end, so only one day is
		// fetched; a fresh handler replaces mhandle on each call.
		mhandle = new Handler();
		mhandle.post(new Runnable() {
			@Override
			public void run() {
				HomeAPI.getattendance(getApplicationContext(),
						NewBabyAttendanceActivity.this, null,
						sharePreferenceUtil.getClassAccount(), null, null,
						timeString, timeString, null, null);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to HomeTabActivity with id 2 and finishes this screen, and the event is
		// still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent myIntent = new Intent(this, HomeTabActivity.class);
			myIntent.putExtra("id",2);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Same navigation as the back key, used by the left header button.
	 */
	public void backButtonClicked() {

		Intent myIntent = new Intent(this, HomeTabActivity.class);
		myIntent.putExtra("id",2);
		startActivity(myIntent);
		finish();

	
	}
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;

		case R.id.btn_right:
		
			
			// Opens the Bluetooth screen; onResume redraws this button's icon from the connection
			// state on return.
			Intent intent = new Intent(this, BluetoothActivity.class);
			intent.putExtra("TAG", "2");
			startActivity(intent);

			break;

		// The picker always opens on the device's current date, not on the last chosen day.
		case R.id.datetitle:
			Calendar cd = Calendar.getInstance();
			Date date = new Date();
			cd.setTime(date);
			DatePickerDialog datepickerdialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							// Old punches are cleared from every row before the new day is
							// fetched, so rows never show the previous day's records while the
							// request is pending.
							GetDate(year, monthOfYear + 1, dayOfMonth);
							for (int i = 0; i < dataList.size(); i++) {
								if (dataList.get(i) != null) {
									dataList.get(i).clearAttendanceData();
								}
							}
							adapter.notifyDataSetChanged();
							setDate();

						}

					}, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH),
					cd.get(Calendar.DAY_OF_MONTH));// 获取日期对话框
			datepickerdialog.show();
		}

	}

	private final BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			final Bundle extras = intent.getExtras();
			// Without BLE support the screen shows a toast and closes on the UI thread.
			if ("com.xtremeprog.sdk.ble.not_supported".equals(action)) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(NewBabyAttendanceActivity.this , "蓝牙不支持", Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			} else if ("com.xtremeprog.sdk.ble.characteristic_read".equals(action)
					|| "com.xtremeprog.sdk.ble.characteristic_changed".equals(action)) {
				// Hex encoding gives two characters per byte, so an 8-character string is a 4-byte
				// notification.
				byte [] val = extras.getByteArray("VALUE");
                String str = new String(Hex.encodeHex(val));
                Log.i("tiaoshi", str);
                // 收到8位数据时拼接到前一段数据后再解析
                if(str.length() == 8){
                	
                    recieveData += str;
                    doRecieveData();
                    Log.i("zy_code", " \tdoRecieveData();");
                }else{
                	// Any other length starts a new buffer, so a frame is the last non-8 chunk
                	// followed by one 8-character chunk.
                	recieveData = str;
                }
			}
		}
	};

	@Override
	protected void onResume() {
		
		super.onResume();
		// Checked on every resume, so returning from the Bluetooth screen updates the icon.
		if(BlueToothManager.getInstance().isConnected()){
			btn_right.setBackgroundResource(R.drawable.yilianjie);
		}else{
			btn_right.setBackgroundResource(R.drawable.lanyalianjie);
		}

	}

	public void onSuccess(int method, Object object) {

		switch (method) {

		// 获取名单信息的返回值
		case HomeAPI.ACTION_CLASS_MEMBERS:

			ClassMembers classMembers = (ClassMembers) object;
			// The reply's auth code replaces the stored license code when the stored one is empty
			// or different, but never with an empty value; the bind and punch replies follow the
			// same rule.
			String authCode = classMembers.getMyStatus().getUserAuthCode();
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(authCode)) {
				if (!TextUtils.isEmpty(authCode)) {
					sharePreferenceUtil.setLicenseCode(authCode);
				}
			}
			// Only a non-empty table replaces the rows, so an empty reply keeps the current list
			// and shows a toast.
			if ((classMembers.getMyTable() != null)
					&& (1 <= classMembers.getMyTable().size())) {
				dataList.clear();
				List<ClassMembersInfo> table = classMembers.getMyTable();
				for (int i = 0; i < table.size(); i++) {
					if (table.get(i).getStaffType().equals("0")) {
						AttendanceDataModel model1 = new AttendanceDataModel(
								table.get(i));
						dataList.add(model1);
					} else {
						continue;
					}
				}
				adapter.notifyDataSetChanged();

				// Attendance is requested only after the rows exist, because the merge below
				// matches records against row accounts.
				setDate();

			} else {

				Toast.makeText(getApplicationContext(), "没有数据结果！",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case HomeAPI.ACTION_GET_ATTENDANCE:

			AttendanceList getAttendanceList = (AttendanceList) object;
			if (getAttendanceList.getMyTable() != null
					&& getAttendanceList.getMyTable().size() > 0) {

				List<AttendanceData> table = getAttendanceList.getMyTable();
				// Each record goes to the first row with an equal staff account, and records with
				// no match are dropped; three records for one account all land on that row.
				for (int i = 0; i < table.size(); i++) {
					AttendanceData attendanceData = table.get(i);
					for (int j = 0; j < dataList.size(); j++) {
						AttendanceDataModel attendanceDataModel = dataList
								.get(j);
						if (attendanceData.getStaffAccount().equals(
								attendanceDataModel.getStaffAccount())) {
							attendanceDataModel
									.addAttendanceData(attendanceData);
							break;
						}

					}

				}

				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, "还没有宝宝打卡哦~！", Toast.LENGTH_LONG).show();

			}
			break;

		// 绑定
		case HomeAPI.ACTION_GET_BINDATTENDANCECARD:
			final Comment bindbaby = (Comment) object;
			String licenseCodes = bindbaby.getUserAuthCode();
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(
							licenseCodes)) {
				if (!TextUtils.isEmpty(licenseCodes)) {
					sharePreferenceUtil.setLicenseCode(licenseCodes);
				}
			}
			// 200 means bound, 300 opens the DialogUtil dialog, and any other status shows the
			// server's message.
			if (bindbaby.getDataStatus() == 200) {
				Toast.makeText(this, "绑定成功！", Toast.LENGTH_SHORT).show();
				// Setting the card on the local row lets the next read of this card count as a
				// punch without reloading the roster.
				for (int i = 0; i < dataList.size(); i++) {
					if (dataList.get(i).getStaffAccount()
							.equals(currentStaffCount)) {
						dataList.get(i).getInfo().setAttendanceCard(currentCardId);
						currentStaffCount = "";
						currentCardId ="";
						break;
					}
				}
				adapter.notifyDataSetChanged();
			} else if (bindbaby.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			} else {
				Log.i("zy_code", "bindbaby   ===   " + bindbaby.getUserMsg());
				Toast.makeText(this, bindbaby.getUserMsg(), Toast.LENGTH_SHORT)
						.show();
			}
			// The message goes through handler, which was created on the main thread, so
			// pd.dismiss runs on the UI thread whatever the bind result.
			new Thread(new Runnable() {

				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			}).start();

			break;

		case HomeAPI.ACTION_ADD_ATTENDANCECARD:
			// 打卡
			Comment bindbaby1 = (Comment) object;
			String licenseCodes1 = bindbaby1.getUserAuthCode();
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(
							licenseCodes1)) {
				if (!TextUtils.isEmpty(licenseCodes1)) {
					sharePreferenceUtil.setLicenseCode(licenseCodes1);
				}
			}
			String nameString = "";
			// The name comes from the row whose account doRecieveData stored before sending the
			// punch.
			if (bindbaby1.getDataStatus() == 200) {
				for (int i = 0; i < dataList.size(); i++) {
					if (dataList.get(i).getStaffAccount()
							.equals(currentStaffCount)) {
						nameString = dataList.get(i).getInfo().getStaffRealName();
						break;
					}
				}
				Toast.makeText(this, nameString + "打卡成功！",
						Toast.LENGTH_SHORT).show();
				// Reloads the roster, whose reply then refetches attendance, so the new punch
				// appears in the list.
				HomeAPI.mailList(getApplicationContext(),
						NewBabyAttendanceActivity.this,
						sharePreferenceUtil.getLicenseCode(),
						sharePreferenceUtil.getBabyAccount(), null);
			} else {
				Toast.makeText(this, bindbaby1.getUserMsg(), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	/**
	 * Built when the activity object is constructed on the main thread; each message only
	 * dismisses the binding dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			pd.dismiss();
		}
	};

	/**
	 * Failed requests change nothing on screen and leave currentStaffCount, currentCardId and
	 * isEmbedCard as they were.
	 */
	@Override
	public void onError(int method, int statusCode) {

	}

	/**
	 * Picks header digit images by drawable name: day 7 becomes "07" and loads day_0 and day_7,
	 * while month 11 loads month_1 twice.
	 */
	private void GetDate(int year, int month, int day) {

		String dayString = "";

		if (day < 10) {
			dayString = "0" + day;
		} else {
			dayString = day + "";
		}

		int dayResIdone = getResources().getIdentifier(
				"day_" + dayString.charAt(0), "drawable", getPackageName());

		dayOne.setImageResource(dayResIdone);

		int dayResIdtwo = getResources().getIdentifier(
				"day_" + dayString.charAt(1), "drawable", getPackageName());

		dayTwo.setImageResource(dayResIdtwo);

		String monthString = "";
		if (month < 10) {
			monthString = "0" + month;
		} else {
			monthString = month + "";
		}

		int monthResIdone = getResources().getIdentifier(
				"month_" + monthString.charAt(0), "drawable", getPackageName());

		monthOne.setImageResource(monthResIdone);

		int monthResIdtwo = getResources().getIdentifier(
				"month_" + monthString.charAt(1), "drawable", getPackageName());

		monthTwo.setImageResource(monthResIdtwo);

		// The weekday is computed from the unpadded string, the same format that is stored in
		// timeString.
		String xingqi = MyDate.getWeek(year + "-" + month + "-" + day );

		xingqiTextView.setText(xingqi);
		timeString = year + "-" + month + "-" + day; 

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// A row with a card opens the detail screen for that member and day and finishes this one;
		// a row without a card starts binding if BLE is connected, or otherwise opens the
		// Bluetooth screen.
		String bind_type = dataList.get(position).getInfo()
				.getAttendanceCard();

		if (bind_type != null && !bind_type.equals("")) {
			Intent intent = new Intent(this,
					NewBabyAttendanceDetailActivity.class);
			intent.putExtra("StaffAccount", dataList.get(position)
					.getInfo().getStaffAccount());
			intent.putExtra("baby_IDS", dataList.get(position).getBaby_IDS());
			intent.putExtra("StaffCard", dataList.get(position).getInfo()
					.getStaffCard());
			intent.putExtra("timeString", timeString);
			startActivity(intent);
			finish();
		} else {

			// 去绑定卡号
			if(BlueToothManager.getInstance().isConnected()){
				 showDialog();
				 currentStaffCount = dataList.get(position).getStaffAccount();
				 // The next valid card read goes to the binding request instead of a punch.
				 isEmbedCard =  true;
			}else{	
				Intent intent = new Intent(this, BluetoothActivity.class);
				intent.putExtra("TAG", "2");
				startActivity(intent);			
			}

		}

	}

	/**
	 * The reply arrives in onSuccess as ACTION_GET_BINDATTENDANCECARD.
	 */
	public void sendMsg(String authcode, String staffaccount,
			final String attendancecard) {
		
		HomeAPI.getbindattendancecard(NewBabyAttendanceActivity.this,
					NewBabyAttendanceActivity.this, authcode, staffaccount,
					attendancecard);

	}
	
	private void doRecieveData(){
		// Parses the joined buffer; frames the parser does not report as normal are ignored.
		AttendanceHexUtil hexInstance = new AttendanceHexUtil(recieveData);
		if(hexInstance.getIsNormal()){
			String cardID = hexInstance.getcardID();
			if(isEmbedCard){
				// The flag is cleared after one send, so later reads are punches, and the ID is
				// kept for the success branch in onSuccess.
				sendMsg(sharePreferenceUtil.getLicenseCode(), currentStaffCount, cardID);
				isEmbedCard = false;
				currentCardId = cardID;
			}else{			
				// Punches the first row whose card equals the read ID, sending health and
				// temperature from the same frame; a card that matches no row is ignored without
				// notice.
				for (int i = 0; i < dataList.size(); i++) {
					ClassMembersInfo info = dataList.get(i).getInfo();
					if (info.getAttendanceCard()!=null && info.getAttendanceCard().equals(cardID)) {
						HomeAPI.addattendancecard(getApplicationContext(),
								NewBabyAttendanceActivity.this, sharePreferenceUtil.getLicenseCode(), 
								cardID,hexInstance.getHealth(),hexInstance.getTemprature());
						currentStaffCount = dataList.get(i).getStaffAccount();
						return;
					}
				}
			}
			
		}
		
	}
	
	private void showDialog(){


	    // Shown when binding starts and dismissed by handler after the server replies.
	    pd = ProgressDialog.show(this,"绑定卡号","等待绑定中，请刷卡……");
	    pd.setCancelable(true);  //设置进度条是否可以按退回键取消
	    pd.setCanceledOnTouchOutside(true);   //设置点击进度对话框外的区域可取消对话框
	    // Cancelling abandons the binding, so the next card read is treated as a punch.
	    pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				isEmbedCard = false;
			}
		});
		
	}
	/**
	 * Blocks the calling thread for five seconds; if interrupted, the stack trace is printed and
	 * the wait ends early.
	 */
	private void spandTimeMethod(){
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
