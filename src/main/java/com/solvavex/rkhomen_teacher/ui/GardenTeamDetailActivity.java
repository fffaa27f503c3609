/*
 * Shows one garden-team article, chosen by the ArticlAccount extra that the list screen passes in.
 * When online, onCreate requests the detail, and onSuccess caches the response under a key that
 * includes the account before filling the views. When offline, onResume reads that cached JSON and
 * fills the same views using the same steps. Only the first row of the response table is
 * displayed. The back key and the top-bar button reopen the team list.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.GardenActivitiesDetail;

import java.io.File;

/**
 * 园团队详情界面
 */
public class GardenTeamDetailActivity extends Activity implements
		ApiAsyncTask.ApiRequestListener {
	/**
	 * Kept as a field so that the request, the cache key in onSuccess and the cache lookup in
	 * onResume all use the same ArticlAccount extra.
	 */
	private Intent intent;
	private ImageView img_garden_team_detail_logo;
	/**
	 * textview2 to textview5 receive up to four '#'-separated parts of the summary; textview7
	 * receives the article body.
	 */
	private TextView text_class_inside_name, text_parent, textview2, textview3,
			textview4, textview5, textview7;
	private SharePreferenceUtil sharePreferenceUtil;
	private Handler mhandler;
	private ACache mCache = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_team_detail);
		initTopBar();
		mhandler = new Handler();
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});
		text_class_inside_name = (TextView) findViewById(R.id.text_class_inside_name);
		text_parent = (TextView) findViewById(R.id.text_parent);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
		textview5 = (TextView) findViewById(R.id.textview5);
		textview7 = (TextView) findViewById(R.id.textview7);
		img_garden_team_detail_logo = (ImageView) findViewById(R.id.img_garden_team_detail_logo);
		sharePreferenceUtil = new SharePreferenceUtil(this,
				"saveUserTeacher");
		intent = getIntent();
		// The selected account is saved to preferences before any request, whether or not the
		// network is available.
		sharePreferenceUtil.setSelectArticl(intent
				.getStringExtra("ArticlAccount"));
		// The path includes the user id, so cached details are kept apart per logged-in user.
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
				sharePreferenceUtil.getId() + "/"
						+ "GardenTeamDetailActivity" + "/gardenTeamDetail");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// The first limit evaluates to 1,000,000, half the value the list screen passes.
		mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// The request runs after onCreate returns; the result comes back to onSuccess or
			// onError on this activity.
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					HomeAPI.gardenTeamDetail(
							GardenTeamDetailActivity.this
									.getApplicationContext(),
							GardenTeamDetailActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							intent.getStringExtra("ArticlAccount"));
				}
			});
		}

	}

	/**
	 * 初始化顶部bar
	 */
	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
				new int[] { View.VISIBLE, View.VISIBLE },
				getString(R.string.garden_notice_detail), R.drawable.img_back,
				0, 1, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// The list screen closed itself on tap, so a new instance is started here; it needs no
			// extras because it reads the selected garden from preferences.
			Intent myIntent = new Intent(this, GardenTeamActivity.class);
			startActivity(myIntent);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent intent = new Intent();
		Intent myIntent = new Intent(this, GardenTeamActivity.class);
		startActivity(myIntent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the offline case is handled here; when online, onSuccess fills the views.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			// The offline view shows the detail response cached for the ArticlAccount in this
			// intent, because the key includes the account.
			String content = mCache.getAsString("ACTION_GARDEN_TEAM_DETAIL"
					+ intent.getStringExtra("ArticlAccount"));
			if (!TextUtils.isEmpty(content)) {
				Gson gson = new Gson();
				GardenActivitiesDetail mgardenActivitiesDetail = gson.fromJson(
						content.toString(), GardenActivitiesDetail.class);
				// Only row 0 is displayed, and an empty or missing table leaves every view at its
				// layout default.
				if (mgardenActivitiesDetail.getMyTable() != null && (mgardenActivitiesDetail.getMyTable().size()!=0)) {
					String imgUrl = mgardenActivitiesDetail.getMyTable().get(0)
							.getArticleImages();
					// Only null selects the placeholder; any non-null URL, including an empty one,
					// is passed to ImageUtils.download.
					if (imgUrl == null) {
						img_garden_team_detail_logo
								.setImageResource(R.drawable.pic_dir);
					} else {
						ImageUtils.download(getApplicationContext(), imgUrl,
								img_garden_team_detail_logo);
					}
					String string = mgardenActivitiesDetail.getMyTable().get(0)
							.getArticleDate();
					if (!TextUtils.isEmpty(string)) {
						// The first 6 and the last 7 characters are dropped and the rest is parsed
						// as a long; for a 20-character string this keeps characters 6 to 12, and
						// a non-numeric remainder throws NumberFormatException.
						Long time = Long
								.valueOf(string.substring(6, string.length() - 7));
						String time1 = Utils.formatDate(time);
						text_parent.setText(time1);
					}
					if (!TextUtils.isEmpty(mgardenActivitiesDetail.getMyTable()
							.get(0).getArticleTitle())) {
						text_class_inside_name.setText(mgardenActivitiesDetail
								.getMyTable().get(0).getArticleTitle());
					}

					String content2 = mgardenActivitiesDetail.getMyTable()
							.get(0).getArticleSummary();
					if (!TextUtils.isEmpty(content2)) {
						// split drops trailing empty parts, so "a#b#" gives 2 pieces and fills
						// textview2 and textview3, while 5 or more pieces match no case and set
						// none of the four views.
						String str[] = content2
								.split("#");
						int size = str.length;
						switch (size) {
						case 1:
							textview2.setText(str[0]);
							break;
						case 2:
							textview2.setText(str[0]);
							textview3.setText(str[1]);
							break;
						case 3:
							textview2.setText(str[0]);
							textview3.setText(str[1]);
							textview4.setText(str[2]);
							break;
						case 4:
							textview2.setText(str[0]);
							textview3.setText(str[1]);
							textview4.setText(str[2]);
							textview5.setText(str[3]);
							break;
						}
					}
					if (!TextUtils.isEmpty(mgardenActivitiesDetail.getMyTable()
							.get(0).getArticleContent())) {
						textview7.setText(mgardenActivitiesDetail.getMyTable()
								.get(0).getArticleContent());
					}

				}

			} else {
				// With no cached entry for this account, only the toast appears and the views stay
				// empty.
				Toast.makeText(getApplicationContext(), "网络连接不可用", Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GARDEN_TEAM_DETAIL:
			GardenActivitiesDetail mgardenActivitiesDetail = (GardenActivitiesDetail) obj;
			// 存入缓存
			Gson gson = new Gson();
			String strJson = gson.toJson(obj);
			// Appending the account gives each article its own cache entry, which onResume looks
			// up with the same key.
			mCache.put("ACTION_GARDEN_TEAM_DETAIL"
					+ intent.getStringExtra("ArticlAccount"), strJson);
			String authorCode = mgardenActivitiesDetail.getMyStatus()
					.getUserAuthCode();
			// Same rule as the list screen: a returned code is stored when the saved one is empty
			// or differs, and an empty returned code is never stored.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authorCode))
					&& !TextUtils.isEmpty(authorCode)) {
				sharePreferenceUtil.setLicenseCode(authorCode);
			}
			// This rendering repeats the offline one in onResume step for step, so a change to
			// either must be made in both.
			if (mgardenActivitiesDetail.getMyTable() != null && (mgardenActivitiesDetail.getMyTable().size()!=0)) {
				final String imgUrl = mgardenActivitiesDetail.getMyTable()
						.get(0).getArticleImages();
				if (imgUrl == null) {
					img_garden_team_detail_logo
							.setImageResource(R.drawable.pic_dir);
				} else {
					ImageUtils.download(getApplicationContext(), imgUrl,
							img_garden_team_detail_logo);
				}
				String string = mgardenActivitiesDetail.getMyTable().get(0)
						.getArticleDate();
				if (!TextUtils.isEmpty(string)) {
					Long time = Long
							.valueOf(string.substring(6, string.length() - 7));
					String time1 = Utils.formatDate(time);
					text_parent.setText(time1);
				}
				if (!TextUtils.isEmpty(mgardenActivitiesDetail.getMyTable()
						.get(0).getArticleTitle())) {
					text_class_inside_name.setText(mgardenActivitiesDetail
							.getMyTable().get(0).getArticleTitle());
				}

				String content = mgardenActivitiesDetail.getMyTable().get(0)
						.getArticleSummary();
				if (!TextUtils.isEmpty(content)) {
					String str[] = content
							.split("#");
					int size = str.length;
					switch (size) {
					case 1:
						textview2.setText(str[0]);
						break;
					case 2:
						textview2.setText(str[0]);
						textview3.setText(str[1]);
						break;
					case 3:
						textview2.setText(str[0]);
						textview3.setText(str[1]);
						textview4.setText(str[2]);
						break;
					case 4:
						textview2.setText(str[0]);
						textview3.setText(str[1]);
						textview4.setText(str[2]);
						textview5.setText(str[3]);
						break;
					}
				}
				if (!TextUtils.isEmpty(mgardenActivitiesDetail.getMyTable()
						.get(0).getArticleContent())) {
					textview7.setText(mgardenActivitiesDetail.getMyTable()
							.get(0).getArticleContent());
				}

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The message depends only on the current network state, not on method or statusCode.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

}
