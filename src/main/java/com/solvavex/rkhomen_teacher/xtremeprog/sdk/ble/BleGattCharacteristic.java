/*
 * Wraps one Android GATT characteristic so callers see only its UUID, while BleService, in the
 * same package, unwraps it again to enable notifications on the device.
 */
package com.solvavex.rkhomen_teacher.xtremeprog.sdk.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * 对 BluetoothGattCharacteristic 的包装
 */
public class BleGattCharacteristic {

	private BluetoothGattCharacteristic mCharacteristic;

	public BleGattCharacteristic(BluetoothGattCharacteristic characteristic) {
		mCharacteristic = characteristic;
	}

	public UUID getUuid() {
		return mCharacteristic.getUuid();
	}

	/** BleService 打开通知时要用到原始对象 */
	BluetoothGattCharacteristic getGattCharacteristic() {
		return mCharacteristic;
	}
}
