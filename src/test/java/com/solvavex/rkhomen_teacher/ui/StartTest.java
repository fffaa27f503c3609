/*
 * Checks where GuideActivity sends the app at launch. With no id or password stored, it starts
 * LoginActivity and finishes at once. With both stored, it first shows the splash picture and
 * starts LoginActivity only once the paused main looper's clock has passed about three seconds.
 */
package com.solvavex.rkhomen_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.solvavex.rkhomen_teacher.TestSupport;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start job: the launcher goes to the login screen, through the splash when a login is saved. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void withoutSavedLoginTheLauncherOpensLoginAtOnce() {
		// setup() runs create, start and resume; Robolectric gives each test a fresh application,
		// so no login is stored here.
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// getNextStartedActivity returns null when nothing was started, so a missing redirect
		// fails here.
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void withSavedLoginTheSplashShowsForThreeSecondsThenLogin() {
		SharePreferenceUtil prefs = TestSupport.prefs();
		prefs.setId("13800000001");
		prefs.setPasswd("teacher123");
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ImageView splash = (ImageView) guide.findViewById(R.id.image_guide);
		assertNotNull(((BitmapDrawable) splash.getDrawable()).getBitmap());

		// Advancing 2900 ms runs only tasks due by then, so the delayed start must not have
		// happened yet.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(guide).getNextStartedActivity());
		// 2900 + 200 = 3100 ms, so the start is due between 2.9 and 3.1 seconds.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
