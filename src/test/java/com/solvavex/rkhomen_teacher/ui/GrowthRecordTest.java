/*
 * Tests growth records end to end: publishing from tab 0 of the tab frame, reading a record with
 * its photos, liking, commenting, replying and deleting, plus the publish checks, a class with no
 * children, a late first feed load and offline detail loading. openPublish opens the publish
 * screen through its own ActivityController and stores it in the controller field, and photo uses
 * that controller to pause and resume around the fake camera result, so photo needs openPublish
 * first. The screens post delayed work, so most waits go through until, which moves the main
 * looper's clock 100 ms per poll. Results are checked both on screen and in the stub's JOURNALS,
 * UPLOADS and COMMENTS tables, and tearDown finishes any request still in flight.
 */
package com.solvavex.rkhomen_teacher.ui;

import static com.solvavex.rkhomen_teacher.TestSupport.backend;
import static com.solvavex.rkhomen_teacher.TestSupport.click;
import static com.solvavex.rkhomen_teacher.TestSupport.launch;
import static com.solvavex.rkhomen_teacher.TestSupport.nextStarted;
import static com.solvavex.rkhomen_teacher.TestSupport.type;
import static com.solvavex.rkhomen_teacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvavex.rkhomen_teacher.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.server.GrowthRecordActions;
import stub.server.Store;
import stub.server.UploadActions;

/** Growth records: publish one with photos for a child, read it, like, comment, reply, delete. */
@RunWith(RobolectricTestRunner.class)
public class GrowthRecordTest {

	private Store store;

	@Before
	public void setUp() {
		// Taken from the same stub the tests' requests go to, so its tables show what the screens
		// sent.
		store = backend().store();
		TestSupport.loginTeacher();
	}

	@After
	public void tearDown() {
		// replies still in flight (e.g. tab 0 fetches its feed again 500 ms after it resumes) must not
		// outlive the test
		TestSupport.finishRequests();
	}

	@Test
	public void publishedRecordsAreListedNewestFirstOnTab0() throws Exception {
		// A baseline, so the check counts only the uploads this test makes.
		int uploads = store.list(UploadActions.UPLOADS).size();
		// Spinner index 1 is the child stf4002 and index 0 is stf4001, as the AboutAccount checks
		// below show.
		PublicJournalActivity publish = openPublish(1);
		publish(publish, "第一次画画", "今天小雨画了一棵大树");
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		publish = openPublish(0);
		photo(publish, Color.RED);
		photo(publish, Color.BLUE);
		// Newest first: the later "春游" is row 0 and "第一次画画" row 1.
		HomeActivity feed = tab0(publish(publish, "春游", "小明在公园里放风筝"));
		View first = row(feed, 0);
		assertEquals("春游", text(first, R.id.text_title));
		assertEquals("小明在公园里放风筝", text(first, R.id.text_content));
		assertEquals("第一次画画", text(row(feed, 1), R.id.text_title));
		JsonObject drawing = store.find(GrowthRecordActions.JOURNALS, "MyTitle", "第一次画画");
		assertEquals("stf4002", Store.str(drawing, "AboutAccount"));
		// A record published without photos stores an empty ImageUrl; with photos it holds one
		// entry per upload, separated by ";".
		assertEquals("", Store.str(drawing, "ImageUrl"));
		JsonObject outing = store.find(GrowthRecordActions.JOURNALS, "MyTitle", "春游");
		assertEquals("stf4001", Store.str(outing, "AboutAccount"));
		assertEquals("stf3001", Store.str(outing, "StaffAccount"));
		assertEquals(2, Store.str(outing, "ImageUrl").split(";").length);
		assertEquals(uploads + 2, store.list(UploadActions.UPLOADS).size());
	}

	@Test
	public void openARecordLikeCommentReplyThenDeleteIt() throws Exception {
		PublicJournalActivity publish = openPublish(0);
		photo(publish, Color.RED);
		HomeActivity feed = tab0(publish(publish, "春游", "小明在公园里放风筝"));
		row(feed, 0);
		((ListView) feed.findViewById(R.id.listView_growth_record)).performItemClick(null, 1, 1);
		final AlreadyPublishActivity one = launch(AlreadyPublishActivity.class, nextStarted(feed));
		until(shows(one, R.id.text_already_publish_others_title, "春游"));
		assertEquals("小明在公园里放风筝", text(one, R.id.text_already_publish_others_content));
		assertEquals("(0)", text(one, R.id.text_like_num_inside));
		// The delete button is visible because the record belongs to the logged-in teacher.
		assertEquals(View.VISIBLE, one.findViewById(R.id.btn_right).getVisibility());

		Gallery gallery = (Gallery) one.findViewById(R.id.gallery_already_publish_others);
		assertEquals(1, gallery.getAdapter().getCount());
		// Tapping the single photo opens the full-size viewer, which shows it once its bitmap has
		// loaded.
		gallery.performItemClick(null, 0, 0);
		final ShowImageActivity image = launch(ShowImageActivity.class, nextStarted(one));
		until(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) image.findViewById(R.id.image_shower)).getDrawable() instanceof BitmapDrawable;
			}
		});

		// relative2 likes the record, and relative3 opens the comment input.
		click(one, R.id.relative2);
		until(shows(one, R.id.text_like_num_inside, "(1)"));
		click(one, R.id.relative3);
		type(one, R.id.edit_already_publish_others_input, "放得真高");
		click(one, R.id.btn_already_publish_others_commit);
		until(shows(one, R.id.text_comment_num_inside, "(1)"));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		ListView comments = (ListView) one.findViewById(R.id.listView_already_publish_others);
		View comment = comments.getAdapter().getView(0, null, comments);
		assertEquals("放得真高", text(comment, R.id.text_already_publish_others_content));
		assertEquals("李芳", text(comment, R.id.text_already_publish_others_name));
		// The reply button makes the next commit a reply to this comment, and a reply shows a
		// second name.
		comment.findViewById(R.id.btn_already_publish_others_reply).performClick();
		type(one, R.id.edit_already_publish_others_input, "下次一起放");
		click(one, R.id.btn_already_publish_others_commit);
		until(shows(one, R.id.text_comment_num_inside, "(2)"));
		View reply = comments.getAdapter().getView(1, null, comments);
		assertEquals("下次一起放", text(reply, R.id.text_already_publish_others_content));
		assertEquals(View.VISIBLE, reply.findViewById(R.id.text_already_publish_others_name_two).getVisibility());
		assertEquals("李芳", text(reply, R.id.text_already_publish_others_name_two));

		// btn_right deletes: the record and its comments leave the store and the feed opens again,
		// led by the seeded record "搭积木比赛".
		click(one, R.id.btn_right);
		Intent back = nextStarted(one);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(store.find(GrowthRecordActions.JOURNALS, "MyTitle", "春游"));
		assertTrue(store.list(GrowthRecordActions.COMMENTS).isEmpty());
		assertEquals("搭积木比赛", text(row(tab0(back), 0), R.id.text_title));
	}

	@Test
	public void publishingNeedsTitleAndTextOfAtMost200CharactersAndTakesFivePhotos() throws Exception {
		PublicJournalActivity publish = openPublish(0);
		// The checks run in order: an empty title, an empty text, then a text over 200 characters.
		type(publish, R.id.edit_publish_journal_title, "");
		type(publish, R.id.edit_publish_journal_content, "小明在公园里放风筝");
		click(publish, R.id.btn_right);
		assertEquals("标题或内容不能为空哦~", ShadowToast.getTextOfLatestToast());
		type(publish, R.id.edit_publish_journal_title, "春游");
		type(publish, R.id.edit_publish_journal_content, "");
		click(publish, R.id.btn_right);
		assertEquals("标题或内容不能为空哦~", ShadowToast.getTextOfLatestToast());
		type(publish, R.id.edit_publish_journal_content, repeat(201));
		click(publish, R.id.btn_right);
		assertEquals("抱歉！您输入的内容太长，请限制在200字以内。", ShadowToast.getTextOfLatestToast());
		// Two seconds of clock with nothing started and no row stored shows a refused publish
		// sends nothing later.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(shadowOf(publish).getNextStartedActivity());
		assertNull(store.find(GrowthRecordActions.JOURNALS, "MyTitle", "春游"));

		for (int i = 0; i < 5; i++) {
			photo(publish, Color.GREEN);
		}
		GridView grid = (GridView) publish.findViewById(R.id.gridView_publish_journal_pictures);
		// Position 0 is the add cell; with five photos it refuses with the "full" toast instead of
		// opening the menu.
		grid.performItemClick(grid, 0, 0);
		assertEquals("图片数5张已满", ShadowToast.getTextOfLatestToast());
		// Exactly 200 characters is accepted and stored whole.
		publish(publish, "春游", repeat(200));
		JsonObject record = store.find(GrowthRecordActions.JOURNALS, "MyTitle", "春游");
		assertEquals(200, Store.str(record, "Introduction").length());
		assertEquals(5, Store.str(record, "ImageUrl").split(";").length);
	}

	@Test
	public void aClassWithoutChildrenHasNobodyToPublishFor() {
		// Removes every staff row of class dep2001 whose StaffType is "0", leaving the class with
		// no children.
		for (JsonObject child : store.findAll(Store.STAFF, "DepAccount", "dep2001")) {
			if ("0".equals(Store.str(child, "StaffType"))) {
				store.remove(Store.STAFF, child);
			}
		}
		HomeActivity home = tab0(new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class).putExtra("id", 0));
		click(home, R.id.btn_right);
		until(toast("很遗憾，您的班级还没有宝宝加入哦~"));
		assertNull(shadowOf(home).getNextStartedActivity());

		ClassAfterBindActivity tab = launch(ClassAfterBindActivity.class, null);
		// This tab's publish button opens the publish screen anyway, and the refusal comes only on
		// submit.
		click(tab, R.id.btn_right);
		PublicJournalActivity publish = launch(PublicJournalActivity.class, nextStarted(tab));
		type(publish, R.id.edit_publish_journal_title, "春游");
		type(publish, R.id.edit_publish_journal_content, "小明在公园里放风筝");
		// Lets the screen finish loading its empty child list before submitting.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		click(publish, R.id.btn_right);
		assertEquals("抱歉！没有选择宝宝。", ShadowToast.getTextOfLatestToast());
		assertNull(store.find(GrowthRecordActions.JOURNALS, "MyTitle", "春游"));
	}

	@Test
	public void theFeedShowsItsFirstPageOnceWhenItsFirstLoadAnswersLate() throws Exception {
		final CountDownLatch gate = new CountDownLatch(1);
		// The task blocks the serial executor until the latch opens, so the screen's requests
		// queue behind it.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() { // holds the requests back
			public void run() {
				try {
					gate.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
		HomeActivity feed = (HomeActivity) launch(HomeTabActivity.class,
				new Intent().putExtra("id", 0)).getCurrentActivity();
		// 600 ms covers the load from onCreate and the refresh onResume posts 500 ms later, so
		// both are queued before the gate opens.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the load of onCreate, then onResume's refresh
		gate.countDown();
		TestSupport.finishRequests();
		// One page of 5 rows plus 2 list items, the same count row waits for, so both answers
		// together still show the page once.
		assertEquals(5 + 2, ((ListView) feed.findViewById(R.id.listView_growth_record)).getAdapter().getCount());
	}

	@Test
	public void offlineARecordShowsItsOwnCachedDetailAndAFailedLoadIsNotRepeated() throws Exception {
		// Loading two records online gives each one its own cached detail.
		AlreadyPublishActivity first = launch(AlreadyPublishActivity.class, record("jnl5001"));
		until(shows(first, R.id.text_already_publish_others_title, "第一次自己穿鞋"));
		TestSupport.finishRequests();
		first.finish(); // back to the feed, then the next record
		AlreadyPublishActivity second = launch(AlreadyPublishActivity.class, record("jnl5002"));
		until(shows(second, R.id.text_already_publish_others_title, "美术课上的小画家"));
		TestSupport.finishRequests();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved so the network can be restored for the server-gone part.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Offline, the first record shows its own cached title, not the last one loaded.
		AlreadyPublishActivity again = launch(AlreadyPublishActivity.class, record("jnl5001"));
		assertEquals("第一次自己穿鞋", text(again, R.id.text_already_publish_others_title));

		shadowOf(cm).setActiveNetworkInfo(online);
		// A failed detail load and a failed comments load each toast once, and finishRequests then
		// shows neither load is retried.
		TestSupport.serverGone();
		try {
			final int toasts = ShadowToast.shownToastCount();
			launch(AlreadyPublishActivity.class, record("jnl5001"));
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowToast.shownToastCount() >= toasts + 2;
				}
			});
			TestSupport.finishRequests();
			assertEquals(toasts + 2, ShadowToast.shownToastCount()); // the detail and the comments, once each
		} finally {
			// Restores a working stub even when an assertion fails.
			backend();
		}
	}

	// ---- helpers ----

	private static Intent record(String account) {
		return new Intent().putExtra("DailyRecordAccount", account);
	}

	/**
	 * Set by openPublish and used by photo to pause and resume the same screen around the camera
	 * result.
	 */
	private ActivityController<PublicJournalActivity> controller;

	/** The frame as a screen opens it with extra "id", and its tab 0 (growth records). */
	private static HomeActivity tab0(Intent intent) {
		// Checks the started intent targets the tab frame with tab id 0 before launching it.
		assertEquals(HomeTabActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("id", -1));
		return (HomeActivity) launch(HomeTabActivity.class, intent).getCurrentActivity();
	}

	/** Tab 0's publish button, then the publish screen with the class's children; child chosen. */
	private PublicJournalActivity openPublish(int child) {
		HomeActivity home = tab0(new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class).putExtra("id", 0));
		click(home, R.id.btn_right);
		controller = Robolectric.buildActivity(PublicJournalActivity.class, nextStarted(home)).setup();
		PublicJournalActivity publish = controller.get();
		final Spinner who = (Spinner) publish.findViewById(R.id.spinner_publish_journal_who);
		// Waits until the class's two children have loaded into the spinner, so the selection
		// below is not lost.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return who.getCount() == 2;
			}
		});
		who.setSelection(child);
		return publish;
	}

	/** Title, text, 完成; returns the screen it then opens. */
	private Intent publish(PublicJournalActivity publish, String title, String text) {
		type(publish, R.id.edit_publish_journal_title, title);
		type(publish, R.id.edit_publish_journal_content, text);
		click(publish, R.id.btn_right);
		// Polling getNextStartedActivity consumes the intent, so Started keeps the one it found.
		final Started next = new Started(publish);
		until(next);
		return next.intent;
	}

	/** + in the photo grid, 拍照; the camera writes a small JPEG where the screen asked and returns. */
	private void photo(PublicJournalActivity publish, int colour) throws Exception {
		GridView grid = (GridView) publish.findViewById(R.id.gridView_publish_journal_pictures);
		int before = grid.getAdapter().getCount();
		// Position 0 is the add cell; it opens a popup whose item 0 is 拍照.
		grid.performItemClick(grid, 0, 0);
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.performItemClick(null, 0, 0);
		Intent camera = shadowOf(publish).getNextStartedActivity();
		// The camera intent carries the file the screen expects the photo in.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 40 by 30 bitmap in one colour, saved as JPEG at quality 90, is enough to count as a
		// photo.
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(colour);
		FileOutputStream out = new FileOutputStream(new File(output.getPath()));
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Pausing, delivering RESULT_OK and resuming mirrors coming back from the camera; the grid
		// must then grow by one.
		controller.pause();
		shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
		controller.resume();
		assertEquals(before + 1, grid.getAdapter().getCount());
	}

	/** Waits for the feed's first page (five rows below XListView's header) and returns a row. */
	private static View row(HomeActivity feed, int position) {
		final ListView list = (ListView) feed.findViewById(R.id.listView_growth_record);
		until(new Callable<Boolean>() {
			public Boolean call() {
				// The first page is complete once the adapter holds 5 rows plus 2; a null adapter
				// means the list is not set up yet.
				return list.getAdapter() != null && list.getAdapter().getCount() == 5 + 2;
			}
		});
		// position + 1 skips the header, so 0 is the newest record.
		return list.getAdapter().getView(position + 1, null, list);
	}

	/** Like waitFor, but the main looper's clock moves on too (the screens post delayed work). */
	private static void until(final Callable<Boolean> condition) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Without moving the clock, work the screens post with a delay would never run
				// while polling.
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				return condition.call();
			}
		});
	}

	private static Callable<Boolean> shows(final Activity activity, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(activity, id));
			}
		};
	}

	private static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** The next screen an activity starts. */
	private static class Started implements Callable<Boolean> {
		private final Activity activity;
		Intent intent;

		Started(Activity activity) {
			this.activity = activity;
		}

		public Boolean call() {
			// Returns true once a screen has started, and keeps its intent for the caller.
			intent = shadowOf(activity).getNextStartedActivity();
			return intent != null;
		}
	}

	private static String repeat(int n) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// One character per count, so 200 hits the limit exactly and 201 is over it.
			text.append('字');
		}
		return text.toString();
	}

	private static String text(Activity activity, int id) {
		// Reads from the decor view so the id is found anywhere in the activity's window.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
