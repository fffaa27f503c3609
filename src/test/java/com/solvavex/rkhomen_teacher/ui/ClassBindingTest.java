/*
 * Drives the class binding screens under Robolectric, checking both the screens and the rows in
 * the backend store that setUp takes from TestSupport.backend(). Tests log in as a given user,
 * where login returns the intent of the screen the app would open next, then launch screens, type,
 * click and confirm dialogs, and poll with waitForRows or waitForToast because lists and replies
 * arrive asynchronously. Results are read back from shared preferences through prefs() and from
 * store lists such as STAFF and "follows". One test logs in three times in turn to follow a join
 * request from requester to approver and back. Rows are built through row() from the adapter.
 */
package com.solvavex.rkhomen_teacher.ui;

import static com.solvavex.rkhomen_teacher.TestSupport.click;
import static com.solvavex.rkhomen_teacher.TestSupport.launch;
import static com.solvavex.rkhomen_teacher.TestSupport.login;
import static com.solvavex.rkhomen_teacher.TestSupport.nextStarted;
import static com.solvavex.rkhomen_teacher.TestSupport.prefs;
import static com.solvavex.rkhomen_teacher.TestSupport.type;
import static com.solvavex.rkhomen_teacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvavex.rkhomen_teacher.TestSupport;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stub.server.Store;

/**
 * Class binding and switching: the garden directory, followed gardens, joining a class (from the
 * directory or by class number), approving a request, my classes, switching and leaving a class.
 * Data file: 张敏 13800000002 is in no class; 孙丽 13800000004 teaches 彩虹幼儿园's 大一班 and 小二班.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassBindingTest {

	/**
	 * Backend store of the current test, read again in setUp before each test.
	 */
	private Store store;

	@Before
	public void setUp() {
		store = TestSupport.backend().store();
	}

	@Test
	public void theGardenDirectoryFindsAGardenAndAsksToJoinOneOfItsClasses() {
		Intent next = login("13800000002", "teacher123");
		// For this user login's next screen is the garden directory, asserted here.
		assertEquals(ClassActivity.class.getName(), next.getComponent().getClassName());
		ClassActivity directory = launch(ClassActivity.class, next);
		ListView list = (ListView) directory.findViewById(R.id.listView_class);
		// Two gardens before the search; searching narrows them to one.
		waitForRows(list, 2);
		type(directory, R.id.edit_class_main_input, "彩虹");
		click(directory, R.id.btn_class_main_commit);
		waitForRows(list, 1);
		View row = row(list, 0);
		assertEquals("彩虹幼儿园", text(row, R.id.text_class_name));
		assertEquals("地址：科苑路8号", text(row, R.id.text_class_address));

		// Clicking the join link opens a dialog whose class spinner fills asynchronously, hence
		// the wait for two entries.
		row.findViewById(R.id.text_class_binds).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		final Spinner classes = (Spinner) dialog.findViewById(R.id.spinner_dialog_class_name);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return classes.getCount() == 2;
			}
		});
		// Selecting entry 1 stores that class's account as the selected class; the test waits for
		// it before submitting so the request names that class.
		classes.setSelection(1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "dep2004".equals(prefs().getSelectClass());
			}
		});
		((EditText) dialog.findViewById(R.id.edit_dialog_baby_name)).setText("张敏");
		dialog.findViewById(R.id.btn_dialog_ok).performClick();
		waitForToast("添加成功，待审核");
		// The stored request must carry the chosen class and Status "0".
		JsonObject request = membership("13800000002");
		assertEquals("dep2004", Store.str(request, "DepAccount"));
		assertEquals("0", Store.str(request, "Status"));
	}

	@Test
	public void aJoinRequestIsPendingForTheApproverAndAClassAfterApproval() {
		login("13800000002", "teacher123");
		BindClass_New bind = launch(BindClass_New.class, null);
		type(bind, R.id.edit_bind_babyname, "张敏");
		type(bind, R.id.edit_bind_class_num, "2001");
		// Class number 2001 resolves to class account dep2003, which is then in prefs; the number
		// and the account differ.
		click(bind, R.id.btn_bind_class);
		assertEquals(ClassListChangeActivity.class.getName(),
				nextStarted(bind).getComponent().getClassName());
		assertEquals("添加成功，待审核", ShadowToast.getTextOfLatestToast());
		assertEquals("dep2003", prefs().getClassAccount());

		// Logs in as the teacher of the class asked for, who sees the request.
		login("13800000004", "teacher123");
		ApprovalActivity approval = launch(ApprovalActivity.class, null);
		ListView applicants = (ListView) approval.findViewById(R.id.listView_approval);
		waitForRows(applicants, 1);
		assertEquals("申请人数(1)", text(approval.getWindow().getDecorView(), R.id.people_number));
		View row = row(applicants, 0);
		assertEquals("张敏", text(row, R.id.text_approval_is_name));
		row.findViewById(R.id.btn_approval_agree).performClick();
		// After agreeing, the applicant leaves the list, so the wait is for zero rows.
		waitForRows(applicants, 0);
		assertEquals("已发送", ShadowToast.getTextOfLatestToast());

		login("13800000002", "teacher123");
		// tagbabyvalue "0" opens the list of classes the user manages, which now holds the
		// approved class.
		Intent mine = new Intent().putExtra("tagbabyvalue", "0");
		ClassListActivity classes = launch(ClassListActivity.class, mine);
		ListView list = (ListView) classes.findViewById(R.id.listView_baby_list);
		waitForRows(list, 1);
		assertEquals("彩虹幼儿园  大一班", text(row(list, 0), R.id.text_baby_list_is_name));
		assertEquals("我管理的班级（1）", text(classes.getWindow().getDecorView(), R.id.class_number));
	}

	@Test
	public void followedGardensAreListedUnfollowedAndOpened() {
		TestSupport.loginTeacher();
		ClassActivity directory = launch(ClassActivity.class,
				new Intent().putExtra("tagbabyvalue", "2"));
		ListView gardens = (ListView) directory.findViewById(R.id.listView_class);
		waitForRows(gardens, 2);
		row(gardens, 0).findViewById(R.id.text_class_attention).performClick();
		waitForToast("关注成功!");
		// The second follow is checked through the store, since a second identical toast would not
		// show that it finished.
		row(gardens, 1).findViewById(R.id.text_class_attention).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return store.list("follows").size() == 2;
			}
		});
		// The left top-bar button opens the followed-gardens screen.
		click(directory, R.id.btn_left);
		Intent next = nextStarted(directory);
		assertEquals(MyAttentionActivity.class.getName(), next.getComponent().getClassName());

		MyAttentionActivity followed = launch(MyAttentionActivity.class, next);
		// The activity's lv field is read directly.
		final ListView list = followed.lv;
		waitForRows(list, 2);
		row(list, 0).findViewById(R.id.btn_my_attention_delete).performClick();
		// Deleting asks for confirmation; the positive button carries out the unfollow.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForRows(list, 1);
		View left = row(list, 0);
		assertEquals("阳光幼儿园", text(left, R.id.text_my_attention_garden_name));
		assertEquals(1, store.list("follows").size());

		// Clicking the remaining row opens that garden's page with its OrgAccount as an extra.
		list.performItemClick(left, 0, 0);
		Intent open = nextStarted(followed);
		assertEquals(GardenDynamicActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("org1001", open.getStringExtra("OrgAccount"));
	}

	@Test
	public void switchingClassChangesTheStoredClass() {
		login("13800000004", "teacher123");
		SharePreferenceUtil prefs = prefs();
		// Right after login the stored account is that of the first class.
		assertEquals("stf3003", prefs.getBabyAccount());
		ClassListChangeActivity change = launch(ClassListChangeActivity.class, null);
		ListView list = (ListView) change.findViewById(R.id.listView_baby_list);
		waitForRows(list, 2);
		// Row 0 is the class already in use, so only a toast follows and nothing changes.
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("已经是这个班级咯~", ShadowToast.getTextOfLatestToast());

		list.performItemClick(row(list, 1), 1, 1);
		// Switching to row 1 rewrites the stored account, class, garden and bind flag together.
		assertEquals("切换班级成功", ShadowToast.getTextOfLatestToast());
		// Tab 0 (the growth-record feed) asks for the records of staffaccount = BabyAccount.
		assertEquals("stf3004", prefs.getBabyAccount());
		assertEquals("dep2004", prefs.getClassAccount());
		assertEquals("org1002", prefs.getGardenAccount());
		assertEquals("true", prefs.getBindBaby());
	}

	@Test
	public void classDetailsShowTheClassAndLeavingRemovesIt() {
		TestSupport.loginTeacher();
		ClassListActivity classes = launch(ClassListActivity.class,
				new Intent().putExtra("tagbabyvalue", "0"));
		ListView list = (ListView) classes.findViewById(R.id.listView_baby_list);
		waitForRows(list, 1);
		// Clicking a class row opens its details screen.
		list.performItemClick(row(list, 0), 0, 0);
		Intent next = nextStarted(classes);
		assertEquals(ClassDataActivity.class.getName(), next.getComponent().getClassName());

		final ClassDataActivity data = launch(ClassDataActivity.class, next);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "小一班".equals(text(data.getWindow().getDecorView(), R.id.text_baby_data_class_name));
			}
		});
		View screen = data.getWindow().getDecorView();
		assertEquals("阳光幼儿园", text(screen, R.id.text_baby_data_garden_name));
		assertEquals("2", text(screen, R.id.text_baby_data_number_1));
		click(data, R.id.btn_baby_data_cancle_bind);
		// Leaving asks for confirmation; after it, the teacher's STAFF row is gone from the store.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("解绑成功！");
		assertNull(store.find(Store.STAFF, "StaffAccount", "stf3001"));
	}

	@Test
	public void gardenSearchFindsGardensByName() {
		TestSupport.loginTeacher();
		GardenSearchActivity search = launch(GardenSearchActivity.class, null);
		ListView list = (ListView) search.findViewById(R.id.listView_garden_search);
		waitForRows(list, 2);
		type(search, R.id.edit_garden_search_input, "阳光");
		click(search, R.id.btn_garden_search_commit);
		waitForRows(list, 1);
		View row = row(list, 0);
		assertEquals("阳光幼儿园", text(row, R.id.text_garden_search_item_garden_name));
		row.findViewById(R.id.btn_garden_search_item_attention).performClick();
		waitForToast("关注成功!");
		assertEquals("org1001", Store.str(store.list("follows").get(0), "OrgAccount"));
	}

	@Test
	public void thePrototypeSearchScreensShowTheirFixedRows() {
		// These screens load no data; their lists have fixed rows and need no login.
		GardenSearchResultActivity results = launch(GardenSearchResultActivity.class, null);
		ListView list = (ListView) results.findViewById(R.id.listView_garden_search_result);
		assertEquals(3, list.getAdapter().getCount());
		row(list, 0).findViewById(R.id.btn_garden_search_result_item_bind).performClick();
		AlertDialog bindForm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(bindForm.isShowing());
		assertNotNull(bindForm.findViewById(R.id.spinner_dialog_class_name));

		ClassSearchActivity classes = launch(ClassSearchActivity.class, null);
		assertEquals(1, ((ListView) classes.findViewById(R.id.listView_class_inside)).getAdapter().getCount());
		click(classes, R.id.btn_class_main_erweima);
		assertEquals("扫描二维码", ShadowToast.getTextOfLatestToast());

		SearchGardenActivity garden = launch(SearchGardenActivity.class, null);
		assertEquals(garden.getString(R.string.garden_search), text(garden.getWindow().getDecorView(), R.id.topBar_title));
	}

	@Test
	public void joiningByClassNumberRefusesEmptyFieldsAndAnUnknownNumber() {
		login("13800000002", "teacher123");
		BindClass_New bind = launch(BindClass_New.class, null);
		// Validation runs in order: the name is checked first, then the class number.
		click(bind, R.id.btn_bind_class);
		assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.edit_bind_babyname, "张敏");
		click(bind, R.id.btn_bind_class);
		assertEquals("班级编号不能为空！", ShadowToast.getTextOfLatestToast());

		type(bind, R.id.edit_bind_class_num, "9999");
		click(bind, R.id.btn_bind_class);
		// An unknown number gives a toast, starts no screen and writes no membership row.
		waitForToast("没有这个班级，请核对班级编号");
		assertNull(shadowOf(bind).getNextStartedActivity());
		assertNull(membership("13800000002"));
	}

	@Test
	public void searchesRefuseAnEmptyFieldAndReportNoGarden() {
		TestSupport.loginTeacher();
		GardenSearchActivity search = launch(GardenSearchActivity.class, null);
		// An empty search field is refused before any request.
		click(search, R.id.btn_garden_search_commit);
		assertEquals("请输入您要查找的园所", ShadowToast.getTextOfLatestToast());

		ClassActivity directory = launch(ClassActivity.class, new Intent().putExtra("tagbabyvalue", "3"));
		ListView list = (ListView) directory.findViewById(R.id.listView_class);
		waitForRows(list, 2);
		type(directory, R.id.edit_class_main_input, "月亮");
		click(directory, R.id.btn_class_main_commit);
		waitForToast("抱歉，暂无此园所！");
		// A search with no match keeps the two rows loaded before.
		assertEquals(2, list.getAdapter().getCount());

		row(list, 0).findViewById(R.id.text_class_binds).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirming the join dialog with an empty name is refused.
		dialog.findViewById(R.id.btn_dialog_ok).performClick();
		assertEquals("老师名字不能为空哟！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineTheClassSwitcherShowsTheClassesLastLoaded() {
		login("13800000004", "teacher123");
		ClassListChangeActivity online = launch(ClassListChangeActivity.class, null);
		waitForRows((ListView) online.findViewById(R.id.listView_baby_list), 2);

		ConnectivityManager connectivity = (ConnectivityManager) online
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clears the active network, so the next screen sees no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ClassListChangeActivity offline = launch(ClassListChangeActivity.class, null);
		ListView list = (ListView) offline.findViewById(R.id.listView_baby_list);
		// The offline launch still lists the two classes the online launch loaded.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("彩虹幼儿园  小二班", text(row(list, 1), R.id.text_baby_list_is_name));
	}

	/** The teacher membership a user asked for or holds, or null. */
	private JsonObject membership(String phone) {
		// Matches STAFF rows by UserName; with several matches only the first is returned.
		List<JsonObject> staff = store.findAll(Store.STAFF, "UserName", phone);
		return staff.isEmpty() ? null : staff.get(0);
	}

	private static void waitForRows(final ListView list, final int rows) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter may not be set until the first load ends, hence the null check.
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
	}

	private static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Row view of the list as its adapter makes it (with the row's listeners). */
	private static View row(ListView list, int position) {
		// Passing a null convertView makes a fresh row from the adapter, so it exists even if the
		// ListView has not laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
