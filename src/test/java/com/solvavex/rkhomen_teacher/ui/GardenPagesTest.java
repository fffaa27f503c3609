/*
 * Robolectric tests for a garden's pages: the hub opened from the show grid and its tiles
 * (introduction, albums, notices, events, courses, teachers), following a garden, commenting and
 * replying on an event, and the teacher's own garden web page with its back and share actions. The
 * helpers chain screens as the app does. hubFromShowGrid taps a grid cell and launches the Intent
 * it starts, and tile taps a hub tile and returns its Intent. loadedHub and loadedPage wait until
 * a screen shows its data. Tests add rows to the stub Store first, or read it afterwards to check
 * what was sent.
 */
package com.solvavex.rkhomen_teacher.ui;

import static com.solvavex.rkhomen_teacher.TestSupport.click;
import static com.solvavex.rkhomen_teacher.TestSupport.launch;
import static com.solvavex.rkhomen_teacher.TestSupport.nextStarted;
import static com.solvavex.rkhomen_teacher.TestSupport.type;
import static com.solvavex.rkhomen_teacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvavex.rkhomen_teacher.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stub.server.AlbumActions;
import stub.server.GardenActions;
import stub.server.GardenPageActions;
import stub.server.Store;

/**
 * A garden's pages: the hub opened from the show grid (彩虹幼儿园 is not the teacher's garden),
 * its introduction, events with comments and replies, courses, teachers, following it; the
 * teacher's own garden page from the Class tab and sharing it. 李芳 (13800000001) is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class GardenPagesTest {

	/**
	 * URL that the teacher's own garden page loads. The share text ends with it.
	 */
	private static final String OWN_PAGE = "http://y.garden-site.example/13900000000";

	private Store store;

	@Before
	public void setUp() {
		// Fetched before login in each setUp, so every test reads the store of the current
		// backend().
		store = TestSupport.backend().store();
		TestSupport.loginTeacher();
	}

	@Test
	public void theShowGridOpensTheChosenGardensHubWhoseTilesListItsNoticesAndAlbums() {
		// A notice and an album are added under the other garden's org account before its hub
		// opens, so those tiles have content.
		JsonObject notice = new JsonObject();
		notice.addProperty("ID", "gg9101");
		notice.addProperty("OrgAccount", "org1002");
		notice.addProperty("Title", "彩虹园开放日");
		notice.addProperty("AddDate", 1714500000000L);
		// Notices are stored directly under the list key gonggao.
		store.add("gonggao", notice);
		JsonObject album = new JsonObject();
		album.addProperty("TypeAccount", "alb9101");
		album.addProperty("TypeTitle", "彩虹秋游");
		album.addProperty("OrgAccount", "org1002");
		album.addProperty("AddDate", 1714500000000L);
		store.add(AlbumActions.ALBUMS, album);

		GardenDynamicActivity hub = hubFromShowGrid("彩虹幼儿园");
		// The hub shows the opened garden's phone, head and address in these views.
		assertEquals("0755-26543210", text(hub, R.id.text_class_inside_name));
		assertEquals("吴园长", text(hub, R.id.text_commet_content));
		assertEquals("中国广东省深圳市南山区科苑路8号", text(hub, R.id.text_garden_dynamic_address));

		// Tile indexes used in these tests: 0 introduction, 1 albums, 2 notices, 3 events, 4
		// courses, 5 teachers.
		GardenNoticeActivity notices = launch(GardenNoticeActivity.class, tile(hub, 2));
		ListView noticeRows = (ListView) notices.findViewById(R.id.listView_garden_notice);
		waitForRows(noticeRows, 3); // the one notice between the pull-to-refresh header and the load-more footer
		assertEquals("彩虹园开放日", text(row(noticeRows, 1), R.id.text_garden_notice_title));
		GardenAlbumActivity albums = launch(GardenAlbumActivity.class, tile(hub, 1));
		ListView albumRows = (ListView) albums.findViewById(R.id.listView_garden_album);
		// The album list has no header or footer, so its one album is row 0.
		waitForRows(albumRows, 1);
		assertEquals("彩虹秋游", text(row(albumRows, 0), R.id.text_garden_album_text));
	}

	@Test
	public void theClassTabOpensTheOwnGardensPageAndBackReturnsToTheTabItCameFrom() {
		ClassAfterBindActivity classTab = launch(ClassAfterBindActivity.class, null);
		// layout_1 on the Class tab opens the own garden page.
		click(classTab, R.id.layout_1);
		GardenDynamic1Activity page = loadedPage(nextStarted(classTab));
		click(page, R.id.btn_left);
		// Opened from the Class tab, back starts the home tabs at tab 2.
		assertBackTo(page, 2);

		PersonalActivity me = launch(PersonalActivity.class, null);
		// The same page opened from the personal screen returns to tab 4, so its back follows the
		// Intent it was opened with.
		click(me, R.id.layout_3);
		page = loadedPage(nextStarted(me));
		click(page, R.id.btn_left);
		assertBackTo(page, 4);
	}

	@Test
	public void theIntroductionIsTheOpenedGardensAndBackReturnsToItsHub() {
		GardenDynamicActivity hub = hubFromShowGrid("彩虹幼儿园");
		final GardenIntroduceActivity intro = launch(GardenIntroduceActivity.class, tile(hub, 0));
		// The introduction text belongs to the opened garden, not to the teacher's own.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(intro, R.id.text_class_inside_name).equals("彩虹幼儿园坐落在科苑路旁，以美术和自然教育为特色。");
			}
		});
		click(intro, R.id.btn_left);
		// Back relaunches the hub for the same garden, which its title confirms.
		loadedHub(nextStarted(intro), "彩虹幼儿园");
	}

	@Test
	public void anEventIsCommentedOnAndTheCommentRepliedTo() {
		GardenActivitiesActivity events = launch(GardenActivitiesActivity.class,
				tile(hubFromShowGrid("阳光幼儿园"), 3));
		ListView list = (ListView) events.findViewById(R.id.listView_garden_activities);
		// Two events, listed newest first.
		waitForRows(list, 2);
		View newest = row(list, 0);
		assertEquals("六一儿童节文艺汇演", text(newest, R.id.text_garden_activities_title));
		assertEquals("2024-06-01", text(newest, R.id.text_garden_activities_time));
		// The row's comment button opens the event detail.
		newest.findViewById(R.id.btn_garden_activities_comment).performClick();

		final GardenActivitiesDetailActivity detail = launch(GardenActivitiesDetailActivity.class,
				nextStarted(events));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.text_garden_activities_detail_content).startsWith("6月1日下午");
			}
		});
		type(detail, R.id.edit_garden_activities_detail_input, "孩子们表演得真好");
		// With no reply target chosen, commit posts a comment on the event.
		click(detail, R.id.btn_garden_activities_detail_commit);
		ListView comments = (ListView) detail.findViewById(R.id.listView_garden_activities_detail);
		// After success the comment list reloads with one row.
		waitForRows(comments, 1);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		View comment = row(comments, 0);
		assertEquals("李芳", text(comment, R.id.text_garden_activities_detail_name));
		assertEquals("孩子们表演得真好", text(comment, R.id.text_garden_activities_detail_content));

		// The reply button makes the next commit a reply to this comment.
		comment.findViewById(R.id.btn_garden_activities_detail_reply).performClick();
		type(detail, R.id.edit_garden_activities_detail_input, "谢谢老师");
		click(detail, R.id.btn_garden_activities_detail_commit);
		waitForRows(comments, 2);
		View reply = row(comments, 1);
		assertEquals("谢谢老师", text(reply, R.id.text_garden_activities_detail_content));
		// A reply shows the second name view with the name of the person replied to.
		assertEquals(View.VISIBLE, reply.findViewById(R.id.text_garden_activities_detail_name_two).getVisibility());
		assertEquals("李芳", text(reply, R.id.text_garden_activities_detail_name_two));
		// Comments are stored with the event's id as AboutAccount. The second one, the reply,
		// names the replied-to staff account.
		List<JsonObject> stored = store.findAll(GardenPageActions.COMMENTS, "AboutAccount", "art7002");
		assertEquals("stf3001", Store.str(stored.get(1), "ToStaffAccount"));
	}

	@Test
	public void anEmptyCommentOrReplyIsRefusedAndNothingIsSent() {
		// The detail is launched with a hand-made Intent holding only the article id and the tag.
		Intent fromList = new Intent().putExtra("ArticlAccount", "art7001").putExtra("tag", "1");
		GardenActivitiesDetailActivity detail = launch(GardenActivitiesDetailActivity.class, fromList);
		View box = detail.findViewById(R.id.layout_garden_activities_detail_reply);
		for (int which = 0; which < 2; which++) {
			// showlayout is called with 0 and then 1, and each time the box is submitted empty.
			detail.showlayout(which);
			// Reset so the assertion sees a toast from this click, not one from the previous
			// round.
			ShadowToast.reset();
			click(detail, R.id.btn_garden_activities_detail_commit);
			assertEquals("亲，你还没有评论呢", ShadowToast.getTextOfLatestToast());
			// The input box stays open after the refusal.
			assertEquals(View.VISIBLE, box.getVisibility());
		}
		assertTrue(store.list(GardenPageActions.COMMENTS).isEmpty());
	}

	@Test
	public void theOpenedGardensCoursesAreListedAndOneRead() {
		GardenCourseActivity courses = launch(GardenCourseActivity.class,
				tile(hubFromShowGrid("阳光幼儿园"), 4));
		ListView list = (ListView) courses.findViewById(R.id.listView_garden_course);
		waitForRows(list, 1);
		View course = row(list, 0);
		assertEquals("趣味英语", text(course, R.id.text_garden_course_title));
		// The list cuts the summary short with a trailing ellipsis.
		assertEquals("每周二、四上午，外教带孩子唱英···", text(course, R.id.text_garden_course_content));
		list.performItemClick(course, 0, 0);

		final GardenCourseDetailActivity detail = launch(GardenCourseDetailActivity.class, nextStarted(courses));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.text_garden_course_detail_title).equals("趣味英语");
			}
		});
		assertEquals("用儿歌和游戏学英语，每节课30分钟。", text(detail, R.id.textView1));
		// The course date is shown in yyyy-MM-dd form.
		assertEquals("2024-03-01", text(detail, R.id.text_garden_course_detail_time));
	}

	@Test
	public void theOpenedGardensTeachersAreListedAndOneRead() {
		GardenTeamActivity team = launch(GardenTeamActivity.class, tile(hubFromShowGrid("彩虹幼儿园"), 5));
		ListView list = (ListView) team.findViewById(R.id.listView_garden_team);
		waitForRows(list, 1);
		list.performItemClick(row(list, 0), 0, 0);

		final GardenTeamDetailActivity detail = launch(GardenTeamDetailActivity.class, nextStarted(team));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.text_class_inside_name).equals("孙丽");
			}
		});
		assertEquals("大一班班主任", text(detail, R.id.textview2));
		assertEquals("艺术教育专业", text(detail, R.id.textview3));
		assertEquals("孙老师带孩子们画画、做手工。", text(detail, R.id.textview7));
	}

	@Test
	public void theHubsMenuFollowsTheOpenedGardenOnce() {
		GardenDynamicActivity hub = hubFromShowGrid("彩虹幼儿园");
		// The first follow succeeds and stores one record with the logged-in user and the opened
		// garden's org account.
		follow(hub, "关注成功!");
		List<JsonObject> follows = store.findAll(GardenActions.FOLLOWS, "UserName", "13800000001");
		assertEquals(1, follows.size());
		assertEquals("org1002", Store.str(follows.get(0), "OrgAccount"));
		// A second follow is refused with a toast, and no record is added.
		follow(hub, "您已经关注过这个园所了");
		assertEquals(1, store.list(GardenActions.FOLLOWS).size());
	}

	@Test
	public void sharingTheGardenPageHandsItsTextToTheChooserAndHearsTheResult() {
		ClassAfterBindActivity classTab = launch(ClassAfterBindActivity.class, null);
		click(classTab, R.id.layout_1);
		GardenDynamic1Activity page = loadedPage(nextStarted(classTab));
		// Reset so the success toast is known to come from this click.
		ShadowToast.reset();
		click(page, R.id.btn_right);
		// The share goes through a chooser that wraps an ACTION_SEND Intent.
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The share text is a fixed prompt, a newline, then the page URL.
		assertEquals("想不想了解这所幼儿园？快来看吧\n" + OWN_PAGE, send.getStringExtra(Intent.EXTRA_TEXT));
		// The expected toast text starts with a space, and it is present right after the chooser
		// starts.
		assertEquals(" 分享成功", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the show grid, taps the garden of that name and returns its loaded hub. */
	private static GardenDynamicActivity hubFromShowGrid(String name) {
		// The show grid lists two gardens. Each cell's text is compared, and only the matching
		// cell is clicked.
		ClassCircleShowActivity grid = launch(ClassCircleShowActivity.class, null);
		GridView gardens = (GridView) grid.findViewById(R.id.classcircle);
		waitForRows(gardens, 2);
		for (int i = 0; i < 2; i++) {
			View cell = row(gardens, i);
			if (text(cell, R.id.text_family_show_content).equals(name)) {
				gardens.performItemClick(cell, i, i);
			}
		}
		// nextStarted returns the Intent from the clicked garden cell.
		return loadedHub(nextStarted(grid), name);
	}

	/**
	 * Launches the hub and waits until its title equals the garden name, which shows its data has
	 * loaded.
	 */
	private static GardenDynamicActivity loadedHub(Intent intent, final String name) {
		final GardenDynamicActivity hub = launch(GardenDynamicActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(hub, R.id.topBar_title).equals(name);
			}
		});
		return hub;
	}

	/** Taps a tile of the hub's grid and returns the Intent it sends. */
	private static Intent tile(GardenDynamicActivity hub, int position) {
		// Clicks a newly built tile view at that position, and the grid's listener picks the
		// screen by position.
		GridView tiles = (GridView) hub.findViewById(R.id.gridView_garden_gynamic);
		tiles.performItemClick(row(tiles, position), position, position);
		return nextStarted(hub);
	}

	private static void follow(GardenDynamicActivity hub, final String toast) {
		// Reset so waiting for the toast cannot match one left from an earlier follow.
		ShadowToast.reset();
		click(hub, R.id.btn_right);
		// The hub's menu is found as the application's latest PopupWindow, whose content is a
		// ListView.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView();
		assertEquals("关注此园", ((TextView) row(items, 0)).getText().toString());
		items.performItemClick(row(items, 0), 0, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The garden page opened with the caller's Intent, once it has loaded the garden's site. */
	private static GardenDynamic1Activity loadedPage(Intent intent) {
		// Launches the page and waits until its WebView's last loaded URL is the own page.
		GardenDynamic1Activity page = launch(GardenDynamic1Activity.class, intent);
		final WebView web = (WebView) page.findViewById(R.id.webView_my_around);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return OWN_PAGE.equals(shadowOf(web).getLastLoadedUrl());
			}
		});
		return page;
	}

	/**
	 * Back from a garden page starts the home tabs, and the id extra names the tab.
	 */
	private static void assertBackTo(Activity page, int tab) {
		Intent back = nextStarted(page);
		assertEquals(HomeTabActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(tab, back.getIntExtra("id", -1));
	}

	/**
	 * Waits for an adapter holding exactly this many rows. Header and footer rows count too.
	 */
	private static void waitForRows(final AbsListView list, final int rows) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
	}

	/**
	 * Builds the row at that position from the adapter, without a recycled view.
	 */
	private static View row(AbsListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Searches the window's decor view, so ids anywhere in the activity are found.
	 */
	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View parent, int id) {
		View view = parent.findViewById(id);
		return ((TextView) view).getText().toString();
	}
}
