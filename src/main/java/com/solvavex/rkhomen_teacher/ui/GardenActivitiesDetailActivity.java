/*
 * Shows one garden activity article with its reply list and lets the user post a reply to the
 * article or to a listed reply. onCreate stores the chosen article id in SharePreferenceUtil and,
 * when online, requests the article and its replies; HomeAPI answers through onSuccess or onError,
 * told apart by the action constant. onSuccess fills the views and writes each response as JSON
 * into a per-user ACache under a key made of the action name plus the article id, and onResume
 * reads those entries back to fill the same views, but only when offline. Any response carrying a
 * non-empty auth code can replace the stored license code that later requests send. showlayout
 * decides which reply request the commit button sends.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.GardenActivitiesDetailAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask.ApiRequestListener;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.GardenActivitiesDetail;
import com.solvavex.rkhomen_teacher.json.bean.GetReply;

import java.io.File;

public class GardenActivitiesDetailActivity extends Activity implements
		OnClickListener, OnItemClickListener, ApiRequestListener {
	/**
	 * Used only to post the initial network requests so they run after onCreate returns.
	 */
	private Handler mhandler;
	private EditText edit_garden_activities_detail_input = null;
	private Button btn_garden_activities_detail_commit = null;
	private SharePreferenceUtil sharePreferenceUtil;
	private TextView text_garden_activities_detail_title,
			text_garden_activities_detail_time,
			text_garden_activities_detail_content;
	private ImageView img_garden_activities_detail_logo;
	private ListView lv;
	/**
	 * Rebuilt from scratch on every reply-list result rather than updated in place.
	 */
	private GardenActivitiesDetailAdapter adapter;
	private LinearLayout layout_garden_activities_detail_reply = null;
	private RelativeLayout garden_activities_detail_root;
	/**
	 * Per-user cache holding the last article and reply-list JSON for each article id, read back
	 * only when the network is unavailable.
	 */
	private ACache mCache = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_activities_detial);
		initTopBar();
		mhandler = new Handler();
		btn_garden_activities_detail_commit = (Button) findViewById(R.id.btn_garden_activities_detail_commit);
		edit_garden_activities_detail_input = (EditText) findViewById(R.id.edit_garden_activities_detail_input);
		layout_garden_activities_detail_reply = (LinearLayout) findViewById(R.id.layout_garden_activities_detail_reply);
		// The activity's own onClick has no case for this button, so a tap on it does nothing
		// until showlayout replaces this listener.
		btn_garden_activities_detail_commit.setOnClickListener(this);

		img_garden_activities_detail_logo = (ImageView) findViewById(R.id.img_garden_activities_detail_logo);
		text_garden_activities_detail_title = (TextView) findViewById(R.id.text_garden_activities_detail_title);
		text_garden_activities_detail_time = (TextView) findViewById(R.id.text_garden_activities_detail_time);
		text_garden_activities_detail_content = (TextView) findViewById(R.id.text_garden_activities_detail_content);

		lv = (ListView) findViewById(R.id.listView_garden_activities_detail);
		lv.setOnItemClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		// 软键盘隐藏
		garden_activities_detail_root = (RelativeLayout) findViewById(R.id.garden_activities_detail_root);
		findViewById(R.id.garden_activities_detail_root).setOnClickListener(
				this);
		sharePreferenceUtil = new SharePreferenceUtil(
				GardenActivitiesDetailActivity.this, "saveUserTeacher");
		Intent intent = getIntent();
		// The article id is kept in preferences rather than a field, so every later request and
		// cache key reads it from there; a missing extra is stored as null.
		sharePreferenceUtil
				.setSelectActivity(intent.getStringExtra("ArticlAccount"));
		// A missing extra also passes this check, because "0".equals(null) is false, so only an
		// explicit "0" keeps the reply box hidden and the commit button unbound.
		if (!"0".equals(intent.getStringExtra("tag"))) {
			showlayout(0);
		}

		// 缓存设置
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
				sharePreferenceUtil.getId() + "/"
						+ "GardenActivitiesDetailActivity"
						+ "/activitiesDetail");
		// The path includes the user id, so cached entries for different accounts land in
		// different directories.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// Passes 1000 * 1000 = 1,000,000 and Integer.MAX_VALUE as ACache's two numeric arguments.
		mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);

		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// Both requests report back through onSuccess with their own action constants, so
			// their answers may arrive in either order.
			mhandler.post(new Runnable() {

				@Override
				public void run() {
					HomeAPI.gardenActivitiesDetailTop(
							getApplicationContext(),
							GardenActivitiesDetailActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							sharePreferenceUtil.getSelectActivity());
					// The strings "1" and "100" and the two nulls are passed unchanged; the same
					// arguments are reused whenever the list is refreshed after a posted reply.
					HomeAPI.gardenActivitiesDetailGetReply(
							getApplicationContext(),
							GardenActivitiesDetailActivity.this,
							sharePreferenceUtil.getLicenseCode(), "1", "100",
							null, null, sharePreferenceUtil.getSelectActivity());
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds the title bar from the layout's title view and left button with the back icon; the
	 * left button's tap is handled in onClick.
	 */
	private void initTopBar() {
		TopBar.createTopBar(GardenActivitiesDetailActivity.this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },

		new int[2], getString(R.string.garden_notice_detail),
				R.drawable.img_back, 0, 1,
				0

		);
	}

	/**
	 * Shows the reply box and binds the commit button: 0 posts a reply to the article, 1 posts a
	 * reply to an existing reply, and any other value only shows the box and leaves the current
	 * listener.
	 */
	public void showlayout(final int which) {

		layout_garden_activities_detail_reply.setVisibility(View.VISIBLE);
		// 控制键盘布局
		Utils.controlKeyboardLayout(garden_activities_detail_root,
				layout_garden_activities_detail_reply);
		switch (which) {
		case 0:
			btn_garden_activities_detail_commit
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String content = edit_garden_activities_detail_input
									.getText().toString();
							// An empty box shows a toast and sends nothing; a box of only spaces
							// is not empty and is sent.
							if (content != null && !"".equals(content)) {
								HomeAPI.gardenActivitiesDetailReply(
										getApplicationContext(),
										GardenActivitiesDetailActivity.this,
										sharePreferenceUtil.getLicenseCode(),
										sharePreferenceUtil
												.getSelectActivity(),
										sharePreferenceUtil.getBabyAccount(),
										content);
								// The box is hidden as soon as the request is issued, but the
								// typed text is cleared only when onSuccess sees a successful
								// answer.
								layout_garden_activities_detail_reply
										.setVisibility(View.GONE);
							} else {
								Toast.makeText(getApplicationContext(),
										"亲，你还没有评论呢", Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
			break;
		case 1:
			btn_garden_activities_detail_commit
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String content = edit_garden_activities_detail_input
									.getText().toString();
							if (content != null && !"".equals(content)) {
								// The target's user name, staff account and real name are read
								// from preferences at tap time, so they must already be stored
								// before the button is tapped.
								HomeAPI.gardenActivitiesDetailReplyComment(
										getApplicationContext(),
										GardenActivitiesDetailActivity.this,
										sharePreferenceUtil.getLicenseCode(),
										sharePreferenceUtil
												.getSelectActivity(),
										sharePreferenceUtil.getBabyAccount(),
										sharePreferenceUtil.getSelectToUserName(),
										sharePreferenceUtil
												.getSelectToStaffAccount(),
										sharePreferenceUtil.getSelectToRealName(),
										content);
								layout_garden_activities_detail_reply
										.setVisibility(View.GONE);
							} else {
								Toast.makeText(getApplicationContext(),
										"亲，你还没有评论呢", Toast.LENGTH_SHORT)
										.show();
							}

						}
					});
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.garden_activities_detail_root:
			// Tapping the background hides the keyboard and closes the reply box, whichever mode
			// showlayout set.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// 隐藏评论输入框
			layout_garden_activities_detail_reply.setVisibility(View.GONE);
			break;
		case R.id.btn_left:
			backButtonClicked();
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes explicitly to GardenActivitiesActivity and finishes this screen; the event is
		// still passed on to super afterwards, and other keys go straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 跳转到GardenActivitiesActivity
			Intent myIntent = new Intent();
			myIntent.setClass(GardenActivitiesDetailActivity.this,
					GardenActivitiesActivity.class);
			startActivity(myIntent);
			finish();

		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Same navigation as the back key, used by the top bar's left button.
	 */
	public void backButtonClicked() {
		// 跳转到GardenActivitiesActivity
		Intent myIntent = new Intent();
		myIntent.setClass(GardenActivitiesDetailActivity.this,
				GardenActivitiesActivity.class);
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This check also runs right after onCreate, so opening the screen offline shows the
		// cached copy at once; when online nothing happens here and the views wait for onSuccess.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {

			String content = mCache
					.getAsString("ACTION_GARDEN_ACTIVITIES_DETAIL_TOP" + sharePreferenceUtil.getSelectActivity());

			// The reply list is restored only inside this branch, so a cached reply list without a
			// cached article is never shown.
			if (!TextUtils.isEmpty(content)) {

				Gson gson = new Gson();

				GardenActivitiesDetail gardenActivitiesDetail = gson.fromJson(
						content.toString(), GardenActivitiesDetail.class);
				gardenActivitiesDetail.getMyStatus().getUserAuthCode();
				// Offline, the unavailable-network toast is shown only when cached article rows
				// exist; an empty cached table shows the no-data toast instead.
				if (gardenActivitiesDetail.getMyTable() != null
						&& gardenActivitiesDetail.getMyTable().size() != 0) {

					Toast.makeText(getApplicationContext(), "网络连接不可用",
							Toast.LENGTH_LONG).show();
					String imgUrl = gardenActivitiesDetail.getMyTable().get(0)
							.getArticleImages();
					if (imgUrl == null) {
						img_garden_activities_detail_logo
								.setImageResource(R.drawable.img_pic);
					} else {
						ImageUtils.download(getApplicationContext(), imgUrl,
								img_garden_activities_detail_logo);
					}
					text_garden_activities_detail_title.setText(gardenActivitiesDetail
							.getMyTable().get(0).getArticleTitle());
					String string = gardenActivitiesDetail.getMyTable().get(0)
							.getArticleDate();
					// Keeps the characters from index 6 up to seven before the end; for a
					// 26-character date string that is indices 6 to 18, 13 characters, which
					// Long.valueOf must parse as a whole number before Utils.formatDate formats
					// it.
					Long time = Long.valueOf(string.substring(6,
							string.length() - 7));
					String time1 = Utils.formatDate(time);
					text_garden_activities_detail_time.setText(time1);
					text_garden_activities_detail_content
							.setText(gardenActivitiesDetail.getMyTable()
									.get(0).getArticleContent());

				} else {
					Toast.makeText(getApplicationContext(), "抱歉，暂无数据",
							Toast.LENGTH_SHORT).show();
				}

				String content2 = mCache
						.getAsString("ACTION_GARDEN_ACTIVITIES_DETAIL_GET_REPLY" + sharePreferenceUtil.getSelectActivity());

				if (!TextUtils.isEmpty(content2)) {
					GetReply getReply = gson.fromJson(content2.toString(),
							GetReply.class);

					if (getReply.getMyTable() != null
							&& getReply.getMyTable().size() != 0) {

						adapter = new GardenActivitiesDetailAdapter(
								GardenActivitiesDetailActivity.this,
								GardenActivitiesDetailActivity.this,
								getReply.getMyTable());

						// Unlike the online path in onSuccess, this path does not call
						// Utils.setListViewHeight after setting the adapter.
						lv.setAdapter(adapter);
					}
				}

			} else {
				// Reached when there is no cached article for this id, for example when it was
				// never opened while online.
				Toast.makeText(getApplicationContext(), "网络连接不可用",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		// Each case casts obj to the type that matches its action constant, so HomeAPI must pair
		// each constant with that bean type.
		switch (method) {
		case HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_TOP:
			final GardenActivitiesDetail gardenActivitiesDetail = (GardenActivitiesDetail) obj;
			Gson gson = new Gson();
			String strJson = gson.toJson(obj);
			// The raw response is cached before any checks, so the offline view in onResume
			// replays this event's last response exactly, even one with an empty table.
			mCache.put("ACTION_GARDEN_ACTIVITIES_DETAIL_TOP" + sharePreferenceUtil.getSelectActivity(), strJson);

			// 判断授权码是否一致
			String authorCode = gardenActivitiesDetail.getMyStatus()
					.getUserAuthCode();
			// A non-empty server code is saved whenever the stored code is empty or differs; a
			// null or empty server code never overwrites the stored one.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authorCode))
					&& !TextUtils.isEmpty(authorCode)) {
				sharePreferenceUtil.setLicenseCode(authorCode);
			}

			// Only the first row of the table is shown; any further rows are ignored.
			if (gardenActivitiesDetail.getMyTable() != null
					&& gardenActivitiesDetail.getMyTable().size() != 0) {
				String imgUrl = gardenActivitiesDetail.getMyTable().get(0)
						.getArticleImages();
				if (imgUrl == null) {
					img_garden_activities_detail_logo
							.setImageResource(R.drawable.img_pic);
				} else {
					ImageUtils.download(getApplicationContext(), imgUrl,
							img_garden_activities_detail_logo);
				}
				text_garden_activities_detail_title.setText(gardenActivitiesDetail
						.getMyTable().get(0).getArticleTitle());
				String string = gardenActivitiesDetail.getMyTable().get(0)
						.getArticleDate();
				Long time = Long.valueOf(string.substring(6,
						string.length() - 7));
				String time1 = Utils.formatDate(time);
				text_garden_activities_detail_time.setText(time1);
				text_garden_activities_detail_content
						.setText(gardenActivitiesDetail.getMyTable().get(0)
								.getArticleContent());

			} else {
				Toast.makeText(getApplicationContext(), "抱歉，暂无数据",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_GET_REPLY:
			final GetReply getReply = (GetReply) obj;
			Gson gson2 = new Gson();
			String strJson2 = gson2.toJson(obj);
			// Cached before any checks, just like the article response, so offline mode replays
			// the latest list even if it was empty.
			mCache.put(
					"ACTION_GARDEN_ACTIVITIES_DETAIL_GET_REPLY" + sharePreferenceUtil.getSelectActivity(),
					strJson2);
			// 判断授权码是否一致
			String author = getReply.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(author))
					&& !TextUtils.isEmpty(author)) {
				sharePreferenceUtil.setLicenseCode(author);
			}

			// An empty result leaves the previous adapter and list in place rather than clearing
			// them.
			if (getReply.getMyTable() != null
					&& getReply.getMyTable().size() != 0) {

				adapter = new GardenActivitiesDetailAdapter(
						GardenActivitiesDetailActivity.this,
						GardenActivitiesDetailActivity.this,
						getReply.getMyTable());

				lv.setAdapter(adapter);
				// 自适应高度listView
				Utils.setListViewHeight(lv);
			}
			break;
		case HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY:
			Comment comment = (Comment) obj;
			String code = comment.getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(code))
					&& !TextUtils.isEmpty(code)) {
				sharePreferenceUtil.setLicenseCode(code);
			}

			// A dataStatus of 300 opens DialogUtil's dialog, and the message check below still
			// runs afterwards.
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(GardenActivitiesDetailActivity.this);
			}

			// On success the list is fetched again, and its answer comes back through the
			// GET_REPLY case, which re-caches it and rebuilds the adapter.
			if ("OK".equals(comment.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "回复成功",
						Toast.LENGTH_SHORT).show();
				edit_garden_activities_detail_input.setText("");
				HomeAPI.gardenActivitiesDetailGetReply(
						getApplicationContext(),
						GardenActivitiesDetailActivity.this,
						sharePreferenceUtil.getLicenseCode(), "1", "100", null,
						null, sharePreferenceUtil.getSelectActivity());
			} else {
				// Any other answer shows the server's own message text as the toast.
				Toast.makeText(getApplicationContext(), comment.getUserMsg(),
						Toast.LENGTH_SHORT).show();

			}
			break;
		// Handled like a reply to the article, except that no dataStatus check is made here.
		case HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY_COMMENT:
			Comment comment2 = (Comment) obj;
			String code2 = comment2.getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(code2))
					&& !TextUtils.isEmpty(code2)) {
				sharePreferenceUtil.setLicenseCode(code2);
			}

			if ("OK".equals(comment2.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "回复成功",
						Toast.LENGTH_SHORT).show();
				edit_garden_activities_detail_input.setText("");
				HomeAPI.gardenActivitiesDetailGetReply(
						getApplicationContext(),
						GardenActivitiesDetailActivity.this,
						sharePreferenceUtil.getLicenseCode(), "1", "100", null,
						null, sharePreferenceUtil.getSelectActivity());
			} else {
				Toast.makeText(getApplicationContext(), comment2.getUserMsg(),
						Toast.LENGTH_SHORT).show();

			}
			break;
		}
	}

	/**
	 * Picks the message only from network state at the moment of the error; method and statusCode
	 * are not used, so every request fails with the same two possible toasts.
	 */
	@Override
	public void onError(int method, int statusCode) {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(GardenActivitiesDetailActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(GardenActivitiesDetailActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
	}

}
