/*
 * Robolectric tests for the weekly timetable and weekly menu hosts, each of which holds five day
 * pages as activities started through a LocalActivityManager field named manager and shown inside
 * a ViewPager. Each test launches a host through TestSupport, waits with loadedPage until a day
 * page's reply from BackendStub has filled a view, and then compares the texts. The edit tests
 * click a page's bianji button and launch the editor from the Intent that page started. They then
 * save and relaunch the host from the Intent the editor started in return, and check both the
 * edited day and an untouched one.
 */
package com.solvavex.rkhomen_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stub.server.BackendStub;
import stub.server.Store;

/**
 * Weekly timetable and weekly menu: the day pages (activities embedded in the host's pager) show
 * the class's plan from the stand-in; an edit of one day changes that day only.
 */
@RunWith(RobolectricTestRunner.class)
public class WeekScheduleTest {

	/**
	 * Keys passed to LocalActivityManager.getActivity; index 0 to 4 matches both the pager item
	 * and the position in COURSE_LABELS.
	 */
	private static final String[] DAYS = { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday" };
	/**
	 * Day labels in the host; clicking entry n moves the pager to item n.
	 */
	private static final int[] COURSE_LABELS = { R.id.text_course_monday, R.id.text_course_tuesday,
			R.id.text_course_wednesday, R.id.text_course_thursday, R.id.text_course_friday };
	/**
	 * The eight course views of a timetable page, four shangwu then four xiawu; each row of
	 * expected data follows this order.
	 */
	private static final int[] SLOTS = { R.id.shangwu1, R.id.shangwu2, R.id.shangwu3, R.id.shangwu4,
			R.id.xiawu1, R.id.xiawu2, R.id.xiawu3, R.id.xiawu4 };
	/**
	 * The six meal views of a menu page, as a main meal followed by its jia entry.
	 */
	private static final int[] MEALS = { R.id.recipes_page1_zaocan_detail,
			R.id.recipes_page1_zaocan_jia_detail, R.id.recipes_page1_wucan_detail,
			R.id.recipes_page1_wucan_jia_detail, R.id.recipes_page1_wancan_detail,
			R.id.recipes_page1_wancan_jia_detail };
	/**
	 * The editor's view ids, which differ from MEALS only in the first entry, zaocan_detail1.
	 */
	private static final int[] MEAL_EDITS = { R.id.recipes_page1_zaocan_detail1,
			R.id.recipes_page1_zaocan_jia_detail, R.id.recipes_page1_wucan_detail,
			R.id.recipes_page1_wucan_jia_detail, R.id.recipes_page1_wancan_detail,
			R.id.recipes_page1_wancan_jia_detail };

	/**
	 * Used by the expired-session test to read the stored record directly instead of through the
	 * UI.
	 */
	private BackendStub backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		TestSupport.loginTeacher();
		// a fresh process: both hosts open on Monday
		WeekCourseActivity.edit_back = 0;
		WeekRecipesActivity.Edit_back = 0;
	}

	@Test
	public void timetableSwipesMondayToFridayEachPageShowingItsDay() throws Exception {
		WeekCourseActivity week = TestSupport.launch(WeekCourseActivity.class, fromClassTile(R.id.layout_3));
		ViewPager pager = (ViewPager) week.findViewById(R.id.viewPager_week_course);
		LinearLayout labels = (LinearLayout) week.findViewById(R.id.linearLayout1);
		// One row per weekday in SLOTS order; this is the plan the backend serves for this class.
		String[][] expected = {
				{ "语言", "数学", "体育", "音乐", "美术", "手工", "阅读", "户外活动" },
				{ "科学", "语言", "舞蹈", "数学", "绘本", "游戏", "音乐", "户外活动" },
				{ "数学", "英语", "体育", "语言", "手工", "科学", "唱歌", "户外活动" },
				{ "语言", "美术", "数学", "音乐", "阅读", "体育", "游戏", "户外活动" },
				{ "英语", "数学", "舞蹈", "语言", "绘本", "手工", "科学", "户外活动" } };
		for (int day = 0; day < 5; day++) {
			TestSupport.click(week, COURSE_LABELS[day]);
			assertEquals(day, pager.getCurrentItem());
			assertTrue(labels.getChildAt(day).isEnabled());
			Activity page = loadedPage(week, day, SLOTS[0]);
			// The page's decor view sits directly in the pager, so the day is embedded in the host
			// rather than started as a window of its own.
			assertSame(pager, page.getWindow().getDecorView().getParent());
			for (int slot = 0; slot < 8; slot++) {
				assertEquals(expected[day][slot], text(page, SLOTS[slot]));
			}
		}
	}

	@Test
	public void leavingTheTimetableEndsItsDayPages() throws Exception {
		// Built with an ActivityController so the test can drive the host's lifecycle itself after
		// the back button finishes it.
		ActivityController<WeekCourseActivity> controller = Robolectric.buildActivity(
				WeekCourseActivity.class, new Intent()).setup();
		Activity monday = loadedPage(controller.get(), 0, SLOTS[0]);
		TestSupport.click(controller.get(), R.id.btn_left);
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		// Destroying the host must also destroy the day pages its manager started.
		assertTrue(monday.isDestroyed());
	}

	@Test
	public void editingTuesdaysTimetableChangesTuesdayAndLeavesMonday() throws Exception {
		WeekCourseActivity week = TestSupport.launch(WeekCourseActivity.class, new Intent());
		Activity tuesday = loadedPage(week, 1, SLOTS[0]);
		TestSupport.click(tuesday, R.id.bianji);

		// The editor opens prefilled with Tuesday's plan; 科学 is expected[1][0].
		WeekPageEditeActivity edit = TestSupport.launch(WeekPageEditeActivity.class,
				TestSupport.nextStarted(tuesday));
		assertEquals("科学", text(edit, R.id.shangwu1));
		assertEquals("户外活动", text(edit, R.id.xiawu4));
		TestSupport.type(edit, R.id.shangwu1, "围棋");
		// An emptied course slot comes back as empty text (checked further down), unlike an
		// emptied meal.
		TestSupport.type(edit, R.id.shangwu3, "");
		TestSupport.type(edit, R.id.xiawu2, "泥塑");
		TestSupport.click(edit, R.id.btn_right);
		// Saving starts the host again with this Intent, which carries the edited day so the pager
		// reopens on item 1.
		Intent back = TestSupport.nextStarted(edit);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

		week = TestSupport.launch(WeekCourseActivity.class, back);
		ViewPager pager = (ViewPager) week.findViewById(R.id.viewPager_week_course);
		assertEquals(1, pager.getCurrentItem());
		tuesday = loadedPage(week, 1, SLOTS[0]);
		assertEquals("围棋", text(tuesday, R.id.shangwu1));
		assertEquals("语言", text(tuesday, R.id.shangwu2));
		assertEquals("", text(tuesday, R.id.shangwu3));
		assertEquals("泥塑", text(tuesday, R.id.xiawu2));
		Activity monday = loadedPage(week, 0, SLOTS[0]);
		assertEquals("语言", text(monday, R.id.shangwu1));
		assertEquals("手工", text(monday, R.id.xiawu2));
	}

	@Test
	public void menuPagesShowEachDaysSixMeals() throws Exception {
		WeekRecipesActivity week = TestSupport.launch(WeekRecipesActivity.class, fromClassTile(R.id.layout_5));
		ViewPager pager = (ViewPager) week.findViewById(R.id.viewPager_week_recipes);
		TestSupport.click(week, R.id.text_recipes_thursday);
		assertEquals(3, pager.getCurrentItem());
		Activity thursday = loadedPage(week, 3, MEALS[0]);
		String[] meals = { "豆浆油条", "苹果", "米饭、清蒸鱼、冬瓜汤", "西瓜", "红豆粥", "面包" };
		for (int i = 0; i < 6; i++) {
			assertEquals(meals[i], text(thursday, MEALS[i]));
		}
		// Friday's page is waited on separately, and only its wucan detail is checked.
		assertEquals("饺子", text(loadedPage(week, 4, MEALS[0]), R.id.recipes_page1_wucan_detail));
	}

	@Test
	public void editingWednesdaysMenuChangesWednesdayAndLeavesMonday() throws Exception {
		WeekRecipesActivity week = TestSupport.launch(WeekRecipesActivity.class, new Intent());
		Activity wednesday = loadedPage(week, 2, MEALS[0]);
		TestSupport.click(wednesday, R.id.bianji);

		RecipesEditeActivity edit = TestSupport.launch(RecipesEditeActivity.class,
				TestSupport.nextStarted(wednesday));
		assertEquals("牛奶鸡蛋", text(edit, MEAL_EDITS[0]));
		assertEquals("饼干", text(edit, MEAL_EDITS[5]));
		TestSupport.type(edit, MEAL_EDITS[2], "米饭、糖醋排骨");
		// An emptied meal is shown as "暂无" after the save, which is why loadedPage waits on
		// MEALS[0] here, a view that keeps a real value.
		TestSupport.type(edit, MEAL_EDITS[5], "");
		TestSupport.click(edit, R.id.btn_right);
		Intent back = TestSupport.nextStarted(edit);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

		week = TestSupport.launch(WeekRecipesActivity.class, back);
		assertEquals(2, ((ViewPager) week.findViewById(R.id.viewPager_week_recipes)).getCurrentItem());
		wednesday = loadedPage(week, 2, MEALS[0]);
		assertEquals("米饭、糖醋排骨", text(wednesday, R.id.recipes_page1_wucan_detail));
		assertEquals("暂无", text(wednesday, R.id.recipes_page1_wancan_jia_detail));
		assertEquals("牛奶鸡蛋", text(wednesday, R.id.recipes_page1_zaocan_detail));
		Activity monday = loadedPage(week, 0, MEALS[0]);
		assertEquals("米饭、番茄炒蛋、紫菜汤", text(monday, R.id.recipes_page1_wucan_detail));
		assertEquals("饼干", text(monday, R.id.recipes_page1_wancan_jia_detail));
	}

	@Test
	public void editsWithAnExpiredSessionAskToLogInAgainAndStay() throws Exception {
		// Both editor Intents are taken while the session is still valid, so that only the saves
		// run with the expired code.
		WeekCourseActivity week = TestSupport.launch(WeekCourseActivity.class, new Intent());
		Activity friday = loadedPage(week, 4, SLOTS[0]);
		TestSupport.click(friday, R.id.bianji);
		Intent toCourseEditor = TestSupport.nextStarted(friday);
		WeekRecipesActivity menu = TestSupport.launch(WeekRecipesActivity.class, new Intent());
		Activity menuFriday = loadedPage(menu, 4, MEALS[0]);
		TestSupport.click(menuFriday, R.id.bianji);
		Intent toMenuEditor = TestSupport.nextStarted(menuFriday);
		TestSupport.prefs().setLicenseCode("EXPIRED");

		Activity[] editors = { TestSupport.launch(WeekPageEditeActivity.class, toCourseEditor),
				TestSupport.launch(RecipesEditeActivity.class, toMenuEditor) };
		for (final Activity edit : editors) {
			TestSupport.click(edit, R.id.btn_right);
			// The failure toast comes from a reply handled off the test thread, so the test polls
			// for it.
			TestSupport.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "抱歉，修改失败！".equals(ShadowToast.getTextOfLatestToast());
				}
			});
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals("登录已失效或账号已在其他设备登录，请重新登录",
					shadowOf(dialog).getMessage().toString());
			// After a failed save the editor stays open instead of returning to the host.
			assertFalse(edit.isFinishing());
			dialog.dismiss();
			// Clears the toast, so the second editor's wait cannot pass on the first editor's
			// message.
			ShadowToast.reset();
		}
		// Friday's stored courses are unchanged: the first four entries of expected[4], each
		// followed by '#', in field FriM of the curriculums record with DepAccount dep2001.
		assertEquals("英语#数学#舞蹈#语言#", Store.str(
				backend.store().find("curriculums", "DepAccount", "dep2001"), "FriM"));
	}

	/** The Intent the class tab's tile sends. */
	private static Intent fromClassTile(int tile) {
		// The class tab is launched with a null Intent, and the tile click records the Intent it
		// starts.
		ClassAfterBindActivity classTab = TestSupport.launch(ClassAfterBindActivity.class, null);
		TestSupport.click(classTab, tile);
		return TestSupport.nextStarted(classTab);
	}

	/** The day's embedded activity, once its reply has filled the given view. */
	private static Activity loadedPage(Activity host, int day, final int id) throws Exception {
		// getDeclaredField looks only at the host's own class, so the field named manager must be
		// declared there and not in a superclass.
		Field field = host.getClass().getDeclaredField("manager");
		field.setAccessible(true);
		final Activity page = ((LocalActivityManager) field.get(host)).getActivity(DAYS[day]);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String shown = text(page, id);
				// A page counts as loaded once the view shows text that is neither empty nor
				// "暂無"'s placeholder "暂无", so the chosen id must hold a real value in the data
				// being awaited.
				return shown.length() > 0 && !"暂无".equals(shown);
			}
		});
		return page;
	}

	private static String text(Activity activity, int id) {
		// Throws if the id is missing from the activity or is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
