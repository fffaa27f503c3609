/*
 * Drives the album screens end to end under Robolectric against the test backend. Each test logs
 * in as the data file's teacher and taps through the real activities, launching each next screen
 * from the Intent the previous one started. It then checks toasts, list rows and the records in
 * the backend's Store. Helpers create an album, write coloured JPEGs into DCIM/Camera and pick
 * them, upload them and open the photo viewer. Waiting goes through waitFor with conditions such
 * as rows and visible, because the app's requests run in the background and post their results to
 * the main looper.
 */
package com.solvavex.rkhomen_teacher.ui;

import static com.solvavex.rkhomen_teacher.TestSupport.click;
import static com.solvavex.rkhomen_teacher.TestSupport.launch;
import static com.solvavex.rkhomen_teacher.TestSupport.nextStarted;
import static com.solvavex.rkhomen_teacher.TestSupport.type;
import static com.solvavex.rkhomen_teacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvavex.rkhomen_teacher.TestSupport;
import com.solvavex.rkhomen_teacher.view.xlist.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.server.AlbumActions;
import stub.server.Store;

/** Albums and photos: create, pick and upload, view, save, comment, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumsTest {

	/**
	 * Brought back to the data file before each test, so records from one test do not appear in
	 * the next.
	 */
	private Store store;

	@Before
	public void setUp() {
		// The backend is reset before the login, so the login runs against the data file's
		// accounts.
		store = TestSupport.backend().store();
		TestSupport.loginTeacher();
	}

	@Test
	public void createClassAlbumFromTheClassTab() {
		ClassAlbumActivity albums = openClassAlbums();
		click(albums, R.id.btn_right);
		AddClassAlbumActivity add = launch(AddClassAlbumActivity.class, nextStarted(albums));
		type(add, R.id.edit_add_class_album_title, "春游");
		click(add, R.id.btn_right);
		// The create request runs in the background; the test waits until
		// btn_add_class_affiche_now is visible and only then expects the success toast.
		waitFor(visible(add, R.id.btn_add_class_affiche_now));
		assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());
		JsonObject album = store.find(AlbumActions.ALBUMS, "TypeTitle", "春游");
		// A class album is tied to the teacher's class dep2001, the opposite of the garden album
		// test below, which expects OrgAccount and no DepAccount.
		assertEquals("dep2001", Store.str(album, "DepAccount"));

		// Going back from the add screen starts ClassAlbumActivity again, which reloads and must
		// show exactly one row titled 春游.
		click(add, R.id.btn_left);
		final ClassAlbumActivity list = launch(ClassAlbumActivity.class, nextStarted(add));
		waitFor(rows(list, R.id.listView_class_album, 1));
		TextView title = (TextView) list.findViewById(R.id.text_class_album_text);
		assertEquals("春游", title.getText().toString());
	}

	@Test
	public void pickTwoPhotosUploadThemAndSeeThemInTheAlbum() throws Exception {
		String album = createClassAlbum("春游");
		List<JsonObject> photos = upload(album, red(), blue());
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, photos.size());

		ClassAlbumInsideActivity inside = openAlbum(album, "春游");
		waitFor(rows(inside, R.id.gridView_class_album_inside, 2));
		// The grid's first URL equals the first stored photo's ImageImages, so the screen lists
		// photos in the store's order.
		assertEquals(Store.str(photos.get(0), "ImageImages"), inside.imageUrl.get(0));
	}

	@Test
	public void openAPhotoFullScreenSwipeAndSave() throws Exception {
		ViewPagerActivity viewer = openPhoto(0, red(), blue());
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.imageView_picture);
		assertEquals(0, pager.getCurrentItem());
		// Saves the photo shown at index 0 before the swipe; the second click after the swipe
		// saves index 1.
		click(viewer, R.id.image_right);
		assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
		swipeLeft(pager);
		assertEquals(1, pager.getCurrentItem());
		click(viewer, R.id.image_right);

		// Two files means each click wrote exactly one new file.
		File[] saved = savedPhotos();
		assertEquals(2, saved.length);
		// the picker lists the folder in the file system's order: compare with the album's photos
		List<String> urls = viewer.getIntent().getStringArrayListExtra("ImageUrl");
		// colour reduces each image to a pure colour at its centre, so JPEG noise does not break
		// the comparison between the served photo and the saved file.
		assertEquals(colour(new URL(urls.get(0)).openStream()), colour(new FileInputStream(saved[0])));
		assertEquals(colour(new URL(urls.get(1)).openStream()), colour(new FileInputStream(saved[1])));
		// Red against blue: the two files must hold different pictures, showing that the swipe
		// changed which photo was saved.
		assertTrue(colour(new FileInputStream(saved[0])) != colour(new FileInputStream(saved[1])));
	}

	@Test
	public void commentOnTheShownPhotoAndReadTheComments() throws Exception {
		ViewPagerActivity viewer = openPhoto(0, red(), blue());
		// fabu only reveals the reply bar; nothing is sent until commit is tapped.
		click(viewer, R.id.fabu);
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.layout_garden_activities_detail_reply).getVisibility());
		type(viewer, R.id.edit_garden_activities_detail_input, "真漂亮");
		click(viewer, R.id.btn_garden_activities_detail_commit);
		waitFor(rows(viewer, R.id.listView_pinglun_list, 1));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// The aboutaccount extra holds each photo's id in pager order, so index 0 is the photo on
		// screen when the comment was sent.
		String first = viewer.getIntent().getStringArrayListExtra("aboutaccount").get(0);
		JsonObject comment = store.find(AlbumActions.PHOTO_COMMENTS, "Comment", "真漂亮");
		assertEquals(first, Store.str(comment, "AboutAccount"));
		// The comment row reuses ids named for a name and a phone: the first shows the author, the
		// second the comment text.
		assertEquals("李芳", text(viewer, R.id.text_approval_is_name));
		assertEquals("真漂亮", text(viewer, R.id.text_approval_is_phone));

		// After the swipe to the second photo the comment list reloads for that photo and drops to
		// zero rows, so comments are kept per photo.
		swipeLeft((ViewPager) viewer.findViewById(R.id.imageView_picture));
		waitFor(rows(viewer, R.id.listView_pinglun_list, 0));
	}

	@Test
	public void deleteAPhotoByLongPress() throws Exception {
		String album = createClassAlbum("春游");
		List<JsonObject> photos = upload(album, red(), blue());
		ClassAlbumInsideActivity inside = openAlbum(album, "春游");
		waitFor(rows(inside, R.id.gridView_class_album_inside, 2));
		// Position 0 is the grid's first cell, which the checks below match to the store's first
		// photo.
		longPress(inside, R.id.gridView_class_album_inside, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(rows(inside, R.id.gridView_class_album_inside, 1));
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		// Photos are told apart by ImagelAccount; the first must be gone and the second must now
		// head the grid.
		assertNull(store.find(AlbumActions.PHOTOS, "ImagelAccount", Store.str(photos.get(0), "ImagelAccount")));
		assertEquals(Store.str(photos.get(1), "ImageImages"), inside.imageUrl.get(0));
	}

	@Test
	public void deleteAClassAlbumByLongPress() throws Exception {
		String album = createClassAlbum("春游");
		upload(album, red());
		ClassAlbumActivity albums = openClassAlbums();
		waitFor(rows(albums, R.id.listView_class_album, 1));
		// The dialog text checked next confirms that this position names the 春游 album.
		longPress(albums, R.id.listView_class_album, 1);
		assertEquals("是否删除相册: 春游?", text(ShadowAlertDialog.getLatestAlertDialog(), android.R.id.message));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(rows(albums, R.id.listView_class_album, 0));
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		// Deleting an album also removes its photos from the store, not only the album record.
		assertNull(store.find(AlbumActions.ALBUMS, "TypeAccount", album));
		assertTrue(store.findAll(AlbumActions.PHOTOS, "TypeAccount", album).isEmpty());
	}

	@Test
	public void createGardenAlbumUploadIntoItAndSavePhoto() throws Exception {
		// The + of GardenAlbumActivity (a principal's) opens AddGardenAlbumActivity with a plain Intent.
		TestSupport.prefs().setSelectGarden("org1001"); // the album list is the own garden's hub tile
		AddGardenAlbumActivity add = launch(AddGardenAlbumActivity.class, null);
		type(add, R.id.edit_add_class_album_title, "六一");
		click(add, R.id.btn_right);
		waitFor(visible(add, R.id.btn_add_class_affiche_now));
		assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());
		JsonObject album = store.find(AlbumActions.ALBUMS, "TypeTitle", "六一");
		assertEquals("org1001", Store.str(album, "OrgAccount"));
		// A garden album has OrgAccount set and no DepAccount, the reverse of the class album
		// check.
		assertNull(Store.str(album, "DepAccount"));

		// After creation the same screen offers photo adding; the picker then sends a fresh
		// AddGardenAlbumActivity the chosen images.
		click(add, R.id.btn_add_class_affiche_now);
		add = launch(AddGardenAlbumActivity.class, pickPhotos(nextStarted(add), red()));
		click(add, R.id.btn_add_class_affiche_commit);
		GardenAlbumActivity albums = launch(GardenAlbumActivity.class, nextStarted(add));
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		waitFor(rows(albums, R.id.listView_garden_album, 1));
		assertEquals("(1)", text(albums, R.id.text_garden_album_number));

		ListView list = (ListView) albums.findViewById(R.id.listView_garden_album);
		list.performItemClick(null, 0, 0);
		GardenAlbumInsideActivity inside = launch(GardenAlbumInsideActivity.class, nextStarted(albums));
		waitFor(rows(inside, R.id.gridView_garden_album_inside, 1));
		((GridView) inside.findViewById(R.id.gridView_garden_album_inside)).performItemClick(null, 0, 0);
		final GardenAlbumInsideDetailActivity detail = launch(GardenAlbumInsideDetailActivity.class, nextStarted(inside));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) detail.findViewById(R.id.imageView_picture)).getDrawable() != null;
			}
		});
		click(detail, R.id.image_right);
		// The top-right button opens a popup menu instead of saving at once; its first item saves
		// the picture.
		ListView menu = (ListView) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.performItemClick(null, 0, 0);
		assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
		assertEquals(Color.RED, colour(new FileInputStream(savedPhotos()[0])));
	}

	@Test
	public void commentScreenGoesBackToTheSamePhoto() throws Exception {
		ViewPagerActivity viewer = openPhoto(1, red(), blue());
		// The id at index 1 belongs to the photo the viewer was opened on.
		String photo = viewer.getIntent().getStringArrayListExtra("aboutaccount").get(1);
		Intent intent = new Intent();
		intent.putExtra("aboutaccount", photo);
		// The comment screen is given only the photo id in aboutaccount.
		ClassAlbumPlActivity pl = launch(ClassAlbumPlActivity.class, intent);
		type(pl, R.id.input_name, "好看");
		click(pl, R.id.btn_right);
		// After posting, the comment screen starts ViewPagerActivity again, which must open at
		// index 1, the commented photo, with its one comment listed.
		viewer = launch(ViewPagerActivity.class, nextStarted(pl));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(photo, Store.str(store.find(AlbumActions.PHOTO_COMMENTS, "Comment", "好看"), "AboutAccount"));
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.imageView_picture)).getCurrentItem());
		waitFor(rows(viewer, R.id.listView_pinglun_list, 1));
	}

	@Test
	public void anUnreadablePhotoFailsToUploadWithTheServerMessage() throws Exception {
		String album = createClassAlbum("春游");
		ClassAlbumInsideActivity inside = openAlbum(album, "春游");
		click(inside, R.id.addphoto);
		AddClassAlbumActivity upload = launch(AddClassAlbumActivity.class, pickPhotos(nextStarted(inside), red()));
		// the picked photo is gone from the device before the upload starts
		for (String path : TestSupport.prefs().getLocalImages().split(";")) {
			assertTrue(new File(path).delete());
		}
		click(upload, R.id.btn_add_class_affiche_commit);
		// An unreadable file gives the same toast as a lost server connection.
		waitFor(toast("服务器断开，请稍后重试"));
		// The screen stays open with btn_add_class_affiche_commit1 shown, nothing reaches the
		// store and no other screen is started.
		assertEquals(View.VISIBLE, upload.findViewById(R.id.btn_add_class_affiche_commit1).getVisibility());
		assertTrue(store.findAll(AlbumActions.PHOTOS, "TypeAccount", album).isEmpty());
		assertNull(org.robolectric.Shadows.shadowOf(upload).getNextStartedActivity());
	}

	@Test
	public void aJournalPictureShowsFullScreenAndATouchClosesIt() throws Exception {
		String album = createClassAlbum("春游");
		// ShowImageActivity takes the picture URL from the preferences, not from its Intent.
		String url = Store.str(upload(album, red()).get(0), "ImageImages");
		TestSupport.prefs().setPictureUrl(url);
		final ShowImageActivity show = launch(ShowImageActivity.class, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) show.findViewById(R.id.image_shower)).getDrawable() != null;
			}
		});
		// The event passed is null, so closing cannot depend on where the touch was.
		show.onTouchEvent(null);
		assertTrue(show.isFinishing());
	}

	@Test
	public void aBookPictureShowsFullScreenAndATapClosesIt() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "book/image");
		dir.mkdirs();
		// Both files go under book/image; picture_name lists them separated by commas and
		// myJpgPath names the folder with a trailing slash.
		for (String name : new String[] { "a.jpg", "b.jpg" }) {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			red().compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
		Intent intent = new Intent();
		intent.putExtra("myJpgPath", dir.getPath() + "/");
		intent.putExtra("picture_name", "a.jpg,b.jpg");
		intent.putExtra("sourceFrom", "Sd_Card");
		PictureShowActivity show = launch(PictureShowActivity.class, intent);
		ViewPager pager = (ViewPager) show.findViewById(R.id.imageView_picture);
		assertEquals(2, pager.getAdapter().getCount());
		ImageView page = (ImageView) pager.getChildAt(0);
		// The decoded bitmap keeps the test picture's 64-pixel width, so the page shows a.jpg
		// without downscaling.
		assertEquals(64, ((android.graphics.drawable.BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
		pager.performClick();
		assertTrue(show.isFinishing());
	}

	// ---- helpers ----

	/** A long press on the item at position, as AbsListView reports it. */
	private static void longPress(Activity activity, int id, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
		// Calls the listener directly as AbsListView would, with no view and the position used as
		// the id.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
	}

	/**
	 * Adds the pictures to the album as the teacher does: 添加照片 in the album, pick them, 开始上传.
	 * Returns the album's photos in the stand-in.
	 */
	private List<JsonObject> upload(String album, Bitmap... pictures) throws Exception {
		// The title is fixed as 春游, the title every caller here gives its album.
		ClassAlbumInsideActivity inside = openAlbum(album, "春游");
		click(inside, R.id.addphoto);
		AddClassAlbumActivity upload = launch(AddClassAlbumActivity.class, pickPhotos(nextStarted(inside), pictures));
		click(upload, R.id.btn_add_class_affiche_commit);
		Intent back = nextStarted(upload);
		// A successful upload goes back to the album list; any other next screen fails the calling
		// test here.
		assertEquals(ClassAlbumActivity.class.getName(), back.getComponent().getClassName());
		return store.findAll(AlbumActions.PHOTOS, "TypeAccount", album);
	}

	/** Uploads the pictures to a new album and taps the photo at position in the album's grid. */
	private ViewPagerActivity openPhoto(int position, Bitmap... pictures) throws Exception {
		String album = createClassAlbum("春游");
		upload(album, pictures);
		ClassAlbumInsideActivity inside = openAlbum(album, "春游");
		GridView grid = (GridView) inside.findViewById(R.id.gridView_class_album_inside);
		// The grid must hold one cell per uploaded picture before the tap, or the position could
		// name a cell that is not there yet.
		waitFor(rows(inside, R.id.gridView_class_album_inside, pictures.length));
		grid.performItemClick(null, position, position);
		return launch(ViewPagerActivity.class, nextStarted(inside));
	}

	/** A finger drag of the pager to the left, to the next photo. */
	private static void swipeLeft(ViewPager pager) {
		pager.beginFakeDrag();
		for (int i = 0; i < 10; i++) {
			// Ten steps of width/15 drag the pager two thirds of its width, e.g. 320 pixels on a
			// 480-pixel pager; each step lets 16 ms of looper time pass, as a frame would.
			pager.fakeDragBy(-pager.getWidth() / 15f);
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
		}
		pager.endFakeDrag();
		// A second of looper time lets the pager finish settling before the caller reads
		// getCurrentItem.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** The colour at the centre of an image, rounded to pure red/green/blue/black/white. */
	private static int colour(InputStream in) throws Exception {
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		int c = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		// Each channel above 127 becomes 255, otherwise 0: a decoded JPEG pixel such as (254, 1,
		// 0) rounds to pure red, so pictures compare exactly.
		return Color.rgb(Color.red(c) > 127 ? 255 : 0, Color.green(c) > 127 ? 255 : 0, Color.blue(c) > 127 ? 255 : 0);
	}

	/** The photos saved to the device's album folder, oldest first. */
	private static File[] savedPhotos() {
		// listFiles gives null when the folder does not exist and sorting null throws, so callers
		// must have saved at least one photo first.
		File[] saved = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "ruikashipin").listFiles();
		java.util.Arrays.sort(saved);
		return saved;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Creates a class album through the album list and its + button; returns its TypeAccount. */
	private String createClassAlbum(final String title) {
		ClassAlbumActivity albums = openClassAlbums();
		click(albums, R.id.btn_right);
		AddClassAlbumActivity add = launch(AddClassAlbumActivity.class, nextStarted(albums));
		type(add, R.id.edit_add_class_album_title, title);
		click(add, R.id.btn_right);
		waitFor(visible(add, R.id.btn_add_class_affiche_now));
		// Returns the new album's TypeAccount, the key the store's photos refer to.
		return Store.str(store.find(AlbumActions.ALBUMS, "TypeTitle", title), "TypeAccount");
	}

	/** The album screen as the album list opens it. */
	private ClassAlbumInsideActivity openAlbum(String account, String title) {
		Intent intent = new Intent();
		intent.putExtra("TypeAccount", account);
		intent.putExtra("TypeTitle", title);
		return launch(ClassAlbumInsideActivity.class, intent);
	}

	/**
	 * Puts the pictures into the device's DCIM/Camera folder as JPEGs, opens the picker with the
	 * caller's Intent, taps every picture, taps 完成 and returns the Intent the picker then sends.
	 */
	private Intent pickPhotos(Intent pick, Bitmap... pictures) throws Exception {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		dir.mkdirs();
		for (int i = 0; i < pictures.length; i++) {
			// camera names are unique (the app keeps its compressed copies under the same names)
			FileOutputStream out = new FileOutputStream(new File(dir, "IMG_" + System.nanoTime() + ".jpg"));
			pictures[i].compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(pick.getComponent().getClassName());
		final Activity picker = launch(type, pick);
		final GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
		final int n = pictures.length;
		// The wait needs exactly n cells, so it can only end when the picker shows this call's
		// pictures and no others.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() == n;
			}
		});
		for (int i = 0; i < n; i++) {
			grid.getChildAt(i).findViewById(R.id.id_item_image).performClick();
		}
		click(picker, R.id.btn_right);
		return nextStarted(picker);
	}

	private static Bitmap picture(int color) {
		// A solid 64 by 48 picture; the book picture test checks this width.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		return bitmap;
	}

	private static Bitmap red() {
		return picture(Color.RED);
	}

	private static Bitmap blue() {
		return picture(Color.BLUE);
	}

	/** Tile 4 of the class tab, as the teacher taps it. */
	private ClassAlbumActivity openClassAlbums() {
		ClassAfterBindActivity tab = launch(ClassAfterBindActivity.class, null);
		click(tab, R.id.layout_4);
		return launch(ClassAlbumActivity.class, nextStarted(tab));
	}

	private static Callable<Boolean> visible(final Activity activity, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(id).getVisibility() == View.VISIBLE;
			}
		};
	}

	private static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast counts, so a matching toast followed by any other one does
				// not satisfy the wait.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** The list's adapter holds n data rows (headers and footers not counted). */
	private static Callable<Boolean> rows(final Activity activity, final int id, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
				// Until the screen sets an adapter, the list counts as not ready rather than
				// empty.
				if (list.getAdapter() == null) {
					return false;
				}
				int count = list.getAdapter().getCount();
				if (list instanceof android.widget.ListView) {
					android.widget.ListView lv = (android.widget.ListView) list;
					// Worked case: an adapter count of 3 with one header and no footer gives 2
					// data rows; a GridView is not a ListView, so its adapter count is used as it
					// is.
					count -= lv.getHeaderViewsCount() + lv.getFooterViewsCount();
				}
				return count == n;
			}
		};
	}
}
