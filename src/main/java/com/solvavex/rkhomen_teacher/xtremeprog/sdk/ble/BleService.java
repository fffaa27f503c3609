/*
 * Runs as a bound Android service that scans for BLE devices, keeps one GATT connection per device
 * address, discovers services and enables characteristic notifications, reporting every outcome as
 * a broadcast Intent. Callers bind, get the instance through LocalBinder and register with
 * getIntentFilter. They then call startScan, pass an address from a device_found broadcast to
 * requestConnect, and after service_discovered look up services and request notifications. The
 * address-to-connection map is shared by the IBle methods and the GATT callback, which removes and
 * closes a connection when it drops, so later lookups for that address return null or false.
 */
package com.solvavex.rkhomen_teacher.xtremeprog.sdk.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 蓝牙考勤读卡器（BLE 设备）的连接服务。
 * 代替原先的外部 BLE SDK，直接用 Android 自带的蓝牙 API 写成：扫描、连接（BluetoothGatt）、发现服务、
 * 打开特征通知，得到的结果都以广播发出。广播的 action 保留原 SDK 的前缀 com.xtremeprog.sdk.ble.，
 * 界面按这些字符串接收：
 * <ul>
 * <li>not_supported / no_bt_adapter：设备不支持 BLE / 没有蓝牙，不带数据</li>
 * <li>device_found：扫描到设备，"DEVICE" 为 BluetoothDevice</li>
 * <li>gatt_connected / gatt_disconnected / service_discovered：连接状态，不带数据</li>
 * <li>characteristic_read / characteristic_changed：读到的或设备推送的数据，"VALUE" 为 byte[]</li>
 * </ul>
 */
public class BleService extends Service implements IBle {

	private static final String TAG = "BleService";

	/**
	 * Receivers match these exact strings, so changing the prefix or any suffix stops delivery to
	 * every registered receiver.
	 */
	private static final String ACTION_PREFIX = "com.xtremeprog.sdk.ble.";
	private static final String BLE_NOT_SUPPORTED = ACTION_PREFIX + "not_supported";
	private static final String BLE_NO_BT_ADAPTER = ACTION_PREFIX + "no_bt_adapter";
	private static final String BLE_DEVICE_FOUND = ACTION_PREFIX + "device_found";
	private static final String BLE_GATT_CONNECTED = ACTION_PREFIX + "gatt_connected";
	private static final String BLE_GATT_DISCONNECTED = ACTION_PREFIX + "gatt_disconnected";
	private static final String BLE_SERVICE_DISCOVERED = ACTION_PREFIX + "service_discovered";
	private static final String BLE_CHARACTERISTIC_READ = ACTION_PREFIX + "characteristic_read";
	private static final String BLE_CHARACTERISTIC_CHANGED = ACTION_PREFIX + "characteristic_changed";

	private static final String EXTRA_DEVICE = "DEVICE";
	private static final String EXTRA_VALUE = "VALUE";

	/** 标准的“客户端特征配置”描述符，写入它设备才会推送通知 */
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final IBinder mBinder = new LocalBinder();
	/**
	 * Null when the device has no Bluetooth adapter; startScan, stopScan and requestConnect check
	 * for that before using it.
	 */
	private BluetoothAdapter mBtAdapter;
	/** 地址 -> 该设备的连接 */
	private final Map<String, BluetoothGatt> mBluetoothGatts = new ConcurrentHashMap<String, BluetoothGatt>();

	public class LocalBinder extends Binder {
		public BleService getService() {
			return BleService.this;
		}
	}

	/** 界面注册广播接收时用，包含本服务发出的全部 action */
	public static IntentFilter getIntentFilter() {
		// Static so a receiver can be registered before the service is bound; an action sent below
		// but missing here would never reach that receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BLE_NOT_SUPPORTED);
		filter.addAction(BLE_NO_BT_ADAPTER);
		filter.addAction(BLE_DEVICE_FOUND);
		filter.addAction(BLE_GATT_CONNECTED);
		filter.addAction(BLE_GATT_DISCONNECTED);
		filter.addAction(BLE_SERVICE_DISCOVERED);
		filter.addAction(BLE_CHARACTERISTIC_READ);
		filter.addAction(BLE_CHARACTERISTIC_CHANGED);
		return filter;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		// Closes every connection still held so none outlives the service, then empties the map.
		for (BluetoothGatt gatt : mBluetoothGatts.values()) {
			gatt.close();
		}
		mBluetoothGatts.clear();
		super.onDestroy();
	}

	private void bleBroadcast(String action) {
		sendBroadcast(new Intent(action));
	}

	private void bleValueBroadcast(String action, byte[] value) {
		Intent intent = new Intent(action);
		intent.putExtra(EXTRA_VALUE, value);
		sendBroadcast(intent);
	}

	/** 扫描回调：每收到一次广告包就报一次，界面自己去重 */
	private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Only the device is attached; the signal strength and the raw scan record are
			// dropped, so receivers cannot filter on them.
			Intent intent = new Intent(BLE_DEVICE_FOUND);
			intent.putExtra(EXTRA_DEVICE, device);
			sendBroadcast(intent);
		}
	};

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			String address = gatt.getDevice().getAddress();
			Log.i(TAG, "onConnectionStateChange " + address + " status=" + status + " state=" + newState);
			// Connecting and disconnecting states fall through both branches, and the status code
			// is only logged, so a failed attempt that ends in STATE_DISCONNECTED goes through the
			// same cleanup as a normal drop.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				bleBroadcast(BLE_GATT_CONNECTED);
				// 连上后马上发现服务，完成后在 onServicesDiscovered 里通知界面
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// 断开后去掉这条连接，getServices 对该地址返回 null
				mBluetoothGatts.remove(address);
				// Closing releases the platform connection; reaching the device again needs a new
				// requestConnect.
				gatt.close();
				bleBroadcast(BLE_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A failed discovery sends no broadcast, so a screen waiting for service_discovered
			// gets no signal and only the log shows the status.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				bleBroadcast(BLE_SERVICE_DISCOVERED);
			} else {
				Log.i(TAG, "onServicesDiscovered status=" + status);
			}
		}

		/** Android 13 以前的回调，数据在特征对象里 */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			bleValueBroadcast(BLE_CHARACTERISTIC_CHANGED, characteristic.getValue());
		}

		/** Android 13 起的回调，数据直接给出 */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, byte[] value) {
			bleValueBroadcast(BLE_CHARACTERISTIC_CHANGED, value);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			// Failed reads send no characteristic_read broadcast and are not logged.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				bleValueBroadcast(BLE_CHARACTERISTIC_READ, characteristic.getValue());
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, byte[] value, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				bleValueBroadcast(BLE_CHARACTERISTIC_READ, value);
			}
		}
	};

	@Override
	public void startScan() {
		// The feature check comes first, so a device without BLE reports not_supported even when
		// it has an adapter.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			bleBroadcast(BLE_NOT_SUPPORTED);
			return;
		}
		if (mBtAdapter == null) {
			bleBroadcast(BLE_NO_BT_ADAPTER);
			return;
		}
		// Scanning goes on until stopLeScan is given this same callback instance, which is why the
		// callback is kept as a field.
		mBtAdapter.startLeScan(mLeScanCallback);
	}

	@Override
	public void stopScan() {
		if (mBtAdapter == null) {
			return;
		}
		mBtAdapter.stopLeScan(mLeScanCallback);
	}

	@Override
	public boolean requestConnect(String address) {
		if (mBtAdapter == null) {
			return false;
		}
		// 同一设备再点一次时丢掉旧连接重新连，之后照样走连接、发现服务的流程
		BluetoothGatt old = mBluetoothGatts.remove(address);
		if (old != null) {
			old.close();
		}
		// getRemoteDevice throws IllegalArgumentException for an address that is not a valid
		// colon-separated hardware address.
		BluetoothDevice device = mBtAdapter.getRemoteDevice(address);
		// autoConnect false asks for a direct attempt; the outcome arrives later in
		// onConnectionStateChange, so true from this method only means the attempt was started.
		BluetoothGatt gatt = device.connectGatt(this, false, mGattCallback);
		if (gatt == null) {
			return false;
		}
		// Keyed by the caller's exact address string, so the other methods must be given the same
		// string.
		mBluetoothGatts.put(address, gatt);
		return true;
	}

	@Override
	public List<BleGattService> getServices(String address) {
		// Null only when no connection is stored for the address; a stored connection whose
		// discovery has not finished yields an empty list.
		BluetoothGatt gatt = mBluetoothGatts.get(address);
		if (gatt == null) {
			return null;
		}
		List<BleGattService> list = new ArrayList<BleGattService>();
		for (BluetoothGattService s : gatt.getServices()) {
			list.add(new BleGattService(s));
		}
		return list;
	}

	@Override
	public BleGattService getService(String address, UUID uuid) {
		BluetoothGatt gatt = mBluetoothGatts.get(address);
		if (gatt == null) {
			return null;
		}
		BluetoothGattService service = gatt.getService(uuid);
		if (service == null) {
			return null;
		}
		return new BleGattService(service);
	}

	@Override
	public boolean requestCharacteristicNotification(String address,
			BleGattCharacteristic characteristic) {
		BluetoothGatt gatt = mBluetoothGatts.get(address);
		if (gatt == null) {
			return false;
		}
		BluetoothGattCharacteristic c = characteristic.getGattCharacteristic();
		// This step only tells the local stack to deliver changes to onCharacteristicChanged; on
		// false nothing is written to the device.
		if (!gatt.setCharacteristicNotification(c, true)) {
			return false;
		}
		// 本机打开通知之外，还要把设备端的配置描述符写成“通知开启”
		BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		// Without the configuration descriptor the method still answers true after the local step;
		// otherwise it answers with writeDescriptor's result, which only says the write was
		// queued.
		if (descriptor != null) {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			return gatt.writeDescriptor(descriptor);
		}
		return true;
	}
}
