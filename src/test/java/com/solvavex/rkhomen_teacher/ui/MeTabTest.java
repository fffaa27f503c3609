/*
 * Exercises the Me tab's screens under Robolectric with the backend from TestSupport, checking
 * both what each screen shows and the records in that backend's Store. setUp logs in through the
 * real login screen, and TEACHER is the phone number that profiles, e-cards and stored records are
 * expected to carry. Navigation goes through follow, which clicks, checks which screen was started
 * and launches it with that Intent, so extras pass along exactly as the app sent them. The
 * remaining helpers wait on adapters, spinners, texts, visibility and toasts, and settle pauses so
 * that replies already in flight land before the negative assertions.
 */
package com.solvavex.rkhomen_teacher.ui;

import static com.solvavex.rkhomen_teacher.TestSupport.click;
import static com.solvavex.rkhomen_teacher.TestSupport.launch;
import static com.solvavex.rkhomen_teacher.TestSupport.nextStarted;
import static com.solvavex.rkhomen_teacher.TestSupport.prefs;
import static com.solvavex.rkhomen_teacher.TestSupport.type;
import static com.solvavex.rkhomen_teacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvavex.rkhomen_teacher.TestSupport;
import com.solvavex.rkhomen_teacher.common.utils.CacheManager;
import com.zbar.lib.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.server.PersonalActions;
import stub.server.Store;

/**
 * The Me tab's jobs: profile, avatar, e-card, courseware by QR code, recommendations, the static
 * pages, clear cache and logout. The teacher logs in without "remember password", so only the
 * login phone (not the remembered id) is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	/**
	 * The login phone; later expected as UserName in stored records and as the phone shown on the
	 * profile and the e-card.
	 */
	private static final String TEACHER = "13800000001";

	/**
	 * The backend's record store, fetched in setUp before logging in.
	 */
	private Store store;

	@Before
	public void setUp() {
		store = TestSupport.backend().store();
		LoginActivity login = launch(LoginActivity.class, null);
		((CheckBox) login.findViewById(R.id.btn_remember_password)).setChecked(false);
		type(login, R.id.edit_phone, TEACHER);
		type(login, R.id.edit_password, "teacher123");
		click(login, R.id.btn_login);
		// Takes the Intent the login started; no test opens that screen.
		nextStarted(login);
	}

	@Test
	public void aProfileThatFailsToLoadIsAskedForAgainOnlyWhileTheScreenIsOpen() throws Exception {
		TestSupport.serverGone();
		try {
			int toasts = ShadowToast.shownToastCount();
			PersonalDataActivity profile = launch(PersonalDataActivity.class, null);
			// Runs the main looper for one second of clock so the first profile request is sent
			// and fails.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			TestSupport.finishRequests();
			// One failure toast for the first attempt.
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			profile.finish();
			ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // the retry already waiting, and no other
			TestSupport.finishRequests();
			// Exactly two toasts in all means the retry queued before finish ran once and queued
			// no further retry.
			assertEquals(toasts + 2, ShadowToast.shownToastCount());
		} finally {
			TestSupport.backend();
		}
	}

	@Test
	public void theProfileShowsTheTeacherAndTheNameCanBeChanged() {
		PersonalDataActivity profile = follow(launch(PersonalActivity.class, null), R.id.layout_1,
				PersonalDataActivity.class);
		// The profile loads from the backend, so the name is awaited rather than read at once.
		waitForText(profile, R.id.text_personal_data_name, "李芳");
		assertEquals("班主任", text(profile, R.id.text_personal_data_is_who));
		assertEquals(TEACHER, text(profile, R.id.text_personal_data_phone));

		PersonalDataNameActivity rename = follow(profile, R.id.data_name, PersonalDataNameActivity.class);
		// The rename screen starts with the current name filled in.
		assertEquals("李芳", text(rename, R.id.input_name));
		type(rename, R.id.input_name, "李芳芳");
		// Saving returns to the profile screen, which follow checks by class.
		profile = follow(rename, R.id.btn_right, PersonalDataActivity.class);
		// The new name is both stored by the backend and kept in prefs.
		assertEquals("李芳芳", Store.str(user(), "RealName"));
		assertEquals("李芳芳", prefs().getPersonRealName());
		waitForText(profile, R.id.text_personal_data_name, "李芳芳");
	}

	@Test
	public void aPictureFromTheAlbumBecomesTheAvatar() throws Exception {
		PersonalDataActivity profile = launch(PersonalDataActivity.class, null);
		waitForText(profile, R.id.text_personal_data_name, "李芳");
		PersonalDataHeadActivity head = follow(profile, R.id.text_personal_data_click_me,
				PersonalDataHeadActivity.class);
		click(head, R.id.btn_headchange_album);
		Intent pick = nextStarted(head);
		// The album button asks for a picture with ACTION_PICK.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A real 40x40 red JPEG on external storage puts an actual file behind the Uri handed
		// back.
		File picture = new File(Environment.getExternalStorageDirectory(), "face.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(Color.RED);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Hands the pick result to the head screen as if the gallery had returned it.
		shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		// After the upload the head screen starts the profile screen.
		assertEquals(PersonalDataActivity.class.getName(), nextStarted(head).getComponent().getClassName());
		String url = Store.str(user(), "ImageUrl");
		// The url is also the assertion message, so a failure prints the stored value.
		assertTrue(url, url.contains("/UpLoadImageService/image?name="));
		assertEquals(url, prefs().getPersonHeadImage());
		profile = launch(PersonalDataActivity.class, null);
		// Once an avatar exists, the image is shown and the tap-here hint is hidden.
		waitFor(visible(profile, R.id.image_personal_data_head));
		assertEquals(View.GONE, profile.findViewById(R.id.text_personal_data_click_me).getVisibility());
	}

	@Test
	public void theECardIsEditedThenShownPreviewedAndShared() {
		MyCardActivity card = follow(launch(PersonalActivity.class, null), R.id.dianzi_layout,
				MyCardActivity.class);
		// Lets the card screen's load finish, so the share press sees that no card exists yet.
		settle();
		click(card, R.id.btn_right);
		// Without a saved card, pressing share only asks the user to edit first.
		assertEquals("请点击“编辑”生成名片", ShadowToast.getTextOfLatestToast());

		EditEcardActivity edit = follow(card, R.id.bianjiBtn, EditEcardActivity.class);
		// The edit form starts with the login phone filled in.
		assertEquals(TEACHER, text(edit, R.id.edit_editcard_mobilephone));
		type(edit, R.id.edit_editcard_realname, "李芳");
		type(edit, R.id.edit_editcard_danwei, "阳光幼儿园");
		type(edit, R.id.edit_editcard_zhiwei, "班主任");
		card = follow(edit, R.id.btn_right, MyCardActivity.class);
		// The saved card is found by the teacher's phone in UserName.
		JsonObject saved = store.find(PersonalActions.ECARDS, "UserName", TEACHER);
		assertEquals("阳光幼儿园", Store.str(saved, "DanWei"));

		waitForText(card, R.id.Username, "李芳");
		click(card, R.id.btn_right);
		// Sharing starts a chooser; the real send Intent is wrapped in its EXTRA_INTENT.
		Intent chooser = shadowOf(card).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text ends with the card's path, made from the teacher's phone.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/VCard/" + TEACHER));
		assertEquals(" 分享成功", ShadowToast.getTextOfLatestToast());

		CardSiteActivity site = follow(card, R.id.yulanBtn, CardSiteActivity.class);
		WebView page = (WebView) site.findViewById(R.id.webView_my_around);
		// Preview loads the card page for the same phone in a WebView.
		assertEquals("http://app1.cardhost.example/VCard/" + TEACHER, shadowOf(page).getLastLoadedUrl());
		assertEquals("李芳~电子名片", text(site, R.id.topBar_title));
	}

	@Test
	public void aScannedCodeOpensCoursewareThatTheListThenShows() {
		BarCodeActivity scan = launch(BarCodeActivity.class, null);
		// Runs the whole scan round trip and returns the text the scanning screen shows.
		String result = scanCode(scan, "KJ8001-0001");
		assertEquals("《小班绘本课件（上册）》开通成功", result);
		// The opened courseware is stored under its QR code and tied to the teacher.
		assertEquals(TEACHER, Store.str(store.find(PersonalActions.OPENED_COURSEWARE, "QrCode", "KJ8001-0001"),
				"UserName"));

		ShowKejianActivity list = follow(scan, R.id.btn_right, ShowKejianActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.showkejian_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits only for the adapter to be set, then expects exactly one row.
				return rows.getAdapter() != null;
			}
		});
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		// Rows are numbered from 1 ahead of the courseware name.
		assertEquals("1、小班绘本课件（上册）", ((TextView) row.findViewById(R.id.kejianname)).getText().toString());
	}

	@Test
	public void aWrongOrUsedCodeShowsWhyAndNothingOpenedIsSaid() {
		ShowKejianActivity list = launch(ShowKejianActivity.class, null);
		// With nothing opened yet, the list answers with this toast.
		waitForToast("您未开通任何课件");

		BarCodeActivity scan = launch(BarCodeActivity.class, null);
		// An unknown code, a first use and a repeated use each give their own message, and only
		// the first use stores a record.
		assertEquals("无效的二维码", scanCode(scan, "KJ0000"));
		assertEquals("《小班绘本课件（上册）》开通成功", scanCode(scan, "KJ8001-0001"));
		assertEquals("《小班绘本课件（上册）》已经开通过了", scanCode(scan, "KJ8001-0001"));
		assertEquals(1, store.list(PersonalActions.OPENED_COURSEWARE).size());
	}

	@Test
	public void anAgentAndAGardenAreRecommendedWithTheChosenDistrict() {
		RecommendAgentActivity agent = follow(launch(PersonalActivity.class, null), R.id.layout_6,
				RecommendAgentActivity.class);
		// Each district level is chosen by name, in province, city, district order.
		chooseDistrict(agent, "广东省", "广州市", "越秀区");
		type(agent, R.id.edit_recommend_agent_agent, "童心图书代理");
		type(agent, R.id.edit_recommend_agent_contact, "周明");
		type(agent, R.id.edit_recommend_agent_phone, "13711112222");
		type(agent, R.id.edit_recommend_agent_adress, "中山一路8号");
		click(agent, R.id.btn_recommend_agent_commit);
		Intent back = nextStarted(agent);
		// The agent form goes back by starting a screen with id 4 in its extras.
		assertEquals(4, back.getIntExtra("id", 0));
		assertEquals("推荐成功！", ShadowToast.getTextOfLatestToast());

		RecommendGardenActivity garden = follow(launch(PersonalActivity.class, null), R.id.layout_5,
				RecommendGardenActivity.class);
		chooseDistrict(garden, "浙江省", "杭州市", "西湖区");
		type(garden, R.id.edit_recommend_garden_name, "小树苗幼儿园");
		type(garden, R.id.edit_recommend_garden_contact, "吴兰");
		type(garden, R.id.edit_recommend_garden_phone, "13733334444");
		type(garden, R.id.edit_recommend_garden_adress, "文三路5号");
		click(garden, R.id.btn_recommend_garden_commit);
		nextStarted(garden);

		// Records are read in store order: the agent recommendation first, the garden second.
		JsonObject first = store.list(PersonalActions.RECOMMENDATIONS).get(0);
		JsonObject second = store.list(PersonalActions.RECOMMENDATIONS).get(1);
		assertEquals("童心图书代理", Store.str(first, "Name"));
		// The chosen district is stored as a numeric code in DistrictNum, not by its name.
		assertEquals("440104", Store.str(first, "DistrictNum"));
		assertEquals("1", Store.str(first, "Sex"));
		assertEquals("garden", Store.str(second, "Kind"));
		assertEquals("330106", Store.str(second, "DistrictNum"));
		assertEquals(TEACHER, Store.str(second, "UserName"));
	}

	@Test
	public void theGardensAgentIsShownAndAProductIsOrdered() {
		GardenAgent1Activity agent = follow(launch(PersonalActivity.class, null), R.id.layout_4,
				GardenAgent1Activity.class);
		// The agent screen first looks up the garden's agent and keeps its account in prefs; the
		// order below is expected to carry that account.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "agt5001".equals(prefs().getAgentAccount());
			}
		});
		WebView page = (WebView) agent.findViewById(R.id.webView_garden_agent);
		// The page loaded is the agent's own, with an address built from a phone number.
		assertEquals("http://d.schoolhub.example/13700000001", shadowOf(page).getLastLoadedUrl());
		click(agent, R.id.btn_right);
		// The right button opens a popup menu; its first item starts the order form.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) menu.getContentView()).performItemClick(null, 0, 0);
		AddIndentActivity order = launch(AddIndentActivity.class, nextStarted(agent));

		final Spinner products = (Spinner) order.findViewById(R.id.spinner_add_dingdan);
		// Products arrive from the backend, so the spinner is searched only once the product is
		// listed.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return position(products, "春季绘本套装（小班）") >= 0;
			}
		});
		products.setSelection(position(products, "春季绘本套装（小班）"));
		type(order, R.id.edit_add_dingdan_garden_name, "阳光幼儿园");
		type(order, R.id.edit_add_dingdan_contact, "李芳");
		type(order, R.id.edit_add_dingdan_phone, TEACHER);
		type(order, R.id.edit_add_dingdan_adress, "体育东路12号");
		type(order, R.id.edit_add_dingdan_book_num, "3");
		click(order, R.id.btn_add_dingdan_commit);
		waitForToast("提交成功！");
		JsonObject saved = store.list(PersonalActions.ORDERS).get(0);
		assertEquals("agt5001", Store.str(saved, "OrgAccount"));
		// The order names the product picked in the spinner, by its account.
		assertEquals("art7601", Store.str(saved, "ProductAccount"));
		assertEquals("3", Store.str(saved, "ProductNum"));
		assertEquals("阳光幼儿园", Store.str(saved, "OrgName"));
		// After a successful submit the form resets the quantity to 1.
		assertEquals("1", text(order, R.id.edit_add_dingdan_book_num));
	}

	@Test
	public void theStaticPagesOpenWithTheirTitles() {
		// Each screen paired with the title its top bar is expected to show.
		Object[][] pages = { { AboutUsActivity.class, "关于我们" }, { VersionInfoActivity.class, "版本信息" },
				{ ScoreRuleActivity.class, "积分规则" }, { ChangePhoneActivity.class, "更换手机号" },
				{ BindMailActivity.class, "绑定邮箱" }, { BindWeiboActivity.class, "绑定微博" } };
		for (Object[] page : pages) {
			@SuppressWarnings("unchecked")
			Activity screen = launch((Class<? extends Activity>) page[0], null);
			assertEquals(page[1], text(screen, R.id.topBar_title));
		}
		AboutUsActivity about = follow(launch(PersonalActivity.class, null), R.id.layout_7, AboutUsActivity.class);
		// The about screen opened from the tab shows a version line with this prefix.
		assertTrue(text(about, R.id.version).startsWith("版本信息:"));
		FeedbackActivity feedback = launch(FeedbackActivity.class, null);
		type(feedback, R.id.edit_feedback_input, "希望增加家长留言提醒");
		click(feedback, R.id.btn_feedback_commit);
		assertEquals("您的建议已提交，感谢您的支持！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearCacheEmptiesTheCacheFolderAfterConfirming() {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// Gives the cache an entry for this url and folder; the assertion checks existsDrawable
		// for the same pair.
		CacheManager.getInstance().close(bitmap, "http://example/a.png", "book");
		PersonalActivity me = launch(PersonalActivity.class, null);
		click(me, R.id.layout_8);
		// Clearing asks first; confirm presses the positive button.
		confirm();
		assertTrue(!CacheManager.getInstance().existsDrawable("http://example/a.png", "book"));
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutGoesBackToTheLoginScreen() {
		PersonalActivity me = launch(PersonalActivity.class, null);
		click(me, R.id.layout_9);
		confirm();
		assertEquals(LoginActivity.class.getName(), nextStarted(me).getComponent().getClassName());
		// Logout both starts the login screen and finishes the tab.
		assertTrue(me.isFinishing());
	}

	@Test
	public void formsRefuseEmptyOrUnchangedFieldsWithoutSending() {
		// The name passed in is left as it is, so saving reports that nothing changed.
		PersonalDataNameActivity rename = launch(PersonalDataNameActivity.class, new Intent().putExtra("name", "李芳"));
		click(rename, R.id.btn_right);
		assertEquals("此次内容没有修改", ShadowToast.getTextOfLatestToast());

		EditEcardActivity edit = launch(EditEcardActivity.class, null);
		type(edit, R.id.edit_editcard_realname, " ");
		click(edit, R.id.btn_right);
		assertEquals("姓名不能为空哦~", ShadowToast.getTextOfLatestToast());

		RecommendAgentActivity agent = launch(RecommendAgentActivity.class, null);
		// A 7-digit phone is refused before any empty field is checked; with 11 digits the
		// empty-field rule fires instead.
		type(agent, R.id.edit_recommend_agent_phone, "1371111");
		click(agent, R.id.btn_recommend_agent_commit);
		assertEquals("手机号码为11位数字！", ShadowToast.getTextOfLatestToast());
		type(agent, R.id.edit_recommend_agent_phone, "13711112222");
		click(agent, R.id.btn_recommend_agent_commit);
		assertEquals("除备注外不能有空项！", ShadowToast.getTextOfLatestToast());

		RecommendGardenActivity garden = launch(RecommendGardenActivity.class, null);
		type(garden, R.id.edit_recommend_garden_phone, "13711112222");
		click(garden, R.id.btn_recommend_garden_commit);
		assertEquals("除备注外不能有空项！", ShadowToast.getTextOfLatestToast());

		AddIndentActivity order = launch(AddIndentActivity.class, null);
		// With empty fields the empty-field message comes before the zero-quantity one, which
		// appears only once the other fields are filled.
		type(order, R.id.edit_add_dingdan_book_num, "0");
		click(order, R.id.btn_add_dingdan_commit);
		assertEquals("除备注外，不能有空项", ShadowToast.getTextOfLatestToast());
		type(order, R.id.edit_add_dingdan_garden_name, "阳光幼儿园");
		type(order, R.id.edit_add_dingdan_contact, "李芳");
		type(order, R.id.edit_add_dingdan_phone, TEACHER);
		type(order, R.id.edit_add_dingdan_adress, "体育东路12号");
		click(order, R.id.btn_add_dingdan_commit);
		assertEquals("书的数量不能为 0 哦", ShadowToast.getTextOfLatestToast());

		FeedbackActivity feedback = launch(FeedbackActivity.class, null);
		click(feedback, R.id.btn_feedback_commit);
		assertEquals("内容不能为空哦~~", ShadowToast.getTextOfLatestToast());
		// Waits before checking that none of the refused forms sent anything.
		settle();
		assertEquals(0, store.list(PersonalActions.RECOMMENDATIONS).size());
		assertEquals(0, store.list(PersonalActions.ORDERS).size());
		assertNull(store.find(PersonalActions.ECARDS, "UserName", TEACHER));
		// The name is still the original, so the unchanged rename sent nothing.
		assertEquals("李芳", Store.str(user(), "RealName"));
	}

	// ---- helpers ----

	private JsonObject user() {
		// The teacher's user record, found by the login phone.
		return store.find(Store.USERS, "UserName", TEACHER);
	}

	/** Clicks the view and opens the screen it starts, with the Intent it sent. */
	private static <T extends Activity> T follow(Activity from, int id, Class<T> type) {
		click(from, id);
		Intent next = nextStarted(from);
		// Fails on the class check before launching, if the click opened another screen.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return launch(type, next);
	}

	/** 扫描: the scanner stand-in with the caller's Intent, the code typed, its result handed back. */
	private static String scanCode(BarCodeActivity scan, String code) {
		final TextView result = (TextView) scan.findViewById(R.id.tv_result);
		click(scan, R.id.btn_recode);
		Intent open = nextStarted(scan);
		CaptureActivity capture = launch(CaptureActivity.class, open);
		// The capture screen is read by position: content's first child is a column whose child 0
		// takes the code and child 1 is the button, so a layout change breaks this helper.
		ViewGroup form = (ViewGroup) capture.getWindow().getDecorView().findViewById(android.R.id.content);
		ViewGroup column = (ViewGroup) form.getChildAt(0);
		((TextView) column.getChildAt(0)).setText(code);
		column.getChildAt(1).performClick();
		// Robolectric does not deliver results between activities on its own, so the capture
		// screen's result code and Intent are handed to the scanning screen.
		shadowOf(scan).receiveResult(open, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return result.getText().length() > 0;
			}
		});
		return result.getText().toString();
	}

	/** Picks the province, city and district by name once each list holds it (country: 中国). */
	private static void chooseDistrict(Activity form, String... names) {
		// Spinner ids in the same order as the names; fewer than three names throws.
		int[] spinners = { R.id.spinner_recommend_province, R.id.spinner_recommend_city, R.id.spinner_recommend_row };
		for (int i = 0; i < spinners.length; i++) {
			final Spinner spinner = (Spinner) form.findViewById(spinners[i]);
			final String name = names[i];
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return position(spinner, name) >= 0;
				}
			});
			// Each choice loads the next level's list, so settle pauses before the next spinner is
			// searched.
			spinner.setSelection(position(spinner, name));
			settle();
		}
	}

	private static int position(Spinner spinner, String name) {
		// A null adapter counts as no match, so callers can poll before the list is set; items are
		// compared with equals, so only String items can match.
		for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
			if (name.equals(spinner.getAdapter().getItem(i))) {
				return i;
			}
		}
		// -1 means the name is not listed yet.
		return -1;
	}

	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the request the confirmed action sends come back before the caller asserts.
		settle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitForText(final Activity activity, final int id, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Re-reads the view on each check, since the screen may redraw it.
				return text.equals(text(activity, id));
			}
		});
	}

	/**
	 * Returns the condition rather than waiting, so the caller hands it to waitFor.
	 */
	private static Callable<Boolean> visible(final Activity activity, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(id).getVisibility() == View.VISIBLE;
			}
		};
	}

	private static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Lets requests already sent come back. */
	private static void settle() {
		// Always lasts at least 500 ms of real time whatever the app does; it is a pause, not a
		// check of any app state.
		final long end = System.currentTimeMillis() + 500;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}
}
