/*
 * Application subclass that binds BleService once, in onCreate, and keeps the service's IBle in
 * mBle for the life of the process. Binding is asynchronous, so mBle is set only once
 * onServiceConnected runs, and it is cleared if the connection drops. Every caller of getIBle must
 * therefore handle null.
 */
package com.solvavex.rkhomen_teacher.ui.bluetooth;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solvavex.rkhomen_teacher.common.Session;
import com.solvavex.rkhomen_teacher.xtremeprog.sdk.ble.BleService;
import com.solvavex.rkhomen_teacher.xtremeprog.sdk.ble.IBle;

/**
 * 清单中声明的 application。在 Session 之上，启动时绑定蓝牙服务 BleService，
 * 考勤界面通过 getIBle() 使用读卡器。
 */
public class BleApplication extends Session {

	private IBle mBle;

	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 没拿到本服务的 binder 时（绑定未真正建立）不记录，getIBle() 仍为 null
			if (service instanceof BleService.LocalBinder) {
				mBle = ((BleService.LocalBinder) service).getService();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Called when the service's process is lost. If the binding comes back,
			// onServiceConnected runs again and sets mBle once more.
			mBle = null;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// BIND_AUTO_CREATE creates the service if it is not already running, so no separate
		// startService call is needed.
		bindService(new Intent(this, BleService.class), mServiceConnection,
				BIND_AUTO_CREATE);
	}

	/** 读卡器接口；服务还没绑定好时为 null */
	public IBle getIBle() {
		return mBle;
	}
}
