package com.solvavex.rkhomen_teacher.ui;

import static com.solvavex.rkhomen_teacher.TestSupport.backend;
import static com.solvavex.rkhomen_teacher.TestSupport.click;
import static com.solvavex.rkhomen_teacher.TestSupport.launch;
import static com.solvavex.rkhomen_teacher.TestSupport.loginTeacher;
import static com.solvavex.rkhomen_teacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import stub.server.AttendanceActions;
import stub.server.BackendStub;

/**
 * Attendance without the card reader: the class's leave list by day and by range, the class's
 * day (arrivals, leaves) and picking another date. Leaves are asked for by parents in their own
 * app, so the tests put them straight into the stand-in's store. The device runs in GMT+8.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

	private TimeZone zone;

	@Before
	public void setUp() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(AttendanceActions.ZONE);
		backend();
		loginTeacher();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** The day daysAgo days before today, as a calendar set to that day's given hour. */
	static Calendar day(int daysAgo, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	static JsonObject record(String child, String name, String dep, String status) {
		JsonObject row = new JsonObject();
		row.addProperty("StaffAccount", child);
		row.addProperty("StaffName", name);
		row.addProperty("DepAccount", dep);
		row.addProperty("OrgAccount", "org1001");
		row.addProperty("AttendanceStatus", status);
		BackendStub.instance().store().add(AttendanceActions.ATTENDANCE, row);
		return row;
	}

	/** A parent's leave request for one day. */
	static void leave(String child, String name, String dep, String status, Calendar day,
			String titleType, String title) {
		JsonObject row = record(child, name, dep, status);
		row.addProperty("StaffAddTime", day.getTimeInMillis());
		row.addProperty("TitleType", titleType);
		row.addProperty("AttendanceTitle", title);
	}

	static void punch(String child, String name, Calendar time) {
		JsonObject row = record(child, name, "dep2001", "1");
		row.addProperty("AddDateTime", time.getTimeInMillis());
		row.addProperty("Temperature", "36.50");
		row.addProperty("Health", "0");
	}

	/** The view of a list row (as the adapter draws it). */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void waitForText(final TextView view, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		});
	}

	/** Picks a date in the date dialog the screen just opened and confirms it. */
	static void pickDate(Calendar day) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void leavesOfTodayThenOfADateRange() {
		leave("stf4001", "王小明", "dep2001", "2", day(0, 0, 0), "2", "发烧");
		leave("stf4002", "陈小雨", "dep2001", "3", day(3, 0, 0), "1", "");
		leave("stf4003", "刘子涵", "dep2002", "2", day(0, 0, 0), "1", "");
		BabyAttendanceActivity screen = launch(BabyAttendanceActivity.class, new Intent());
		TextView label = (TextView) screen.findViewById(R.id.text_today_leave_num);
		waitForText(label, "今日请假（1）");
		ListView list = (ListView) screen.findViewById(R.id.listView_baby_attendance);
		View first = row(list, 0);
		assertEquals("王小明", text(first, R.id.text_baby_attendance_item_name));
		assertEquals(String.format("%tF 全天", day(0, 0, 0)), text(first, R.id.text_baby_attendance_item_time));
		assertEquals("病假：发烧", text(first, R.id.text_baby_attendance_item_reason));

		click(screen, R.id.editText_start);
		pickDate(day(5, 0, 0));
		click(screen, R.id.btn_baby_attendance_commit);
		waitForText(label, "查询结果（2）");
		assertEquals("陈小雨", text(row(list, 0), R.id.text_baby_attendance_item_name));
		assertEquals(String.format("%tF 上午", day(3, 0, 0)), text(row(list, 0), R.id.text_baby_attendance_item_time));
		assertEquals("事假", text(row(list, 0), R.id.text_baby_attendance_item_reason));
		assertEquals("王小明", text(row(list, 1), R.id.text_baby_attendance_item_name));
	}

	@Test
	public void aDayWithoutLeavesClearsTheListAndSaysSo() {
		leave("stf4001", "王小明", "dep2001", "2", day(2, 0, 0), "2", "");
		BabyAttendanceActivity screen = launch(BabyAttendanceActivity.class, new Intent());
		TextView label = (TextView) screen.findViewById(R.id.text_today_leave_num);
		waitForText(label, "今日请假（0）");
		assertEquals("没有请假宝宝~", ShadowToast.getTextOfLatestToast());
	}
}
