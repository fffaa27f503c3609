/*
 * Exercises the class, garden and agent notice screens by launching each activity directly, typing
 * and clicking through TestSupport, and chaining screens by launching the intent the previous one
 * started. Backend data lives in the stub Store. Tests seed it with helper rows and read it back
 * to prove that publishes, edits and deletes reached the server side. Rows are read through the
 * adapter stripped of header and footer. Click and long-press listeners on the XListView screens
 * therefore get positions one higher than the row index, because the pull-to-refresh header takes
 * position 0. setUp logs the teacher in before every test.
 */
package com.solvavex.rkhomen_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvavex.rkhomen_teacher.TestSupport;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.json.bean.GetReply;
import com.solvavex.rkhomen_teacher.view.xlist.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.server.Store;

/** Class, garden and agent notices: publish, list, read, reply, edit, delete, history. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

	/**
	 * Store of the backend stub, taken in setUp; tests write rows into it and read it afterwards
	 * to check server-side effects.
	 */
	private Store store;

	@Before
	public void setUp() {
		store = TestSupport.backend().store();
		// Each test starts logged in as the bound teacher, so the screens launched directly below
		// find a session.
		TestSupport.loginTeacher();
	}

	@Test
	public void classNoticeIsPublishedListedReadRepliedEditedAndDeleted() {
		ClassAfterBindActivity tabs = TestSupport.launch(ClassAfterBindActivity.class, null);
		TestSupport.click(tabs, R.id.layout_2);
		ClassAfficheActivity list = TestSupport.launch(ClassAfficheActivity.class, TestSupport.nextStarted(tabs));
		// The class starts with no notices, so the empty-list toast comes first.
		waitToast("没有公告~");

		TestSupport.click(list, R.id.btn_right);
		// Each screen is launched from the intent the previous one started, keeping the extras the
		// app itself sends.
		PublishAfficheActivity publish = TestSupport.launch(PublishAfficheActivity.class, TestSupport.nextStarted(list));
		TestSupport.type(publish, R.id.edit_publish_affiche_title, "春游通知");
		TestSupport.type(publish, R.id.edit_publish_affiche_content, "周五去公园春游，请带水壶。");
		TestSupport.click(publish, R.id.btn_right);
		// Publishing leaves through a new intent to the list screen, which the test launches to
		// see the new row.
		list = TestSupport.launch(ClassAfficheActivity.class, TestSupport.nextStarted(publish));
		final ListView rows = (ListView) list.findViewById(R.id.lv_agentnotice);
		waitRows(rows, 1);
		assertEquals("春游通知", rowText(rows, 0, R.id.text_class_affiche_topic_content));
		assertEquals("李芳", rowText(rows, 0, R.id.text_class_affiche_teacher));

		// Position 0 is used as the row index here, unlike the XListView screens further down,
		// where the header takes position 0.
		rows.performItemClick(null, 0, 0);
		ClassAfficheDetailActivity detail = TestSupport.launch(ClassAfficheDetailActivity.class, TestSupport.nextStarted(list));
		// Idles the looper so the detail screen's posted work fills the title and content.
		ShadowLooper.idleMainLooper();
		assertEquals("春游通知", text(detail, R.id.tv_agent_title));
		assertEquals("周五去公园春游，请带水壶。", text(detail, R.id.tv_agent_notice_detail_content));

		// The reply panel and the reply list have no caller in the app: driven through their own code.
		String id = Store.str(store.list("classnotices").get(0), "NoticeAccount");
		// The reply is tied to the notice named by the SelectAffiche entry of this preferences
		// file, so the store's notice id is written there first.
		RuntimeEnvironment.getApplication().getSharedPreferences("saveUserTeacher", Context.MODE_PRIVATE)
				.edit().putString("SelectAffiche", id).commit();
		list.showLayout();
		TestSupport.type(list, R.id.edit_activity_class_affiche_input, "收到，谢谢老师");
		TestSupport.click(list, R.id.btn_activity_class_affiche_commit);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !store.list("noticereplies").isEmpty();
			}
		});
		// One-element array shared by the Callable and Collect, letting the listener hand its
		// result back to the waiting test.
		final GetReply[] replies = new GetReply[1];
		// Asks for page "1" with a size of "10" of the replies for this notice id; the two nulls
		// are left unset.
		HomeAPI.classAfficheGetReply(RuntimeEnvironment.getApplication(), new Collect(replies),
				TestSupport.prefs().getLicenseCode(), "1", "10", null, null, id);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return replies[0] != null;
			}
		});
		assertEquals("收到，谢谢老师", replies[0].getMyTable().get(0).getComment());
		assertEquals("李芳", replies[0].getMyTable().get(0).getFromRealName());

		// The edit button inside the row view has its own click handler, separate from the item
		// click.
		rowView(rows, 0).findViewById(R.id.bianji).performClick();
		ClassAfficheEditedActivity edit = TestSupport.launch(ClassAfficheEditedActivity.class, TestSupport.nextStarted(list));
		assertEquals("春游通知", text(edit, R.id.edit_publish_affiche_title));
		TestSupport.type(edit, R.id.edit_publish_affiche_title, "春游改期");
		TestSupport.click(edit, R.id.btn_right);
		list = TestSupport.launch(ClassAfficheActivity.class, TestSupport.nextStarted(edit));
		// Checked straight after launching the list, because the toast was shown when the edit was
		// saved.
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		final ListView edited = (ListView) list.findViewById(R.id.lv_agentnotice);
		waitRows(edited, 1);
		assertEquals("春游改期", rowText(edited, 0, R.id.text_class_affiche_topic_content));

		// The long-press listener is called directly with position 0, the first notice on this
		// screen.
		edited.getOnItemLongClickListener().onItemLongClick(edited, rowView(edited, 0), 0, 0);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否删除班级公告: 春游改期?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitToast("没有公告~");
		assertEquals(0, edited.getAdapter().getCount());
		// Deleting the notice also removed its reply from the store.
		assertTrue(store.list("classnotices").isEmpty());
		assertTrue(store.list("noticereplies").isEmpty());
	}

	@Test
	public void classNoticeHistoryPagesAndDeletesTheRowLongPressed() {
		// Minutes 1 to 12 after a fixed base, so the twelfth is newest and the first page of ten
		// holds notices 12 down to 3.
		for (int i = 1; i <= 12; i++) {
			addClassNotice("公告" + i, i);
		}
		ClassAfficheRecordActivity history = TestSupport.launch(ClassAfficheRecordActivity.class, null);
		final XListView rows = (XListView) history.findViewById(R.id.listView_class_affiche_record);
		waitRows(rows, 10);
		assertEquals("公告12", rowText(rows, 0, R.id.text_class_affiche_topic_content));

		// Page 2 holds the two oldest, 2 and then 1, and the toast says nothing more remains.
		loadMore(rows);
		waitRows(rows, 2);
		assertEquals("已是全部内容!", ShadowToast.getTextOfLatestToast());
		assertEquals("公告1", rowText(rows, 1, R.id.text_class_affiche_topic_content));

		// Second row of page 2 (position 0 is the pull-to-refresh header).
		rows.getOnItemLongClickListener().onItemLongClick(rows, rowView(rows, 1), 2, 2);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否删除班级公告: 公告1?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitToast("删除成功！");
		assertEquals(11, store.list("classnotices").size());
		assertNull(store.find("classnotices", "NoticeTitle", "公告1"));

		// The reload shows page 1 again: a row's long-press and tap point at that page's rows.
		waitRows(rows, 10);
		// After the delete, page 1 holds 11 down to 2, and position 2 is now its second row,
		// notice 11; the dialog names it and is dismissed with the negative button.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rowView(rows, 1), 2, 2);
		confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否删除班级公告: 公告11?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Position 3 is the third row of page 1, notice 10, whose NoticeAccount travels in the
		// ClassAccount extra.
		rows.performItemClick(rowView(rows, 2), 3, 3);
		assertEquals(Store.str(store.find("classnotices", "NoticeTitle", "公告10"), "NoticeAccount"),
				TestSupport.nextStarted(history).getStringExtra("ClassAccount"));
	}

	@Test
	public void gardenNoticeHistoryDeletesTheRowLongPressedOnTheSecondPage() {
		TestSupport.prefs().setWhichLogin("false");
		for (int i = 1; i <= 12; i++) {
			addGardenNotice("公告" + i);
			// Replaces the current-time AddDate from addGardenNotice with fixed stamps one minute
			// apart, so the order runs 1 oldest to 12 newest however fast the loop runs.
			store.find("gonggao", "Title", "公告" + i).addProperty("AddDate", 1714500000000L + i * 60000L);
		}
		GardenAfficheRecordActivity history = TestSupport.launch(GardenAfficheRecordActivity.class, null);
		XListView rows = (XListView) history.findViewById(R.id.listView_class_affiche_record);
		waitRows(rows, 10);
		loadMore(rows);
		waitRows(rows, 2);

		// Same position arithmetic as the class history: position 2 is page 2's second row, the
		// oldest notice.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rowView(rows, 1), 2, 2);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否删除园所公告: 公告1?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitToast("删除成功！");
		assertNull(store.find("gonggao", "Title", "公告1"));

		waitRows(rows, 10);
		// With page 1 reloaded, position 3 is its third row, notice 10, whose ID is sent in the
		// ClassAccount extra.
		rows.performItemClick(rowView(rows, 2), 3, 3);
		assertEquals(Store.str(store.find("gonggao", "Title", "公告10"), "ID"),
				TestSupport.nextStarted(history).getStringExtra("ClassAccount"));
	}

	@Test
	public void gardenNoticeIsPublishedListedEditedAndDeleted() {
		TestSupport.prefs().setWhichLogin("false");
		GardenAffichePublishActivity publish = TestSupport.launch(GardenAffichePublishActivity.class, null);
		TestSupport.type(publish, R.id.edit_publish_affiche_title, "园所开放日");
		TestSupport.type(publish, R.id.edit_publish_affiche_content, "本周六上午家长开放日。");
		TestSupport.click(publish, R.id.btn_right);
		// Garden publishing moves on to GardenAfficheActivity rather than back to this list, so
		// the test opens the notice list itself.
		assertEquals(GardenAfficheActivity.class.getName(), TestSupport.nextStarted(publish).getComponent().getClassName());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		TestSupport.prefs().setSelectGarden("org1001"); // as the hub of the teacher's own garden sets it
		GardenNoticeActivity notices = TestSupport.launch(GardenNoticeActivity.class, null);
		final XListView rows = (XListView) notices.findViewById(R.id.listView_garden_notice);
		waitRows(rows, 1);
		assertEquals("园所开放日", rowText(rows, 0, R.id.text_garden_notice_title));

		// Both rows carry the current time plus one second, so they sort above the notice
		// published just before.
		addGardenNotice("元旦放假安排");
		addGardenNotice("运动会通知");
		pullToRefresh(rows);
		waitRows(rows, 3);
		assertEquals("运动会通知", rowText(rows, 0, R.id.text_garden_notice_title));
		// Position 1 is row 0 on this XListView, one past the header.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rowView(rows, 0), 1, 1);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否删除园所公告: 运动会通知?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitRows(rows, 2);
		assertTrue(ShadowToast.showedToast("删除成功！"));
		assertNull(store.find("gonggao", "Title", "运动会通知"));
		// Two rows remain; position 2 is row index 1, the notice published at the start of the
		// test.
		rows.performItemClick(null, 2, 1);
		GardenNoticeDetailActivity detail = TestSupport.launch(GardenNoticeDetailActivity.class, TestSupport.nextStarted(notices));
		assertEquals("园所开放日", text(detail, R.id.text_garden_notice_detail_title));
		assertEquals("本周六上午家长开放日。", text(detail, R.id.text_garden_notice_detail_content));

		// The edit screen's caller (GardenAfficheActivity's bianji case) sends id, title and content.
		JsonObject open = store.find("gonggao", "Title", "园所开放日");
		Intent toEdit = new Intent();
		toEdit.putExtra("id", Store.str(open, "ID"));
		toEdit.putExtra("title", "园所开放日");
		toEdit.putExtra("content", Store.str(open, "Detail"));
		GardenAfficheEditedActivity edit = TestSupport.launch(GardenAfficheEditedActivity.class, toEdit);
		TestSupport.type(edit, R.id.edit_publish_affiche_title, "园所开放日（改到周日）");
		TestSupport.click(edit, R.id.btn_right);
		TestSupport.nextStarted(edit);
		// The open object is read again after the save; the test relies on the store changing that
		// same object in place.
		assertEquals("园所开放日（改到周日）", Store.str(open, "Title"));

		GardenAfficheRecordActivity history = TestSupport.launch(GardenAfficheRecordActivity.class, null);
		final XListView records = (XListView) history.findViewById(R.id.listView_class_affiche_record);
		waitRows(records, 2);
		// History lists the newer holiday notice first, so position 2 is the edited notice in row
		// 1.
		records.getOnItemLongClickListener().onItemLongClick(records, rowView(records, 1), 2, 2);
		confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否删除园所公告: 园所开放日（改到周日）?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitRows(records, 1);
		assertEquals("元旦放假安排", rowText(records, 0, R.id.text_garden_notice_title));
		assertNull(store.find("gonggao", "ID", Store.str(open, "ID")));
	}

	@Test
	public void agentNoticesAreListedReadAndKeptInHistory() {
		// Agent notices come from seeded stub data, so two rows exist without any setup in this
		// test.
		AgentNoticeActivity notices = TestSupport.launch(AgentNoticeActivity.class, null);
		ListView rows = (ListView) notices.findViewById(R.id.lv_agentnotice);
		waitRows(rows, 2);
		// Checked after the rows load, showing that loading this screen has stored the agent
		// account in prefs.
		assertEquals("agt5001", TestSupport.prefs().getAgentAccount());
		assertEquals("教师培训通知", rowText(rows, 0, R.id.text_class_affiche_topic_content));
		assertEquals("星河教育服务中心", rowText(rows, 0, R.id.text_class_affiche_teacher));
		// Position 1 opens the second row, and its title shows on the detail screen.
		rows.performItemClick(null, 1, 1);
		AgentNoticeDetailActivity detail = TestSupport.launch(AgentNoticeDetailActivity.class, TestSupport.nextStarted(notices));
		ShadowLooper.idleMainLooper();
		assertEquals("春季绘本订购开始", text(detail, R.id.tv_agent_title));

		AgentNoticeRecordActivity history = TestSupport.launch(AgentNoticeRecordActivity.class, null);
		XListView records = (XListView) history.findViewById(R.id.listView_class_affiche_record);
		waitRows(records, 2);
		assertEquals("春季绘本订购开始", rowText(records, 1, R.id.text_class_affiche_topic_content));
	}

	@Test
	public void emptyTitleOrContentIsRefused() {
		PublishAfficheActivity classPublish = TestSupport.launch(PublishAfficheActivity.class, null);
		TestSupport.type(classPublish, R.id.edit_publish_affiche_content, "内容");
		TestSupport.click(classPublish, R.id.btn_right);
		assertEquals("标题或内容不能为空哦~", ShadowToast.getTextOfLatestToast());

		GardenAffichePublishActivity gardenPublish = TestSupport.launch(GardenAffichePublishActivity.class, null);
		TestSupport.type(gardenPublish, R.id.edit_publish_affiche_title, "标题");
		// Content of spaces only counts as empty on the garden publish screen.
		TestSupport.type(gardenPublish, R.id.edit_publish_affiche_content, "   ");
		TestSupport.click(gardenPublish, R.id.btn_right);
		assertEquals("标题或内容不能为空哦~", ShadowToast.getTextOfLatestToast());

		addClassNotice("原标题", 1);
		Intent toEdit = new Intent();
		toEdit.putExtra("id", Store.str(store.list("classnotices").get(0), "NoticeAccount"));
		toEdit.putExtra("title", "原标题");
		toEdit.putExtra("content", "原内容");
		ClassAfficheEditedActivity classEdit = TestSupport.launch(ClassAfficheEditedActivity.class, toEdit);
		TestSupport.type(classEdit, R.id.edit_publish_affiche_content, "");
		TestSupport.click(classEdit, R.id.btn_right);
		assertEquals("抱歉，标题或内容不得为空！", ShadowToast.getTextOfLatestToast());

		// The class-edit intent is reused for the garden edit screen; its extras only fill the
		// fields, since nothing is saved.
		GardenAfficheEditedActivity gardenEdit = TestSupport.launch(GardenAfficheEditedActivity.class, toEdit);
		TestSupport.type(gardenEdit, R.id.edit_publish_affiche_title, "");
		TestSupport.click(gardenEdit, R.id.btn_right);
		assertEquals("抱歉，标题或内容不得为空！", ShadowToast.getTextOfLatestToast());

		// One second of idling lets any delayed navigation run before the checks that no screen
		// was started.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(shadowOf(classPublish).getNextStartedActivity());
		assertNull(shadowOf(gardenPublish).getNextStartedActivity());
		assertNull(shadowOf(classEdit).getNextStartedActivity());
		assertNull(shadowOf(gardenEdit).getNextStartedActivity());
		// Nothing was written: no garden notice exists and the class notice kept its title.
		assertTrue(store.findAll("gonggao", "OrgAccount", "org1001").isEmpty());
		assertEquals("原标题", Store.str(store.list("classnotices").get(0), "NoticeTitle"));
	}

	@Test
	public void offlineEachScreenShowsItsOwnCachedRows() {
		// A first online pass over each screen fills its cache; the offline pass then has to show
		// each screen's own rows rather than another's.
		addClassNotice("班级公告甲", 1);
		addGardenNotice("园所公告乙");
		waitRows((ListView) TestSupport.launch(GardenAfficheActivity.class, null).findViewById(R.id.lv_agentnotice), 1);
		waitRows((ListView) TestSupport.launch(ClassAfficheActivity.class, null).findViewById(R.id.lv_agentnotice), 1);
		waitRows((ListView) TestSupport.launch(ClassAfficheRecordActivity.class, null)
				.findViewById(R.id.listView_class_affiche_record), 1);
		waitRows((ListView) TestSupport.launch(AgentNoticeActivity.class, null).findViewById(R.id.lv_agentnotice), 2);
		waitRows((ListView) TestSupport.launch(AgentNoticeRecordActivity.class, null)
				.findViewById(R.id.listView_class_affiche_record), 2);

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		GardenAfficheActivity garden = TestSupport.launch(GardenAfficheActivity.class, null);
		ListView gardenRows = (ListView) garden.findViewById(R.id.lv_agentnotice);
		assertEquals("园所公告乙", rowText(gardenRows, 0, R.id.text_class_affiche_topic_content));
		gardenRows.performItemClick(null, 0, 0);
		// A cached row still opens its detail, passing the title in the getTitle extra.
		assertEquals("园所公告乙", shadowOf(garden).getNextStartedActivity().getStringExtra("getTitle"));

		ListView classRows = (ListView) TestSupport.launch(ClassAfficheRecordActivity.class, null)
				.findViewById(R.id.listView_class_affiche_record);
		assertEquals("班级公告甲", rowText(classRows, 0, R.id.text_class_affiche_topic_content));
	}

	/** Collects the reply of one request made from the test. */
	private static class Collect implements ApiAsyncTask.ApiRequestListener {
		/**
		 * Single slot the test waits on; onSuccess writes the reply there.
		 */
		private final GetReply[] into;

		Collect(GetReply[] into) {
			this.into = into;
		}

		public void onSuccess(int method, Object obj) {
			into[0] = (GetReply) obj;
		}

		public void onError(int method, int statusCode) {
			// An error reply throws rather than leaving the slot null for the wait.
			throw new AssertionError("request " + method + " failed: " + statusCode);
		}
	}

	private void addClassNotice(String title, int minutes) {
		JsonObject row = new JsonObject();
		row.addProperty("NoticeAccount", store.newId("ntc"));
		row.addProperty("DepAccount", "dep2001");
		row.addProperty("StaffAccount", "stf3001");
		row.addProperty("NikeName", "李芳");
		row.addProperty("NoticeTitle", title);
		row.addProperty("NoticeContent", title + "的内容");
		// minutes offsets AddDate from a fixed base, so callers set the order: a higher number is
		// newer.
		row.addProperty("AddDate", 1714500000000L + minutes * 60000L);
		store.add("classnotices", row);
	}

	private void addGardenNotice(String title) {
		JsonObject row = new JsonObject();
		row.addProperty("ID", store.newId("gg"));
		row.addProperty("OrgAccount", "org1001");
		row.addProperty("PublishAccount", "org1001");
		row.addProperty("Title", title);
		row.addProperty("Detail", title + "的内容");
		// Current time plus one second, so this row is newer than rows stamped with the current
		// time before it.
		row.addProperty("AddDate", System.currentTimeMillis() + 1000);
		store.add("gonggao", row);
	}

	private static void waitToast(final String text) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The list's own adapter (without XListView's header and footer). */
	private static ListAdapter rowsOf(ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter;
	}

	private static void waitRows(final ListView list, final int count) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A null adapter before the first load counts as not yet ready.
				return rowsOf(list) != null && rowsOf(list).getCount() == count;
			}
		});
	}

	private static View rowView(ListView list, int row) {
		// row is the unwrapped index; getView is called without a convertView, so it builds a
		// fresh view.
		return rowsOf(list).getView(row, null, list);
	}

	private static String rowText(ListView list, int row, int id) {
		return ((TextView) rowView(list, row).findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the footer ("load more") and lets the list's 2 s delay pass. */
	private static void loadMore(XListView list) {
		ListAdapter all = list.getAdapter();
		all.getView(all.getCount() - 1, null, list).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	/** Drags the list down from the top and lets the list's 2 s delay pass. */
	private static void pullToRefresh(XListView list) {
		long now = SystemClock.uptimeMillis();
		List<MotionEvent> events = new ArrayList<MotionEvent>();
		events.add(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Twelve moves from y 150 to 700 in 50-pixel steps, a 600-pixel drag from the down point
		// at y 100, fed to onTouchEvent directly rather than dispatched.
		for (int y = 150; y <= 700; y += 50) {
			events.add(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		events.add(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 700, 0));
		for (MotionEvent event : events) {
			list.onTouchEvent(event);
		}
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}
}
