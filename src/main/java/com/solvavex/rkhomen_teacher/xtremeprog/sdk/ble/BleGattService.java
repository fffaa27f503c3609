/*
 * Wraps an Android GATT service and hands out its characteristics wrapped as
 * BleGattCharacteristic, making new wrapper objects on every call instead of keeping any.
 */
package com.solvavex.rkhomen_teacher.xtremeprog.sdk.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 对 BluetoothGattService 的包装
 */
public class BleGattService {

	private BluetoothGattService mService;

	public BleGattService(BluetoothGattService service) {
		mService = service;
	}

	public UUID getUuid() {
		return mService.getUuid();
	}

	/**
	 * A new list and new wrappers are built on each call, so wrappers from two calls are distinct
	 * objects; their order follows the platform service's own list.
	 */
	public List<BleGattCharacteristic> getCharacteristics() {
		List<BleGattCharacteristic> list = new ArrayList<BleGattCharacteristic>();
		for (BluetoothGattCharacteristic c : mService.getCharacteristics()) {
			list.add(new BleGattCharacteristic(c));
		}
		return list;
	}

	/** 没有该 UUID 的特征时返回 null */
	public BleGattCharacteristic getCharacteristic(UUID uuid) {
		BluetoothGattCharacteristic c = mService.getCharacteristic(uuid);
		if (c == null) {
			return null;
		}
		return new BleGattCharacteristic(c);
	}
}
