/*
 * Holds two static lookup tables, filled once when the class loads, that map BLE service UUID
 * strings and characteristic UUID strings to readable names.
 */
package com.solvavex.rkhomen_teacher.ui.bluetooth;

import java.util.HashMap;

/**
 * 蓝牙服务、特征 UUID（大写）到名称的对照表，BlueToothManager 列出设备服务时用
 */
public class Utils {

	/**
	 * Keys are upper-case strings and HashMap lookup is case-sensitive. A UUID string therefore
	 * has to be upper-cased before get, or the lookup returns null.
	 */
	public static final HashMap<String, String> BLE_SERVICES = new HashMap<String, String>();
	public static final HashMap<String, String> BLE_CHARACTERISTICS = new HashMap<String, String>();

	static {
		// 标准服务
		BLE_SERVICES.put("00001800-0000-1000-8000-00805F9B34FB", "Generic Access");
		BLE_SERVICES.put("00001801-0000-1000-8000-00805F9B34FB", "Generic Attribute");
		BLE_SERVICES.put("0000180A-0000-1000-8000-00805F9B34FB", "Device Information");
		BLE_SERVICES.put("0000180F-0000-1000-8000-00805F9B34FB", "Battery Service");
		// 考勤读卡器的数据服务
		BLE_SERVICES.put("0000FFF0-0000-1000-8000-00805F9B34FB", "考勤读卡器");

		// 标准特征
		BLE_CHARACTERISTICS.put("00002A00-0000-1000-8000-00805F9B34FB", "Device Name");
		BLE_CHARACTERISTICS.put("00002A01-0000-1000-8000-00805F9B34FB", "Appearance");
		BLE_CHARACTERISTICS.put("00002A19-0000-1000-8000-00805F9B34FB", "Battery Level");
		BLE_CHARACTERISTICS.put("00002A24-0000-1000-8000-00805F9B34FB", "Model Number String");
		BLE_CHARACTERISTICS.put("00002A29-0000-1000-8000-00805F9B34FB", "Manufacturer Name String");
		// 考勤读卡器推送刷卡数据的特征（BlueToothManager 对它打开通知）
		BLE_CHARACTERISTICS.put("0000FFF4-0000-1000-8000-00805F9B34FB", "考勤数据");
	}
}
