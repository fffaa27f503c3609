package com.solvavex.rkhomen_teacher.xtremeprog.sdk.ble;

import java.util.List;
import java.util.UUID;

/**
 * 蓝牙考勤读卡器的操作接口，由 BleService 实现，经 BleApplication.getIBle() 取得。
 * 结果（发现设备、连接、服务发现、收到数据）都以广播发出，见 BleService.getIntentFilter()。
 */
public interface IBle {

	/** 开始扫描 BLE 设备，每发现一个设备发一次 device_found 广播 */
	void startScan();

	/** 停止扫描 */
	void stopScan();

	/** 连接指定地址的设备，连上后自动发现服务，完成时发 service_discovered 广播 */
	boolean requestConnect(String address);

	/** 该地址已连接设备的服务列表；没有连接时返回 null */
	List<BleGattService> getServices(String address);

	/** 该地址已连接设备上指定 UUID 的服务；没有时返回 null */
	BleGattService getService(String address, UUID uuid);

	/** 打开特征的通知，之后设备每次推送数据都发 characteristic_changed 广播 */
	boolean requestCharacteristicNotification(String address,
			BleGattCharacteristic characteristic);
}
