/*
 * Drives the teacher's attendance screens under Robolectric against the backend from TestSupport.
 * setUp saves the default time zone, switches it to the zone AttendanceActions declares, then
 * calls backend() and loginTeacher(); tearDown restores the saved zone. Each test writes rows into
 * the store's attendance list through record, via leave or punch, then launches a screen and polls
 * with waitFor or waitForRow until a row or label shows the expected text, since loading ends
 * asynchronously. Dates come from day, relative to today in the switched zone, so expected strings
 * are formatted from the same calendars the rows were built from.
 */
package com.solvavex.rkhomen_teacher.ui;

import static com.solvavex.rkhomen_teacher.TestSupport.backend;
import static com.solvavex.rkhomen_teacher.TestSupport.click;
import static com.solvavex.rkhomen_teacher.TestSupport.launch;
import static com.solvavex.rkhomen_teacher.TestSupport.loginTeacher;
import static com.solvavex.rkhomen_teacher.TestSupport.nextStarted;
import static com.solvavex.rkhomen_teacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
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
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.server.AttendanceActions;
import stub.server.BackendStub;

/**
 * Attendance without the card reader: the class's leave list by day and by range, the class's
 * day (arrivals, leaves) and picking another date. Leaves are asked for by parents in their own
 * app, so the tests put them straight into the stand-in's store. The device runs in GMT+8.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

	/**
	 * Zone in force before setUp, kept so tearDown can restore it and later tests in the same JVM
	 * do not inherit the attendance zone.
	 */
	private TimeZone zone;

	@Before
	public void setUp() {
		// Must be read before setDefault below, or the saved value would already be the attendance
		// zone.
		zone = TimeZone.getDefault();
		// Set before any row is built, because day() uses Calendar.getInstance in the default zone
		// and so its midnights follow this zone.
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
		// Calendar.add rolls over month and year ends, so daysAgo 5 early in a month lands in the
		// previous month.
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		// Seconds and milliseconds are zeroed so two calls with the same arguments give the same
		// getTimeInMillis.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * Builds a row with the child, name, class and a fixed org account, adds it to the store's
	 * ATTENDANCE list and returns it; callers add their own fields to it after the add.
	 */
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
		// Callers pass a day at hour 0, so this is that day's midnight in the switched zone.
		row.addProperty("StaffAddTime", day.getTimeInMillis());
		row.addProperty("TitleType", titleType);
		row.addProperty("AttendanceTitle", title);
	}

	/**
	 * A punch row always has AttendanceStatus "1", a fixed temperature, and its time in
	 * AddDateTime.
	 */
	static void punch(String child, String name, Calendar time, String health) {
		// Only stf4003 goes to dep2002; every other child goes to dep2001, which is how tests put
		// one punch outside the listed class.
		JsonObject row = record(child, name, child.equals("stf4003") ? "dep2002" : "dep2001", "1");
		row.addProperty("AddDateTime", time.getTimeInMillis());
		row.addProperty("Temperature", "36.50");
		row.addProperty("Health", health);
	}

	/** Waits until the list shows the text in view id of row position. */
	static void waitForRow(final ListView list, final int position, final int id, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Idles the main looper on each poll so posted work and list updates run; the
				// child count is checked first so getChildAt is never read past the end.
				ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
				return list.getChildCount() > position && text.equals(text(list.getChildAt(position), id));
			}
		});
	}

	/**
	 * Throws if the id is not found or is not a TextView, which fails the test.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void waitForText(final TextView view, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Unlike waitForRow, this poll does not idle the looper itself.
				return text.equals(view.getText().toString());
			}
		});
	}

	/** Picks a date in the date dialog the screen just opened and confirms it. */
	static void pickDate(Calendar day) {
		// Takes the most recent dialog, so it must run right after the click that opened the date
		// dialog.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, as updateDate expects, so the month needs no adjustment.
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work the positive button posts run before the test goes on.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void leavesOfTodayThenOfADateRange() {
		// Two leaves today and one three days ago; only the dep2001 leave of today is expected in
		// today's list, so the count is 1.
		leave("stf4001", "王小明", "dep2001", "2", day(0, 0, 0), "2", "发烧");
		leave("stf4002", "陈小雨", "dep2001", "3", day(3, 0, 0), "1", "");
		leave("stf4003", "刘子涵", "dep2002", "2", day(0, 0, 0), "1", "");
		BabyAttendanceActivity screen = launch(BabyAttendanceActivity.class, new Intent());
		TextView label = (TextView) screen.findViewById(R.id.text_today_leave_num);
		ListView list = (ListView) screen.findViewById(R.id.listView_baby_attendance);
		waitForRow(list, 0, R.id.text_baby_attendance_item_name, "王小明");
		assertEquals("今日请假（1）", label.getText().toString());
		assertEquals(1, list.getChildCount());
		assertEquals(String.format("%tF 全天", day(0, 0, 0)), text(list.getChildAt(0), R.id.text_baby_attendance_item_time));
		assertEquals("病假：发烧", text(list.getChildAt(0), R.id.text_baby_attendance_item_reason));

		click(screen, R.id.editText_start);
		// A start date five days back widens the query to include the leave from three days ago.
		pickDate(day(5, 0, 0));
		click(screen, R.id.btn_baby_attendance_commit);
		// Waiting for row 1 ensures both rows are laid out; the older leave is expected at row 0.
		waitForRow(list, 1, R.id.text_baby_attendance_item_name, "王小明");
		assertEquals("查询结果（2）", label.getText().toString());
		assertEquals("陈小雨", text(list.getChildAt(0), R.id.text_baby_attendance_item_name));
		assertEquals(String.format("%tF 上午", day(3, 0, 0)), text(list.getChildAt(0), R.id.text_baby_attendance_item_time));
		assertEquals("事假", text(list.getChildAt(0), R.id.text_baby_attendance_item_reason));
	}

	@Test
	public void aDayWithoutLeavesClearsTheListAndSaysSo() {
		// The only leave is two days ago, so today's query returns nothing.
		leave("stf4001", "王小明", "dep2001", "2", day(2, 0, 0), "2", "");
		BabyAttendanceActivity screen = launch(BabyAttendanceActivity.class, new Intent());
		TextView label = (TextView) screen.findViewById(R.id.text_today_leave_num);
		waitForText(label, "今日请假（0）");
		assertEquals("没有请假宝宝~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theLeaveFormOpensTheBundledLeaveRecordPage() throws Exception {
		BabyAttendanceLeaveActivity form = launch(BabyAttendanceLeaveActivity.class, null);
		click(form, R.id.btn_baby_attendance_leave_commit);
		// The intent the form started is used to launch the record screen, as the app would.
		BabyAttendanceLeaveRecordActivity record = launch(BabyAttendanceLeaveRecordActivity.class, nextStarted(form));
		WebView page = (WebView) record.findViewById(R.id.webView_baby_attendance_leave_record);
		assertEquals("file:///android_asset/qjjl.html", shadowOf(page).getLastLoadedUrl());
		// The "\\A" delimiter makes next() return the whole stream as one token.
		Scanner html = new Scanner(record.getAssets().open("qjjl.html"), "UTF-8").useDelimiter("\\A");
		assertTrue(html.next().contains("<title>请假记录</title>"));
	}

	@Test
	public void theClassDayShowsArrivalsLeavesAndHealth() {
		// The first child punches in at 08:05 and out at 17:10 today; the second has only today's
		// leave and yesterday's punch; the third is in dep2002 and is expected not to appear,
		// giving two rows.
		punch("stf4001", "王小明", day(0, 8, 5), "2");
		punch("stf4001", "王小明", day(0, 17, 10), "2");
		leave("stf4002", "陈小雨", "dep2001", "3", day(0, 0, 0), "2", "");
		punch("stf4002", "陈小雨", day(1, 8, 30), "0");
		punch("stf4003", "刘子涵", day(0, 8, 0), "0");
		NewBabyAttendanceActivity screen = launch(NewBabyAttendanceActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.kaoqinlist);
		waitForRow(list, 0, R.id.tv_parktime, "08:05");
		assertEquals(2, list.getChildCount());
		assertEquals("王小明", text(list.getChildAt(0), R.id.tv_baby_name));
		assertEquals("17:10", text(list.getChildAt(0), R.id.tv_from_parktime));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_baby_state).getVisibility());
		// Row 1 is the child with a leave and no punch today, so it shows the no-punch title and
		// the leave icon.
		assertEquals("该宝宝今天还没有打卡哦~!", text(list.getChildAt(1), R.id.tv_parktime_title));
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_baby_qingjia).getVisibility());
		assertDate(screen, day(0, 0, 0));
	}

	@Test
	public void pickingAnotherDateShowsThatDay() {
		punch("stf4001", "王小明", day(0, 8, 5), "0");
		punch("stf4002", "陈小雨", day(1, 8, 30), "0");
		NewBabyAttendanceActivity screen = launch(NewBabyAttendanceActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.kaoqinlist);
		waitForRow(list, 0, R.id.tv_parktime, "08:05");
		// Tapping the date header opens the date dialog that pickDate then drives.
		click(screen, R.id.datetitle);
		pickDate(day(1, 0, 0));
		// Yesterday only the second child punched, at 08:30, so row 1 shows that and row 0 the
		// no-punch title.
		waitForRow(list, 1, R.id.tv_parktime, "08:30");
		assertEquals("该宝宝今天还没有打卡哦~!", text(list.getChildAt(0), R.id.tv_parktime_title));
		assertDate(screen, day(1, 0, 0));
	}

	@Test
	public void aDayWithoutPunchesClearsTheDayShownBefore() {
		punch("stf4001", "王小明", day(0, 8, 5), "0");
		NewBabyAttendanceActivity screen = launch(NewBabyAttendanceActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.kaoqinlist);
		waitForRow(list, 0, R.id.tv_parktime, "08:05");
		click(screen, R.id.datetitle);
		// Three days ago has no punches at all.
		pickDate(day(3, 0, 0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "还没有宝宝打卡哦~！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Row 0 must change from the 08:05 punch to the no-punch title, so the earlier day's rows
		// are not left on screen.
		waitForRow(list, 0, R.id.tv_parktime_title, "该宝宝今天还没有打卡哦~!");
	}

	/** The date header: two digit images for the month and for the day, and the weekday. */
	static void assertDate(NewBabyAttendanceActivity screen, Calendar day) {
		// Four characters, month then day: 7 March gives "0307", so the images expected are
		// month_0, month_3, day_0 and day_7.
		String digits = String.format("%1$tm%1$td", day);
		int[] ids = { R.id.month_one, R.id.month_two, R.id.day_one, R.id.day_two };
		for (int i = 0; i < 4; i++) {
			String name = (i < 2 ? "month_" : "day_") + digits.charAt(i);
			ImageView digit = (ImageView) screen.findViewById(ids[i]);
			assertEquals(name, screen.getResources().getResourceEntryName(
					shadowOf(digit.getDrawable()).getCreatedFromResId()));
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
		// seven-character string starting at Sunday.
		assertEquals("星期" + "天一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1),
				text(screen.getWindow().getDecorView(), R.id.xingqi));
	}
}
