/*
 * Wraps one BLE object behind a lazily created shared instance, so every screen that calls
 * getInstance sees the same scan state, chosen address and match flag. init must run first because
 * it supplies mBle. scan and connectDevice quietly do nothing while mBle is null, but
 * displayGattServices calls it without that check. After a connection reports discovered services,
 * displayGattServices walks each service's characteristics and asks for notifications on any whose
 * UUID equals MYUUID_UUID. It sets isFindMyUUID when it finds one, and isConnected combines that
 * flag with the stored address and a live service list.
 */
package com.solvavex.rkhomen_teacher.ui.bluetooth;

import android.app.Activity;
import android.os.Handler;

import com.solvavex.rkhomen_teacher.ui.R;
import com.solvavex.rkhomen_teacher.xtremeprog.sdk.ble.BleGattCharacteristic;
import com.solvavex.rkhomen_teacher.xtremeprog.sdk.ble.BleGattService;
import com.solvavex.rkhomen_teacher.xtremeprog.sdk.ble.IBle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BlueToothManager {
    private IBle mBle;
    /**
     * The first call creates the instance and every later call returns it, so mBle, macAddress and
     * isFindMyUUID carry over from one use of the manager to the next.
     */
    public static BlueToothManager getInstance() {
        if (_instance == null) {
            _instance = new BlueToothManager();
        }
        return _instance;
    }
    public BlueToothManager(){}
    private static BlueToothManager _instance= null;
    /**
     * Replaces mBle on every call, so calling it again with the same application is harmless.
     */
    public void init(BleApplication _app) {
        mBle = _app.getIBle();
    }
    private boolean mScanning;
    /**
     * A Handler built with no Looper binds to the thread that creates the manager, and the delayed
     * scan stop runs on that thread.
     */
    private Handler mHandler = new Handler();
    private static final long SCAN_PERIOD = 10000;
    /**
     * With true, it posts a stop task for SCAN_PERIOD ms and then starts scanning; with false, it
     * stops at once. Earlier stop tasks are not removed, so a rescan 8000 ms after the first still
     * ends 2000 ms later, when the first task fires.
     */
    public void scan(boolean enable) {
        if (null == mBle) return;
        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    if (mBle != null)
                    mBle.stopScan();
                }
            }, SCAN_PERIOD);
            mScanning = true;
            if (mBle != null) mBle.startScan();
        } else {
            mScanning = false;
            if (mBle != null) mBle.stopScan();
        }
    }

    public void connectDevice(String address) {
        if (mBle != null) {
            mBle.requestConnect(address);
        }
    }

    /**
     * The empty string means no device has been handled yet, and isConnected tests for exactly
     * that value.
     */
    private String macAddress = "";
    /**
     * Holds one inner list per service, in the order getServices returned them; each
     * displayGattServices call rebuilds it.
     */
    private ArrayList<ArrayList<BleGattCharacteristic>> mGattCharacteristics =
            new ArrayList<ArrayList<BleGattCharacteristic>>();
    private final static UUID MYUUID_UUID = UUID.
            fromString("0000FFF4-0000-1000-8000-00805F9B34FB");

    private final String LIST_NAME = "NAME";
    private final String LIST_UUID = "UUID";
    private boolean isFindMyUUID = false;
    /**
     * Stores the address before asking for services, so if the list is null it returns with the
     * flag still false and the new address kept.
     */
    public void displayGattServices(Activity activity ,String _macAddress) {
        isFindMyUUID  = false;
        macAddress = _macAddress;
        List<BleGattService> gattServices = mBle.getServices(macAddress);
        if (gattServices == null) return;
        String uuid = null;
        String unknownServiceString = activity.getResources().
                getString(R.string.unknown_service);
        String unknownCharaString = activity.getResources().
                getString(R.string.unknown_characteristic);
        ArrayList<HashMap<String, String>> gattServiceData =
                new ArrayList<HashMap<String, String>>();
        ArrayList<ArrayList<HashMap<String, String>>> gattCharacteristicData
                = new ArrayList<ArrayList<HashMap<String, String>>>();
        mGattCharacteristics = new ArrayList<ArrayList<BleGattCharacteristic>>();

        // Loops through available GATT Services.
        for (BleGattService gattService : gattServices) {
            HashMap<String, String> currentServiceData = new HashMap<String, String>();
            // Upper-casing matches the keys looked up in the Utils maps and the uppercase literal
            // compared below.
            uuid = gattService.getUuid().toString().toUpperCase();
            currentServiceData.put(
                    LIST_NAME, Utils.BLE_SERVICES.containsKey(uuid) ?
                            Utils.BLE_SERVICES.get(uuid) : unknownServiceString);
            currentServiceData.put(LIST_UUID, uuid);
            gattServiceData.add(currentServiceData);

            ArrayList<HashMap<String, String>> gattCharacteristicGroupData =
                    new ArrayList<HashMap<String, String>>();
            List<BleGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();
            ArrayList<BleGattCharacteristic> charas =
                    new ArrayList<BleGattCharacteristic>();

            // Loops through available Characteristics.
            for (final BleGattCharacteristic gattCharacteristic : gattCharacteristics) {
                uuid = gattCharacteristic.getUuid().toString().toUpperCase();                    charas.add(gattCharacteristic);
                HashMap<String, String> currentCharaData = new HashMap<String, String>();
                currentCharaData.put(
                        LIST_NAME, Utils.BLE_CHARACTERISTICS.containsKey(uuid) ?
                                Utils.BLE_CHARACTERISTICS.get(uuid) : unknownCharaString);
                currentCharaData.put(LIST_UUID, uuid);
                gattCharacteristicGroupData.add(currentCharaData);
                // This literal is the same text as MYUUID_UUID. On a match, the service and
                // characteristic are fetched again through mBle by UUID, and notifications are
                // requested on the characteristic it returns. If several services hold a match,
                // each one gets a request.
                if (uuid.equals("0000FFF4-0000-1000-8000-00805F9B34FB")){
                    final BleGattCharacteristic characteristic = gattCharacteristic;
                    final String service = gattService.getUuid().toString();
                    final String s_char_uuid = characteristic.getUuid().toString().toUpperCase();                    final UUID serv_uuid = UUID.fromString(service);
                    final UUID char_uuid_make = UUID.fromString(s_char_uuid);                    BleGattService tempBle = mBle.getService(macAddress,serv_uuid);
                    BleGattCharacteristic mCharacteristic = tempBle.getCharacteristic(char_uuid_make);
                    mBle.requestCharacteristicNotification(macAddress,mCharacteristic);
                    isFindMyUUID = true;
                }            }
            mGattCharacteristics.add(charas);
            gattCharacteristicData.add(gattCharacteristicGroupData);
        }
    }
    public boolean isConnected() {

        // All four conditions must hold. For example, a device that connected but whose services
        // had no matching characteristic leaves the flag false, so the result is false.
        return mBle != null && !macAddress.equals("") && mBle.getServices(macAddress) != null && isFindMyUUID;
    }

    public boolean getIsFindMyUUID() {
        return isFindMyUUID;
    }
}
