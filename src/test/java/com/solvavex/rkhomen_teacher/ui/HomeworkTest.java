/*
 * Drives the teacher app's homework screens under Robolectric, with a backend taken from
 * TestSupport whose Store shows what the app actually saved. Each test opens the next screen from
 * the Intent the previous one started, so extras pass along exactly as the app sent them. The
 * submission test first seeds data the way other clients would, sending JSON POSTs straight to the
 * backend, and only then opens the teacher's screens. Shared helpers draw the first list row from
 * its adapter, read TextView text and wait for a given toast.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvavex.rkhomen_teacher.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stub.server.HomeworkActions;
import stub.server.Store;

/** Homework: the class's list, publish, edit, delete; a parent's submission, its praise and replies. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

	/**
	 * The backend's record store, fetched in setUp; tests assert on its lists to see what the
	 * screens really sent, not only what they drew.
	 */
	private Store store;

	@Before
	public void setUp() {
		store = backend().store();
		// Every test starts logged in as the teacher; the expired-session test overwrites the
		// license code this login leaves in prefs.
		TestSupport.loginTeacher();
	}

	@Test
	public void publishIsListedThenEditedThenDeleted() {
		ClassAfterBindActivity tab = launch(ClassAfterBindActivity.class, null);
		click(tab, R.id.layout_6);
		HomeworkRecordActivity list = launch(HomeworkRecordActivity.class, nextStarted(tab));
		// With no homework stored, the list answers with this toast; it is awaited before checking
		// that the empty-state layout is shown.
		waitForToast("没有亲子作业哟~");
		assertEquals(View.VISIBLE, list.findViewById(R.id.RelativeLayout_1).getVisibility());

		click(list, R.id.btn_right);
		CommitHomeworkActivity commit = launch(CommitHomeworkActivity.class, nextStarted(list));
		type(commit, R.id.edit_commit_homework_title, "画一幅春天");
		type(commit, R.id.edit_commit_homework_content, "和爸爸妈妈一起画");
		click(commit, R.id.btn_right);
		// Publishing starts the list screen again, so the test relaunches it from that Intent
		// rather than reusing the older instance.
		list = launch(HomeworkRecordActivity.class, nextStarted(commit));
		View row = firstRow(list, R.id.lv_agentnotice);
		assertEquals("画一幅春天", text(row, R.id.text_class_affiche_topic_content));
		assertEquals("李芳", text(row, R.id.text_class_affiche_teacher));
		// Checks the stored record as well as the row, so a row drawn only from local form data
		// would not pass.
		assertEquals("dep2001", Store.str(homework().get(0), "DepAccount"));

		// The edit button lives inside the row view built by getView, and clicking it starts the
		// edit screen from the list.
		row.findViewById(R.id.bianji).performClick();
		HomeworkEditedActivity edit = launch(HomeworkEditedActivity.class, nextStarted(list));
		assertEquals("和爸爸妈妈一起画", text(edit.getWindow().getDecorView(), R.id.edit_commit_homework_content));
		type(edit, R.id.edit_commit_homework_title, "画一幅夏天");
		click(edit, R.id.btn_right);
		list = launch(HomeworkRecordActivity.class, nextStarted(edit));
		assertEquals("画一幅夏天", text(firstRow(list, R.id.lv_agentnotice), R.id.text_class_affiche_topic_content));

		ListView view = (ListView) list.findViewById(R.id.lv_agentnotice);
		// The long-press listener is called directly for position 0 with a null view, so the
		// delete handler is given only the position.
		view.getOnItemLongClickListener().onItemLongClick(view, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After deleting, the list is empty again, so the same empty-list toast comes back.
		waitForToast("没有亲子作业哟~");
		assertTrue(homework().isEmpty());
	}

	@Test
	public void aSubmissionIsPraisedAndRepliedTo() throws Exception {
		// Seeds homework as another client would, using the teacher's license code; the reply's
		// dataAccount is the new homework's id.
		JsonObject hw = post("/DepService/addhomework", "authcode", prefs().getLicenseCode(),
				"staffaccount", "stf3001", "hmeworktitle", "认识颜色", "homework", "找出家里的红色东西");
		// Logs in as a parent to get the auth code that the submission is sent with.
		String parent = post("/UserInfo/login", "username", "13900000011", "password", "parent123")
				.get("userAuthCode").getAsString();
		// The submission names the homework through aboutaccount, so it shows up among that
		// homework's submissions.
		post("/CommentService/addcommenthomework", "authcode", parent, "aboutaccount",
				hw.get("dataAccount").getAsString(), "staffaccount", "stf4001",
				"commenttitle", "红苹果", "comment", "我们找到了苹果和番茄");

		// Opened with no Intent; the seeded homework is read from the backend.
		HomeworkRecordActivity list = launch(HomeworkRecordActivity.class, null);
		ListView rows = (ListView) list.findViewById(R.id.lv_agentnotice);
		// Called only to wait for the adapter to fill, because an item click on an empty list
		// would start nothing.
		firstRow(list, R.id.lv_agentnotice);
		rows.performItemClick(null, 0, 0);
		HomeworkActivity one = launch(HomeworkActivity.class, nextStarted(list));
		assertEquals("认识颜色", text(one.getWindow().getDecorView(), R.id.tv_agent_title));
		// The submissions are loaded only after this button is pressed.
		click(one, R.id.btn_qinzizuoye_open_reply);
		View submission = firstRow(one, R.id.listView_qinzizuoye);
		assertEquals("王爸爸", text(submission, R.id.text_who_commit_name));
		((ListView) one.findViewById(R.id.listView_qinzizuoye)).performItemClick(submission, 0, 0);

		final HomeworkDetailActivity detail = launch(HomeworkDetailActivity.class, nextStarted(one));
		final TextView praise = (TextView) detail.findViewById(R.id.text_item_qinzizuoye_who_praise);
		// The detail screen fetches the submission itself; waiting for its title keeps the praise
		// press from coming before the data is there.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "红苹果".equals(text(detail.getWindow().getDecorView(), R.id.text_item_qinzizuoye_title));
			}
		});
		click(detail, R.id.imageView_item_qinzizuoye_praise);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The praise count is shown as text, so one praise reads "1".
				return "1".equals(praise.getText().toString());
			}
		});
		// Exactly one praise record shows the click sent a single request.
		assertEquals(1, store.list(HomeworkActions.PRAISES).size());

		click(detail, R.id.btn_item_qinzizuoye_reply);
		type(detail, R.id.edit_qinzizuoye_input, "真棒，颜色找得很准");
		click(detail, R.id.btn_qinzizuoye_commit);
		View reply = firstRow(detail, R.id.listView_qinzizuoye_reply);
		assertEquals("真棒，颜色找得很准", text(reply, R.id.text_already_publish_others_content));
		assertEquals("王爸爸", text(reply, R.id.text_already_publish_others_name_two));
		List<JsonObject> comments = store.list(HomeworkActions.COMMENTS);
		// The reply is stored as the second comment, whose AboutAccount is the submission's
		// CommentAccount, so replies hang off the submission rather than the homework.
		assertEquals(Store.str(comments.get(0), "CommentAccount"), Store.str(comments.get(1), "AboutAccount"));

		click(detail, R.id.btn_left);
		// Back from the detail goes to the homework list, not to the single-homework screen it
		// came from.
		assertEquals(HomeworkRecordActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
	}

	@Test
	public void submissionsThatFailToLoadAreNotAskedForAgainAndAgain() throws Exception {
		// The extras carry everything the screen draws, so it opens without first asking the
		// backend for the homework.
		HomeworkActivity one = launch(HomeworkActivity.class, new Intent().putExtra("HomeworkId", "hw1")
				.putExtra("getPublishUser", "李芳").putExtra("getAddDate", "/Date(1730000000000+0800)/")
				.putExtra("getTitle", "认识颜色").putExtra("getDetail", "找出家里的红色东西").putExtra("getImageUrl", ""));
		// The server is taken away only after launch, so only the requests that follow fail.
		TestSupport.serverGone();
		try {
			// Counts from the toasts already shown, so toasts from launch or earlier tests do not
			// matter.
			final int toasts = ShadowToast.shownToastCount();
			click(one, R.id.btn_qinzizuoye_open_reply);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowToast.shownToastCount() >= toasts + 2;
				}
			});
			// Waiting for two toasts and then asserting exactly two shows that no further request,
			// and so no further failure toast, followed.
			TestSupport.finishRequests();
			// the submissions, then the homework that the screen asks for after that failure
			assertEquals(toasts + 2, ShadowToast.shownToastCount());
		} finally {
			// Runs even when an assertion fails, calling the same backend() that setUp uses.
			backend();
		}
	}

	@Test
	public void anEmptyTitleIsRefused() {
		CommitHomeworkActivity commit = launch(CommitHomeworkActivity.class, null);
		// A title made only of spaces is refused, so the form trims before it checks.
		type(commit, R.id.edit_commit_homework_title, "   ");
		type(commit, R.id.edit_commit_homework_content, "内容");
		click(commit, R.id.btn_right);
		assertEquals("标题或内容不能为空哦~", ShadowToast.getTextOfLatestToast());

		// The edit screen reads its record id and current text from these extras.
		Intent intent = new Intent().putExtra("HomeworkAccount", "hw1")
				.putExtra("title", "旧标题").putExtra("content", "旧内容");
		HomeworkEditedActivity edit = launch(HomeworkEditedActivity.class, intent);
		type(edit, R.id.edit_commit_homework_title, "");
		click(edit, R.id.btn_right);
		assertEquals("抱歉，标题或内容不得为空！", ShadowToast.getTextOfLatestToast());
		// Neither form started another screen, and nothing reached the store.
		assertNull(shadowOf(commit).getNextStartedActivity());
		assertNull(shadowOf(edit).getNextStartedActivity());
		assertTrue(homework().isEmpty());
	}

	@Test
	public void anExpiredSessionAsksToLogInAgainAndPublishesNothing() {
		// Replaces the license code left by the login with one the backend rejects.
		prefs().setLicenseCode("EXPIRED");
		CommitHomeworkActivity commit = launch(CommitHomeworkActivity.class, null);
		type(commit, R.id.edit_commit_homework_title, "标题");
		type(commit, R.id.edit_commit_homework_content, "内容");
		click(commit, R.id.btn_right);
		// The session error arrives as an AlertDialog rather than a toast, so the wait checks the
		// latest dialog's type.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof AlertDialog;
			}
		});
		assertNull(shadowOf(commit).getNextStartedActivity());
		assertTrue(homework().isEmpty());
	}

	/**
	 * Stored homework records; tests treat index 0 as the only one.
	 */
	private List<JsonObject> homework() {
		return store.list(HomeworkActions.HOMEWORK);
	}

	/** Waits until the list has rows and returns the first as its adapter draws it. */
	private static View firstRow(Activity activity, int listId) {
		final ListView list = (ListView) activity.findViewById(listId);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter can be null until the screen sets it, and an empty one would make
				// getView(0) fail, so both are checked.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		// A null convertView makes the adapter build a fresh row from its current data, separate
		// from any row on screen.
		return list.getAdapter().getView(0, null, list);
	}

	private static String text(View parent, int id) {
		// Throws if the id is missing or is not a TextView.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared, so a matching toast that was followed by
				// another does not count.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** What another app (a parent's) or the backend's other clients send: a POST of string keys. */
	private static JsonObject post(String path, String... keysAndValues) throws Exception {
		JsonObject body = new JsonObject();
		// Arguments are read as key, value pairs; an odd count throws at the last key.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
		HttpURLConnection http = (HttpURLConnection) new URL("http://app1.homeschool.example" + path).openConnection();
		// setDoOutput makes HttpURLConnection send a body, which makes the request a POST.
		http.setDoOutput(true);
		OutputStream out = http.getOutputStream();
		out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
		InputStream in = http.getInputStream();
		// The \A delimiter makes next() return the whole stream as one token; an empty reply
		// throws NoSuchElementException.
		String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// Any reply that is not a JSON object throws here.
		return JsonParser.parseString(reply).getAsJsonObject();
	}
}
