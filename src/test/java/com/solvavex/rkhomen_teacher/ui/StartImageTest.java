package com.solvavex.rkhomen_teacher.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.solvavex.rkhomen_teacher.TestSupport;
import com.solvavex.rkhomen_teacher.common.Constants;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The garden's start image: the main frame's broadcast reaches CheckGuideUpdateReceiver (declared in
 * the manifest), which fetches the garden's start image (77) and saves it as Constants.GUIDE_DIR/
 * guide.png; the next launch's splash shows it instead of the bundled img_start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartImageTest {

	/** The colour of the data file's start image of 阳光幼儿园 (uploads start1.png). */
	private static final int GARDEN_IMAGE = 0xFFFF9933;
	/** The colour of the bundled res/drawable/img_start.png. */
	private static final int BUNDLED_IMAGE = 0xFF3BAF6E;

	private final File saved = new File(Constants.GUIDE_DIR, "guide.png");

	@Before
	public void setUp() {
		TestSupport.backend();
		// A guide.png left by an earlier run would make the splash show the garden's image before
		// the frame has fetched it, and the first assertion would fail.
		saved.delete();
	}

	@Test
	public void theFrameFetchesTheGardensImageAndTheNextSplashShowsIt() {
		// Before any frame has run, the splash still shows the bundled picture.
		assertEquals(BUNDLED_IMAGE, splashPixel());
		TestSupport.launch(HomeTabActivity.class, TestSupport.loginTeacher());
		// The fetch runs outside the test thread, so this polls until the file is written instead
		// of checking at once.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return saved.exists();
			}
		});
		// A second splash launch reads the saved file.
		assertEquals(GARDEN_IMAGE, splashPixel());
	}

	/** Launches the splash with a remembered login and reads the middle of the picture it shows. */
	private static int splashPixel() {
		// The splash stays on screen only when an id and a password are saved; without them it
		// goes straight to login and shows nothing.
		SharePreferenceUtil prefs = TestSupport.prefs();
		prefs.setId("13800000001");
		prefs.setPasswd("teacher123");
		GuideActivity guide = TestSupport.launch(GuideActivity.class, null);
		ImageView image = (ImageView) guide.findViewById(R.id.image_guide);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Takes the centre pixel, for example (240, 400) for a 480×800 bitmap.
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}
}
