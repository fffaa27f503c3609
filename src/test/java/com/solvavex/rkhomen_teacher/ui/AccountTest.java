/*
 * Drives the login, register and password screens under Robolectric against an in-process backend
 * stub, and checks the screens each one starts, its toasts and dialogs, the saved preferences and
 * the stub's user rows. Each test starts from setUp, which takes the stub from
 * TestSupport.backend(). The tests then type into fields and click buttons through TestSupport.
 * Requests run off the main thread, so results are awaited by polling: waitForToast, waitForDialog
 * and settle all go through TestSupport.waitFor. The transport test points https at a closed port
 * and calls backend() again in its finally block, the same call setUp uses.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.server.BackendStub;
import stub.server.Store;
import stub.server.UserActions;

/** Account jobs: log in, remember the password, register, change or reset the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Phone number of a seeded teacher; it is also the session's UserName after login and the
	 * account whose password the reset tests change.
	 */
	private static final String TEACHER = "13800000001";
	/**
	 * Phone number with no account at the start of a test: registering with it succeeds, and the
	 * change-password screen reports it as unregistered.
	 */
	private static final String NEW_PHONE = "13800000009";

	private BackendStub backend;

	@Before
	public void setUp() {
		// Kept so tests can read the stub's store directly, e.g. to look up the session or a
		// user's stored password.
		backend = TestSupport.backend();
	}

	@Test
	public void loginOpensTheScreenItsStatusLeadsTo() {
		// The seeded teachers differ in their bindings, so each login lands on a different screen
		// and leaves different class and child values in prefs.
		Intent next = TestSupport.loginTeacher();
		assertEquals(HomeTabActivity.class.getName(), next.getComponent().getClassName());
		// The license code saved in prefs is the session key: the stub's session found under it
		// must belong to TEACHER.
		assertEquals(TEACHER, Store.str(backend.store().sessionUser(prefs().getLicenseCode()), "UserName"));
		assertEquals("stf3001", prefs().getBabyAccount());
		assertEquals("dep2001", prefs().getClassAccount());
		assertEquals("true", prefs().getBindBaby());

		// This teacher has no class yet: the class screen opens with tagbabyvalue "3" and the
		// class account is saved as empty.
		next = TestSupport.login("13800000002", "teacher123");
		assertEquals(ClassActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("tagbabyvalue"));
		assertEquals("", prefs().getClassAccount());

		// This teacher has a class but no bound child, so BindBaby is saved as "false".
		next = TestSupport.login("13800000003", "teacher123");
		assertEquals(ClassListChangeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("dep2002", prefs().getClassAccount());
		assertEquals("false", prefs().getBindBaby());
	}

	@Test
	public void aRefusedLoginShowsTheServersMessageAndStays() {
		// 密码错误；手机号为空时界面不拦（只查密码），也由服务器拒绝
		String[][] tries = { { TEACHER, "wrong123" }, { "", "teacher123" } };
		// Each attempt opens a new login screen, so a dialog or started intent from the previous
		// attempt cannot satisfy this one.
		for (String[] attempt : tries) {
			LoginActivity login = launch(LoginActivity.class, null);
			type(login, R.id.edit_phone, attempt[0]);
			type(login, R.id.edit_password, attempt[1]);
			click(login, R.id.btn_login);
			// The message comes from the server's reply, so this also shows that the request was
			// sent even with an empty phone.
			AlertDialog dialog = waitForDialog("用户名或密码错误");
			assertNull(shadowOf(login).getNextStartedActivity());
			// Dismissed so dialogSaying on the next attempt does not find this one, which is still
			// showing.
			dialog.dismiss();
		}
		// No refused attempt may store a session key.
		assertEquals("", prefs().getLicenseCode());
	}

	@Test
	public void loginRefusesABadPasswordOrNoNetworkWithoutARequest() {
		// The password is checked before the network and no phone check runs, so only the password
		// toast appears until the password is valid.
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.edit_phone, TEACHER);
		click(login, R.id.btn_login);
		assertEquals("密码长度在6~18之间，只能包含字母、数字和下划线", ShadowToast.getTextOfLatestToast());
		// "abc" has 3 characters, below the 6 minimum, so it gets the same toast as an empty
		// password.
		type(login, R.id.edit_password, "abc");
		click(login, R.id.btn_login);
		assertEquals("密码长度在6~18之间，只能包含字母、数字和下划线", ShadowToast.getTextOfLatestToast());

		type(login, R.id.edit_password, "teacher123");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen stops at the connectivity check and shows the network
		// toast instead of sending.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(login, R.id.btn_login);
		assertEquals("请检查网络连接！", ShadowToast.getTextOfLatestToast());

		// Gives any request that had been sent time to come back; with no refusal dialog, no
		// started screen and no session key, nothing reached the stub.
		settle();
		assertNull(dialogSaying("用户名或密码错误"));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", prefs().getLicenseCode());
	}

	@Test
	public void aTransportFailureShowsTheServerGoneMessage() throws Exception {
		// only the https door is shut: the update check, the login and the phone check go over https
		System.setProperty("https.proxyPort", TestSupport.closedPort());
		try {
			LoginActivity login = launch(LoginActivity.class, null);
			type(login, R.id.edit_phone, TEACHER);
			type(login, R.id.edit_password, "teacher123");
			click(login, R.id.btn_login);
			// 两个请求都失败：打开界面时的更新检查和登录
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowToast.shownToastCount() == 2;
				}
			});
			assertEquals("服务器断开，请稍后重试", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(login).getNextStartedActivity());
			assertEquals("", prefs().getLicenseCode());

			// a failed phone check gives the code button back
			final RegisterActivity register = launch(RegisterActivity.class, null);
			type(register, R.id.edit_register_phone, NEW_PHONE);
			click(register, R.id.btn_register_verification);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return register.findViewById(R.id.btn_register_verification).isEnabled();
				}
			});
		} finally {
			// Runs even if an assertion fails, so the closed port set above does not stay in place
			// for later tests.
			backend();
		}
	}

	@Test
	public void rememberPasswordBringsTheSplashOnTheNextLaunch() {
		// Remember-password is checked by default, so logging in stores the phone and password in
		// prefs.
		TestSupport.loginTeacher();
		assertEquals(TEACHER, prefs().getId());
		assertEquals("teacher123", prefs().getPasswd());
		// With credentials remembered, the guide screen shows its splash image and starts nothing
		// by itself.
		GuideActivity guide = launch(GuideActivity.class, null);
		assertNotNull(guide.findViewById(R.id.image_guide));
		assertNull(shadowOf(guide).getNextStartedActivity());
		LoginActivity login = launch(LoginActivity.class, null);
		assertEquals(TEACHER, text(login, R.id.edit_phone));
		assertEquals("teacher123", text(login, R.id.edit_password));

		((CheckBox) login.findViewById(R.id.btn_remember_password)).setChecked(false);
		click(login, R.id.btn_login);
		nextStarted(login);
		assertEquals("", prefs().getId());
		guide = launch(GuideActivity.class, null);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerFromTheAgreementWithTheSmsCode() {
		LoginActivity login = launch(LoginActivity.class, null);
		click(login, R.id.btn_register);
		// Each screen is launched with the intent the previous one started, so the agreement and
		// register screens see their real extras.
		RegisterRuleActivity rule = launch(RegisterRuleActivity.class,
				shadowOf(login).getNextStartedActivity());
		click(rule, R.id.btn_rule_agree);
		RegisterActivity register = launch(RegisterActivity.class,
				shadowOf(rule).getNextStartedActivity());

		type(register, R.id.edit_register_phone, NEW_PHONE);
		click(register, R.id.btn_register_verification);
		waitForToast("发送成功！请注意查收短信。");
		// The code button stays disabled after a successful send.
		assertFalse(register.findViewById(R.id.btn_register_verification).isEnabled());
		// UserActions.lastSmsCode returns the code the stub sent to this phone, standing in for
		// reading the text message.
		type(register, R.id.edit_register_verification, UserActions.lastSmsCode(NEW_PHONE));
		type(register, R.id.edit_register_password, "newpass1");
		type(register, R.id.edit_register_password_again, "newpass1");
		click(register, R.id.btn_register_makesure);
		Intent next = nextStarted(register);
		assertEquals(BindClass_New.class.getName(), next.getComponent().getClassName());
		assertEquals("恭喜您注册成功！", ShadowToast.getTextOfLatestToast());

		// A new account has no class, so its first login opens the class screen, as the second
		// seeded teacher's does.
		next = TestSupport.login(NEW_PHONE, "newpass1");
		assertEquals(ClassActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void registerChecksItsFieldsAndTheServerRefusesAWrongCode() {
		RegisterActivity register = launch(RegisterActivity.class, null);
		// Ten digits, one short of the required eleven, so the phone check refuses before any
		// request and the button stays enabled.
		type(register, R.id.edit_register_phone, "1380000000");
		click(register, R.id.btn_register_verification);
		assertEquals("手机号码应为11位数字！", ShadowToast.getTextOfLatestToast());
		assertTrue(register.findViewById(R.id.btn_register_verification).isEnabled());

		type(register, R.id.edit_register_phone, NEW_PHONE);
		// The checks on submit run in this order: an empty field, then mismatched passwords, then
		// the unchecked agreement; each case below clears the previous one and trips the next.
		click(register, R.id.btn_register_makesure);
		assertEquals("不得有空选项，请输入！", ShadowToast.getTextOfLatestToast());
		type(register, R.id.edit_register_verification, "000000");
		type(register, R.id.edit_register_password, "newpass1");
		type(register, R.id.edit_register_password_again, "newpass2");
		click(register, R.id.btn_register_makesure);
		assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
		((CheckBox) register.findViewById(R.id.btn_register_remember_rule)).setChecked(false);
		type(register, R.id.edit_register_password_again, "newpass1");
		click(register, R.id.btn_register_makesure);
		assertEquals("请阅读并同意用户使用协议", ShadowToast.getTextOfLatestToast());

		((CheckBox) register.findViewById(R.id.btn_register_remember_rule)).setChecked(true);
		// All local checks pass now, so the stub judges "000000", which is not the code it issued,
		// and no user row is created.
		click(register, R.id.btn_register_makesure);
		waitForToast("验证码错误");
		assertNull(backend.store().find(Store.USERS, "UserName", NEW_PHONE));
	}

	@Test
	public void aTakenPhoneIsRefused() {
		RegisterActivity register = launch(RegisterActivity.class, null);
		// Submitting skips the phone check, so the stub refuses the taken phone itself, and the
		// existing password stays untouched.
		type(register, R.id.edit_register_phone, TEACHER);
		type(register, R.id.edit_register_verification, "123456");
		type(register, R.id.edit_register_password, "newpass1");
		type(register, R.id.edit_register_password_again, "newpass1");
		click(register, R.id.btn_register_makesure);
		waitForToast("该手机号已注册");
		assertEquals("teacher123", Store.str(backend.store().find(Store.USERS, "UserName", TEACHER), "Password"));

		// 获取验证码时先查手机号：已注册就不发短信，提示找回密码
		click(register, R.id.btn_register_verification);
		AlertDialog dialog = waitForDialog("该手机号已注册");
		assertNull(UserActions.lastSmsCode(TEACHER));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent next = nextStarted(register);
		assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
		// The positive button opens the change-password screen with extra msg 1.
		assertEquals(1, next.getIntExtra("msg", 0));
	}

	@Test
	public void aForgottenPasswordIsChangedWithTheSmsCode() {
		LoginActivity login = launch(LoginActivity.class, null);
		click(login, R.id.btn_miss);
		ChangePasswordActivity change = launch(ChangePasswordActivity.class,
				shadowOf(login).getNextStartedActivity());
		type(change, R.id.edit_change_password_through_phone_or_email, TEACHER);
		click(change, R.id.btn_change_password_verification);
		waitForToast("发送成功！请注意查收短信。");
		// The code comes from the stub's last SMS to TEACHER, so the change succeeds and the
		// screen moves on.
		changePassword(change, UserActions.lastSmsCode(TEACHER), "newpass1");
		Intent next = nextStarted(change);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

		// 记住的密码是新密码，下次登录就用它
		assertEquals("newpass1", prefs().getPasswd());
		// The login screen launched from the change screen's intent is prefilled with the new
		// password and logs straight in.
		login = launch(LoginActivity.class, next);
		assertEquals("newpass1", text(login, R.id.edit_password));
		click(login, R.id.btn_login);
		assertEquals(HomeTabActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void changePasswordFromTheMeTabRefusesAWrongCodeAndGoesBackToTheTab() {
		TestSupport.loginTeacher();
		PersonalActivity personal = launch(PersonalActivity.class, null);
		// layout_10 on the Me tab opens the change-password screen.
		click(personal, R.id.layout_10);
		ChangePasswordActivity change = launch(ChangePasswordActivity.class,
				shadowOf(personal).getNextStartedActivity());

		type(change, R.id.edit_change_password_through_phone_or_email, NEW_PHONE);
		click(change, R.id.btn_change_password_verification);
		// An unregistered phone gets a toast and no SMS.
		waitForToast("该手机号还没有注册哦~");
		assertNull(UserActions.lastSmsCode(NEW_PHONE));

		type(change, R.id.edit_change_password_through_phone_or_email, TEACHER);
		// No code was requested for TEACHER here, so "000000" is refused; both the stored and the
		// remembered passwords keep their old value.
		changePassword(change, "000000", "newpass1");
		waitForToast("修改失败，请重新修改！");
		assertEquals("teacher123", Store.str(backend.store().find(Store.USERS, "UserName", TEACHER), "Password"));
		assertEquals("teacher123", prefs().getPasswd());

		click(change, R.id.btn_left);
		Intent back = shadowOf(change).getNextStartedActivity();
		assertEquals(HomeTabActivity.class.getName(), back.getComponent().getClassName());
		// The back button returns to the tab frame with id 4, the Me tab this screen was opened
		// from.
		assertEquals(4, back.getIntExtra("id", 0));
	}

	@Test
	public void theOlderForgetPasswordScreenResetsThePassword() {
		Intent intent = new Intent();
		// msg 1 is the same extra the register screen passes when it sends a taken phone to
		// recovery.
		intent.putExtra("msg", 1);
		ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class, intent);
		type(forget, R.id.edit_change_password_through_phone_or_email, TEACHER);
		click(forget, R.id.btn_change_password_verification);
		waitForToast("发送成功！");
		// Set explicitly so the assertion after the wrong code shows that a refused reset leaves
		// the remembered password as it was.
		prefs().setPasswd("teacher123");
		changePassword(forget, "000000", "newpass1");
		waitForToast("验证码错误");
		assertEquals("teacher123", prefs().getPasswd());

		changePassword(forget, UserActions.lastSmsCode(TEACHER), "newpass1");
		// A successful reset opens the login screen and saves the new password, which then logs
		// in.
		Intent next = nextStarted(forget);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("newpass1", prefs().getPasswd());
		assertEquals(HomeTabActivity.class.getName(),
				TestSupport.login(TEACHER, "newpass1").getComponent().getClassName());
	}

	/**
	 * Fills the code and the same password into both new-password fields so the match check
	 * passes, then confirms; it works for either change screen because both use these ids.
	 */
	private static void changePassword(Activity screen, String code, String password) {
		type(screen, R.id.edit_change_password_verification, code);
		type(screen, R.id.edit_change_password_new_phone, password);
		type(screen, R.id.edit_change_password_new_phone_again, password);
		click(screen, R.id.btn_change_password_makesure);
	}

	/**
	 * Reads a field's current text, used to check values prefilled from prefs.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * ShadowToast.showedToast matches any toast shown so far in the test, not only the latest, so
	 * a later toast does not hide the expected one.
	 */
	private static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** The showing dialog with this message, or null. */
	private static AlertDialog dialogSaying(String message) {
		// Only showing AlertDialogs count, so a dismissed dialog with the same message is skipped.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()
					&& message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	private static AlertDialog waitForDialog(final String message) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogSaying(message) != null;
			}
		});
		// Queried again after the wait so the caller gets the dialog object to read, press or
		// dismiss.
		return dialogSaying(message);
	}

	/** Runs the main looper for half a second: long enough for a request the screen sent to come back. */
	private static void settle() {
		// A fixed deadline rather than a condition, because the test checks that nothing happens.
		final long end = System.currentTimeMillis() + 500;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}
}
