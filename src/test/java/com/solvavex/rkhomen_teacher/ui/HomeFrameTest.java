/*
 * Drives the teacher app's tabbed main frame under Robolectric against a stubbed backend, whose
 * store the tests edit to steer what the screens receive. Most tests log in through TestSupport
 * and launch HomeTabActivity with the intent the login produced or with a bare "id" extra. They
 * then click a tab, tile or button and check which activity the frame starts next. Feed and
 * article rows are read through the adapter stripped of header and footer, so row indexes start at
 * the first record. Asynchronous loads are awaited with TestSupport.waitFor conditions, and
 * delayed handler work is released by idling the main looper for set times.
 */
package com.solvavex.rkhomen_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvavex.rkhomen_teacher.TestSupport;
import com.solvavex.rkhomen_teacher.find.ui.FindMainActivity;
import com.solvavex.rkhomen_teacher.find.ui.PhotoShow;
import com.solvavex.rkhomen_teacher.find.ui.Qinzihuati;
import com.solvavex.rkhomen_teacher.find.ui.RkRead;
import com.solvavex.rkhomen_teacher.find.ui.TeacherSpeak;
import com.solvavex.rkhomen_teacher.story.ui.EnlighteningWisdomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.server.BackendStub;
import stub.server.Store;
import stub.server.SysActions;

/**
 * The main frame: login opens HomeTabActivity on tab 0 (the class's growth records), each tab
 * shows its screen, the "id" extra picks the tab, guest mode, the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFrameTest {

	/**
	 * Backend stub taken in setUp; tests add or change rows in its store before or during a
	 * screen's load to change what the app shows.
	 */
	private BackendStub backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
	}

	@Test
	public void loginOpensTheFrameOnTheClassGrowthRecords() {
		// The login's returned intent is the one the frame is launched with; checking its
		// component first shows a bound teacher is sent straight to the frame.
		Intent next = TestSupport.loginTeacher();
		assertEquals(HomeTabActivity.class.getName(), next.getComponent().getClassName());
		HomeTabActivity frame = TestSupport.launch(HomeTabActivity.class, next);
		// The login intent carries no "id" extra here, and the frame lands on tab 0.
		assertEquals(0, frame.getTabHost().getCurrentTab());
		final HomeActivity home = (HomeActivity) frame.getCurrentActivity();
		// The feed fills asynchronously, so the test waits for the expected first page of five
		// rows before reading titles.
		waitForRows(home, 5);
		// the five newest records about the children of 小一班, newest first; 中一班's is not there
		assertEquals(Arrays.asList("搭积木比赛", "植树节种小树", "午餐吃得很棒", "学会了一首儿歌", "户外活动"),
				titles(home));
		assertEquals("李芳（班主任）", rowText(home, 0, R.id.text_who_text_1));
		assertEquals("2025-03-24", rowText(home, 0, R.id.text_time));
		assertEquals(View.VISIBLE, frame.getTabWidget().getVisibility());
		assertTrue(frame.getTabWidget().getChildTabViewAt(0).isSelected());
	}

	@Test
	public void theFeedLoadsMoreAndPullToRefreshShowsANewRecord() {
		HomeTabActivity frame = loggedInFrame(null);
		final HomeActivity home = (HomeActivity) frame.getCurrentActivity();
		waitForRows(home, 5);
		// Lets the onResume refresh swap in its adapter first, so the load-more below acts on the
		// adapter that stays in place.
		settleRefresh(home);

		ListView list = (ListView) home.findViewById(R.id.listView_growth_record);
		// getAdapter here is the full adapter with header and footer, so its last position is the
		// footer view, unlike wrapped(), which holds only records.
		ListAdapter all = list.getAdapter();
		all.getView(all.getCount() - 1, null, list).performClick(); // the footer: 加载更多
		// Advances the main looper 600 ms so posted delayed work runs before the rows are awaited.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		// One more page of two rows gives 5 + 2 = 7, and the seventh title sits at index 6.
		waitForRows(home, 7);
		assertEquals("第一次自己穿鞋", titles(home).get(6));

		// A journal written straight into the store and stamped with the current time, so it is
		// the newest and lands at index 0 after the refresh.
		JsonObject record = new JsonObject();
		record.addProperty("DailyRecordAccount", "jnl9001");
		record.addProperty("StaffAccount", "stf3001");
		record.addProperty("AboutAccount", "stf4002");
		record.addProperty("MyTitle", "今天的新记录");
		record.addProperty("AddDate", System.currentTimeMillis());
		backend.store().add("journals", record);
		pullDown(list);
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		// After the pull the list holds one page again: five rows with the new record first, which
		// also shows the two loaded-more rows were dropped.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return titles(home).size() == 5 && "今天的新记录".equals(titles(home).get(0));
			}
		});
	}

	@Test
	public void classSwitchButtonOpensTheSwitcherOnlyWithTwoClasses() {
		HomeTabActivity frame = loggedInFrame(null);
		HomeActivity home = (HomeActivity) frame.getCurrentActivity();
		// With a single class bound, the left button only shows a toast and starts nothing.
		TestSupport.click(home, R.id.btn_left);
		waitForToast("您只绑定了一个班级哦~");

		// A second staff row under the same UserName but another DepAccount gives the teacher a
		// second class, so the same click then starts the switcher.
		JsonObject staff = new JsonObject();
		staff.addProperty("StaffAccount", "stf3009");
		staff.addProperty("StaffType", "1");
		staff.addProperty("UserName", "13800000001");
		staff.addProperty("DepAccount", "dep2002");
		staff.addProperty("OrgAccount", "org1001");
		staff.addProperty("Status", 200);
		backend.store().add(Store.STAFF, staff);
		TestSupport.click(home, R.id.btn_left);
		assertStarts(frame, ClassListChangeActivity.class);
	}

	@Test
	public void publishButtonOpensPublishingOnlyWhenTheClassHasChildren() {
		HomeTabActivity frame = loggedInFrame(null);
		HomeActivity home = (HomeActivity) frame.getCurrentActivity();
		TestSupport.click(home, R.id.btn_right);
		assertStarts(frame, PublicJournalActivity.class);

		// The test relies on findAll returning the stored objects themselves, so setting Status to
		// 0 on every staff row of the class changes the backend's data directly.
		for (JsonObject child : backend.store().findAll(Store.STAFF, "DepAccount", "dep2001")) {
			child.addProperty("Status", 0);
		}
		TestSupport.click(home, R.id.btn_right);
		waitForToast("很遗憾，您的班级还没有宝宝加入哦~");
	}

	@Test
	public void discoverTabShowsBannerAndArticlesAndItsShortcuts() {
		HomeTabActivity frame = loggedInFrame(null);
		// Tab 1 is Discover; clicking its tab view changes the frame's current activity.
		frame.getTabWidget().getChildTabViewAt(1).performClick();
		final FindMainActivity find = (FindMainActivity) frame.getCurrentActivity();
		final ListView list = (ListView) find.findViewById(R.id.listview1);
		// The article rows arrive asynchronously; four is the count seeded for this screen.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return wrapped(list).getCount() == 4;
			}
		});
		assertEquals("周末去公园野餐", text(wrapped(list).getView(0, null, list), R.id.articleTitle));
		assertEquals("赵静", text(wrapped(list).getView(0, null, list), R.id.user_name));
		assertEquals("春季亲子阅读月", text(find.getWindow().getDecorView(), R.id.image_desc));
		// One indicator dot per banner page, so two children means two banners.
		assertEquals(2, ((android.view.ViewGroup) find.findViewById(R.id.point_group)).getChildCount());

		// buttons and targets are parallel arrays: the button at index i must start the activity
		// at index i.
		int[] buttons = { R.id.btn_qinzi, R.id.btn_rkread, R.id.btn_photo, R.id.teachershow };
		Class<?>[] targets = { Qinzihuati.class, RkRead.class, PhotoShow.class, TeacherSpeak.class };
		for (int i = 0; i < buttons.length; i++) {
			TestSupport.click(find, buttons[i]);
			assertStarts(frame, targets[i]);
		}
	}

	@Test
	public void classTabTilesOpenTheirScreens() {
		HomeTabActivity frame = loggedInFrame(null);
		frame.getTabWidget().getChildTabViewAt(2).performClick();
		Activity hub = frame.getCurrentActivity();
		assertTrue(hub instanceof ClassAfterBindActivity);
		// Ten tiles in the same order as targets below; btn_right is last and opens publishing
		// like the home screen's right button.
		int[] tiles = { R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4, R.id.layout_5,
				R.id.layout_6, R.id.layout_7, R.id.layout_8, R.id.layout_9, R.id.btn_right };
		Class<?>[] targets = { GardenDynamic1Activity.class, ClassAfficheActivity.class,
				WeekCourseActivity.class, ClassAlbumActivity.class, WeekRecipesActivity.class,
				HomeworkRecordActivity.class, BabyAttendanceActivity.class, BabyListActivity.class,
				NewBabyAttendanceActivity.class, PublicJournalActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			TestSupport.click(hub, tiles[i]);
			assertStarts(frame, targets[i]);
		}
	}

	@Test
	public void withoutAClassTheFrameOpensOnDiscoverOnceAndTheClassTabOffersBinding() {
		Intent next = TestSupport.login("13800000002", "teacher123");
		assertEquals(ClassActivity.class.getName(), next.getComponent().getClassName());
		// ClassActivity's back opens the frame on the class tab; the first entry after the login
		// is turned to Discover instead
		HomeTabActivity frame = TestSupport.launch(HomeTabActivity.class, new Intent().putExtra("id", 2));
		assertEquals(1, frame.getTabHost().getCurrentTab());
		// A second launch with the same extra stays on tab 2, so the redirect to Discover is not
		// repeated.
		frame = TestSupport.launch(HomeTabActivity.class, new Intent().putExtra("id", 2));
		assertEquals(2, frame.getTabHost().getCurrentTab());
		Activity hub = frame.getCurrentActivity();
		// An unbound teacher's class tab shows the bind button and none of the tiles.
		assertNotNull(hub.findViewById(R.id.bindbtn));
		assertEquals(null, hub.findViewById(R.id.layout_1));
		TestSupport.click(hub, R.id.bindbtn);
		Intent bind = assertStarts(frame, ClassActivity.class);
		// The bind screen is opened with tagbabyvalue "3", which pins the value this path sends.
		assertEquals("3", bind.getStringExtra("tagbabyvalue"));
	}

	@Test
	public void guestBrowsingOpensTheFrameOnDiscoverWithVisitorPages() {
		LoginActivity login = TestSupport.launch(LoginActivity.class, null);
		// Guest mode is chosen on the login screen; its next intent carries id 1, and the prefs
		// flag is set before the frame exists.
		TestSupport.click(login, R.id.btn_casualstroll);
		Intent next = TestSupport.nextStarted(login);
		assertEquals(1, next.getIntExtra("id", -1));
		assertTrue(TestSupport.prefs().getIsCasualStroll());
		HomeTabActivity frame = TestSupport.launch(HomeTabActivity.class, next);
		assertEquals(1, frame.getTabHost().getCurrentTab());
		// For a guest the left button is hidden as INVISIBLE, which keeps its space in the layout.
		assertEquals(View.INVISIBLE, frame.getCurrentActivity().findViewById(R.id.btn_left).getVisibility());

		// tab takes the values 2 and then 4, the class tab and the me tab, which for a guest show
		// a login prompt instead of tiles.
		for (int tab = 2; tab <= 4; tab += 2) {
			frame.getTabWidget().getChildTabViewAt(tab).performClick();
			Activity page = frame.getCurrentActivity();
			assertEquals(null, page.findViewById(R.id.layout_1));
			TestSupport.click(page, R.id.btn_loginorregister);
			assertStarts(frame, LoginActivity.class);
		}
	}

	@Test
	public void theIdExtraOfABackIntentSelectsTheTab() {
		TestSupport.loginTeacher();
		Class<?>[] screens = { HomeActivity.class, FindMainActivity.class, ClassAfterBindActivity.class,
				TreasureBoxActivity.class, PersonalActivity.class };
		// id runs from 0 to 4, matching the five tab screens in order.
		for (int id = 0; id < screens.length; id++) {
			HomeTabActivity frame = TestSupport.launch(HomeTabActivity.class, new Intent().putExtra("id", id));
			assertEquals(id, frame.getTabHost().getCurrentTab());
			assertEquals(screens[id], frame.getCurrentActivity().getClass());
			assertTrue(frame.getTabWidget().getChildTabViewAt(id).isSelected());
		}
	}

	@Test
	public void treasureBoxTilesOpenTheirScreens() {
		// Opens on tab 3 through the id extra rather than a click.
		HomeTabActivity frame = loggedInFrame(3);
		Activity box = frame.getCurrentActivity();
		assertTrue(box instanceof TreasureBoxActivity);
		int[] tiles = { R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4 };
		Class<?>[] targets = { OnlineHomeActivity.class, EnlighteningWisdomActivity.class,
				MyAroundActivity.class, BarCodeActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			TestSupport.click(box, tiles[i]);
			assertStarts(frame, targets[i]);
		}
	}

	@Test
	public void meTabShowsTheTeacherAndItsMenuOpensEachScreen() {
		HomeTabActivity frame = loggedInFrame(4);
		final Activity me = frame.getCurrentActivity();
		// The user name is filled asynchronously, so the test waits for it before clicking menu
		// items.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "李芳".equals(text(me.getWindow().getDecorView(), R.id.username));
			}
		});
		// items and targets are parallel; layout_6 comes before layout_5 and layout_10 before
		// layout_7 so each item is paired with its own screen.
		int[] items = { R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4, R.id.dianzi_layout,
				R.id.layout_6, R.id.layout_5, R.id.layout_10, R.id.layout_7 };
		Class<?>[] targets = { PersonalDataActivity.class, ClassListActivity.class,
				GardenDynamic1Activity.class, GardenAgent1Activity.class, MyCardActivity.class,
				RecommendAgentActivity.class, RecommendGardenActivity.class, ChangePasswordActivity.class,
				AboutUsActivity.class };
		for (int i = 0; i < items.length; i++) {
			TestSupport.click(me, items[i]);
			assertStarts(frame, targets[i]);
		}
	}

	@Test
	public void aNewerVersionFromTheServerOffersTheUpdateWhichIsDownloadedAndOpened() throws Exception {
		Intent next = TestSupport.loginTeacher();
		// Raising the stored app Version to 2 before the frame launches is what makes the frame's
		// update check show the dialog.
		backend.store().find("apps", "AppName", "1").addProperty("Version", 2);
		HomeTabActivity frame = TestSupport.launch(HomeTabActivity.class, next);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				return latest != null && "软件版本更新".equals(String.valueOf(shadowOf(latest).getTitle()));
			}
		});
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// Accepting the dialog downloads the package and starts a VIEW intent with the APK MIME
		// type.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = TestSupport.nextStarted(frame);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A byte-for-byte comparison of the stub's file with the file at the intent's URI shows
		// the whole package was written.
		assertTrue(Arrays.equals(Files.readAllBytes(new File(SysActions.FILES, "teacher.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath())));
	}

	// --- helpers

	/** Logs the teacher in and opens the frame as the login does, or with extra id when given. */
	private static HomeTabActivity loggedInFrame(Integer id) {
		Intent next = TestSupport.loginTeacher();
		// When id is given, the login's intent is replaced by a bare one with only that extra; the
		// login has still run, so the session exists.
		if (id != null) {
			next = new Intent().putExtra("id", id.intValue());
		}
		return TestSupport.launch(HomeTabActivity.class, next);
	}

	/**
	 * Checks the component of the next activity started from the given one and returns the intent
	 * so callers can read its extras.
	 */
	private static Intent assertStarts(Activity activity, Class<?> target) {
		Intent next = TestSupport.nextStarted(activity);
		assertEquals(target.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Passes once the latest toast carries the expected text; an earlier toast with that text no
	 * longer counts once another has been shown.
	 */
	private static void waitForToast(final String text) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * ListView wraps its adapter in a HeaderViewListAdapter when it has header or footer views;
	 * unwrapping gives positions that start at the first record.
	 */
	private static ListAdapter wrapped(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static List<String> titles(HomeActivity home) {
		ListView list = (ListView) home.findViewById(R.id.listView_growth_record);
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = wrapped(list);
		// A null adapter before the first load yields an empty list rather than an exception.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			titles.add(text(adapter.getView(i, null, list), R.id.text_title));
		}
		return titles;
	}

	private static String rowText(HomeActivity home, int row, int id) {
		ListView list = (ListView) home.findViewById(R.id.listView_growth_record);
		// row is an index into the unwrapped adapter, where 0 is the newest record.
		return text(wrapped(list).getView(row, null, list), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void waitForRows(final HomeActivity home, final int rows) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return titles(home).size() == rows;
			}
		});
	}

	/** Lets the refresh HomeActivity starts in onResume (after 500 ms) replace the first page. */
	private static void settleRefresh(final HomeActivity home) {
		final ListView list = (ListView) home.findViewById(R.id.listView_growth_record);
		final ListAdapter first = wrapped(list);
		// 600 ms passes the 500 ms delay, and the identity check then treats the refresh as done
		// only when a new adapter object has been set.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return wrapped(list) != first;
			}
		});
	}

	/** A finger pulling the list down from its top. */
	private static void pullDown(ListView list) {
		// All events share one timestamp; the moves run from y 100 to 500 in 100-pixel steps, a
		// 450-pixel drag from the down point at y 50.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 100; y <= 500; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 500, 0));
	}
}
