package com.solvavex.rkhomen_teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import stub.server.BackendStub;

/**
 * The tests' one shared helper: a fresh backend stand-in (the JVM proxy points at it), the app's
 * preferences, and waiting for background work while the main looper runs.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in once per JVM and brings its stores back to stubs/server/data.json. */
	public static BackendStub backend() {
		return BackendStub.fresh();
	}

	/**
	 * Points the JVM's http and https proxies at a closed port, so every request fails as with the
	 * server gone; backend() points them back at the stand-in.
	 */
	public static void serverGone() throws IOException {
		String port = closedPort();
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyPort", port);
	}

	/** A local port that nothing listens on. */
	public static String closedPort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		String port = String.valueOf(socket.getLocalPort());
		socket.close();
		return port;
	}

	public static SharePreferenceUtil prefs() {
		return new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "saveUserTeacher");
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				ShadowLooper.idleMainLooper();
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets the requests still in flight (the app's AsyncTasks run one after another) hand their
	 * replies to the main looper while this test's application is alive, so that none lands in
	 * the next test's set-up.
	 */
	public static void finishRequests() {
		final AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				done.set(true);
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done.get();
			}
		});
	}

	/** Waits until the activity starts another one, and returns that Intent. */
	public static Intent nextStarted(final Activity activity) {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Creates, starts and resumes an activity with the Intent its caller sends. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		Context context = RuntimeEnvironment.getApplication();
		if (intent == null) {
			intent = new Intent(context, type);
		} else {
			intent.setClass(context, type);
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/**
	 * Logs in through the login screen as the user would (phone, password, 登录) and returns the
	 * Intent of the screen it then opens; the app's preferences then hold the session.
	 */
	public static Intent login(String phone, String password) {
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.edit_phone, phone);
		type(login, R.id.edit_password, password);
		click(login, R.id.btn_login);
		return nextStarted(login);
	}

	/** Logs in as the data file's teacher of class dep2001 (李芳). */
	public static Intent loginTeacher() {
		return login("13800000001", "teacher123");
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}
}
