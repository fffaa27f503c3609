package com.solvavex.rkhomen_teacher;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host setting (robolectric.properties "shadows"): an activity started inside another one through
 * LocalActivityManager (the weekly timetable and menu pages) goes through ActivityThread, which
 * asks whether the Intent is an SDK-sandbox activity by way of the system context's package
 * manager. Robolectric's ActivityThread has no system context and its package manager does not
 * answer that question, so the launch fails. On a device the answer for an app's own activity is
 * no, and that is what this shadow gives.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class NoSdkSandbox {

	/**
	 * Returns false for every Intent and context, so each LocalActivityManager launch takes the
	 * ordinary activity path.
	 */
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
