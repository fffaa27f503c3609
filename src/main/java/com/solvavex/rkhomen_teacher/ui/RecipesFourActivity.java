/*
 * Shows one day's meals from a weekly recipe table: the six Thur fields of the first row, each in
 * its own text view. onCreate opens a per-user disk cache and, when the network is up, posts a
 * weekRecipes request with this activity as the listener. onSuccess stores the response as JSON
 * under the key "ACTION_WEEK_RECIPES", may update the stored license code, and fills the views.
 * When offline, onResume parses that cached JSON and fills the same views. The edit button hands
 * the joined meal text to RecipesEditeActivity and closes this screen.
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

public class RecipesFourActivity extends Activity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {

	/**
	 * Edit button; its click is handled in onClick.
	 */
	private ImageView bianji;
	/**
	 * Six detail views, one per Thur field. Each shows its field with "#" turned into ",", or
	 * placeholder text when the field is null or empty.
	 */
	private TextView recipes_page1_zaocan_detail, recipes_page1_zaocan_jia_detail,
	recipes_page1_wucan_detail, recipes_page1_wucan_jia_detail,
	recipes_page1_wancan_detail, recipes_page1_wancan_jia_detail;
	// 本地缓存工具类
	private ACache mCache = null;
	private Handler mhandler;
	
	private SharePreferenceUtil sharePreferenceUtil;
	
	/**
	 * FriM and msg are built only in onSuccess, so they stay null until a response arrives. A tap
	 * on edit before then passes null extras.
	 */
	private String FriM, msg, FriA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipes_page1);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		mhandler = new Handler();
		bianji = (ImageView) findViewById(R.id.bianji);
		bianji.setOnClickListener(this);
		recipes_page1_zaocan_detail = (TextView) findViewById(R.id.recipes_page1_zaocan_detail);
		recipes_page1_zaocan_jia_detail = (TextView) findViewById(R.id.recipes_page1_zaocan_jia_detail);
		recipes_page1_wucan_detail = (TextView) findViewById(R.id.recipes_page1_wucan_detail);
		recipes_page1_wucan_jia_detail = (TextView) findViewById(R.id.recipes_page1_wucan_jia_detail);
		recipes_page1_wancan_detail = (TextView) findViewById(R.id.recipes_page1_wancan_detail);
		recipes_page1_wancan_jia_detail = (TextView) findViewById(R.id.recipes_page1_wancan_jia_detail);
		
		// The cache path includes the user id from preferences, so each account keeps its own
		// cached recipes.
		File cacheDir = Utils.getDiskCacheDir(
				getApplicationContext(),
				sharePreferenceUtil.getId() + "/"
						+ "RecipesFourActivity" + "/recipesFour");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// Opens the cache on that directory. onCreate always runs before onResume, so mCache is
		// set before the offline branch reads it.
		mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);
		
		if(Utils.isNetworkAvailable(getApplicationContext())){
			// Posting to the handler runs the request after onCreate returns, on the main looper.
			// Its result comes back through onSuccess or onError.
			mhandler.post(new Runnable(){
	           @Override
	           public void run(){
	        	   HomeAPI.weekRecipes(getApplicationContext(), RecipesFourActivity.this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getBabyAccount());
	           }
	        });
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Online, onResume does nothing, and the views keep their layout text until onSuccess
		// fills them.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "网络连接不可用",
					Toast.LENGTH_LONG).show();
			String strLocal = mCache.getAsString("ACTION_WEEK_RECIPES");
			// With no cached entry the views are left as laid out. Otherwise the JSON saved by
			// onSuccess is parsed back into WeekRecipes.
			if(!TextUtils.isEmpty(strLocal)){
				Gson gson = new Gson();
				WeekRecipes weekRecipes = gson.fromJson(strLocal.toString(), WeekRecipes.class);
				// Only the first row of MyTable is shown. Each of the six checks below treats null
				// and "" alike and shows placeholder text for both.
				if(weekRecipes.getMyTable() != null && weekRecipes.getMyTable().size() != 0){
					if(weekRecipes.getMyTable().get(0).getThurA() != null && weekRecipes.getMyTable().get(0).getThurA().length() >= 1){
						// replaceAll takes a regex; "\\#" matches a literal "#", so "rice#soup"
						// becomes "rice,soup".
						String t = weekRecipes.getMyTable().get(0).getThurA().replaceAll("\\#",",");
						recipes_page1_zaocan_detail.setText(t);
					}else{
						recipes_page1_zaocan_detail.setText("暂无");
					}
					if(weekRecipes.getMyTable().get(0).getThurAA() != null && weekRecipes.getMyTable().get(0).getThurAA().length() >= 1){
						String t = weekRecipes.getMyTable().get(0).getThurAA().replaceAll("\\#",",");
						recipes_page1_zaocan_jia_detail.setText(t);
					}else{
						recipes_page1_zaocan_jia_detail.setText("暂无");
					}
					if(weekRecipes.getMyTable().get(0).getThurB() != null && weekRecipes.getMyTable().get(0).getThurB().length() >= 1){
						String t = weekRecipes.getMyTable().get(0).getThurB().replaceAll("\\#",",");
						recipes_page1_wucan_detail.setText(t);
					}else{
						recipes_page1_wucan_detail.setText("暂无");
					}
					if(weekRecipes.getMyTable().get(0).getThurBB() != null && weekRecipes.getMyTable().get(0).getThurBB().length() >= 1){
						String t = weekRecipes.getMyTable().get(0).getThurBB().replaceAll("\\#",",");
						recipes_page1_wucan_jia_detail.setText(t);
					}else{
						recipes_page1_wucan_jia_detail.setText("暂无");
					}
					if(weekRecipes.getMyTable().get(0).getThurC() != null && weekRecipes.getMyTable().get(0).getThurC().length() >= 1){
						String t = weekRecipes.getMyTable().get(0).getThurC().replaceAll("\\#",",");
						recipes_page1_wancan_detail.setText(t);
					}else{
						recipes_page1_wancan_detail.setText("暂无");
					}
					if(weekRecipes.getMyTable().get(0).getThurCC() != null && weekRecipes.getMyTable().get(0).getThurCC().length() >= 1){
						String t = weekRecipes.getMyTable().get(0).getThurCC().replaceAll("\\#",",");
						recipes_page1_wancan_jia_detail.setText(t);
					}else{
						recipes_page1_wancan_jia_detail.setText("暂无");
					}
				}
			}
		} 
	}

	@Override
	public void onSuccess(int method, Object data) {
		switch (method) {
		    case HomeAPI.ACTION_WEEK_RECIPES:
		    	// Only ACTION_WEEK_RECIPES is handled; results for any other method are ignored.
		    	final WeekRecipes weekRecipes = (WeekRecipes) data;
				Gson gson = new Gson();
				// The response object is serialized again, so the offline path in onResume can
				// rebuild the same WeekRecipes from the cache.
				String strJson = gson.toJson(data);
				mCache.put("ACTION_WEEK_RECIPES", strJson);
				String authorCode = weekRecipes.getMyStatus().getUserAuthCode();
				// The stored license code is replaced when it is empty or differs from the
				// server's code, but only with a non-empty server code. So stored "X" with server
				// "" keeps "X".
				if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
						|| !sharePreferenceUtil.getLicenseCode().equals(authorCode)) {
					if (!TextUtils.isEmpty(authorCode)) {
						sharePreferenceUtil.setLicenseCode(authorCode);
					}
				}
				if(weekRecipes.getMyTable() != null && weekRecipes.getMyTable().size() != 0){
					// String concatenation turns a null field into the text "null". With fields
					// "a","b",null,"d","e","f" FriM becomes "a#b#null#d#e#f#".
					FriM = weekRecipes.getMyTable().get(0).getThurA()+"#"+weekRecipes.getMyTable().get(0).getThurAA()+"#"+weekRecipes.getMyTable().get(0).getThurB()+"#"+weekRecipes.getMyTable().get(0).getThurBB()+"#"+weekRecipes.getMyTable().get(0).getThurC()+"#"+weekRecipes.getMyTable().get(0).getThurCC()+"#";
					// Meal account and org account joined by one "#", passed to the editor as the
					// "msg" extra.
					msg = weekRecipes.getMyTable().get(0).getMealAccount()+"#"+weekRecipes.getMyTable().get(0).getOrgAccount();
					// Same display rules as the offline path in onResume, applied to the fresh
					// response.
					if(weekRecipes.getMyTable().get(0).getThurA() != null && weekRecipes.getMyTable().get(0).getThurA().length() >= 1){
						String t = weekRecipes.getMyTable().get(0).getThurA().replaceAll("\\#",",");
						recipes_page1_zaocan_detail.setText(t);
					}else{
						recipes_page1_zaocan_detail.setText("暂无");
					}
					if(weekRecipes.getMyTable().get(0).getThurAA() != null && weekRecipes.getMyTable().get(0).getThurAA().length() >= 1){
						String t = weekRecipes.getMyTable().get(0).getThurAA().replaceAll("\\#",",");
						recipes_page1_zaocan_jia_detail.setText(t);
					}else{
						recipes_page1_zaocan_jia_detail.setText("暂无");
					}
					if(weekRecipes.getMyTable().get(0).getThurB() != null && weekRecipes.getMyTable().get(0).getThurB().length() >= 1){
						String t = weekRecipes.getMyTable().get(0).getThurB().replaceAll("\\#",",");
						recipes_page1_wucan_detail.setText(t);
					}else{
						recipes_page1_wucan_detail.setText("暂无");
					}
					if(weekRecipes.getMyTable().get(0).getThurBB() != null && weekRecipes.getMyTable().get(0).getThurBB().length() >= 1){
						String t = weekRecipes.getMyTable().get(0).getThurBB().replaceAll("\\#",",");
						recipes_page1_wucan_jia_detail.setText(t);
					}else{
						recipes_page1_wucan_jia_detail.setText("暂无");
					}
					if(weekRecipes.getMyTable().get(0).getThurC() != null && weekRecipes.getMyTable().get(0).getThurC().length() >= 1){
						String t = weekRecipes.getMyTable().get(0).getThurC().replaceAll("\\#",",");
						recipes_page1_wancan_detail.setText(t);
					}else{
						recipes_page1_wancan_detail.setText("暂无");
					}
					if(weekRecipes.getMyTable().get(0).getThurCC() != null && weekRecipes.getMyTable().get(0).getThurCC().length() >= 1){
						String t = weekRecipes.getMyTable().get(0).getThurCC().replaceAll("\\#",",");
						recipes_page1_wancan_jia_detail.setText(t);
					}else{
						recipes_page1_wancan_jia_detail.setText("暂无");
					}
				}
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode) {
		// The message is chosen by the network state at the moment of the error, not by
		// statusCode.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.bianji:
				Intent myIntent = new Intent(RecipesFourActivity.this, RecipesEditeActivity.class);
				// The editor receives 4 as "id", along with msg and FriM as they stand at the
				// moment of the tap.
				myIntent.putExtra("id", 4);
				myIntent.putExtra("msg", msg);
				myIntent.putExtra("M", FriM);
				startActivity(myIntent);
				// finish() removes this screen from the back stack, so leaving the editor does not
				// return to it.
				finish();
				break;
		}
		
	}
}
