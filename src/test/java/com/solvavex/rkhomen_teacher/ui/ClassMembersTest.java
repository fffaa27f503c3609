/*
 * Robolectric tests that drive the teacher app's class-member screens against an in-process stub
 * backend, then check what the screens show and what the backend's Store recorded. setUp takes the
 * Store and logs the teacher in before each test. Screens are chained as the app chains them:
 * launch opens a screen with the Intent that the previous screen started, which nextStarted
 * returns. Data loads asynchronously, so tests poll with waitFor before they assert. They wait for
 * an adapter to appear, for an adapter to be replaced, or for a given toast text.
 */
package com.solvavex.rkhomen_teacher.ui;

import static com.solvavex.rkhomen_teacher.TestSupport.backend;
import static com.solvavex.rkhomen_teacher.TestSupport.click;
import static com.solvavex.rkhomen_teacher.TestSupport.launch;
import static com.solvavex.rkhomen_teacher.TestSupport.loginTeacher;
import static com.solvavex.rkhomen_teacher.TestSupport.nextStarted;
import static com.solvavex.rkhomen_teacher.TestSupport.type;
import static com.solvavex.rkhomen_teacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.common.vo.Child;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.BabyActions;
import stub.server.FamilyActions;
import stub.server.Store;

/**
 * Class members, children and family: the contact book and its search, the child list and a
 * week's rating, a child's profile, the family circle and inviting, the garden and child shows,
 * the class chat. Logged in as the data file's teacher of 小一班 (children 王小明, 陈小雨).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassMembersTest {

	/**
	 * Handle on the stub backend's data, read after an action to prove what the app sent. setUp
	 * sets it again for each test.
	 */
	private Store store;

	@Before
	public void setUp() {
		// Fetched in each setUp, before logging in, so assertions read the store of the current
		// backend().
		store = backend().store();
		// Every screen below runs as this teacher. The rating and profile checks expect this
		// account's id as the adder and as the staff record edited.
		loginTeacher();
	}

	@Test
	public void contactBookSearchNarrowsTheList() {
		// Opened without an Intent. The member list arrives asynchronously, so the adapter is
		// awaited before anything is read.
		final ClassMembersActivity book = launch(ClassMembersActivity.class, null);
		ExpandableListView list = (ExpandableListView) book.findViewById(R.id.listview_class_members);
		final ExpandableListAdapter groups = waitForAdapter(list);
		// The unfiltered book has three groups. Group 0's entry is read through getComment, group
		// 1 holds one entry read through getIn, and group 2 holds two entries.
		assertEquals(3, groups.getGroupCount());
		assertEquals("周园长", ((Child) groups.getChild(0, 0)).getComment().getRealName());
		assertEquals(1, groups.getChildrenCount(1));
		assertEquals("李芳", member(groups, 1, 0));
		assertEquals(2, groups.getChildrenCount(2));

		// The search term matches a single entry of group 2.
		type(book, R.id.edit_class_members_input, "小雨");
		click(book, R.id.btn_class_members_commit);
		// The search installs a new adapter instead of changing the old one, so a changed
		// reference is the sign that results arrived.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list(book).getExpandableListAdapter() != groups;
			}
		});
		ExpandableListAdapter found = list(book).getExpandableListAdapter();
		// The filtered adapter keeps all three groups but empties those without a match. Group 1
		// drops from 1 entry to 0, and group 2 drops from 2 to 1.
		assertEquals(3, found.getGroupCount());
		assertEquals(0, found.getChildrenCount(1));
		assertEquals(1, found.getChildrenCount(2));
		assertEquals("陈小雨", member(found, 2, 0));
	}

	@Test
	public void contactBookRefusesAnEmptySearchAndIsReachedBackFromPersonalData() {
		ClassMembersActivity book = launch(ClassMembersActivity.class, null);
		ExpandableListAdapter groups = waitForAdapter(list(book));
		// Whitespace only: the search treats it as empty, shows its prompt toast and keeps the old
		// adapter, which still has 2 entries in group 2.
		type(book, R.id.edit_class_members_input, "  ");
		click(book, R.id.btn_class_members_commit);
		assertEquals("请输入您要查找的联系人", ShadowToast.getTextOfLatestToast());
		assertEquals(2, groups.getChildrenCount(2));

		// The header opens the personal data screen, whose back comes here (PersonDataType "0").
		click(book, R.id.class_member_principal);
		// Launching with the Intent that the header started carries the extras that the data
		// screen's back button reads.
		PersonalDataActivity data = launch(PersonalDataActivity.class, nextStarted(book));
		click(data, R.id.btn_left);
		// Back is observed as the next Intent the data screen starts, which names the contact
		// book's class.
		assertEquals(ClassMembersActivity.class.getName(), nextStarted(data).getComponent().getClassName());
	}

	@Test
	public void childOfTheListIsRatedForTheWeek() {
		// The child list is reached from a tile of the class tab, launched with the Intent that
		// tile starts.
		ClassAfterBindActivity tab = launch(ClassAfterBindActivity.class, null);
		click(tab, R.id.layout_8);
		BabyListActivity babies = launch(BabyListActivity.class, nextStarted(tab));
		final ListView list = (ListView) babies.findViewById(R.id.listView_baby_list);
		// The list's adapter stays null until the children load.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(2, list.getAdapter().getCount());
		// Building the row straight from the adapter reads its text without laying out the list.
		// Position 1 is the second child.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("陈小雨", text(row, R.id.text_baby_list_is_name));
		// Clicking position 1 opens the week's rating for that child.
		list.performItemClick(row, 1, 1);

		BabyHonourActivity honour = launch(BabyHonourActivity.class, nextStarted(babies));
		click(babies, R.id.btn_left);
		// The list's back button starts an Intent whose id extra is 2.
		assertEquals(2, nextStarted(babies).getIntExtra("id", -1));
		// The rating's period label is derived from the current time, so the expected
		// Monday–Sunday string is built from the same clock with the same Utils calls.
		long now = System.currentTimeMillis();
		assertEquals(Utils.getMonday(now) + "——" + Utils.getSunday(now),
				text(honour.getWindow().getDecorView(), R.id.text_baby_honour_time));
		((RatingBar) honour.findViewById(R.id.ratingbar1)).setRating(4);
		((RatingBar) honour.findViewById(R.id.ratingbar3)).setRating(5);
		// Only the first and third bars are set. The meal bar is left untouched and is stored as 0
		// below.
		type(honour, R.id.editText1, "午睡很好");
		click(honour, R.id.btn_right);
		// The success toast shows the submit round-trip has finished, so the store can be read.
		waitForToast("评价成功!");

		// Assessments are looked up by the rated child's account. Exactly one record exists for
		// the child.
		List<JsonObject> rated = store.findAll(BabyActions.ASSESSMENTS, "StaffAccount", "stf4002");
		assertEquals(1, rated.size());
		JsonObject rating = rated.get(0);
		// Ratings are stored as strings of the bar values: 4, the untouched meal as 0, and 5.
		assertEquals("4", Store.str(rating, "StaffHealth"));
		assertEquals("0", Store.str(rating, "StaffMeal"));
		assertEquals("5", Store.str(rating, "StaffSleep"));
		assertEquals("午睡很好", Store.str(rating, "Description"));
		// StartDate holds the same Monday string that the period label shows.
		assertEquals(Utils.getMonday(now), Store.str(rating, "StartDate"));
		// The adder is the logged-in teacher's account, not the child's.
		assertEquals("stf3001", Store.str(rating, "AddStaffAccount"));
	}

	@Test
	public void profileShowsItsClassAndSavesSexBirthdayAndAddress() {
		final CompleteBabyDataActivity profile = launch(CompleteBabyDataActivity.class, null);
		// The class name appearing shows that the profile's data request has filled the page.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "小一班".equals(text(profile.getWindow().getDecorView(),
						R.id.text_complete_baby_data_class_name));
			}
		});
		assertEquals("阳光幼儿园", text(profile.getWindow().getDecorView(), R.id.text_complete_baby_data_garden_name));
		((RadioButton) profile.findViewById(R.id.btn_complete_baby_data_sex_man)).setChecked(true);
		click(profile, R.id.edit_complete_baby_data_birthday);
		// The birthday field opens a date picker dialog instead of taking typed text, and that
		// picker is the latest dialog.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month index 2 is saved as 3, and the stored value
		// has no leading zeros.
		dialog.updateDate(2019, 2, 12);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the positive button's work queued on the main looper, so the field holds the date
		// before saving.
		ShadowLooper.idleMainLooper();
		type(profile, R.id.edit_complete_baby_data_adress, "体育东路5号");
		click(profile, R.id.btn_right);
		waitForToast("提交成功！");

		// The profile edits land on the staff record with the logged-in account's id.
		JsonObject staff = store.find(Store.STAFF, "StaffAccount", "stf3001");
		// The male radio button is stored as the string 1.
		assertEquals("1", Store.str(staff, "Sex"));
		assertEquals("2019-3-12", Store.str(staff, "DateOfBirth"));
		assertEquals("体育东路5号", Store.str(staff, "Address"));
		// After a successful save the profile moves on to the class data screen.
		assertEquals(ClassDataActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
	}

	@Test
	public void addBabyConfirmGoesBackToTheClassAndBabyIdOpens() {
		AddBabyActivity add = launch(AddBabyActivity.class, null);
		// Confirming with nothing entered still starts the class data screen.
		click(add, R.id.btn_right);
		assertEquals(ClassDataActivity.class.getName(), nextStarted(add).getComponent().getClassName());
		// The bind screen is only checked to open with its title.
		BindBabyID card = launch(BindBabyID.class, null);
		assertEquals("绑定宝宝", text(card.getWindow().getDecorView(), R.id.topBar_title));
	}

	@Test
	public void invitedMemberIsListedInTheFamilyCircle() {
		FamilyCircleActivity circle = launch(FamilyCircleActivity.class, null);
		// With no family members stored yet, the circle shows its no-data toast.
		waitForToast("抱歉，暂无数据");
		click(circle, R.id.btn_right);
		// The invite form is opened with the Intent from the circle's right button.
		final InviteFamilyActivity invite = launch(InviteFamilyActivity.class, nextStarted(circle));
		final Spinner relation = (Spinner) invite.findViewById(R.id.spinner_lnvite_family);
		// The relation spinner's choices load asynchronously.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return relation.getAdapter() != null;
			}
		});
		// Six relation choices. Selecting position 1 is saved below as RelaType 2.
		assertEquals(6, relation.getAdapter().getCount());
		relation.setSelection(1);
		// Lets the selection listener run before the fields are filled.
		ShadowLooper.idleMainLooper();
		type(invite, R.id.edit_lnvite_family_name, "王芳");
		type(invite, R.id.edit_lnvite_family_phone, "13900000022");
		click(invite, R.id.btn_lnvite_family_commit);
		waitForToast("邀请成功！");
		// The new family record is found by the typed phone.
		assertEquals("2", Store.str(store.find(FamilyActions.FAMILIES, "Phone", "13900000022"), "RelaType"));

		// The circle is reopened with the Intent that the invite starts after success, so it loads
		// again and now lists the new member.
		circle = launch(FamilyCircleActivity.class, nextStarted(invite));
		final ListView members = (ListView) circle.findViewById(R.id.listView_family_circle);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return members.getAdapter() != null;
			}
		});
		assertEquals(1, members.getAdapter().getCount());
		assertEquals("王芳", text(members.getAdapter().getView(0, null, members), R.id.text_list_item_family_name));
	}

	@Test
	public void inviteRefusesEmptyFields() {
		// Only the name is filled, so the empty-field toast is expected.
		InviteFamilyActivity invite = launch(InviteFamilyActivity.class, null);
		type(invite, R.id.edit_lnvite_family_name, "王芳");
		click(invite, R.id.btn_lnvite_family_commit);
		assertEquals("请确保无空项", ShadowToast.getTextOfLatestToast());
		// Clearing the name and giving only the phone checks the other field with the same toast.
		type(invite, R.id.edit_lnvite_family_name, "");
		type(invite, R.id.edit_lnvite_family_phone, "13900000022");
		click(invite, R.id.btn_lnvite_family_commit);
		assertEquals("请确保无空项", ShadowToast.getTextOfLatestToast());
		// No screen was started and no family record was stored, so both refusals happen before
		// any request.
		assertNull(shadowOf(invite).getNextStartedActivity());
		assertTrue(store.list(FamilyActions.FAMILIES).isEmpty());
	}

	@Test
	public void familyShowPagesShowTheGardensAndTheClassChildren() throws Exception {
		// The show screen hosts its two pages as embedded activities in a LocalActivityManager
		// held in a private field, which is read through reflection.
		FamilyShowActivity show = launch(FamilyShowActivity.class, null);
		Field field = FamilyShowActivity.class.getDeclaredField("manager");
		field.setAccessible(true);
		LocalActivityManager manager = (LocalActivityManager) field.get(show);
		// Pages are keyed gardenShow and babyShow, and each holds a grid that grid() waits for.
		GridView gardens = grid(manager.getActivity("gardenShow"));
		assertEquals(2, gardens.getAdapter().getCount());
		assertEquals("彩虹幼儿园", text(gardens.getAdapter().getView(0, null, gardens), R.id.text_family_show_content));

		Activity babyPage = manager.getActivity("babyShow");
		GridView babies = grid(babyPage);
		assertEquals(2, babies.getAdapter().getCount());
		assertEquals("王小明", text(babies.getAdapter().getView(0, null, babies), R.id.text_family_show_content));
		// Tapping the second child stores that child's account as the home type in preferences. It
		// is the same account that the rating test finds the assessment under.
		babies.performItemClick(babies.getAdapter().getView(1, null, babies), 1, 1);
		assertEquals("stf4002", com.solvavex.rkhomen_teacher.TestSupport.prefs().getHomeType());
	}

	@Test
	public void chatShowsATypedMessageAsSentAndSendsNoEmptyOne() {
		ClassGroupChatActivity chat = launch(ClassGroupChatActivity.class, null);
		ListView list = (ListView) chat.findViewById(R.id.listView_class_group_chat);
		// Read right after launch, so whatever the chat already holds is the baseline count.
		int before = list.getAdapter().getCount();
		// Sending with an empty box adds no row.
		click(chat, R.id.btn_class_group_chat_send);
		assertEquals(before, list.getAdapter().getCount());

		type(chat, R.id.edit_class_group_chat_input, "明天带水彩笔");
		click(chat, R.id.btn_class_group_chat_send);
		// A typed message is added at once at index before, with no waiting on the backend.
		assertEquals(before + 1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(before, null, list);
		assertEquals("明天带水彩笔", text(row, R.id.text_chat_content_right));
		// Own messages use the right-hand text view, and the left one is GONE.
		assertEquals(View.VISIBLE, row.findViewById(R.id.text_chat_content_right).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.text_chat_content_left).getVisibility());
		// The input box is cleared after sending.
		assertEquals("", text(chat.getWindow().getDecorView(), R.id.edit_class_group_chat_input));
	}

	/**
	 * Finds the contact list view. Callers read its adapter afresh each time because a search
	 * replaces the adapter.
	 */
	private static ExpandableListView list(Activity book) {
		return (ExpandableListView) book.findViewById(R.id.listview_class_members);
	}

	/**
	 * Blocks through waitFor until the expandable list has an adapter, then returns that adapter.
	 */
	private static ExpandableListAdapter waitForAdapter(final ExpandableListView list) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter() != null;
			}
		});
		return list.getExpandableListAdapter();
	}

	/**
	 * Name of an entry read through getIn().getStaffRealName(). It is used for groups 1 and 2,
	 * while group 0's entry is read through getComment.
	 */
	private static String member(ExpandableListAdapter groups, int group, int position) {
		return ((Child) groups.getChild(group, position)).getIn().getStaffRealName();
	}

	/**
	 * Both show pages hold a grid with id classcircle. Waits until its adapter is set.
	 */
	private static GridView grid(Activity page) {
		final GridView grid = (GridView) page.findViewById(R.id.classcircle);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null;
			}
		});
		return grid;
	}

	/**
	 * Expects the id to be a TextView under view.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Polls until the latest toast has exactly this text. A toast with the same text shown earlier
	 * satisfies it at once.
	 */
	private static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
