/*
 * Drives the Discover screens under Robolectric against the backend from TestSupport. Before each
 * test setUp resets the store and logs in as the teacher, and tests then add or remove rows in the
 * Store's tables before launching screens. Each next screen is launched with the Intent the
 * previous one sent (nextStarted then launch), and tests wait on the main looper for rows, texts
 * or toasts. The helpers build article rows, open a category row, and read rows through the
 * adapter wrapped inside a list's header and footer.
 */
package com.solvavex.rkhomen_teacher.find;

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
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvavex.rkhomen_teacher.TestSupport;
import com.solvavex.rkhomen_teacher.common.photoview.PhotoView;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.find.ui.FindMainActivity;
import com.solvavex.rkhomen_teacher.find.ui.PhotoShow;
import com.solvavex.rkhomen_teacher.find.ui.PhotoShowDetail;
import com.solvavex.rkhomen_teacher.find.ui.PictureShow;
import com.solvavex.rkhomen_teacher.find.ui.Qinzihuati;
import com.solvavex.rkhomen_teacher.find.ui.RkRead;
import com.solvavex.rkhomen_teacher.find.ui.TeacherSpeak;
import com.solvavex.rkhomen_teacher.find.ui.UploadDynamicActivity;
import com.solvavex.rkhomen_teacher.find.ui.webviewinList;
import com.solvavex.rkhomen_teacher.ui.HomeTabActivity;
import com.solvavex.rkhomen_teacher.ui.R;
import com.solvavex.rkhomen_teacher.view.xlist.ViewPager;
import com.solvavex.rkhomen_teacher.view.xlist.XListView;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.server.ArticleActions;
import stub.server.FindActions;
import stub.server.Store;

/**
 * The Discover tab's articles: the four category lists, a native article with its comments, a web
 * article, reporting, a new post with photos, the picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

	/**
	 * Tests write seed rows here before launching a screen, because the screens fetch their data
	 * when they are created.
	 */
	private Store store;

	@Before
	public void setUp() {
		// The store is reset before login, so the login and every later request see the freshly
		// loaded data.
		store = backend().store();
		TestSupport.loginTeacher();
	}

	@Test
	public void eachCategoryListsItsArticlesAndDiscoverKeepsBothPagesOnReturn() {
		for (int i = 1; i <= 8; i++) {
			// Type "4" puts the articles in the photo category; AddDate rises with i, so the
			// newest added article is art708.
			store.add(FindActions.ARTICLES, article("art70" + i, "4", "野餐照片" + i, 1730000000000L + i));
		}
		HomeTabActivity frame = launch(HomeTabActivity.class, new Intent().putExtra("id", 1));
		FindMainActivity find = (FindMainActivity) frame.getCurrentActivity();
		ListView feed = (ListView) find.findViewById(R.id.listview1);
		// The feed first shows 10 rows and, after its last row (加载更多) is tapped, 12 rows.
		waitForRows(feed, 10);
		ListAdapter all = feed.getAdapter();
		all.getView(all.getCount() - 1, null, feed).performClick(); // 加载更多
		waitForRows(feed, 12);

		int[] buttons = { R.id.btn_qinzi, R.id.btn_rkread, R.id.teachershow, R.id.btn_photo };
		Class<?>[] screens = { Qinzihuati.class, RkRead.class, TeacherSpeak.class, PhotoShow.class };
		// PhotoShow reuses the qinzi_listview id for its list.
		int[] lists = { R.id.qinzi_listview, R.id.read_listview, R.id.teacher_listview, R.id.qinzi_listview };
		String[] newest = { "孩子不爱吃饭怎么办", "春天里读的五本绘本", "如何培养孩子的好习惯", "周末去公园野餐" };
		// The photo count of 9 is the eight articles added above plus one already in the data,
		// which is still listed first as the newest.
		int[] counts = { 1, 1, 1, 9 };
		for (int i = 0; i < buttons.length; i++) {
			click(find, buttons[i]);
			Intent open = nextStarted(frame);
			assertEquals(screens[i].getName(), open.getComponent().getClassName());
			Activity category = launch(screens[i].asSubclass(Activity.class), open);
			ListView list = (ListView) category.findViewById(lists[i]);
			waitForRows(list, counts[i]);
			assertEquals(newest[i], titles(list).get(0));
			assertEquals(String.valueOf(counts[i]), text(category, R.id.num_huati));

			click(category, R.id.btn_left);
			Intent back = nextStarted(category);
			// Back from a category sends id 1, and relaunching HomeTabActivity with it lands on
			// Discover, whose feed must again show both pages (12 rows).
			assertEquals(1, back.getIntExtra("id", -1));
			frame = launch(HomeTabActivity.class, back);
			find = (FindMainActivity) frame.getCurrentActivity();
			feed = (ListView) find.findViewById(R.id.listview1);
			waitForRows(feed, 12);
		}
	}

	@Test
	public void loadMoreKeepsTheRowsShownAndTapsBesideTheRowsOpenNothing() {
		String[] types = { "1", "2", "3", "4" };
		Class<?>[] screens = { Qinzihuati.class, RkRead.class, TeacherSpeak.class, PhotoShow.class };
		int[] lists = { R.id.qinzi_listview, R.id.read_listview, R.id.teacher_listview, R.id.qinzi_listview };
		for (int i = 0; i < screens.length; i++) {
			// Eleven added rows plus the category's one row already in the data give the 12 rows
			// awaited below.
			for (int j = 1; j <= 11; j++) {
				store.add(FindActions.ARTICLES, article("art8" + i + j, types[i], "文章" + i + "-" + j, 1730000000000L + j));
			}
			Activity category = launch(screens[i].asSubclass(Activity.class), null);
			ListView list = (ListView) category.findViewById(lists[i]);
			waitForRows(list, 12);
			List<String> shown = titles(list);
			((XListView.IXListViewListener) category).onLoadMore();
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			// Lets the load-more reply reach the list before the titles are compared.
			TestSupport.finishRequests();
			assertEquals(shown, titles(list));

			// Positions 1 and the last one lie outside the data rows, so neither tap may start an
			// activity.
			list.performItemClick(null, 1, 1); // the list's own header row
			list.performItemClick(null, list.getCount() - 1, 0); // XListView's footer
			assertNull(shadowOf(category).getNextStartedActivity());
		}
	}

	@Test
	public void aNativeArticleShowsItsTextPicturesAndComments() {
		JsonObject comment = new JsonObject();
		comment.addProperty("CommentId", "cmt1");
		comment.addProperty("ArticleId", "art6004");
		comment.addProperty("UserName", "13800000002");
		comment.addProperty("CommentContent", "看起来好开心");
		// The comment belongs to art6004, the article opened below, and is written by 13800000002,
		// which the screen shows as 张敏.
		comment.addProperty("AddDate", 1742100000000L);
		store.add(ArticleActions.COMMENTS, comment);

		PhotoShowDetail detail = launch(PhotoShowDetail.class, openRow(PhotoShow.class, R.id.qinzi_listview, 0));
		ListView comments = (ListView) detail.findViewById(R.id.lv_photo_listview);
		waitForRows(comments, 1);
		waitFor(shows(detail, R.id.tv_title, "周末去公园野餐"));
		assertEquals("晒晒我们的周末。", text(detail, R.id.tv_content));
		assertEquals("34", text(detail, R.id.num_liulan));
		assertEquals("赵静", text(detail, R.id.tv_username));
		assertEquals(2, ((GridView) detail.findViewById(R.id.gv_photo_gridview)).getCount());
		View row = wrapped(comments).getView(0, null, comments);
		assertEquals("张敏", text(row, R.id.user_name));
		assertEquals("看起来好开心", text(row, R.id.title));
		// The first comment is numbered 1楼.
		assertEquals("1楼", text(row, R.id.position));
	}

	@Test
	public void aCommentIsSentAndListedFirst() {
		PhotoShowDetail detail = launch(PhotoShowDetail.class, openRow(Qinzihuati.class, R.id.qinzi_listview, 0));
		comment(detail, "每天少吃零食就好了");
		waitFor(toast("评论成功！"));
		ListView comments = (ListView) detail.findViewById(R.id.lv_photo_listview);
		waitForRows(comments, 1);
		View row = wrapped(comments).getView(0, null, comments);
		assertEquals("李芳", text(row, R.id.user_name));
		assertEquals("每天少吃零食就好了", text(row, R.id.title));
		// The server raises the article's CommentCount from 0 to "1" when the comment is stored.
		assertEquals("1", Store.str(store.find(FindActions.ARTICLES, "ArticleId", "art6002"), "CommentCount"));
	}

	@Test
	public void emptyCommentsAndReportsAreRefusedAndAStaleLoginIsAskedToLogInAgain() {
		PhotoShowDetail detail = launch(PhotoShowDetail.class, openRow(Qinzihuati.class, R.id.qinzi_listview, 0));
		comment(detail, "");
		// An empty comment is refused on the device, with a toast and no request.
		assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
		click(detail, R.id.btn_more);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.item_popupwindows_report).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		report.findViewById(R.id.btn_dialog_ok).performClick();
		assertEquals("请填写举报内容", ShadowToast.getTextOfLatestToast());
		// The report dialog stays open after an empty report.
		assertTrue(report.isShowing());
		// Gives any request that slipped out time to reach the store before it is checked empty.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertTrue(store.list(ArticleActions.COMMENTS).isEmpty());
		assertTrue(store.list(ArticleActions.REPORTS).isEmpty());

		// An unknown license code makes the server refuse the comment; the screen must then show
		// an AlertDialog and store nothing.
		TestSupport.prefs().setLicenseCode("EXPIRED");
		comment(detail, "还在吗");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog instanceof android.app.AlertDialog && dialog.isShowing();
			}
		});
		assertTrue(store.list(ArticleActions.COMMENTS).isEmpty());
	}

	@Test
	public void aWebArticleLoadsItsPage() {
		webviewinList web = launch(webviewinList.class, openRow(RkRead.class, R.id.read_listview, 0));
		WebView page = (WebView) web.findViewById(R.id.baiduwebview);
		// The WebView is expected to load the server's article page for art6001, the RkRead
		// category's first row.
		assertEquals("http://app1.homeschool.example/FaXianService/article?articleId=art6001",
				shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void aReportFromTheWebArticleReachesTheServer() {
		webviewinList web = launch(webviewinList.class, openRow(RkRead.class, R.id.read_listview, 0));
		click(web, R.id.btn_more);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.item_popupwindows_report).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		((TextView) report.findViewById(R.id.edit_dialog_baby_name)).setText("广告内容");
		report.findViewById(R.id.btn_dialog_ok).performClick();
		waitFor(toast("举报成功！"));
		JsonObject row = store.list(ArticleActions.REPORTS).get(0);
		assertEquals("art6001", Store.str(row, "ArticleId"));
		assertEquals("广告内容", Store.str(row, "Explain"));
		// The report carries the logged-in teacher's phone as UserName.
		assertEquals("13800000001", Store.str(row, "UserName"));
	}

	@Test
	public void aPostWithTwoPhotosIsUploadedAndHeadsItsCategory() throws Exception {
		PhotoShow photos = launch(PhotoShow.class, null);
		click(photos, R.id.btn_right);
		ActivityController<UploadDynamicActivity> controller = Robolectric.buildActivity(
				UploadDynamicActivity.class, nextStarted(photos)).setup();
		UploadDynamicActivity post = controller.get();
		type(post, R.id.edit_commit_homework_title, "运动会");
		type(post, R.id.edit_commit_homework_content, "小一班拔河得了第一");
		photo(controller, Color.RED);
		photo(controller, Color.BLUE);
		click(post, R.id.btn_right);
		waitFor(toast("发表话题成功"));

		PhotoShow list = launch(PhotoShow.class, nextStarted(post));
		ListView rows = (ListView) list.findViewById(R.id.qinzi_listview);
		// Two rows: the data's photo article plus the new post, which must come first.
		waitForRows(rows, 2);
		assertEquals("运动会", titles(rows).get(0));
		JsonObject article = store.find(FindActions.ARTICLES, "ArticleTitle", "运动会");
		assertEquals("4", Store.str(article, "ArticleType"));
		// ArticleImages lists the uploaded pictures separated by ";", so two photos give two
		// entries.
		String[] images = Store.str(article, "ArticleImages").split(";");
		assertEquals(2, images.length);
		int middle = centre(ImageUtils.returnBitMap(images[1]));
		// The second entry must be the blue photo; the loose bounds allow for JPEG loss.
		assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 60);
	}

	@Test
	public void aTappedPictureOpensFullScreenAtItsPlace() {
		PhotoShowDetail detail = launch(PhotoShowDetail.class, openRow(PhotoShow.class, R.id.qinzi_listview, 0));
		final GridView grid = (GridView) detail.findViewById(R.id.gv_photo_gridview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getCount() == 2;
			}
		});
		// Tapping grid position 1 must send CurrentId "1", and the viewer must open on page 1.
		grid.performItemClick(null, 1, 1);
		Intent open = nextStarted(detail);
		assertEquals("1", open.getStringExtra("CurrentId"));
		PictureShow picture = launch(PictureShow.class, open);
		final ViewPager pager = (ViewPager) picture.findViewById(R.id.imageView_picture);
		assertEquals(1, pager.getCurrentItem());
		final Bitmap[] loaded = new Bitmap[1];
		waitFor(new Callable<Boolean>() { // the page in view, once its image has arrived
			public Boolean call() {
				for (int i = 0; i < pager.getChildCount(); i++) {
					// Only the child whose left edge equals the pager's scrollX is the page in
					// view.
					if (pager.getChildAt(i).getLeft() == pager.getScrollX()
							&& ((PhotoView) pager.getChildAt(i)).getDrawable() != null) {
						loaded[0] = ((BitmapDrawable) ((PhotoView) pager.getChildAt(i)).getDrawable()).getBitmap();
					}
				}
				return loaded[0] != null;
			}
		});
		Bitmap shown = loaded[0];
		// That article's second picture is expected to be banner2.png, fetched directly here for
		// the comparison.
		assertEquals(centre(ImageUtils.returnBitMap(
				"http://app1.homeschool.example/UpLoadImageService/image?name=banner2.png")), centre(shown));
	}

	@Test
	public void anEmptyBannerTableShowsNoBannerAndASingleBannerStaysInView() {
		// Copies the banner list first, so removing rows doesn't change the list being iterated.
		List<JsonObject> banners = new ArrayList<JsonObject>(store.list(FindActions.BANNERS));
		for (JsonObject banner : banners) {
			store.remove(FindActions.BANNERS, banner);
		}
		FindMainActivity find = (FindMainActivity) launch(HomeTabActivity.class, new Intent().putExtra("id", 1))
				.getCurrentActivity();
		waitForRows((ListView) find.findViewById(R.id.listview1), 4);
		TestSupport.finishRequests();
		// With no banners the point_group view gets no children.
		assertEquals(0, ((android.view.ViewGroup) find.findViewById(R.id.point_group)).getChildCount());

		store.add(FindActions.BANNERS, banners.get(0));
		find = (FindMainActivity) launch(HomeTabActivity.class, new Intent().putExtra("id", 1)).getCurrentActivity();
		waitForRows((ListView) find.findViewById(R.id.listview1), 4);
		TestSupport.finishRequests();
		ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS); // the banner turns every 3 s
		android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) find.findViewById(R.id.viewpager);
		assertEquals(1, banner.getChildCount());
		// the picture stands on the page in view
		assertEquals(banner.getCurrentItem() * banner.getWidth(), banner.getChildAt(0).getLeft());
	}

	// --- helpers

	private static JsonObject article(String id, String type, String title, long date) {
		// Builds an article row holding the fields the list screens read, with no images, IsWeb
		// "0" (a native article) and the logged-in teacher as author.
		JsonObject row = new JsonObject();
		row.addProperty("ArticleId", id);
		row.addProperty("ArticleType", type);
		row.addProperty("ArticleTitle", title);
		row.addProperty("ArticleImages", "");
		row.addProperty("UserName", "13800000001");
		row.addProperty("AddDate", date);
		row.addProperty("ReadCount", "0");
		row.addProperty("CommentCount", "0");
		row.addProperty("ArticleDJTH", "0000");
		row.addProperty("IsWeb", "0");
		return row;
	}

	/** Opens the category list as Discover does (no extras) and taps its row; returns the Intent sent. */
	private static Intent openRow(Class<? extends Activity> screen, int listId, int row) {
		Activity category = launch(screen, null);
		ListView list = (ListView) category.findViewById(listId);
		waitForRows(list, row + 1);
		// Data rows start at position 2, so row r is clicked at position r + 2 and id r.
		list.performItemClick(null, row + 2, row);
		return nextStarted(category);
	}

	/** 回复, the text, 发送. */
	private static void comment(PhotoShowDetail detail, String text) {
		// The reply button opens the input; the text is typed, then sent.
		click(detail, R.id.reply_btn);
		type(detail, R.id.edit_huifu, text);
		click(detail, R.id.btn_huifu_commit);
	}

	/** + 拍照: the camera writes a small JPEG where the screen asked and returns. */
	private static void photo(ActivityController<UploadDynamicActivity> controller, int colour) throws Exception {
		UploadDynamicActivity post = controller.get();
		click(post, R.id.faxian_addphoto);
		// The first item of the popup menu starts the camera.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.performItemClick(null, 0, 0);
		Intent camera = shadowOf(post).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 40 x 30 picture of one colour; centre reads it at (20, 15).
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(colour);
		FileOutputStream out = new FileOutputStream(new File(output.getPath()));
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Pause, deliver the result, then resume, as when returning from the camera.
		controller.pause();
		shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
		controller.resume();
	}

	private static int centre(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static ListAdapter wrapped(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Unwraps a HeaderViewListAdapter, so counts and positions cover data rows only.
		return adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = wrapped(list);
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.title);
			// Rows show their title in either R.id.title or R.id.articleTitle, depending on the
			// screen.
			titles.add((title != null ? title : (TextView) row.findViewById(R.id.articleTitle)).getText().toString());
		}
		return titles;
	}

	private static void waitForRows(final ListView list, final int rows) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll runs 100 ms of the main looper, and the count must match exactly, not
				// just reach the number.
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				ListAdapter adapter = wrapped(list);
				return adapter != null && adapter.getCount() == rows;
			}
		});
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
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
				// Only the latest toast counts, so a later toast hides an earlier match.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}
}
