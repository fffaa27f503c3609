/*
 * Shows one day of a weekly recipe in six text views: three meals, each with an extra item, all
 * taken from the Tues fields of the first table row. onCreate opens a per-user disk cache and,
 * when the network is up, posts a weekRecipes request whose reply arrives in onSuccess. onSuccess
 * saves the reply as JSON under "ACTION_WEEK_RECIPES", may update the stored license code, fills
 * the views and builds the msg and FriM strings. When offline, onResume fills the views from that
 * cached JSON instead. The edit icon hands msg and FriM to RecipesEditeActivity.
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
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.WeekRecipes;

import java.io.File;

/**
 * 食谱二
 */

public class RecipesTwoActivity extends Activity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {

	private TextView recipes_page1_zaocan_detail;
	private TextView recipes_page1_zaocan_jia_detail;
	private TextView recipes_page1_wucan_detail;
	private TextView recipes_page1_wucan_jia_detail;
	private TextView recipes_page1_wancan_detail;
	private TextView recipes_page1_wancan_jia_detail;
	/**
	 * FriM is assigned only in onSuccess, so it stays null until a reply with a non-empty table
	 * arrives, and onClick then passes null to the editor.
	 */
	private String FriA, FriM;
	/**
	 * Meal account and org account of the first row joined by '#'; like FriM it is null until
	 * onSuccess fills it.
	 */
	private String msg;
	/**
	 * Holds the last successful reply as JSON so onResume can show it without a network.
	 */
	private ACache mCache = null;
	private ImageView bianji;
	/**
	 * Created on the main thread, so posted work also runs on the main thread, after onCreate
	 * returns.
	 */
	private Handler mhandler;
	/**
	 * Reads and writes the "saveUserTeacher" preferences: user id, license code and baby account.
	 */
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipes_page1);
		mhandler=new Handler();
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");

		bianji = (ImageView) findViewById(R.id.bianji);
		bianji.setOnClickListener(this);

		recipes_page1_zaocan_detail = (TextView) findViewById(R.id.recipes_page1_zaocan_detail);
		recipes_page1_zaocan_jia_detail = (TextView) findViewById(R.id.recipes_page1_zaocan_jia_detail);
		recipes_page1_wucan_detail = (TextView) findViewById(R.id.recipes_page1_wucan_detail);
		recipes_page1_wucan_jia_detail = (TextView) findViewById(R.id.recipes_page1_wucan_jia_detail);
		recipes_page1_wancan_detail = (TextView) findViewById(R.id.recipes_page1_wancan_detail);
		recipes_page1_wancan_jia_detail = (TextView) findViewById(R.id.recipes_page1_wancan_jia_detail);
		// The cache folder is per user id, with no separator inside the last part; id 42 gives
		// "42/RecipesTwoActivityrecipesTwo".
		File cacheFile = Utils
				.getDiskCacheDir(getApplicationContext(), sharePreferenceUtil
						.getId()
						+ "/"
						+ "RecipesTwoActivity"
						+ "recipesTwo");
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}
		mCache = ACache.get(cacheFile, 1000000L, Integer.MAX_VALUE);
// When offline no request is made here; onResume shows cached data instead.
if(Utils.isNetworkAvailable(getApplicationContext())){
			
			// Posting defers the request until after onCreate has finished, so all views are
			// already bound when a reply comes back.
			mhandler.post(new Runnable() {
				
				@Override
				public void run() {
					HomeAPI.weekRecipes(RecipesTwoActivity.this.getApplicationContext(),RecipesTwoActivity.this, sharePreferenceUtil.getLicenseCode(),sharePreferenceUtil.getBabyAccount());
					
				}
			});
			}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// When online nothing happens here, because the request from onCreate fills the views in
		// onSuccess.
		if (Utils.isNetworkAvailable(getApplicationContext())) {

		} else {
			Toast.makeText(getApplicationContext(), "网络连接不可用",
					Toast.LENGTH_LONG).show();
			// This only finds something if an earlier online visit by the same user reached
			// onSuccess.
			String jsonString = mCache.getAsString("ACTION_WEEK_RECIPES");
			if (!TextUtils.isEmpty(jsonString)) {
				Gson gson = new Gson();
				WeekRecipes result = gson.fromJson(jsonString.toString(),
						WeekRecipes.class);
				// A missing or empty table leaves the views with their layout text.
				if (result.getMyTable() == null
						|| result.getMyTable().size() == 0) {

				} else {

					// Each of the six fields follows the same rule: null or empty shows the
					// placeholder, otherwise every '#' becomes ','. For example, "rice#soup" is
					// shown as "rice,soup".
					if (result.getMyTable().get(0).getTuesA() == null
							|| result.getMyTable().get(0).getTuesA().length() < 1) {
						recipes_page1_zaocan_detail.setText("暂无");
					} else {
						String s = result.getMyTable().get(0).getTuesA()
								.replaceAll("\\#", ",");
						recipes_page1_zaocan_detail.setText(s);
					}
					if (result.getMyTable().get(0).getTuesAA() == null
							|| result.getMyTable().get(0).getTuesAA().length() < 1) {
						recipes_page1_zaocan_jia_detail.setText("暂无");
					} else {
						String s = result.getMyTable().get(0).getTuesAA()
								.replaceAll("\\#", ",");
						recipes_page1_zaocan_jia_detail.setText(s);
					}
					if (result.getMyTable().get(0).getTuesB() == null
							|| result.getMyTable().get(0).getTuesB().length() < 1) {
						recipes_page1_wucan_detail.setText("暂无");
					} else {
						String s = result.getMyTable().get(0).getTuesB()
								.replaceAll("\\#", ",");
						recipes_page1_wucan_detail.setText(s);
					}
					if (result.getMyTable().get(0).getTuesBB() == null
							|| result.getMyTable().get(0).getTuesBB().length() < 1) {
						recipes_page1_wucan_jia_detail.setText("暂无");
					} else {
						String s = result.getMyTable().get(0).getTuesBB()
								.replaceAll("\\#", ",");
						recipes_page1_wucan_jia_detail.setText(s);
					}

					if (result.getMyTable().get(0).getTuesC() == null
							|| result.getMyTable().get(0).getTuesC().length() < 1) {
						recipes_page1_wancan_detail.setText("暂无");
					} else {
						String s = result.getMyTable().get(0).getTuesC()
								.replaceAll("\\#", ",");
						recipes_page1_wancan_detail.setText(s);
					}
					if (result.getMyTable().get(0).getTuesCC() == null
							|| result.getMyTable().get(0).getTuesCC().length() < 1) {
						recipes_page1_wancan_jia_detail.setText("暂无");
					} else {
						String s = result.getMyTable().get(0).getTuesCC()
								.replaceAll("\\#", ",");
						recipes_page1_wancan_jia_detail.setText(s);
					}
				}

			}
		}

	}

	@Override
	public void onSuccess(int action, Object result) {
		switch (action) {
		case HomeAPI.ACTION_WEEK_RECIPES:
			// The cast assumes HomeAPI delivers a WeekRecipes object for this action.
			WeekRecipes WeekRecipes = (com.solvavex.rkhomen_teacher.json.bean.WeekRecipes) result;
			Gson gson = new Gson();
			// The whole reply is serialized again so that onResume can rebuild the same object
			// from the cache.
			String jsonString = gson.toJson(result);
			mCache.put("ACTION_WEEK_RECIPES", jsonString);
			String userCode = WeekRecipes.getMyStatus().getUserAuthCode();
			// The stored code is replaced only when the reply carries a non-empty code that
			// differs from it. Stored "A" and returned "B" stores "B"; a returned empty code keeps
			// "A".
			if ((!TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) && sharePreferenceUtil
					.getLicenseCode().equals(userCode))
					|| TextUtils.isEmpty(userCode)) {

			} else {
				sharePreferenceUtil.setLicenseCode(userCode);
			}
			if (WeekRecipes.getMyTable() == null
					|| WeekRecipes.getMyTable().size() == 0) {

			} else {

				// The six raw fields are joined with '#' and a trailing '#' for the editor; "a",
				// "b", "c", "d", "e", "f" gives "a#b#c#d#e#f#".
				FriM = WeekRecipes.getMyTable().get(0).getTuesA() + "#"
						+ WeekRecipes.getMyTable().get(0).getTuesAA() + "#"
						+ WeekRecipes.getMyTable().get(0).getTuesB() + "#"
						+ WeekRecipes.getMyTable().get(0).getTuesBB() + "#"
						+ WeekRecipes.getMyTable().get(0).getTuesC() + "#"
						+ WeekRecipes.getMyTable().get(0).getTuesCC() + "#";
				msg = WeekRecipes.getMyTable().get(0).getMealAccount() + "#"
						+ WeekRecipes.getMyTable().get(0).getOrgAccount();
	
				// Same display rule as in onResume: null or empty shows the placeholder, otherwise
				// '#' is turned into ','.
				if (WeekRecipes.getMyTable().get(0).getTuesA() == null
						|| WeekRecipes.getMyTable().get(0).getTuesA().length() < 1) {
					recipes_page1_zaocan_detail.setText("暂无");
				} else {
					String s = WeekRecipes.getMyTable().get(0).getTuesA()
							.replaceAll("\\#", ",");
					recipes_page1_zaocan_detail.setText(s);
				}
				if (WeekRecipes.getMyTable().get(0).getTuesAA() == null
						|| WeekRecipes.getMyTable().get(0).getTuesAA().length() < 1) {
					recipes_page1_zaocan_jia_detail.setText("暂无");
				} else {
					String s = WeekRecipes.getMyTable().get(0).getTuesAA()
							.replaceAll("\\#", ",");
					recipes_page1_zaocan_jia_detail.setText(s);
				}
				if (WeekRecipes.getMyTable().get(0).getTuesB() == null
						|| WeekRecipes.getMyTable().get(0).getTuesB().length() < 1) {
					recipes_page1_wucan_detail.setText("暂无");
				} else {
					String s = WeekRecipes.getMyTable().get(0).getTuesB()
							.replaceAll("\\#", ",");
					recipes_page1_wucan_detail.setText(s);
				}
				if (WeekRecipes.getMyTable().get(0).getTuesBB() == null
						|| WeekRecipes.getMyTable().get(0).getTuesBB().length() < 1) {
					recipes_page1_wucan_jia_detail.setText("暂无");
				} else {
					String s = WeekRecipes.getMyTable().get(0).getTuesBB()
							.replaceAll("\\#", ",");
					recipes_page1_wucan_jia_detail.setText(s);
				}

				if (WeekRecipes.getMyTable().get(0).getTuesC() == null
						|| WeekRecipes.getMyTable().get(0).getTuesC().length() < 1) {
					recipes_page1_wancan_detail.setText("暂无");
				} else {
					String s = WeekRecipes.getMyTable().get(0).getTuesC()
							.replaceAll("\\#", ",");
					recipes_page1_wancan_detail.setText(s);
				}
				if (WeekRecipes.getMyTable().get(0).getTuesCC() == null
						|| WeekRecipes.getMyTable().get(0).getTuesCC().length() < 1) {
					recipes_page1_wancan_jia_detail.setText("暂无");
				} else {
					String s = WeekRecipes.getMyTable().get(0).getTuesCC()
							.replaceAll("\\#", ",");
					recipes_page1_wancan_jia_detail.setText(s);
				}

			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onError(int action, final int errorCode) {
		// Network state is checked again at failure time: if it is still up, the message blames
		// the server; otherwise it reports a connection failure.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(RecipesTwoActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(RecipesTwoActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.bianji:
			Intent intent = new Intent(RecipesTwoActivity.this,
					RecipesEditeActivity.class);
			// The fixed id 2 tells the editor which recipe page opened it.
			intent.putExtra("id", 2);
			intent.putExtra("msg", msg);
			intent.putExtra("M", FriM);
			RecipesTwoActivity.this.startActivity(intent);
			// Finishing removes this page from the back stack, so leaving the editor does not
			// return to the old, unedited view.
			RecipesTwoActivity.this.finish();

			break;
		}
	}
}
