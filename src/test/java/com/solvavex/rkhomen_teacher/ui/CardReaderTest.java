/*
 * Tests attendance taken with a BLE card reader, with the test playing both the Android Bluetooth
 * stack and the reader. setUp pins the default time zone, logs in, drops the reader manager
 * singleton, turns on the adapter and the LE feature, and hands the BleService binder to each
 * connection the app bound. connectReader then feeds one scan result, taps it and completes the
 * GATT connection, leaving gatt and data set for swipe, which turns a card, temperature and
 * symptom into notification frames. boardWithReader chains the board load, its reader button and
 * connectReader. tearDown restores the time zone and drops the singleton again so no connection
 * outlives the test.
 */
package com.solvavex.rkhomen_teacher.ui;

import static com.solvavex.rkhomen_teacher.TestSupport.backend;
import static com.solvavex.rkhomen_teacher.TestSupport.click;
import static com.solvavex.rkhomen_teacher.TestSupport.finishRequests;
import static com.solvavex.rkhomen_teacher.TestSupport.launch;
import static com.solvavex.rkhomen_teacher.TestSupport.loginTeacher;
import static com.solvavex.rkhomen_teacher.TestSupport.nextStarted;
import static com.solvavex.rkhomen_teacher.TestSupport.waitFor;
import static com.solvavex.rkhomen_teacher.ui.AttendanceTest.text;
import static com.solvavex.rkhomen_teacher.ui.AttendanceTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solvavex.rkhomen_teacher.ui.bluetooth.BlueToothManager;
import com.solvavex.rkhomen_teacher.ui.bluetooth.BluetoothActivity;
import com.solvavex.rkhomen_teacher.xtremeprog.sdk.ble.BleService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.server.AttendanceActions;
import stub.server.BackendStub;
import stub.server.Store;

/**
 * Attendance with the BLE card reader. The reader is a device: Robolectric's Bluetooth shadows
 * host the scan and the connection, and the test plays the reader: it advertises, accepts the
 * connection, offers its data service (FFF0, notify characteristic FFF4) and sends each swipe as a
 * 22-byte frame in two notifications (18 bytes, then the 4-byte tail).
 */
@RunWith(RobolectricTestRunner.class)
public class CardReaderTest {

	/**
	 * Address of the simulated reader; the device list shows it after the name and four spaces.
	 */
	private static final String READER = "00:11:22:33:AA:BB";
	private TimeZone zone;
	/**
	 * Set by connectReader and read by swipe, so swipe only works after a reader has been
	 * connected.
	 */
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic data;

	@Before
	public void setUp() throws Exception {
		// Saved and restored in tearDown because the default zone is JVM-wide.
		zone = TimeZone.getDefault();
		// The stub's zone is used so the "%tR" formatting of a punch time in a test matches the
		// time the screen shows.
		TimeZone.setDefault(AttendanceActions.ZONE);
		backend();
		loginTeacher();
		// Cleared before the test too, in case a singleton from an earlier test is still holding a
		// connection.
		forgetReader();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// Both are set so the app sees Bluetooth LE as available and on.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// The system delivers the BleService binding BleApplication asked for.
		BleService service = Robolectric.setupService(BleService.class);
		for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
			connection.onServiceConnected(new ComponentName(app, BleService.class),
					service.onBind(new Intent(app, BleService.class)));
		}
	}

	@After
	public void tearDown() throws Exception {
		TimeZone.setDefault(zone);
		forgetReader();
	}

	/** Drops the reader manager, a singleton that would keep this test's connection. */
	private static void forgetReader() throws Exception {
		// Reflection on the static field "_instance"; renaming that field makes this throw
		// NoSuchFieldException.
		Field instance = BlueToothManager.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The caller has just opened the reader screen: the reader is found, tapped and connected. */
	private BluetoothActivity connectReader(Intent opened) {
		// The board opens the reader screen with TAG "2"; the child's day screen opens it with
		// "1".
		assertEquals("2", opened.getStringExtra("TAG"));
		BluetoothActivity screen = launch(BluetoothActivity.class, opened);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice reader = adapter.getRemoteDevice(READER);
		shadowOf(reader).setName("考勤读卡器");
		// One advertisement at RSSI -60 with an empty scan record is delivered to the callback the
		// screen registered for its scan.
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(reader, -60, new byte[0]);
		// The scan callback's list update is posted to the main looper, so the row appears only
		// after idling.
		ShadowLooper.idleMainLooper();
		ListView devices = (ListView) screen.findViewById(R.id.listView1);
		assertEquals("考勤读卡器    " + READER, devices.getAdapter().getItem(0));
		// Tapping the row makes the app connect, and the shadow records the GATT object it opened
		// as the first entry.
		devices.performItemClick(null, 0, 0);
		gatt = shadowOf(reader).getBluetoothGatts().get(0);
		// The reader's data service: notify characteristic FFF4 with the standard client
		// configuration descriptor 2902, so the app can enable notifications once it discovers the
		// service.
		BluetoothGattService service = new BluetoothGattService(
				UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB"),
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		data = new BluetoothGattCharacteristic(UUID.fromString("0000FFF4-0000-1000-8000-00805F9B34FB"),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		data.addDescriptor(new BluetoothGattDescriptor(
				UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(data);
		shadowOf(gatt).addDiscoverableService(service);
		// Reports the connection as successful; the app then runs service discovery, and the toast
		// and the screen finishing follow on the main looper.
		shadowOf(reader).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		ShadowLooper.idleMainLooper();
		return screen;
	}

	/**
	 * The reader reports a swipe: date and time, battery, temperature digits, the card's 4 bytes
	 * (hex) and ten symptom flags (symptom 1..10 set, 0 none).
	 */
	private void swipe(String card, int temperature, int decimals, int symptom) {
		// Frame layout: bytes 0 to 5 are fixed values, 6 and 7 are the temperature and its
		// decimals, 8 to 11 the card, and 12 to 21 one flag per symptom.
		byte[] frame = new byte[22];
		byte[] head = { 26, 5, 12, 8, 5, 90, (byte) temperature, (byte) decimals };
		System.arraycopy(head, 0, frame, 0, 8);
		for (int i = 0; i < 4; i++) {
			// Each pair of hex digits becomes one byte, so "1B2C3D4E" gives 0x1B, 0x2C, 0x3D,
			// 0x4E; values above 0x7F such as 0x9C become negative bytes.
			frame[8 + i] = (byte) Integer.parseInt(card.substring(2 * i, 2 * i + 2), 16);
		}
		// Symptom n sets byte 11 + n, so symptom 2 sets byte 13; symptom 0 leaves all ten flags at
		// zero.
		if (symptom > 0) {
			frame[11 + symptom] = (byte) 0xFF;
		}
		BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
		// Bytes 0 to 17 go in the first notification and bytes 18 to 21 in the second, so the app
		// must join both parts before it has a full frame.
		callback.onCharacteristicChanged(gatt, data, Arrays.copyOfRange(frame, 0, 18));
		callback.onCharacteristicChanged(gatt, data, Arrays.copyOfRange(frame, 18, 22));
		// The app handles the frame on the main looper, so idling lets its bind or punch request
		// go out.
		ShadowLooper.idleMainLooper();
	}

	/** Opens the class's day, waits for its rows and connects the reader from its reader button. */
	private NewBabyAttendanceActivity boardWithReader() {
		// An empty intent opens the board for the logged-in teacher's class and today.
		NewBabyAttendanceActivity board = loaded(launch(NewBabyAttendanceActivity.class, new Intent()));
		click(board, R.id.btn_right);
		connectReader(nextStarted(board));
		return board;
	}

	/** Waits for the board's children and then for the day's punches, asked for once they are listed. */
	private static NewBabyAttendanceActivity loaded(NewBabyAttendanceActivity board) {
		// Row 1 holding "陈小雨" shows the children are listed; the day's punches are requested only
		// after that, so finishRequests then lets that second request complete.
		waitForRow((ListView) board.findViewById(R.id.kaoqinlist), 1, R.id.tv_baby_name, "陈小雨");
		finishRequests();
		return board;
	}

	/**
	 * Tests set an AttendanceCard on the returned record before opening the board, so the board's
	 * data already binds that card to the child.
	 */
	private static JsonObject child(String account) {
		return BackendStub.instance().store().find(Store.STAFF, "StaffAccount", account);
	}

	/**
	 * Unlike a check of every shown toast, this waits until the expected text is the latest one.
	 */
	private static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void connectTheReader() {
		ActivityController<NewBabyAttendanceActivity> controller = Robolectric.buildActivity(
				NewBabyAttendanceActivity.class, new Intent()).setup();
		NewBabyAttendanceActivity board = loaded(controller.get());
		click(board, R.id.btn_right);
		BluetoothActivity screen = connectReader(nextStarted(board));
		assertEquals("蓝牙连接成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// The board picks up the connected state only when it resumes, which is why the button
		// shows the connected drawable after pause and resume.
		controller.pause().resume();
		assertEquals(R.drawable.yilianjie, shadowOf(board.findViewById(R.id.btn_right).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aSwipeOfAnUnboundCardBindsItToTheChosenChildThenPunches() {
		NewBabyAttendanceActivity board = boardWithReader();
		ListView list = (ListView) board.findViewById(R.id.kaoqinlist);
		// Tapping a child with no card opens a progress dialog that waits for a card to bind.
		list.performItemClick(list.getChildAt(0), 0, 0);
		ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		swipe("9C3E5A17", 0x36, 0x50, 0);
		waitForToast("绑定成功！");
		// The stored card number is the four bytes read as one big-endian unsigned number:
		// 0x9C3E5A17 is 2621331991.
		assertEquals("2621331991", Store.str(child("stf4001"), "AttendanceCard"));
		// The dialog is dismissed by work posted after the toast, so the clock is moved on by 100
		// ms before checking it.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertFalse(waiting.isShowing());
		assertEquals(R.drawable.img_personal_jiantou, shadowOf(list.getChildAt(0)
				.findViewById(R.id.iv_bind_type).getBackground()).getCreatedFromResId());

		// The same card is now bound, so the second swipe punches instead of binding.
		swipe("9C3E5A17", 0x36, 0x50, 0);
		waitForToast("王小明打卡成功！");
		assertEquals(1, BackendStub.instance().store().list(AttendanceActions.ATTENDANCE).size());
	}

	@Test
	public void aSwipeAfterTheBindingDialogIsCancelledPunchesIn() {
		// 455884110 is 0x1B2C3D4E, the card the swipes below send.
		child("stf4002").addProperty("AttendanceCard", "455884110");
		NewBabyAttendanceActivity board = boardWithReader();
		ListView list = (ListView) board.findViewById(R.id.kaoqinlist);
		list.performItemClick(list.getChildAt(0), 0, 0);
		((ProgressDialog) ShadowDialog.getLatestDialog()).cancel();
		swipe("1B2C3D4E", 0x36, 0x50, 0);
		waitForToast("陈小雨打卡成功！");
		assertEquals("455884110", Store.str(child("stf4002"), "AttendanceCard"));
		assertEquals(1, BackendStub.instance().store().list(AttendanceActions.ATTENDANCE).size());
	}

	@Test
	public void aSwipeOfABoundCardPunchesInAndShowsInTheChildsDay() {
		child("stf4002").addProperty("AttendanceCard", "455884110");
		NewBabyAttendanceActivity board = boardWithReader();
		// The screen shows the temperature bytes' hex digits, so 0x37 and 0x20 appear as "37.20";
		// symptom 2 shows as "红眼".
		swipe("1B2C3D4E", 0x37, 0x20, 2);
		waitForToast("陈小雨打卡成功！");
		JsonObject punch = BackendStub.instance().store().list(AttendanceActions.ATTENDANCE).get(0);
		assertEquals("stf4002", Store.str(punch, "StaffAccount"));
		// "%tR" gives hours and minutes in the default zone set in setUp, the form the row shows.
		String time = String.format("%tR", punch.get("AddDateTime").getAsLong());
		ListView list = (ListView) board.findViewById(R.id.kaoqinlist);
		waitForRow(list, 1, R.id.tv_parktime, time);
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_baby_state).getVisibility());

		// Row 1 is 陈小雨's row, whose day screen lists the punch just made and the child's card
		// number.
		list.performItemClick(list.getChildAt(1), 1, 1);
		NewBabyAttendanceDetailActivity day = launch(NewBabyAttendanceDetailActivity.class, nextStarted(board));
		ListView punches = (ListView) day.findViewById(R.id.lv_newbabyattendance_detail);
		waitForRow(punches, 0, R.id.tv_temperature, "37.20");
		assertEquals("红眼", text(punches.getChildAt(0), R.id.tv_Physical_condition));
		assertEquals("455884110", text(day.getWindow().getDecorView(), R.id.tv_baby_IDS));
	}

	@Test
	public void aSwipeOfACardOfNoChildSendsNothing() {
		child("stf4002").addProperty("AttendanceCard", "455884110");
		boardWithReader();
		// Counted after the connection toast, so only toasts caused by the swipes below are
		// counted.
		int toasts = ShadowToast.shownToastCount();
		// No child has this card: no punch is stored and no toast is shown, which the single added
		// toast below confirms.
		swipe("8000AB01", 0x36, 0x50, 0);
		swipe("1B2C3D4E", 0x36, 0x50, 0);
		waitForToast("陈小雨打卡成功！");
		assertEquals(1, BackendStub.instance().store().list(AttendanceActions.ATTENDANCE).size());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void backFromTheReaderScreenReturnsToTheScreenThatOpenedIt() {
		NewBabyAttendanceActivity board = launch(NewBabyAttendanceActivity.class, new Intent());
		click(board, R.id.btn_right);
		// The reader screen is opened without connecting; leaving it must finish it without
		// starting another screen, whichever screen opened it and whether it is left by the back
		// button or the back key.
		BluetoothActivity fromBoard = launch(BluetoothActivity.class, nextStarted(board));
		click(fromBoard, R.id.btn_left);
		assertTrue(fromBoard.isFinishing());
		assertNull(shadowOf(fromBoard).getNextStartedActivity());

		Intent oneChild = new Intent().putExtra("StaffAccount", "stf4001").putExtra("timeString", "2026-5-12");
		NewBabyAttendanceDetailActivity day = launch(NewBabyAttendanceDetailActivity.class, oneChild);
		click(day, R.id.btn_right);
		Intent opened = nextStarted(day);
		assertEquals("1", opened.getStringExtra("TAG"));
		BluetoothActivity fromDay = launch(BluetoothActivity.class, opened);
		fromDay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(fromDay.isFinishing());
		assertNull(shadowOf(fromDay).getNextStartedActivity());
	}
}
