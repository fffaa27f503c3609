/*
 * Robolectric tests for the e-book library: listing categories and books, searching, downloading
 * and unpacking a book onto mounted external storage, reading it, and updating or deleting it.
 * setUp logs in, marks storage as mounted, and points books at the per-phone folder under
 * Record.infile, then wipes that folder. It also resets Record's static candown and canzip flags,
 * whose values persist between tests run in one JVM. A download runs through a cover tap and two
 * alert dialogs and is detected by its completion toast. Tests then check files on disk, the
 * MediaPlayer and VideoView the reader set up, and the Intents screens start.
 */
package com.solvavex.rkhomen_teacher.ui;

import static com.solvavex.rkhomen_teacher.TestSupport.backend;
import static com.solvavex.rkhomen_teacher.TestSupport.click;
import static com.solvavex.rkhomen_teacher.TestSupport.launch;
import static com.solvavex.rkhomen_teacher.TestSupport.nextStarted;
import static com.solvavex.rkhomen_teacher.TestSupport.prefs;
import static com.solvavex.rkhomen_teacher.TestSupport.type;
import static com.solvavex.rkhomen_teacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.solvavex.rkhomen_teacher.TestSupport;
import com.solvavex.rkhomen_teacher.common.photoview.PhotoView;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.find.ui.FindMainActivity;
import com.solvavex.rkhomen_teacher.turnpage.PageWidget;
import com.solvavex.rkhomen_teacher.turnpage.Record;
import com.solvavex.rkhomen_teacher.turnpage.TiaoZhuanClass;
import com.solvavex.rkhomen_teacher.view.xlist.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.server.EbookActions;
import stub.server.Store;

/**
 * E-book library: categories, books, search; download, read (pages, sound, video, picture), update,
 * delete. The device has an SD card (external storage mounted).
 */
@RunWith(RobolectricTestRunner.class)
public class EbookReaderTest {

	private Store store;
	/**
	 * Root folder of this user's downloaded books: Record.infile, the phone, then a slash. Every
	 * file check below is relative to it.
	 */
	private String books;

	@Before
	public void setUp() {
		store = backend().store();
		// Mounted storage lets the app write downloads. It is set before login and before any
		// screen opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestSupport.loginTeacher();
		// Built after login because the folder includes the logged-in phone read from preferences.
		books = Record.infile + prefs().getPhone() + "/";
		Record.candown = true; // a fresh start of the app: no download or unpacking running
		Record.canzip = true;
		// Removed so each test starts with no downloaded books and an empty shelf.
		delete(new File(books));
	}

	@Test
	public void categoriesListTheirBooks() {
		OnlineHomeActivity home = launch(OnlineHomeActivity.class, null);
		// Waits for the category list, then reads the first book cell of each category.
		ListAdapter classes = categories(home);
		assertEquals(2, classes.getCount());
		assertEquals("拼音第一册", title(bookCell(home, 0)));
		assertEquals("五大领域·健康", title(bookCell(home, 1)));
		// Loading the home screen also stores the garden's phone in preferences.
		assertEquals("13900000000", prefs().getOrgPhone());

		final ListView list = (ListView) home.findViewById(R.id.onLine_ListView);
		final ListAdapter shown = list.getAdapter();
		// Refresh installs a new adapter, so the test waits for the reference to change rather
		// than for non-null.
		click(home, R.id.refresh);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != shown;
			}
		});
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("五大领域·健康", title(bookCell(home, 1)));
	}

	@Test
	public void searchShowsMatchingBooksOrSaysNoneFound() {
		final OnlineHomeActivity home = launch(OnlineHomeActivity.class, null);
		// A term that matches one book.
		type(home, R.id.edit_read_input, "健康");
		click(home, R.id.btn_read_Search);
		final GridView grid = (GridView) home.findViewById(R.id.gridviewSearch);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null;
			}
		});
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("五大领域·健康", title(grid.getAdapter().getView(0, null, grid)));
		// Results appear in a separate search layout that becomes visible.
		assertEquals(View.VISIBLE, home.findViewById(R.id.LayoutSearch).getVisibility());

		// No match: only a toast is shown.
		type(home, R.id.edit_read_input, "数学");
		click(home, R.id.btn_read_Search);
		waitForToast("没有找到相关书籍！");
	}

	@Test
	public void downloadUnpacksTheBookIntoItsFolder() {
		OnlineHomeActivity home = launch(OnlineHomeActivity.class, null);
		download(home, 0);
		// The archive unpacks into a folder named after the book and keeps its subfolders, such as
		// media.
		assertTrue(new File(books + "pinyin1/main.json").isFile());
		assertTrue(new File(books + "pinyin1/media/v1.mp4").isFile());
		// The unpacked folder also holds a .txt file named by Utils.formatDate of a fixed
		// millisecond value.
		assertTrue(new File(books + "pinyin1/" + Utils.formatDate(4102358400000L) + ".txt").isFile());
		// The archive is removed once it is unpacked.
		assertFalse(new File(books + "pinyin1.zip").exists());
	}

	@Test
	public void downloadIsRefusedWithoutTheGardensOpeningOrAfterItsEnd() {
		// Removing the first book's opening record leaves the garden without permission for it.
		store.remove(EbookActions.OPENS, store.find(EbookActions.OPENS, "KeChengID", "kb1001"));
		// This EndDate makes the app refuse the second book with the expiry toast below.
		store.find(EbookActions.OPENS, "KeChengID", "kb2001").addProperty("EndDate", 1262275200000L);
		OnlineHomeActivity home = launch(OnlineHomeActivity.class, null);
		categories(home);
		// The cover tap opens the download dialog, whose negative button is the download choice.
		bookCell(home, 0).findViewById(R.id.image).performClick();
		button(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("没有权限下载", ShadowToast.getTextOfLatestToast());
		bookCell(home, 1).findViewById(R.id.image).performClick();
		button(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("您的使用期限已到期！", ShadowToast.getTextOfLatestToast());
		// The refused first book has no folder on disk.
		assertFalse(new File(books + "pinyin1").exists());
	}

	@Test
	public void theBookOpensInItsReaderTurnsPagesPlaysSoundVideoAndPicture() {
		// One-element array, so the anonymous listener can hand out the player that the reader
		// creates.
		final MediaPlayer[] player = new MediaPlayer[1];
		// Robolectric's MediaPlayer needs media info for each data source. Every source gets a 300
		// ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(300, 0);
			}
		});
		// Keeps the most recently created player so its source and state can be checked.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer created, ShadowMediaPlayer shadow) {
				player[0] = created;
			}
		});
		OnlineHomeActivity home = launch(OnlineHomeActivity.class, null);
		download(home, 0);
		// The reader is opened with the Intent from the downloaded shelf.
		ReadPinyinActivity reader = launch(ReadPinyinActivity.class, openDownloaded(home));
		PageWidget page = (PageWidget) reader.findViewById(R.id.pagewidget);
		// Runs 100 ms of posted main-looper work before the page is touched.
		idle(100);

		// A tap with no move, since toX equals x, at a point on the first page that plays a sound.
		touch(page, 20 / 64f, 16 / 48f, 20 / 64f);
		idle(100);
		// The player reads the mp3 from the book's audio folder and is started.
		assertEquals(DataSource.toDataSource(books + "pinyin1/audio/a1.mp3"), shadowOf(player[0]).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());

		// This left-side button starts the picture screen, which is launched to check its pager.
		click(reader, R.id.pingyin_left_shengdiaobaobao);
		PictureShowActivity picture = launch(PictureShowActivity.class, nextStarted(reader));
		idle(100);
		ViewPager pager = (ViewPager) picture.findViewById(R.id.imageView_picture);
		PhotoView card = (PhotoView) pager.getChildAt(0);
		// The first photo is decoded from the book, and its bitmap is 48 pixels wide.
		assertEquals(48, ((BitmapDrawable) card.getDrawable()).getBitmap().getWidth());

		click(reader, R.id.pinyin_left_fayinyaoling);
		Mp4PlayActivity video = launch(Mp4PlayActivity.class, nextStarted(reader));
		VideoView view = (VideoView) video.findViewById(R.id.mp4_videoView);
		// The video path points into the unpacked media folder, and the file exists there.
		assertEquals(books + "pinyin1/media/v1.mp4", shadowOf(view).getVideoPath());
		assertTrue(new File(shadowOf(view).getVideoPath()).isFile());

		// A swipe from 90% to 10% of the width across the middle turns the page. 1000 ms lets the
		// turn finish.
		touch(page, 0.9f, 0.5f, 0.1f);
		idle(1000);
		// After one turn pages is 2. On that page the picture button is disabled and the video
		// button is enabled.
		assertEquals(2, reader.pages);
		assertFalse(reader.findViewById(R.id.pingyin_left_shengdiaobaobao).isEnabled());
		assertTrue(reader.findViewById(R.id.pinyin_left_fayinyaoling).isEnabled());

		click(reader, R.id.pinyin_right_back);
		// Back from the reader starts the library home again.
		assertEquals(OnlineHomeActivity.class.getName(), nextStarted(reader).getComponent().getClassName());
	}

	@Test
	public void theFiveDomainsReaderGetsItsBooksPaths() {
		OnlineHomeActivity home = launch(OnlineHomeActivity.class, null);
		// The book of category 1 is the five-domain one.
		download(home, 1);
		ReadWudalingyuActivity reader = launch(ReadWudalingyuActivity.class, openDownloaded(home));
		click(reader, R.id.lingyu_left_shipin);
		// The five-domain reader passes the video path under the extra audio_name.
		assertEquals(books + "lingyu1/media/w1.mp4", nextStarted(reader).getStringExtra("audio_name"));
	}

	@Test
	public void aReaderOpenedFromDiscoverReadsOnlineAndGoesBackToDiscover() {
		String url = "http://kecheng.homeschool.example/EBook/pinyin1";
		FindMainActivity find = launch(FindMainActivity.class, null);
		// tiaozhuan_Url is called with the calling screen's name, "wu", "0", the mode "Url", the
		// type "pinyin" and four URLs, for the json, image, audio and media locations. The reader
		// then reads online instead of from a folder.
		new TiaoZhuanClass(find).tiaozhuan_Url("FindMainActivity", "wu", "0", "Url", "pinyin",
				url + "/main.json", url + "/image/", url + "/audio/", url + "/media/");
		ReadPinyinActivity reader = launch(ReadPinyinActivity.class, nextStarted(find));
		// Record.pictures reaching three entries shows that the reader has loaded the online book.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Record.pictures.size() == 3;
			}
		});
		click(reader, R.id.pinyin_right_back);
		Intent back = nextStarted(reader);
		assertEquals(HomeTabActivity.class.getName(), back.getComponent().getClassName());
		// Opened from discover, back starts the home tabs with id 1 instead of the library.
		assertEquals(1, back.getIntExtra("id", -1));
	}

	@Test
	public void aNewerVersionIsDownloadedAgainThenTheBookIsDeleted() {
		OnlineHomeActivity home = launch(OnlineHomeActivity.class, null);
		download(home, 0);
		// Deleting one unpacked file lets the test prove that the update downloads the book again.
		new File(books + "pinyin1/main.png").delete();
		// A stray folder with no main.json. Later checks show it gains no main.json and is not
		// listed.
		new File(books + "unfinished").mkdirs();
		// Raising the book's version in the store makes the app offer an update.
		store.find(EbookActions.BOOKS, "KeChengID", "kb1001").addProperty("KeChengVersion", "2");
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// An active Wi-Fi network means one confirm is enough, without the second dialog that
		// download() answers.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		GridView shelf = shelf(home);
		// Tapping the shelf item compares versions and asks whether to update.
		shelf.performItemClick(null, 0, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && "有新版本更新，是否更新？".equals(shadowOf(dialog).getMessage().toString());
			}
		});
		button(AlertDialog.BUTTON_POSITIVE);
		waitForToast("下载完成啦！");
		// The deleted file is back, so the book was downloaded and unpacked again.
		assertTrue(new File(books + "pinyin1/main.png").isFile());

		shelf = shelf(home);
		// Only the real book is listed.
		assertEquals(1, shelf.getAdapter().getCount());
		assertFalse(new File(books + "unfinished/main.json").exists());
		// The long-press listener is called directly, and its confirm deletes the book's folder
		// and empties the shelf adapter.
		shelf.getOnItemLongClickListener().onItemLongClick(shelf, null, 0, 0);
		button(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(books + "pinyin1").exists());
		assertEquals(0, shelf.getAdapter().getCount());
	}

	/** Downloads the first book of a category through its cover: 下载, then 继续 (not on Wi-Fi). */
	private void download(OnlineHomeActivity home, int category) {
		// Makes sure the categories have loaded before the cell is built.
		categories(home);
		bookCell(home, category).findViewById(R.id.image).performClick();
		// First dialog: the negative button starts the download.
		button(AlertDialog.BUTTON_NEGATIVE);
		// Second dialog: the positive button continues, and it is shown because no Wi-Fi network
		// is set up here.
		button(AlertDialog.BUTTON_POSITIVE);
		waitForToast("下载完成啦！");
	}

	/** Opens the first downloaded book from the 已下载 shelf and returns the reader's Intent. */
	private Intent openDownloaded(OnlineHomeActivity home) {
		// A null view at position 0 is enough for the shelf's item listener.
		shelf(home).performItemClick(null, 0, 0);
		return nextStarted(home);
	}

	private GridView shelf(OnlineHomeActivity home) {
		// Shows the downloaded shelf before its grid is returned.
		click(home, R.id.xiazaibtn);
		return (GridView) home.findViewById(R.id.gridviewbook);
	}

	private ListAdapter categories(OnlineHomeActivity home) {
		final ListView list = (ListView) home.findViewById(R.id.onLine_ListView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		return list.getAdapter();
	}

	private View bookCell(OnlineHomeActivity home, int category) {
		ListView list = (ListView) home.findViewById(R.id.onLine_ListView);
		// Builds the category's row from the adapter, then the first cell of the row's inner grid.
		View row = list.getAdapter().getView(category, null, list);
		GridView grid = (GridView) row.findViewById(R.id.book_GridView);
		return grid.getAdapter().getView(0, null, grid);
	}

	private static String title(View cell) {
		return ((TextView) cell.findViewById(R.id.title)).getText().toString();
	}

	private static void button(int which) {
		// Clicks a button of the latest alert dialog, then idles the main looper so work posted by
		// its handler runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses at (x, y) (fractions of the page), moves to toX and lifts there. */
	private static void touch(View page, float x, float y, float toX) {
		// All events share one downTime. The moves come at +50 and +100 ms and the lift at +150
		// ms.
		long t = SystemClock.uptimeMillis();
		float w = page.getWidth();
		float h = page.getHeight();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * w, y * h, 0));
		// Equal x and toX make a tap: only down and up, with no moves.
		if (toX != x) {
			// The first move is at the midpoint, so the widget sees a drag before the end.
			page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x + toX) / 2 * w, y * h, 0));
			page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX * w, y * h, 0));
		}
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX * w, y * h, 0));
	}

	private static void idle(long millis) {
		// Advances the main looper by the given time and runs delayed work that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Deletes recursively, children first, because File.delete does not remove a non-empty folder.
	 * For a missing path listFiles returns null and only the final delete runs.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
