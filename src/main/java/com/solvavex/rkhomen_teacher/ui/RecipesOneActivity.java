/*
 * Shows one page of a weekly recipe table in six text views and opens an editor for it. onCreate
 * opens a per-user disk cache and, when a network is available, posts a HomeAPI.weekRecipes
 * request whose result comes back through onSuccess or onError. onSuccess stores the response as
 * JSON in the cache, fills the six views, and keeps the joined meal text and account pair in
 * fields. When offline, onResume rebuilds the views from that cached JSON instead. Tapping the
 * edit icon hands the kept fields to RecipesEditeActivity and closes this page.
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

/**
 * 功能：首页－－食谱第一页
 */
public class RecipesOneActivity extends Activity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {

    private TextView recipes_page1_zaocan_detail;// 早餐
    private TextView recipes_page1_zaocan_jia_detail;// 早餐加餐
    private TextView recipes_page1_wucan_detail;// 午餐
    private TextView recipes_page1_wucan_jia_detail;// 午餐加餐
    private TextView recipes_page1_wancan_detail;// 晚餐
    private TextView recipes_page1_wancan_jia_detail;// 晚餐加餐

    private ImageView bianji;//编辑图标
    /**
     * Set only in onSuccess, as MealAccount + "#" + OrgAccount of the first table row; it stays
     * null until a request succeeds.
     */
    private String msg;//后台返回的食堂和机构信息
    private String FriA;
    /**
     * Set only in onSuccess: the six meal strings of the first row, each followed by "#", passed
     * to the editor as extra "M".
     */
    private String coursesRaw;//修改前的内容
    private Handler mhandler;

    private SharePreferenceUtil sharePreferenceUtil;//保存数据的工具类
    private ACache mCache = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipes_page1);
        mhandler = new Handler();
        // The preferences named "saveUserTeacher" supply the user id, license code and baby
        // account used below.
        sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
        bianji = (ImageView) findViewById(R.id.bianji);
        bianji.setOnClickListener(this);
        recipes_page1_zaocan_detail = (TextView) findViewById(R.id.recipes_page1_zaocan_detail);
        recipes_page1_zaocan_jia_detail = (TextView) findViewById(R.id.recipes_page1_zaocan_jia_detail);
        recipes_page1_wucan_detail = (TextView) findViewById(R.id.recipes_page1_wucan_detail);
        recipes_page1_wucan_jia_detail = (TextView) findViewById(R.id.recipes_page1_wucan_jia_detail);
        recipes_page1_wancan_detail = (TextView) findViewById(R.id.recipes_page1_wancan_detail);
        recipes_page1_wancan_jia_detail = (TextView) findViewById(R.id.recipes_page1_wancan_jia_detail);

        // 按用户分开的离线缓存目录
        File cacheDir = Utils.getDiskCacheDir(getApplicationContext(), sharePreferenceUtil.getId() + "/" + "RecipesOneActivity" + "/recipesOne");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The cache key "ACTION_WEEK_RECIPES" written in onSuccess and read in onResume lives in
        // this directory.
        mCache = ACache.get(cacheDir, 1000000L, Integer.MAX_VALUE);
        // With no network no request is made; onResume then fills the views from the cache
        // instead.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            // The request runs from a later turn of the main thread's message queue, after
            // onCreate has returned, rather than inside onCreate itself.
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    HomeAPI.weekRecipes(getApplicationContext(), RecipesOneActivity.this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getBabyAccount());
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when offline. Views are filled either here from the cache or in onSuccess from
        // a fresh response, never both in the same pass.
        if (!Utils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "网络连接不可用", Toast.LENGTH_LONG).show();
            String content = mCache.getAsString("ACTION_WEEK_RECIPES");

            // A missing or empty cache entry leaves the views with whatever the layout shows.
            if (!TextUtils.isEmpty(content)) {
                Gson gson = new Gson();
                WeekRecipes weekRecipes = gson.fromJson(content.toString(), WeekRecipes.class);
                // Only row 0 of the table is read; a null or empty table leaves the views
                // untouched.
                if (weekRecipes.getMyTable() != null && weekRecipes.getMyTable().size() != 0) {


                    // Each of the six fields follows the same rule: null or empty shows "暂无";
                    // otherwise every "#" becomes ",", so "rice#egg" is shown as "rice,egg".
                    if (weekRecipes.getMyTable().get(0).getMonA()!=null&&weekRecipes.getMyTable().get(0).getMonA().length()>=1) {
                        String str = weekRecipes.getMyTable().get(0).getMonA().replaceAll("\\#", ",");
                        recipes_page1_zaocan_detail.setText(str);
                    } else {
                        recipes_page1_zaocan_detail.setText("暂无");
                    }

                    if (weekRecipes.getMyTable().get(0).getMonAA()!=null&&weekRecipes.getMyTable().get(0).getMonAA().length()>=1) {
                        String str = weekRecipes.getMyTable().get(0).getMonAA().replaceAll("\\#", ",");
                        recipes_page1_zaocan_jia_detail.setText(str);

                    } else {
                        recipes_page1_zaocan_jia_detail.setText("暂无");
                    }

                    if (weekRecipes.getMyTable().get(0).getMonB()!=null&&weekRecipes.getMyTable().get(0).getMonB().length()>=1) {
                        String str = weekRecipes.getMyTable().get(0).getMonB().replaceAll("\\#", ",");
                        recipes_page1_wucan_detail.setText(str);
                    } else {
                        recipes_page1_wucan_detail.setText("暂无");
                    }


                    if (weekRecipes.getMyTable().get(0).getMonBB()!=null&&weekRecipes.getMyTable().get(0).getMonBB().length()>=1) {
                        String str = weekRecipes.getMyTable().get(0).getMonBB().replaceAll("\\#", ",");
                        recipes_page1_wucan_jia_detail.setText(str);
                    } else {
                        recipes_page1_wucan_jia_detail.setText("暂无");
                    }


                    if (weekRecipes.getMyTable().get(0).getMonC()!=null&&weekRecipes.getMyTable().get(0).getMonC().length()>=1) {
                        String str = weekRecipes.getMyTable().get(0).getMonC().replaceAll("\\#", ",");
                        recipes_page1_wancan_detail.setText(str);
                    } else {
                        recipes_page1_wancan_detail.setText("暂无");
                    }


                    if (weekRecipes.getMyTable().get(0).getMonCC()!=null&&weekRecipes.getMyTable().get(0).getMonCC().length()>=1) {
                        String str = weekRecipes.getMyTable().get(0).getMonCC().replaceAll("\\#", ",");
                        recipes_page1_wancan_jia_detail.setText(str);
                    } else {
                        recipes_page1_wancan_jia_detail.setText("暂无");
                    }


                }


            }
        }
    }

    @Override
    public void onSuccess(int method, Object obj) {
        // Only the ACTION_WEEK_RECIPES result is handled; any other method code is ignored.
        switch (method) {
            case HomeAPI.ACTION_WEEK_RECIPES:
                // The cast assumes HomeAPI delivers a WeekRecipes for this action.
                WeekRecipes weekRecipes = (WeekRecipes) obj;
                Gson gson = new Gson();
                // The whole response is cached before the table is checked, so even a response
                // with an empty table replaces the earlier cached copy.
                String strJson = gson.toJson(obj);
                // Same key that onResume reads, so offline views show the last successful
                // response.
                mCache.put("ACTION_WEEK_RECIPES", strJson);

                String authorCode = weekRecipes.getMyStatus().getUserAuthCode();
                // The stored license code is replaced when it is empty or differs from the
                // server's, but an empty server code never overwrites it; e.g. stored "" and
                // server "" leaves it unchanged.
                if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(authorCode)) {
                    if (!TextUtils.isEmpty(authorCode)) {
                        sharePreferenceUtil.setLicenseCode(authorCode);
                    }
                }
                if (weekRecipes.getMyTable() != null && weekRecipes.getMyTable().size() != 0) {
                    // The six values are joined in view order, each followed by "#", e.g.
                    // "a#b#c#d#e#f#"; a null value is appended by Java string concatenation as the
                    // text "null".
                    coursesRaw=weekRecipes.getMyTable().get(0).getMonA()+"#"+weekRecipes.getMyTable().get(0).getMonAA()+"#"+weekRecipes.getMyTable().get(0).getMonB()+"#"+weekRecipes.getMyTable().get(0).getMonBB()+"#"+weekRecipes.getMyTable().get(0).getMonC()+"#"+weekRecipes.getMyTable().get(0).getMonCC()+"#";
                    // Both accounts are joined with "#", so the editor receives them as one
                    // string.
                    msg = weekRecipes.getMyTable().get(0).getMealAccount() + "#" + weekRecipes.getMyTable().get(0).getOrgAccount();


                    // Same null-or-empty rule and "#"-to-"," conversion as in onResume, applied to
                    // the fresh response.
                    if (weekRecipes.getMyTable().get(0).getMonA()!=null&&weekRecipes.getMyTable().get(0).getMonA().length()>=1) {
                        String str = weekRecipes.getMyTable().get(0).getMonA().replaceAll("\\#", ",");
                        recipes_page1_zaocan_detail.setText(str);
                    } else {
                        recipes_page1_zaocan_detail.setText("暂无");
                    }

                    if (weekRecipes.getMyTable().get(0).getMonAA()!=null&&weekRecipes.getMyTable().get(0).getMonAA().length()>=1) {
                        String str = weekRecipes.getMyTable().get(0).getMonAA().replaceAll("\\#", ",");
                        recipes_page1_zaocan_jia_detail.setText(str);
                    } else {
                        recipes_page1_zaocan_jia_detail.setText("暂无");
                    }

                    if (weekRecipes.getMyTable().get(0).getMonB()!=null&&weekRecipes.getMyTable().get(0).getMonB().length()>=1) {
                        String str = weekRecipes.getMyTable().get(0).getMonB().replaceAll("\\#", ",");
                        recipes_page1_wucan_detail.setText(str);
                    } else {
                        recipes_page1_wucan_detail.setText("暂无");
                    }


                    if (weekRecipes.getMyTable().get(0).getMonBB()!=null&&weekRecipes.getMyTable().get(0).getMonBB().length()>=1) {
                        String str = weekRecipes.getMyTable().get(0).getMonBB().replaceAll("\\#", ",");
                        recipes_page1_wucan_jia_detail.setText(str);
                    } else {
                        recipes_page1_wucan_jia_detail.setText("暂无");
                    }


                    if (weekRecipes.getMyTable().get(0).getMonC()!=null&&weekRecipes.getMyTable().get(0).getMonC().length()>=1) {
                        String str = weekRecipes.getMyTable().get(0).getMonC().replaceAll("\\#", ",");
                        recipes_page1_wancan_detail.setText(str);
                    } else {
                        recipes_page1_wancan_detail.setText("暂无");
                    }


                    if (weekRecipes.getMyTable().get(0).getMonCC()!=null&&weekRecipes.getMyTable().get(0).getMonCC().length()>=1) {
                        String str = weekRecipes.getMyTable().get(0).getMonCC().replaceAll("\\#", ",");
                        recipes_page1_wancan_jia_detail.setText(str);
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
        // The network is checked again at failure time to choose the message: a live network means
        // the server side failed, otherwise the connection did.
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
                // msg and coursesRaw are sent as they stand; if no request has succeeded yet, both
                // extras are null.
                Intent myIntent = new Intent(this, RecipesEditeActivity.class);
                // The editor receives the fixed page number 1 under "id".
                myIntent.putExtra("id", 1);
                myIntent.putExtra("msg", msg);
                myIntent.putExtra("M", coursesRaw);
                startActivity(myIntent);
                // Finishing removes this page from the back stack, so returning from the editor
                // does not come back to this instance.
                this.finish();
                break;

        }

    }


}
