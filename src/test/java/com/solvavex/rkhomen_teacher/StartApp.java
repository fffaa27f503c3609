package com.solvavex.rkhomen_teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.ui.GuideActivity;
import com.solvavex.rkhomen_teacher.ui.HomeTabActivity;
import com.solvavex.rkhomen_teacher.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app the way its host would: the backend stand-in is started and the JVM proxy points
 * at it, the launcher activity GuideActivity is launched, the splash is let run, and every
 * activity that is started is followed. Each screen reached is written as a PNG to
 * target/screens/ and its name printed. Run with: mvn -q test -Dtest=StartApp
 *
 * The device holds the data file's teacher as a remembered login (id and password saved by
 * "记住密码"), so the login screen comes up filled in and StartApp taps 登录 once, as the
 * teacher would; -Dfresh=true starts with no saved login instead. In the main frame
 * (HomeTabActivity) it taps each of the five tabs and writes a PNG of each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Started before any activity is built, so the splash's first request can reach it.
		TestSupport.backend();
		// Boolean.getBoolean reads a system property, so -Dfresh=true skips saving the login.
		if (!Boolean.getBoolean("fresh")) {
			SharePreferenceUtil prefs = TestSupport.prefs();
			// These must match the teacher in the data file, or the automatic login fails.
			prefs.setId("13800000001");
			prefs.setPasswd("teacher123");
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		Activity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
		boolean loginTapped = false;
		// At most 8 screens. The loop ends earlier when no activity is started or the main frame
		// is reached.
		for (int step = 1; step <= 8 && activity != null; step++) {
			settle();
			// For example 03_LoginActivity.png; the step prefix keeps the files in visiting order.
			screenshot(activity, new File(dir, String.format("%02d_%s.png", step,
					activity.getClass().getSimpleName())));
			if (activity instanceof HomeTabActivity) {
				// The frame: one picture per tab, each tab chosen as a tap on its indicator would.
				HomeTabActivity frame = (HomeTabActivity) activity;
				// The tab count is read from the widget rather than fixed at five.
				for (int tab = 0; tab < frame.getTabWidget().getTabCount(); tab++) {
					frame.getTabWidget().getChildTabViewAt(tab).performClick();
					settle();
					// For example 04_HomeTabActivity_tab2_ followed by the tab's activity name.
					screenshot(activity, new File(dir, String.format("%02d_%s_tab%d_%s.png", step,
							activity.getClass().getSimpleName(), tab,
							frame.getCurrentActivity().getClass().getSimpleName())));
				}
				// The main frame is the last screen followed.
				break;
			}
			if (activity instanceof LoginActivity && !loginTapped) {
				EditText password = (EditText) activity.findViewById(R.id.edit_password);
				// Taps only when the saved login filled the password. In a fresh run nothing is
				// started, so the loop ends here.
				if (password.getText().length() > 0) {
					activity.findViewById(R.id.btn_login).performClick();
					loginTapped = true;
				}
			}
			// Let the splash's delay and any background request run.
			ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
			settle();
			// Only started activities are followed; an activity that just finishes ends the run.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				break;
			}
			// Built with the started Intent, so its extras reach the new activity.
			activity = (Activity) Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
	}

	/** Lets background tasks finish and their results reach the main looper. */
	private static void settle() throws InterruptedException {
		// 40 rounds of 50 ms give background threads about 2 s of real time, with posted results
		// run in between. The last call runs messages delayed up to 500 ms.
		for (int i = 0; i < 40; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper(Duration.ofMillis(500).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	private static void screenshot(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		// Before layout the decor view can be 0 by 0, so the picture falls back to 480 by 800.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The first draw starts any pending animation (e.g. the tab indicator sliding to the tab
		// just chosen); a second of the looper's time later the picture shows where it ends. The
		// window's drawing time, which animations read, is set as a frame would set it.
		Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
		ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		root.draw(new Canvas(bitmap));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + file.getPath());
	}
}
