/*
 * Shows six meal entries, read from the first row of a week-recipes response, in six text views,
 * and lets the user open an editor with that data. When online, onCreate queues a
 * HomeAPI.weekRecipes request whose result reaches onSuccess. onSuccess saves the response as JSON
 * in a per-user disk cache, updates the stored license code and fills the views. When offline,
 * onResume rebuilds the same view state from that cache. mealSummary and msg are set by whichever
 * path filled the views, and onClick hands them to RecipesEditeActivity.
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
 * Acts as its own listener for both the API callbacks (onSuccess/onError) and the edit button's
 * clicks.
 */
public class RecipesFiveActivity extends Activity implements ApiAsyncTask.ApiRequestListener,View.OnClickListener{
	private ImageView bianji;//编辑按钮
	private SharePreferenceUtil sharePreferenceUtil;
	private Handler mhandler;//加载一周食谱信息。
	/**
	 * Built as the six Fri-prefixed fields joined by '#' with a trailing '#'; a null field becomes
	 * the text "null" through string concatenation, e.g. "egg#null#rice#null#soup#null#".
	 */
	private String mealSummary;//周五食谱信息，传给编辑页
	/**
	 * Meal account and org account of the first row joined by a single '#'.
	 */
	private String msg;//注意事项。
	private TextView recipes_page1_zaocan_detail;//早餐
	private TextView recipes_page1_zaocan_jia_detail;//早加餐
	private TextView recipes_page1_wucan_detail;//午餐
	private TextView recipes_page1_wucan_jia_detail;//午加餐
	private TextView recipes_page1_wancan_detail;//晚餐
	private TextView recipes_page1_wancan_jia_detail;//晚加餐
	private String fridayMeals;//食谱周五饭菜信息
	/**
	 * Holds the last successful response under the key "ACTION_WEEK_RECIPES", written in onSuccess
	 * and read in onResume.
	 */
	private ACache mCache = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipes_page1);
		// Created on the UI thread, so posted runnables run on the main looper after the current
		// lifecycle callback returns.
		mhandler = new Handler();
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(),"saveUserTeacher");
		bianji = (ImageView) findViewById(R.id.bianji);
		bianji.setOnClickListener(this);
		recipes_page1_zaocan_detail = (TextView) findViewById(R.id.recipes_page1_zaocan_detail);
		recipes_page1_zaocan_jia_detail = (TextView) findViewById(R.id.recipes_page1_zaocan_jia_detail);
		recipes_page1_wucan_detail = (TextView) findViewById(R.id.recipes_page1_wucan_detail);
		recipes_page1_wucan_jia_detail = (TextView) findViewById(R.id.recipes_page1_wucan_jia_detail);
		recipes_page1_wancan_detail = (TextView) findViewById(R.id.recipes_page1_wancan_detail);
		recipes_page1_wancan_jia_detail = (TextView) findViewById(R.id.recipes_page1_wancan_jia_detail);
		// The directory includes the stored user id, so each account reads only its own cached
		// recipes.
		File cacheDir =  Utils.getDiskCacheDir(getApplicationContext(), sharePreferenceUtil.getId()+"/"+"RecipesFiveActivity"+"/recipesFive");
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		mCache = ACache.get(cacheDir, 1000*1000L, Integer.MAX_VALUE);
		// No request is made offline; onResume, which always follows onCreate, then shows cached
		// data instead.
		if(Utils.isNetworkAvailable(getApplicationContext())){
			// Posting defers the request until onCreate and onResume have finished, so the views
			// and mCache are ready when the result arrives.
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					HomeAPI.weekRecipes(RecipesFiveActivity.this.getApplicationContext(), RecipesFiveActivity.this,sharePreferenceUtil.getLicenseCode(),
									   sharePreferenceUtil.getBabyAccount());
				}
			});
		}
		
	}
     
	@Override
	protected void onResume() {
		super.onResume();
		
		// Online, nothing is loaded here; the views keep their layout text until onSuccess fills
		// them.
		if(!Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(getApplicationContext(), "网络连接不可用", Toast.LENGTH_LONG).show();
			String asString = mCache.getAsString("ACTION_WEEK_RECIPES");
			if (!TextUtils.isEmpty(asString)) {
				Gson gson = new Gson();
				// Parses the JSON that onSuccess stored with Gson.toJson, so it maps back onto the
				// same WeekRecipes class.
				WeekRecipes weekRecipes = gson.fromJson(asString.toString(), WeekRecipes.class);
				// Without this check, an empty or missing table would make get(0) throw.
				if (weekRecipes.getMyTable()!=null && weekRecipes.getMyTable().size()!=0) {
					mealSummary = weekRecipes.getMyTable().get(0).getFriA()+"#"+weekRecipes.getMyTable().get(0).getFriAA()+"#"+
							 weekRecipes.getMyTable().get(0).getFriB()+"#"+weekRecipes.getMyTable().get(0).getFriBB()+"#"+
							 weekRecipes.getMyTable().get(0).getFriC()+"#"+weekRecipes.getMyTable().get(0).getFriCC()+"#";
					msg = weekRecipes.getMyTable().get(0).getMealAccount()+"#"+weekRecipes.getMyTable().get(0).getOrgAccount();
					// A null or empty field shows the placeholder "暂无"; otherwise each '#'
					// separator is shown as a comma, e.g. "rice#soup" becomes "rice,soup".
					if (weekRecipes.getMyTable().get(0).getFriA()!=null && weekRecipes.getMyTable().get(0).getFriA().length()>=1) {
						String replaceAll = weekRecipes.getMyTable().get(0).getFriA().replaceAll("\\#", ",");
						recipes_page1_zaocan_detail.setText(replaceAll);
					}else {
						recipes_page1_zaocan_detail.setText("暂无");
					}
					if (weekRecipes.getMyTable().get(0).getFriAA()!=null && weekRecipes.getMyTable().get(0).getFriAA().length()>=1) {
						String replaceAll = weekRecipes.getMyTable().get(0).getFriAA().replaceAll("\\#", ",");
						recipes_page1_zaocan_jia_detail.setText(replaceAll);
					}else {
						recipes_page1_zaocan_jia_detail.setText("暂无");
					}
					if (weekRecipes.getMyTable().get(0).getFriB()!=null && weekRecipes.getMyTable().get(0).getFriB().length()>=1) {
						String replaceAll = weekRecipes.getMyTable().get(0).getFriB().replaceAll("\\#", ",");
						recipes_page1_wucan_detail.setText(replaceAll);
					}else {
						recipes_page1_wucan_detail.setText("暂无");
					}
					if (weekRecipes.getMyTable().get(0).getFriBB()!=null && weekRecipes.getMyTable().get(0).getFriBB().length()>=1) {
						String replaceAll = weekRecipes.getMyTable().get(0).getFriBB().replaceAll("\\#", ",");
						recipes_page1_wucan_jia_detail.setText(replaceAll);
					}else {
						recipes_page1_wucan_jia_detail.setText("暂无");
					}
					if (weekRecipes.getMyTable().get(0).getFriC()!=null && weekRecipes.getMyTable().get(0).getFriC().length()>=1) {
						String replaceAll = weekRecipes.getMyTable().get(0).getFriC().replaceAll("\\#", ",");
						recipes_page1_wancan_detail.setText(replaceAll);
					}else {
						recipes_page1_wancan_detail.setText("暂无");
					}
					if (weekRecipes.getMyTable().get(0).getFriCC()!=null && weekRecipes.getMyTable().get(0).getFriCC().length()>=1) {
						String replaceAll = weekRecipes.getMyTable().get(0).getFriCC().replaceAll("\\#", ",");
						recipes_page1_wancan_jia_detail.setText(replaceAll);
					}else {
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
			// The cast relies on the ACTION_WEEK_RECIPES result object being a WeekRecipes.
			WeekRecipes weekRecipes = (WeekRecipes) obj;
			Gson gson = new Gson();
			String strJson = gson.toJson(obj);
			// Overwrites any earlier cached copy, so offline mode always shows the most recent
			// successful load.
			mCache.put("ACTION_WEEK_RECIPES", strJson);
			String authorCode = weekRecipes.getMyStatus().getUserAuthCode();
			// The stored license code changes only when the response carries a non-empty code and
			// the stored one is empty or different. For example, stored "" with received "K1"
			// stores "K1", while a received "" keeps whatever is stored.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authorCode))
					&& !TextUtils.isEmpty(authorCode)) {
				sharePreferenceUtil.setLicenseCode(authorCode);
			}
			// Same population steps as the offline path in onResume, so both sources produce
			// identical view text, mealSummary and msg.
			if (weekRecipes.getMyTable()!=null && weekRecipes.getMyTable().size()!=0) {
				mealSummary = weekRecipes.getMyTable().get(0).getFriA()+"#"+weekRecipes.getMyTable().get(0).getFriAA()+"#"+
						 weekRecipes.getMyTable().get(0).getFriB()+"#"+weekRecipes.getMyTable().get(0).getFriBB()+"#"+
						 weekRecipes.getMyTable().get(0).getFriC()+"#"+weekRecipes.getMyTable().get(0).getFriCC()+"#";
				msg = weekRecipes.getMyTable().get(0).getMealAccount()+"#"+weekRecipes.getMyTable().get(0).getOrgAccount();
				if (weekRecipes.getMyTable().get(0).getFriA()!=null && weekRecipes.getMyTable().get(0).getFriA().length()>=1) {
					String replaceAll = weekRecipes.getMyTable().get(0).getFriA().replaceAll("\\#", ",");
					recipes_page1_zaocan_detail.setText(replaceAll);
				}else {
					recipes_page1_zaocan_detail.setText("暂无");
				}
				if (weekRecipes.getMyTable().get(0).getFriAA()!=null && weekRecipes.getMyTable().get(0).getFriAA().length()>=1) {
					String replaceAll = weekRecipes.getMyTable().get(0).getFriAA().replaceAll("\\#", ",");
					recipes_page1_zaocan_jia_detail.setText(replaceAll);
				}else {
					recipes_page1_zaocan_jia_detail.setText("暂无");
				}
				if (weekRecipes.getMyTable().get(0).getFriB()!=null && weekRecipes.getMyTable().get(0).getFriB().length()>=1) {
					String replaceAll = weekRecipes.getMyTable().get(0).getFriB().replaceAll("\\#", ",");
					recipes_page1_wucan_detail.setText(replaceAll);
				}else {
					recipes_page1_wucan_detail.setText("暂无");
				}
				if (weekRecipes.getMyTable().get(0).getFriBB()!=null && weekRecipes.getMyTable().get(0).getFriBB().length()>=1) {
					String replaceAll = weekRecipes.getMyTable().get(0).getFriBB().replaceAll("\\#", ",");
					recipes_page1_wucan_jia_detail.setText(replaceAll);
				}else {
					recipes_page1_wucan_jia_detail.setText("暂无");
				}
				if (weekRecipes.getMyTable().get(0).getFriC()!=null && weekRecipes.getMyTable().get(0).getFriC().length()>=1) {
					String replaceAll = weekRecipes.getMyTable().get(0).getFriC().replaceAll("\\#", ",");
					recipes_page1_wancan_detail.setText(replaceAll);
				}else {
					recipes_page1_wancan_detail.setText("暂无");
				}
				if (weekRecipes.getMyTable().get(0).getFriCC()!=null && weekRecipes.getMyTable().get(0).getFriCC().length()>=1) {
					String replaceAll = weekRecipes.getMyTable().get(0).getFriCC().replaceAll("\\#", ",");
					recipes_page1_wancan_jia_detail.setText(replaceAll);
				}else {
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
		// Connectivity is rechecked at failure time to choose the message: a server-side failure
		// while online, or a connection failure when offline.
		if(Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
	    }
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bianji:
			Intent myIntent = new Intent(this, RecipesEditeActivity.class);//编辑食谱
			// The editor receives the fixed id 5 plus msg under "msg" and mealSummary under "M".
			// Both are still null if the button is pressed before any data has loaded.
			myIntent.putExtra("id", 5);
			myIntent.putExtra("msg", msg);
			myIntent.putExtra("M", mealSummary);
			startActivity(myIntent);
			// Finishing removes this screen from the back stack, so leaving the editor does not
			// return to this instance.
			finish();
			break;

		default:
			break;
		}
	}
}
