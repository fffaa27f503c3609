/*
 * Runs the device-picking screen. On creation it asks the system to turn Bluetooth on if it is
 * off, binds the shared manager to the application's BLE object, shows a searching dialog unless
 * the manager already reports a connection, and starts a scan. Broadcasts from BleService drive
 * the rest: each found device is listed once per address, and the first new one closes the dialog.
 * Tapping a row connects to the address cut from its text. When services are discovered, the
 * manager checks for the wanted characteristic, and the screen closes only when it is found.
 */
package com.solvavex.rkhomen_teacher.ui.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.adapter.BluetoothAdapter;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.ui.R;
import com.solvavex.rkhomen_teacher.xtremeprog.sdk.ble.BleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BluetoothActivity extends Activity {
	private ListView list;
	private List<String> bluetoothList;
	private BluetoothAdapter mNewDevicesArrayAdapter;
	/**
	 * Keyed by device address so a device reported again during a scan is not listed twice;
	 * bluetoothList holds the displayed "name    address" rows.
	 */
	private HashMap<String, BluetoothDevice> hash;
	/**
	 * Within this class TAG is only written to the log.
	 */
	private String TAG = "";
	private ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetooth);
		initTopBar();
		initView();
		// The opener: "1" is the detail screen, "2" the attendance list.
		TAG = getIntent().getStringExtra("TAG");
		Log.i("zy_code", "TAG          =   " + TAG);
		
		// The enable request is started without waiting for an answer, so the code below runs and
		// the scan starts whether or not the user agrees.
		if (!checkOpenBluetooth()) {
			//若蓝牙未打开  就打开蓝牙
			Intent requestBluetoothOn = new Intent(
					android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivity(requestBluetoothOn);
		}

		// init must come before isConnected; otherwise mBle is still null and the check fails on
		// its first condition.
		BlueToothManager.getInstance().init((BleApplication) getApplication());
		if (!BlueToothManager.getInstance().isConnected()) {
			//若无连接的蓝牙 显示搜索对话框
		
			showDialog();
		} 
		searchBluetooth();
	}
	private void initView() {
		bluetoothList = new ArrayList<String>();
		hash = new HashMap<String, BluetoothDevice>();
		list = (ListView) findViewById(R.id.listView1);
		// Registered here and unregistered in onDestroy, so broadcasts are handled for the whole
		// life of the activity, including while it is paused.
		registerReceiver(mBleReceiver, BleService.getIntentFilter());
		mNewDevicesArrayAdapter = new BluetoothAdapter(getApplicationContext(),
				this, bluetoothList);
		list.setAdapter(mNewDevicesArrayAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String info = bluetoothList.get(position);
				// A MAC address is six pairs of hex digits joined by five colons, 17 characters in
				// all. Because rows are built as name, four spaces and then address, the last 17
				// characters are the address whatever the name's length.
				String address = info.substring(info.length()-17);
				// Kept for the service_discovered broadcast, which hands it to
				// displayGattServices.
				mDeviceAddress = address;
				BlueToothManager.getInstance().connectDevice(address);
			}
		});
		
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});
		findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reopens the dialog and restarts the scan, which empties the list first.
				showDialog();
				searchBluetooth();
			}
		});
	}
	/**
	 * Clears the adapter and the address map together, so devices seen before can be listed again
	 * in the new scan.
	 */
	private void searchBluetooth(){
		mNewDevicesArrayAdapter.clear();
		hash.clear();
		scanLeDevice(true);
	}
	private void initTopBar() {
		TopBar.createTopBar(this, new View[]{findViewById(R.id.topBar_title), findViewById(R.id.btn_left),findViewById(R.id.btn_right)}, new int[3], getString(R.string.baby_attendance_bluetooth), R.drawable.img_back, R.drawable.bluetooth_searche, 1, 10);
	}
	/** 判断蓝牙是否开启 */
	private boolean checkOpenBluetooth() {
		android.bluetooth.BluetoothAdapter blueadapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
		return blueadapter.isEnabled();
	}
	
	@SuppressLint("NewApi")
	private void scanLeDevice(final boolean enable) {
		BlueToothManager.getInstance().scan(enable);
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("cxj", "onPausebluetooth关闭");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	    Log.i("cxj", "onDestroybluetooth关闭");
		unregisterReceiver(mBleReceiver);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen and still passes the event on to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}
	public void backButtonClicked() {
		// The screen that opened this one is still beneath it, with its extras and its card reader
		// receiver, so going back only closes this one.
		BluetoothActivity.this.finish();
	}

	private String mDeviceAddress;
	private final BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        final String action = intent.getAction();
	        Bundle b = intent.getExtras();
	        // These actions are the literal names BleService broadcasts; an action not matched
	        // here is ignored.
	        if ("com.xtremeprog.sdk.ble.not_supported".equals(action)) {
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    Toast.makeText(BluetoothActivity.this, "Ble not support", Toast.LENGTH_SHORT).show();
	                    finish();
	                }
	            });
	        }else if("com.xtremeprog.sdk.ble.device_found".equals(action)){
				// The device comes from the "DEVICE" extra, and the list is changed only on the UI
				// thread.
				final BluetoothDevice device = b
						.getParcelable("DEVICE");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (hash.get(device.getAddress()) == null) {
							bluetoothList.add(device.getName() +"    "+device.getAddress());
							mNewDevicesArrayAdapter.notifyDataSetChanged();
							hash.put(device.getAddress(), device);
							// Only the first new device after showDialog triggers this, because
							// the handler resets b_isShowDia. The message is sent from a worker
							// thread, so pd is dismissed on the main thread.
							if (b_isShowDia) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										handler.sendEmptyMessage(0);
									}
								}).start();
							}	
						}
					}
				});
	        }else if("com.xtremeprog.sdk.ble.no_bt_adapter".equals(action)){
	        	runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    Toast.makeText(BluetoothActivity.this, "No bluetooth adapter", Toast.LENGTH_SHORT).show();
	                    finish();
	                }
	            });
	        }
	        else if("com.xtremeprog.sdk.ble.gatt_connected".equals(action)){

	        }else if("com.xtremeprog.sdk.ble.gatt_disconnected".equals(action)){
	        	Toast.makeText(BluetoothActivity.this, "蓝牙已断开！", Toast.LENGTH_SHORT).show();
	        }else if("com.xtremeprog.sdk.ble.service_discovered".equals(action))
	        {
	        	// Uses the address from the last tapped row; displayGattServices sets the flag
	        	// that decides which toast is shown.
	        	BlueToothManager.getInstance().displayGattServices(BluetoothActivity.this, mDeviceAddress);
	        	if(BlueToothManager.getInstance().getIsFindMyUUID()){
	        		Toast.makeText(BluetoothActivity.this, "蓝牙连接成功！", Toast.LENGTH_SHORT).show();
	    			// Closing returns to the screen below, and the manager keeps the connection
	    			// state for later isConnected checks.
	    			finish();
				}else {
					Toast.makeText(getApplicationContext(), "连接的设备有误", Toast.LENGTH_LONG).show();
				}
	        }
	    }

	};
	
	/**
	 * True from showDialog until the handler dismisses the dialog.
	 */
	private boolean b_isShowDia = false;
	private void showDialog() {
		pd = ProgressDialog.show(BluetoothActivity.this, "蓝牙设备", "正在搜索蓝牙，请稍后…");
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(true);
		b_isShowDia = true;
	}
	
	 //在主线程关闭搜索对话框
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	pd.dismiss();
        	//让ProgressDialog框消失

        	b_isShowDia = false;
           
        }
    };
    
    /**
     * 模拟操作
     */
    private void spandTimeMethod() {
        try {
            // Blocks the calling thread for 5000 ms.
            Thread.sleep(5000);
        } catch (InterruptedException e) {

            e.printStackTrace();
        }
    }
	
}
