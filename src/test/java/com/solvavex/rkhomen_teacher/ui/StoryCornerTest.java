/*
 * Drives the story corner end to end under Robolectric. setUp resets the shared Mp3PlayUnit and
 * CommonEventDispacher singletons, collects the shadow of every MediaPlayer created, and registers
 * a duration for each media address so players can prepare and reach their end. Each test opens
 * screens through the treasure box and its tabs using the helpers, then polls with
 * TestSupport.waitFor until lists, pictures or playback show up. Playback is judged from the
 * collected shadows' data source and state. Track ends and sleep timers are reached by advancing
 * the main looper's clock.
 */
package com.solvavex.rkhomen_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.TestSupport;
import com.solvavex.rkhomen_teacher.story.Unit.Mp3PlayUnit;
import com.solvavex.rkhomen_teacher.story.ui.AllBookActivity;
import com.solvavex.rkhomen_teacher.story.ui.BabtReadingPageActivity;
import com.solvavex.rkhomen_teacher.story.ui.BabyCognitionActivity;
import com.solvavex.rkhomen_teacher.story.ui.BabySongActivity;
import com.solvavex.rkhomen_teacher.story.ui.EnlighteningWisdomActivity;
import com.solvavex.rkhomen_teacher.story.ui.Mp4Player;
import com.solvavex.rkhomen_teacher.story.ui.ParentStoryActivity;
import com.solvavex.rkhomen_teacher.story.ui.Play_Song;
import com.solvavex.rkhomen_teacher.story.ui.SleepTiming;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.server.BackendStub;
import stub.server.StoryActions;

/**
 * The treasure box's story corner (启蒙智趣屋) with the stand-in's catalogues and files: picture
 * books read page by page with their sound, songs with the player and its sleep timer, videos,
 * praises, and the box's web pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoryCornerTest.PreparedOnLooper.class)
public class StoryCornerTest {

	/**
	 * Base addresses for book page sounds, songs and videos. media() registers durations under
	 * them and playing() matches players against them, so they must equal the sources the players
	 * are given.
	 */
	private static final String CLICK_MEDIA = "http://story.storyhome.example/storyResources/Click/Media/";
	private static final String LISTEN_MEDIA = "http://content.example/storyResources/Listen/Media/";
	private static final String LOOK_MEDIA = "http://story.media-host.example/storyResources/Look/Media/";

	private BackendStub backend;
	/**
	 * JUnit builds a new test instance per test, so this starts empty. The create listener appends
	 * in creation order, so the last element is the newest player.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void setUp() throws Exception {
		// Kept so tests can query the backend's store, as the praise test does.
		backend = TestSupport.backend();
		TestSupport.loginTeacher();
		// a fresh process: no player and no screen listening from an earlier test
		Mp3PlayUnit.getInstance().ClearInstance();
		// The listener map is private and reached only through the singleton, so reflection opens
		// it.
		Field dict = CommonEventDispacher.class.getDeclaredField("dict");
		dict.setAccessible(true);
		((Map<?, ?>) dict.get(CommonEventDispacher.getInstance())).clear();
		// Each MediaPlayer the app creates passes through this listener, so players sees all of
		// them, not just ones the test makes.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		// ShadowMediaPlayer needs media info registered for a source before it can play it. Each
		// page sound lasts 3000 ms.
		for (String page : new String[] { "c_tuzi_1", "c_tuzi_2", "c_tuzi_3", "c_maomao_1", "c_maomao_2" }) {
			media(CLICK_MEDIA + page + ".mp3", 3000);
		}
		// Background music lasts 60 s, long enough to still be STARTED while a book test checks
		// it.
		media(CLICK_MEDIA + "c_bgm.mp3", 60000);
		// Songs last five minutes. Under a 10-minute timer that starts at 0, the track changes at
		// 5 min and the timer fires at 10 min.
		for (String song : new String[] { "l_xingxing", "l_laohu", "l_luobo", "l_xiaozhu", "l_guitu" }) {
			media(LISTEN_MEDIA + song + ".mp3", 5 * 60000);
		}
		// Videos last 90 s; the video test idles exactly that long to reach the end of an episode.
		for (String video : new String[] { "k_xiaoxiong_1", "k_xiaoxiong_2", "k_xiaomao_1" }) {
			media(LOOK_MEDIA + video + ".mp4", 90000);
		}
	}

	@Test
	public void booksSongsAndVideosAreListedFromTheCatalogues() throws Exception {
		EnlighteningWisdomActivity corner = openCorner();
		BabyCognitionActivity books = (BabyCognitionActivity) corner.getCurrentActivity();
		// Two adapter rows means both categories have arrived from the catalogue.
		ListView rows = loaded((ListView) books.findViewById(R.id.lv_babycog_listview), 2);
		assertEquals("认知绘本", text(row(rows, 0), R.id.tv_cognition_type));
		assertEquals(Arrays.asList("小兔子找妈妈", "毛毛虫变蝴蝶"), cells(row(rows, 0)));
		// 240 is the fetched file's width, so a match shows the real picture has arrived.
		waitPicture(row((AdapterView<?>) row(rows, 0).findViewById(R.id.gv_babycognition), 0), R.id.img_babycog_bg, 240);
		assertEquals("生活习惯", text(row(rows, 1), R.id.tv_cognition_type));
		assertEquals(Arrays.asList("我会刷牙"), cells(row(rows, 1)));

		corner.getTabHost().setCurrentTab(1);
		BabySongActivity songs = (BabySongActivity) corner.getCurrentActivity();
		ListView tracks = loaded((ListView) songs.findViewById(R.id.songlist), 3);
		assertEquals(Arrays.asList("小星星", "两只老虎", "拔萝卜"), names(tracks, R.id.songName));
		assertEquals("已赞0次", text(row(tracks, 0), R.id.zanTxt));
		// The now-playing bar names the first track before anything is played.
		assertEquals("小星星", text(songs.findViewById(R.id.come_play_layLayout), R.id.songName));
		// Story_btn swaps in another catalogue. The row count alone would not show the change, so
		// reloaded waits for a new adapter object.
		TestSupport.click(songs, R.id.Story_btn);
		assertEquals(Arrays.asList("三只小猪", "龟兔赛跑"), names(reloaded(tracks), R.id.songName));

		corner.getTabHost().setCurrentTab(2);
		ParentStoryActivity videos = (ParentStoryActivity) corner.getCurrentActivity();
		rows = loaded((ListView) videos.findViewById(R.id.lv_babycog_listview), 1);
		assertEquals("动画故事", text(row(rows, 0), R.id.tv_cognition_type));
		assertEquals(Arrays.asList("小熊过河", "小猫钓鱼"), cells(row(rows, 0)));
		row(rows, 0).findViewById(R.id.tv_loadmore).performClick();
		// Robolectric only records startActivity, so each next screen is launched by hand from the
		// recorded intent.
		AllBookActivity all = TestSupport.launch(AllBookActivity.class, TestSupport.nextStarted(videos));
		assertEquals("动画故事", text(all, R.id.topBar_title));
		assertEquals(Arrays.asList("小熊过河", "小猫钓鱼"),
				names((AdapterView<?>) all.findViewById(R.id.bookgrid), R.id.tv_babycog_type));
	}

	@Test
	public void aPictureBookIsReadPageByPageWithEachPagesSound() throws Exception {
		BabtReadingPageActivity reader = openBook(openBooks(), 0, 0);
		waitPlaying(CLICK_MEDIA + "c_tuzi_1.mp3");
		// The background track plays alongside the page sound.
		assertTrue(playing(CLICK_MEDIA + "c_bgm.mp3"));
		swipe(reader.findViewById(R.id.pagewidget), true);
		waitPlaying(CLICK_MEDIA + "c_tuzi_2.mp3");
		// Turning the page leaves page one's player no longer STARTED.
		assertFalse(playing(CLICK_MEDIA + "c_tuzi_1.mp3"));
	}

	@Test
	public void aSongPlaysSkipsBothWaysAndStopsWhenTheSleepTimerRunsOut() throws Exception {
		BabySongActivity songs = openSongs();
		// Tapping the now-playing bar opens the player screen.
		TestSupport.click(songs, R.id.come_play_layLayout);
		Play_Song player = TestSupport.launch(Play_Song.class, TestSupport.nextStarted(songs));
		assertEquals("小星星", text(player, R.id.Title));
		TestSupport.click(player, R.id.PlayImg);
		waitPlaying(LISTEN_MEDIA + "l_xingxing.mp3");
		TestSupport.click(player, R.id.NextImg);
		waitPlaying(LISTEN_MEDIA + "l_laohu.mp3");
		assertEquals("两只老虎", text(player, R.id.Title));
		assertEquals("两只老虎", text(songs.findViewById(R.id.come_play_layLayout), R.id.songName));
		TestSupport.click(player, R.id.PreviousImg);
		waitPlaying(LISTEN_MEDIA + "l_xingxing.mp3");
		assertEquals("小星星", text(player, R.id.Title));

		TestSupport.click(player, R.id.DingShiLayout);
		SleepTiming timer = TestSupport.launch(SleepTiming.class, TestSupport.nextStarted(player));
		// Switching the timer on picks the 10-minute default, which the toast reports.
		TestSupport.click(timer, R.id.mTogBtnDingShi);
		assertEquals("定时10分钟", ShadowToast.getTextOfLatestToast());
		// After 9 of 10 minutes the countdown shows one minute left and playback continues.
		ShadowLooper.idleMainLooper(9, TimeUnit.MINUTES);
		assertEquals("01:00", text(timer, R.id.tv_Count_Down));
		assertTrue(Mp3PlayUnit.getInstance().IsPlaying());
		assertEquals("两只老虎", text(player, R.id.Title)); // the next song, 5 minutes later
		// The tenth minute runs the countdown to 00:00 and stops playback.
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		assertEquals("00:00", text(timer, R.id.tv_Count_Down));
		assertFalse(Mp3PlayUnit.getInstance().IsPlaying());
		assertFalse(playing(LISTEN_MEDIA + "l_laohu.mp3"));
		// The newest player is PAUSED rather than stopped or released.
		assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(players.size() - 1).getState());
	}

	@Test
	public void thePlayerStartsTheSongItOpensOnAndAnHourTimerReplacesTheTenMinuteOne() throws Exception {
		openSongs();
		// song_id is a zero-based position: 2 selects the third track, 拔萝卜.
		Intent open = new Intent().putExtra("firstPlay", true).putExtra("song_id", 2);
		Play_Song player = TestSupport.launch(Play_Song.class, open);
		assertEquals("拔萝卜", text(player, R.id.Title));
		TestSupport.click(player, R.id.PlayImg);
		waitPlaying(LISTEN_MEDIA + "l_luobo.mp3");

		TestSupport.click(player, R.id.DingShiLayout);
		SleepTiming timer = TestSupport.launch(SleepTiming.class, TestSupport.nextStarted(player));
		TestSupport.click(timer, R.id.mTogBtnDingShi);
		assertEquals("定时10分钟", ShadowToast.getTextOfLatestToast());
		// Choosing an hour replaces the 10-minute timer. At 11 minutes the player must still be
		// playing, which shows the old timer no longer runs.
		TestSupport.click(timer, R.id.tv_an_hours);
		assertEquals("定时1小时", ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);
		assertTrue(Mp3PlayUnit.getInstance().IsPlaying());
	}

	@Test
	public void aVideoPlaysAndAnotherEpisodeIsChosenFromItsGrid() throws Exception {
		Mp4Player video = openVideo(0);
		waitPlaying(LOOK_MEDIA + "k_xiaoxiong_1.mp4");
		assertEquals("第1集 河水涨了", text(video, R.id.PlayNameTxt));
		assertEquals("小熊要过河去看外婆，朋友们一起帮它想办法。", text(video, R.id.jianjieTxt));
		AdapterView<?> episodes = (AdapterView<?>) video.findViewById(R.id.Mp4Grid);
		assertEquals(Arrays.asList("第1集 河水涨了", "第2集 搭新桥"), names(episodes, R.id.mp4_item_name));
		// 320 is the episode thumbnail file's width.
		waitPicture(row(episodes, 1), R.id.mp4_item_img, 320);
		// Position and id 1 select the second episode.
		episodes.performItemClick(null, 1, 1);
		waitPlaying(LOOK_MEDIA + "k_xiaoxiong_2.mp4");
		assertEquals("第2集 搭新桥", text(video, R.id.PlayNameTxt));
		// 90 s is the registered length of episode two, so it ends here and the SurfaceImg view
		// shows again.
		ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
		assertFalse(playing(LOOK_MEDIA + "k_xiaoxiong_2.mp4"));
		assertEquals(View.VISIBLE, video.findViewById(R.id.SurfaceImg).getVisibility());
	}

	@Test
	public void aPraisedBookShowsItsCountInTheReaderAndOnTheNextVisit() throws Exception {
		BabyCognitionActivity books = openBooks();
		final BabtReadingPageActivity reader = openBook(books, 0, 0);
		waitPlaying(CLICK_MEDIA + "c_tuzi_1.mp3");
		// The count text carries a leading space, so " 0" and " 1" are compared exactly.
		assertEquals(" 0", text(reader, R.id.babybtn_right));
		TestSupport.click(reader, R.id.babybtn_right);
		// The praise round trip finishes asynchronously, so the test polls until the count reaches
		// one.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return " 1".equals(text(reader, R.id.babybtn_right));
			}
		});
		// Exactly one praise is stored for StoryId c101, the book just read.
		assertEquals(1, backend.store().findAll(StoryActions.PRAISES, "StoryId", "c101").size());
		TestSupport.click(reader, R.id.babybtn_left);
		// the list loaded before the praise, then a list loaded after it
		assertEquals(" 1", text(openBook(books, 0, 0), R.id.babybtn_right));
		assertEquals(" 1", text(openBook(openBooks(), 0, 0), R.id.babybtn_right));
	}

	@Test
	public void theContentsListJumpsToAPageAndTheLastPageDoesNotTurn() throws Exception {
		BabtReadingPageActivity reader = openBook(openBooks(), 0, 0);
		waitPlaying(CLICK_MEDIA + "c_tuzi_1.mp3");
		// babybtn_right2 shows the contents list of the book's three pages.
		TestSupport.click(reader, R.id.babybtn_right2);
		ListView contents = (ListView) reader.findViewById(R.id.baby_listview);
		assertEquals(View.VISIBLE, contents.getVisibility());
		assertEquals(Arrays.asList("草地上", "问小鸭", "找到了"), names(contents, R.id.baby_title_txt));
		// 480 is the third page picture's width.
		waitPicture(row(contents, 2), R.id.baby_picture, 480);
		// Picking position 2 hides the list and jumps to page three.
		contents.performItemClick(null, 2, 2);
		assertEquals(View.GONE, contents.getVisibility());
		waitPlaying(CLICK_MEDIA + "c_tuzi_3.mp3");
		// A forward swipe on the last page only shows a toast, and page three's sound keeps
		// playing.
		swipe(reader.findViewById(R.id.pagewidget), true);
		assertEquals("已是全部内容！", ShadowToast.getTextOfLatestToast());
		assertTrue(playing(CLICK_MEDIA + "c_tuzi_3.mp3"));
		// A backward swipe still turns to page two.
		swipe(reader.findViewById(R.id.pagewidget), false);
		waitPlaying(CLICK_MEDIA + "c_tuzi_2.mp3");
	}

	@Test
	public void songPraisesCountOnceAndAnExpiredSessionAsksToLogInAgain() throws Exception {
		final ListView tracks = (ListView) openSongs().findViewById(R.id.songlist);
		// Praises the second song.
		row(tracks, 1).findViewById(R.id.ZanImg).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已赞1次".equals(text(row(tracks, 1), R.id.zanTxt));
			}
		});
		// A second praise of the same song gets a toast and leaves the count at 1.
		row(tracks, 1).findViewById(R.id.ZanImg).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "您已经赞过了".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("已赞1次", text(row(tracks, 1), R.id.zanTxt));

		// Reopening the tab reads counts back from the backend: only the praised second song shows
		// 1.
		ListView again = (ListView) openSongs().findViewById(R.id.songlist);
		assertEquals(Arrays.asList("已赞0次", "已赞1次", "已赞0次"), names(again, R.id.zanTxt));
		// With the license code set to EXPIRED, the praise request is refused. The app shows a
		// toast and a login dialog, and the count stays 0.
		TestSupport.prefs().setLicenseCode("EXPIRED");
		row(again, 2).findViewById(R.id.ZanImg).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "授权码无效".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("登录已失效或账号已在其他设备登录，请重新登录",
				Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("已赞0次", text(row(again, 2), R.id.zanTxt));
	}

	@Test
	public void theSleepTimerSwitchedOffLetsPlayGoOnAndASongCountStopsAfterItsSongs() throws Exception {
		// Registering again under the same source replaces the five-minute duration with 60 s for
		// these three songs.
		for (String song : new String[] { "l_xingxing", "l_laohu", "l_luobo" }) {
			media(LISTEN_MEDIA + song + ".mp3", 60000);
		}
		BabySongActivity songs = openSongs();
		// StartBtn starts playback from the first song.
		TestSupport.click(songs, R.id.StartBtn);
		waitPlaying(LISTEN_MEDIA + "l_xingxing.mp3");
		TestSupport.click(songs, R.id.titleImg);
		Play_Song player = TestSupport.launch(Play_Song.class, TestSupport.nextStarted(songs));
		TestSupport.click(player, R.id.DingShiLayout);
		SleepTiming timer = TestSupport.launch(SleepTiming.class, TestSupport.nextStarted(player));
		// Tapping the toggle twice switches the timer on, then off.
		TestSupport.click(timer, R.id.mTogBtnDingShi);
		TestSupport.click(timer, R.id.mTogBtnDingShi);
		assertEquals("定时关闭", ShadowToast.getTextOfLatestToast());
		// Ten minutes pass with the timer off, and playback goes on.
		ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
		assertTrue(Mp3PlayUnit.getInstance().IsPlaying());

		// Song-count mode counts down three tracks from the current one.
		TestSupport.click(timer, R.id.mTogBtnDingShou);
		assertEquals("3首后停止播放", ShadowToast.getTextOfLatestToast());
		assertEquals("3首", text(timer, R.id.tv_Count_Down));
		// After three 1-minute tracks end, the counter reads 0首 but a track is still playing.
		ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
		assertEquals("0首", text(timer, R.id.tv_Count_Down));
		assertTrue(Mp3PlayUnit.getInstance().IsPlaying());
		// One more minute ends that track and playback stops, leaving the newest player PAUSED.
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		assertFalse(Mp3PlayUnit.getInstance().IsPlaying());
		assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(players.size() - 1).getState());
	}

	@Test
	public void theBoxsWebPagesLoadTheirAddresses() throws Exception {
		TreasureBoxActivity box = TestSupport.launch(TreasureBoxActivity.class, null);
		// layout_3 opens MyAroundActivity. The other web screens are launched directly with no
		// intent.
		TestSupport.click(box, R.id.layout_3);
		Activity around = TestSupport.launch(MyAroundActivity.class, TestSupport.nextStarted(box));
		assertEquals("http://app1.example/webpage/wdzb.html", loadedUrl(around, R.id.webView_my_around));
		assertEquals("我的周边", text(around, R.id.topBar_title));
		assertEquals("http://app1.example/webpage/index.html", loadedUrl(
				TestSupport.launch(ListenHistoryActivity.class, null), R.id.webView_listen_history));
		assertEquals("http://app1.example/webpage/index.html", loadedUrl(
				TestSupport.launch(ListenSongActivity.class, null), R.id.webView_listen_song));
		assertEquals("http://app1.vendor.example/webpage/qzhd.html", loadedUrl(
				TestSupport.launch(QinziHudongActivity.class, null), R.id.webView_qinzi_hudong));
		assertEquals("http://app1.kidsgames.example/webpage/zlyx.html", loadedUrl(
				TestSupport.launch(ZhiliGameActivity.class, null), R.id.webView_zhili_game));
	}

	@Test
	public void theSongListPopsUpOverThePlayerAndPlaysTheChosenSong() throws Exception {
		BabySongActivity songs = openSongs();
		TestSupport.click(songs, R.id.come_play_layLayout);
		Play_Song player = TestSupport.launch(Play_Song.class, TestSupport.nextStarted(songs));
		TestSupport.click(player, R.id.SongListLayout);
		PopupWindow list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(list.isShowing());
		// shown from a view of no window, it still belongs to the player's window
		assertEquals(player.getWindow().getDecorView().getWindowToken(),
				((WindowManager.LayoutParams) list.getContentView().getRootView().getLayoutParams()).token);
		ListView rows = (ListView) list.getContentView().findViewById(R.id.songliebiao);
		assertEquals(Arrays.asList("小星星", "两只老虎", "拔萝卜"), names(rows, R.id.song_name));
		rows.performItemClick(null, 2, 2);
		waitPlaying(LISTEN_MEDIA + "l_luobo.mp3");
		assertEquals("拔萝卜", text(player, R.id.Title));
		assertEquals("拔萝卜", text(songs.findViewById(R.id.come_play_layLayout), R.id.songName));
	}

	/** The video player of a book of the 看一看 tab, opened from its grid. */
	private static Mp4Player openVideo(int book) {
		EnlighteningWisdomActivity corner = openCorner();
		corner.getTabHost().setCurrentTab(2);
		ParentStoryActivity videos = (ParentStoryActivity) corner.getCurrentActivity();
		ListView rows = loaded((ListView) videos.findViewById(R.id.lv_babycog_listview), 1);
		AdapterView<?> grid = (AdapterView<?>) row(rows, 0).findViewById(R.id.gv_babycognition);
		// The book index is passed as both position and id.
		grid.performItemClick(null, book, book);
		return TestSupport.launch(Mp4Player.class, TestSupport.nextStarted(videos));
	}

	/** The 听一听 tab once its songs are listed. */
	private static BabySongActivity openSongs() {
		EnlighteningWisdomActivity corner = openCorner();
		corner.getTabHost().setCurrentTab(1);
		BabySongActivity songs = (BabySongActivity) corner.getCurrentActivity();
		// host: a tab's activity has the frame as its parent (Robolectric's getParent() does not
		// see the one LocalActivityManager gave it)
		Shadows.shadowOf(songs).setParent(corner);
		// Returns only once the three songs are listed.
		loaded((ListView) songs.findViewById(R.id.songlist), 3);
		return songs;
	}

	/** The 读一读 tab once its categories are listed. */
	private static BabyCognitionActivity openBooks() {
		// The books tab is the corner's first tab, so no tab switch is needed.
		BabyCognitionActivity books = (BabyCognitionActivity) openCorner().getCurrentActivity();
		loaded((ListView) books.findViewById(R.id.lv_babycog_listview), 2);
		return books;
	}

	/** The reader of a book of the 读一读 tab, opened from its category's grid. */
	private static BabtReadingPageActivity openBook(BabyCognitionActivity books, int category, int book) {
		ListView rows = (ListView) books.findViewById(R.id.lv_babycog_listview);
		// row builds a fresh view from the adapter, so the grid taken from it is bound to that
		// category's books.
		AdapterView<?> grid = (AdapterView<?>) row(rows, category).findViewById(R.id.gv_babycognition);
		grid.performItemClick(null, book, book);
		return TestSupport.launch(BabtReadingPageActivity.class, TestSupport.nextStarted(books));
	}

	/** Drags across the page from one side to the other, as a finger turns it. */
	private static void swipe(View page, boolean forward) {
		// A forward swipe runs from 90% to 10% of the width. On a 480-wide page that is x 432 to
		// 48, at mid height.
		float w = page.getWidth();
		float y = page.getHeight() / 2f;
		float from = forward ? w * 0.9f : w * 0.1f;
		float to = forward ? w * 0.1f : w * 0.9f;
		// The events are stamped 0, 50, 100 and 120 ms after the down event.
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, y, 0));
		// Idling one second runs the page turn's posted work before the test checks sounds or
		// toasts.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Whether a player has the address as its source and is playing it. */
	private boolean playing(String url) {
		// Any collected player counts, so an old player still STARTED on the same source also
		// matches.
		for (ShadowMediaPlayer player : players) {
			if (DataSource.toDataSource(url).equals(player.getDataSource())
					&& player.getState() == ShadowMediaPlayer.State.STARTED) {
				return true;
			}
		}
		return false;
	}

	private void waitPlaying(final String url) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return playing(url);
			}
		});
	}

	/** The story corner as the treasure box's tile opens it. */
	private static EnlighteningWisdomActivity openCorner() {
		TreasureBoxActivity box = TestSupport.launch(TreasureBoxActivity.class, null);
		TestSupport.click(box, R.id.layout_2);
		return TestSupport.launch(EnlighteningWisdomActivity.class, TestSupport.nextStarted(box));
	}

	private static String loadedUrl(Activity page, int id) {
		return Shadows.shadowOf((WebView) page.findViewById(id)).getLastLoadedUrl();
	}

	private static void media(String url, int duration) {
		// The 0 is the preparation delay, so prepare completes at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
				new ShadowMediaPlayer.MediaInfo(duration, 0));
	}

	/** The list once its adapter holds the given number of rows. */
	private static ListView loaded(final ListView list, final int count) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is null until the list is first filled, so it is checked before
				// counting rows.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
		return list;
	}

	/** The list once its praise counts have come back and a new adapter shows them. */
	private static ListView reloaded(final ListView list) {
		// This compares object identity. An adapter updated in place would never satisfy the wait.
		final Object before = list.getAdapter();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != before;
			}
		});
		return list;
	}

	/** Waits until the view's picture, fetched from the stand-in, shows (the file's width). */
	private static void waitPicture(View parent, int id, final int width) {
		final ImageView view = (ImageView) parent.findViewById(id);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The bitmap width tells the fetched file apart from any other drawable the view
				// held.
				return view.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
			}
		});
	}

	private static View row(AdapterView<?> list, int position) {
		// With a null convertView the adapter builds a new row each call, so reads reflect the
		// adapter's current data, and clicks go to whatever listeners the adapter attaches.
		return list.getAdapter().getView(position, null, list);
	}

	private static List<String> names(AdapterView<?> list, int id) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(text(row(list, i), id));
		}
		return names;
	}

	/** The book names in a category row's grid. */
	private static List<String> cells(View row) {
		return names((AdapterView<?>) row.findViewById(R.id.gv_babycognition), R.id.tv_babycog_type);
	}

	private static String text(View view, int id) {
		// Throws ClassCastException when the id is not a TextView, and NullPointerException when
		// the view does not hold that id.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Host setting: Android delivers onPrepared through the player's looper (the thread that
	 * made it) even after a blocking prepare(); Robolectric calls it inside prepare(), on the
	 * caller's thread.
	 */
	@Implements(MediaPlayer.class)
	public static class PreparedOnLooper extends ShadowMediaPlayer {
		/**
		 * The state is set to PREPARED right away, while onPrepared waits on the player's handler.
		 * The app sees it only once that handler's looper runs, as during waitFor or
		 * idleMainLooper.
		 */
		@Override
		@Implementation
		protected void prepare() {
			setState(State.PREPARED);
			getHandler().post(new Runnable() {
				public void run() {
					invokePreparedListener();
				}
			});
		}
	}
}
