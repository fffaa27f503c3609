/*
 * Shows six meal entries for one day, taken from the first row of a week-recipes response, and
 * lets the user open an editor for them. onCreate sets up a per-user disk cache and, when online,
 * queues a HomeAPI.weekRecipes request with this activity as its listener. onSuccess stores the
 * response as JSON in the cache, may update the stored license code, fills the six views and
 * builds the msg and friM strings. onResume, when offline, rebuilds the same views from that
 * cached JSON. The edit button hands msg and friM to RecipesEditeActivity; both stay null until a
 * non-empty response has arrived.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.WeekRecipes;

import java.io.File;

public class RecipesThreeActivity extends Activity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	/**
	 * Backed by the "saveUserTeacher" preferences; supplies the user id for the cache path plus
	 * the license code and baby account sent with each request.
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Stays null until onCreate, so onResume relies on onCreate having run first, which the
	 * activity lifecycle guarantees.
	 */
	private ACache mCache = null;
	/**
	 * Created on the main thread in onCreate, so posted work runs on the main looper once onCreate
	 * has returned.
	 */
	private Handler mhandler;
	private TextView recipes_page1_zaocan_detail, recipes_page1_zaocan_jia_detail, recipes_page1_wucan_detail,
			recipes_page1_wucan_jia_detail, recipes_page1_wancan_detail, recipes_page1_wancan_jia_detail;
	private ImageView bianji;
	/**
	 * msg holds MealAccount and OrgAccount joined by '#'; friM holds the six meal fields, each
	 * followed by '#'. Both are set only in onSuccess.
	 */
	private String msg, friM, friA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipes_page1);
		mhandler = new Handler();
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		bianji = (ImageView) findViewById(R.id.bianji);
		bianji.setOnClickListener(this);

		recipes_page1_zaocan_detail = (TextView) findViewById(R.id.recipes_page1_zaocan_detail);
		recipes_page1_zaocan_jia_detail = (TextView) findViewById(R.id.recipes_page1_zaocan_jia_detail);
		recipes_page1_wucan_detail = (TextView) findViewById(R.id.recipes_page1_wucan_detail);
		recipes_page1_wucan_jia_detail = (TextView) findViewById(R.id.recipes_page1_wucan_jia_detail);
		recipes_page1_wancan_detail = (TextView) findViewById(R.id.recipes_page1_wancan_detail);
		recipes_page1_wancan_jia_detail = (TextView) findViewById(R.id.recipes_page1_wancan_jia_detail);

		// The path begins with the user id, so each user gets a separate cache directory and never
		// reads another user's recipes.
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(), sharePreferenceUtil.getId() + "/"
				+ "RecipesThreeActivity" + "/" + "recipesThree");

		// The directory must exist before ACache.get opens the cache in it.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);

		// Offline, no request is made; onResume, which runs right after onCreate, shows cached
		// data instead.
		if (Utils.isNetworkAvailable(this.getApplicationContext())) {
			// The result or failure comes back through onSuccess or onError, because this activity
			// is passed as the listener.
			mhandler.post(new Runnable() {
				public void run() {
					HomeAPI.weekRecipes(getApplicationContext(), RecipesThreeActivity.this,
							sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getBabyAccount());
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Offline: fall back to the recipes cached from the last successful request
		if (!Utils.isNetworkAvailable(this.getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "网络连接不可用", Toast.LENGTH_LONG).show();
			// This key must match the one onSuccess writes with mCache.put.
			String cacheData = mCache.getAsString("ACTION_WEEK_RECIPES");
			if (!TextUtils.isEmpty(cacheData)) {
				Gson gson = new Gson();
				// Reverses the Gson.toJson call in onSuccess. A cache holding something other than
				// WeekRecipes JSON would fail here.
				WeekRecipes weekRecipes = gson.fromJson(cacheData.toString(), WeekRecipes.class);
				// With no rows, the views keep whatever text the layout gives them.
				if (weekRecipes.getMyTable() == null || weekRecipes.getMyTable().size() == 0) {
					return;
				} else {

					// Only row 0 is used. For each of the six fields, every '#' becomes ',' (the
					// regex "\\#" matches a literal '#'), so "rice#soup" shows as "rice,soup". A
					// null or empty field shows the placeholder text instead.
					if (weekRecipes.getMyTable().get(0).getWedA() != null
							&& weekRecipes.getMyTable().get(0).getWedA().length() >= 1) {
						String re = weekRecipes.getMyTable().get(0).getWedA().replaceAll("\\#", ",");
						recipes_page1_zaocan_detail.setText(re);
					} else {
						recipes_page1_zaocan_detail.setText("暂无");
					}

					if (weekRecipes.getMyTable().get(0).getWedAA() != null
							&& weekRecipes.getMyTable().get(0).getWedAA().length() >= 1) {
						String re = weekRecipes.getMyTable().get(0).getWedAA().replaceAll("\\#", ",");
						recipes_page1_zaocan_jia_detail.setText(re);
					} else {
						recipes_page1_zaocan_jia_detail.setText("暂无");
					}

					if (weekRecipes.getMyTable().get(0).getWedB() != null
							&& weekRecipes.getMyTable().get(0).getWedB().length() >= 1) {
						String re = weekRecipes.getMyTable().get(0).getWedB().replaceAll("\\#", ",");
						recipes_page1_wucan_detail.setText(re);
					} else {
						recipes_page1_wucan_detail.setText("暂无");
					}

					if (weekRecipes.getMyTable().get(0).getWedBB() != null
							&& weekRecipes.getMyTable().get(0).getWedBB().length() >= 1) {
						String re = weekRecipes.getMyTable().get(0).getWedBB().replaceAll("\\#", ",");
						recipes_page1_wucan_jia_detail.setText(re);
					} else {
						recipes_page1_wucan_jia_detail.setText("暂无");
					}

					if (weekRecipes.getMyTable().get(0).getWedC() != null
							&& weekRecipes.getMyTable().get(0).getWedC().length() >= 1) {
						String re = weekRecipes.getMyTable().get(0).getWedC().replaceAll("\\#", ",");
						recipes_page1_wancan_detail.setText(re);
					} else {
						recipes_page1_wancan_detail.setText("暂无");
					}

					if (weekRecipes.getMyTable().get(0).getWedCC() != null
							&& weekRecipes.getMyTable().get(0).getWedCC().length() >= 1) {
						String re = weekRecipes.getMyTable().get(0).getWedCC().replaceAll("\\#", ",");
						recipes_page1_wancan_jia_detail.setText(re);
					} else {
						recipes_page1_wancan_jia_detail.setText("暂无");
					}

				}
			}

		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_WEEK_RECIPES:
			// Assumes the listener delivers a WeekRecipes object for ACTION_WEEK_RECIPES.
			WeekRecipes weekRecipes = (WeekRecipes) obj;
			Gson gson = new Gson();
			// The cache is written before the table is checked, so a response with an empty table
			// still replaces earlier cached data.
			String strJson = gson.toJson(obj);
			mCache.put("ACTION_WEEK_RECIPES", strJson);

			String authorCode = weekRecipes.getMyStatus().getUserAuthCode();
			// The stored code is replaced when it is empty or differs from the server's, but only
			// by a non-empty value. An empty code from the server never clears a stored one.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(authorCode)) {
				if (!TextUtils.isEmpty(authorCode)) {
					sharePreferenceUtil.setLicenseCode(authorCode);
				}
			}
			
			// Returning here leaves msg and friM as they were, which is null if no earlier
			// response had rows.
			if (weekRecipes.getMyTable() == null || weekRecipes.getMyTable().size() == 0) {

				return;
			} else {
				
				// Concatenation turns a null field into the text "null". For example, A="egg",
				// AA="milk" and the rest null gives "egg#milk#null#null#null#null#".
				friM = weekRecipes.getMyTable().get(0).getWedA() + "#" + weekRecipes.getMyTable().get(0).getWedAA()
						+ "#" + weekRecipes.getMyTable().get(0).getWedB() + "#"
						+ weekRecipes.getMyTable().get(0).getWedBB() + "#" + weekRecipes.getMyTable().get(0).getWedC()
						+ "#" + weekRecipes.getMyTable().get(0).getWedCC() + "#";
				msg = weekRecipes.getMyTable().get(0).getMealAccount() + "#"
						+ weekRecipes.getMyTable().get(0).getOrgAccount();
				// The same display rules as in onResume; change both together so online and
				// offline views match.
				if (weekRecipes.getMyTable().get(0).getWedA() != null
						&& weekRecipes.getMyTable().get(0).getWedA().length() >= 1) {
					String re = weekRecipes.getMyTable().get(0).getWedA().replaceAll("\\#", ",");
					recipes_page1_zaocan_detail.setText(re);
				} else {
					recipes_page1_zaocan_detail.setText("暂无");
				}

				if (weekRecipes.getMyTable().get(0).getWedAA() != null
						&& weekRecipes.getMyTable().get(0).getWedAA().length() >= 1) {
					String re = weekRecipes.getMyTable().get(0).getWedAA().replaceAll("\\#", ",");
					recipes_page1_zaocan_jia_detail.setText(re);
				} else {
					recipes_page1_zaocan_jia_detail.setText("暂无");
				}

				if (weekRecipes.getMyTable().get(0).getWedB() != null
						&& weekRecipes.getMyTable().get(0).getWedB().length() >= 1) {
					String re = weekRecipes.getMyTable().get(0).getWedB().replaceAll("\\#", ",");
					recipes_page1_wucan_detail.setText(re);
				} else {
					recipes_page1_wucan_detail.setText("暂无");
				}

				if (weekRecipes.getMyTable().get(0).getWedBB() != null
						&& weekRecipes.getMyTable().get(0).getWedBB().length() >= 1) {
					String re = weekRecipes.getMyTable().get(0).getWedBB().replaceAll("\\#", ",");
					recipes_page1_wucan_jia_detail.setText(re);
				} else {
					recipes_page1_wucan_jia_detail.setText("暂无");
				}

				if (weekRecipes.getMyTable().get(0).getWedC() != null
						&& weekRecipes.getMyTable().get(0).getWedC().length() >= 1) {
					String re = weekRecipes.getMyTable().get(0).getWedC().replaceAll("\\#", ",");
					recipes_page1_wancan_detail.setText(re);
				} else {
					recipes_page1_wancan_detail.setText("暂无");
				}

				if (weekRecipes.getMyTable().get(0).getWedCC() != null
						&& weekRecipes.getMyTable().get(0).getWedCC().length() >= 1) {
					String re = weekRecipes.getMyTable().get(0).getWedCC().replaceAll("\\#", ",");
					recipes_page1_wancan_jia_detail.setText(re);
				} else {
					recipes_page1_wancan_jia_detail.setText("暂无");
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Connectivity is checked again when the error arrives, which separates a server failure
		// from a lost connection.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bianji:
			Intent intent = new Intent(RecipesThreeActivity.this, RecipesEditeActivity.class);
			// The value 3 is passed to the editor under "id"; msg goes under "msg" and friM under
			// "M".
			intent.putExtra("id", 3);
			intent.putExtra("msg", msg);
			intent.putExtra("M", friM);
			startActivity(intent);
			// Finishing removes this screen from the back stack, so a later visit creates a new
			// instance that requests the data again.
			this.finish();
			break;
		default:
			break;
		}
	}
}
