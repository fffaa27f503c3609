/*
 * Shows a paged list of notices fetched with HomeAPI.gardenNoticeTop for the saved agent account,
 * and returns to AgentNoticeActivity either with a chosen notice's ID or through back. Each
 * successful response is stored as JSON in a per-user disk cache. When onResume finds no network,
 * it rebuilds the list from that cache instead, or shows the no-network panel. onSuccess and the
 * offline branch of onResume share the same state: page counts loaded pages, caAccountList gathers
 * the IDs that onItemClick indexes into, and ifrefresh set to 1 makes the next result discard
 * everything loaded so far.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.AgentNoticeRecordAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.GardenNotice;
import com.solvavex.rkhomen_teacher.json.bean.GardenNoticeInfo;
import com.solvavex.rkhomen_teacher.view.xlist.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AgentNoticeRecordActivity extends Activity implements AdapterView.OnItemClickListener, ApiAsyncTask.ApiRequestListener, XListView.IXListViewListener {
  /**
   * IDs of every loaded notice in load order, growing page by page until a refresh clears it;
   * onItemClick reads the clicked ID from here, not from the adapter.
   */
  private ArrayList<String> caAccountList = new ArrayList<String>();
  /**
   * Titles kept in step with caAccountList and cleared together with it.
   */
  private ArrayList<String> catitleList = new ArrayList<String>();
  private XListView listView_class_affiche_record;
  private AgentNoticeRecordAdapter adapter;
  private SharePreferenceUtil	sharePreferenceUtil;
  private Handler mhandler;
  private RelativeLayout no_net;
  /**
   * Rows the adapter currently shows; each handled response replaces this with that response's
   * table, so it holds one page while caAccountList keeps all loaded pages.
   */
  private List<GardenNoticeInfo> list = new ArrayList<GardenNoticeInfo>();
  private ACache mCache = null;
  private int account=-1;
  /**
   * Pages loaded since the last reset; it rises by one per handled response while below the
   * server's DataPageCount, and onLoadMore requests page+1.
   */
  private int page=0;
  /**
   * Set to 1 just before a refresh request so the next result clears page and both lists before
   * adding rows; it goes back to 0 once handled, on an empty table, or on error.
   */
  private int ifrefresh=0;
  private ImageView refresh;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_class_affiche_record);
    sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserTeacher");
    initTopBar();
    mhandler=new Handler();
    sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserTeacher");
    listView_class_affiche_record=(XListView) findViewById(R.id.listView_class_affiche_record);
    listView_class_affiche_record.setOnItemClickListener(this);
    listView_class_affiche_record.setXListViewListener(this);
    listView_class_affiche_record.setPullRefreshEnable(true);
    listView_class_affiche_record.setPullLoadEnable(true);
    findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        backButtonClicked();
      }
    });
    no_net=(RelativeLayout) findViewById(R.id.nonet);
    refresh=(ImageView) findViewById(R.id.refresh);
    refresh.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Acts only when online: it restores the list view, then reloads page 1 with ifrefresh set
        // so old rows are dropped; offline taps do nothing.
        if(Utils.isNetworkAvailable(getApplicationContext())){
          if(no_net.getVisibility() == View.VISIBLE){
            no_net.setVisibility(View.GONE);
          }
          if(listView_class_affiche_record.getVisibility() == View.GONE){
            listView_class_affiche_record.setVisibility(View.VISIBLE);
          }
          ifrefresh = 1;
          HomeAPI.gardenNoticeTop(getApplicationContext(), AgentNoticeRecordActivity.this, "1","10", sharePreferenceUtil.getAgentAccount(),null);//园所公告列表
        }
      } 
    });
    
    
    // The cache directory sits under the saved user id, so another login on the device reads its
    // own cached notices.
    File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
        sharePreferenceUtil.getId() + "/" + "AgentNoticeRecordActivity"+ "/" + "classAfficheRecord");
    if (!cacheDir.exists())
      cacheDir.mkdirs();
    mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);
    // The first page is fetched only when online; offline, onResume fills the list from the cache
    // instead.
    if (Utils.isNetworkAvailable(getApplicationContext())) {
      mhandler.post(new Runnable() {
        @Override
        public void run() {
          HomeAPI.gardenNoticeTop(getApplicationContext(), AgentNoticeRecordActivity.this, "1","10", sharePreferenceUtil.getAgentAccount(),null);//园所公告列表
        }
      });
    }
  }
 
 
  /**
   * Hardware back, like the top-bar button, saves notice type "1" before opening
   * AgentNoticeActivity and finishing.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK){
      Intent intent = new Intent(AgentNoticeRecordActivity.this,AgentNoticeActivity.class);
      sharePreferenceUtil.setAgentNoticeType("1");
      startActivity(intent);
      finish(); 
    }
    return super.onKeyDown(keyCode, event);
  }
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Intent intent = new Intent();
      intent.setClass(AgentNoticeRecordActivity.this, AgentNoticeActivity.class);
      // The index combines loaded pages and row position: (page-1)*10 skips earlier pages and
      // position is shifted down by one, e.g. page 2, position 3 gives 10+2 = 12. It assumes ten
      // rows per page, the same "10" sent with each request.
      intent.putExtra("ClassAccount",caAccountList.get((page-1)*10+(position-1)));
      sharePreferenceUtil.setAgentNoticeType("0");
      startActivity(intent);
      finish();
  }
  public void backButtonClicked() {
    Intent intent = new Intent(AgentNoticeRecordActivity.this,AgentNoticeActivity.class);
    sharePreferenceUtil.setAgentNoticeType("1");
    startActivity(intent);
    finish(); 
  }
  private void initTopBar() {
    View titleBar = this.findViewById(R.id.topBar_title);
    View lbBtn = this.findViewById(R.id.btn_left);
    TopBar.createTopBar(this, new View[] { titleBar, lbBtn },
        new int[2], getString(R.string.dailigonggao),
        R.drawable.img_back, 0, 1, 0);
  }
  
  @Override
  protected void onResume() {
  
    super.onResume();
    // Online, nothing happens here because results arrive through onSuccess; offline, the last
    // cached response is replayed through the same steps onSuccess uses, without its toast or
    // license update.
    if(!Utils.isNetworkAvailable(getApplicationContext())){
      String info = mCache.getAsString("ACTION_CLASS_AFFICHE");
      if (!TextUtils.isEmpty(info)) {
        Gson gson = new Gson();
         GardenNotice gardenNotice = gson.fromJson(info.toString(),GardenNotice.class);
        if(null != gardenNotice.getMyTable() && 0 != gardenNotice.getMyTable().size() ){
        // Rows are taken only while fewer are held than the server's DataRecordCount, or when a
        // refresh is pending; e.g. with 10 held of 10 records the cached copy is skipped.
        if (list.size()<gardenNotice.getMyStatus().getDataRecordCount() || ifrefresh == 1){
          int num = gardenNotice.getMyTable().size();
          // Unlike onSuccess, any page count above zero also forces a reset, because the cache
          // holds only the single last response and replaying it must not append to rows already
          // held.
          if(ifrefresh == 1 || page > 0){
            page=0;
            list.clear();
            caAccountList.clear();
            catitleList.clear();
          }
          for (int i = 0; i < num; i++) {
            // Offline rows store ID, as onSuccess does in the same list.
            caAccountList.add(gardenNotice.getMyTable().get(i).getID());
            catitleList.add(gardenNotice.getMyTable().get(i).getTitle());
          }
          list = gardenNotice.getMyTable();
          adapter = new AgentNoticeRecordAdapter(this, this, list);
          listView_class_affiche_record.setAdapter(adapter);
          if(page < gardenNotice.getMyStatus().getDataPageCount()){
            page++;
          }
          if(ifrefresh == 1){
            ifrefresh = 0;
          }
         }
       }
        else{
          // An empty cached table still clears a pending refresh so the next result is not handled
          // as one.
          ifrefresh = 0;
        }
      }
      else{
        // No network and no cached response: the no-network panel takes the list's place.
        if(no_net.getVisibility() == View.GONE){
          no_net.setVisibility(View.VISIBLE);
        }
        if(listView_class_affiche_record.getVisibility() == View.VISIBLE){
          listView_class_affiche_record.setVisibility(View.GONE);
        }
      }
    }
   }

  @Override
  public void onSuccess(int method, Object obj) {
    switch (method) {
      case HomeAPI.ACTION_GARDEN_NOTICE_TOP:
          GardenNotice gardenNotice = (GardenNotice) obj;
          Gson gson = new Gson();    
          // The whole response is serialized under the key onResume reads offline, overwriting the
          // previous page's copy.
          String strJson = gson.toJson(obj);
          mCache.put("ACTION_CLASS_AFFICHE", strJson);
          String authCode = gardenNotice.getMyStatus().getUserAuthCode();
          // The response's auth code is saved when it is non-empty and differs from the saved one
          // or none is saved; an empty code never overwrites a saved one.
          if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(authCode)) && !TextUtils.isEmpty(authCode)) {
            sharePreferenceUtil.setLicenseCode(authCode);
          }
          if(null != gardenNotice.getMyTable() && 0 != gardenNotice.getMyTable().size()){
          if (list.size()<gardenNotice.getMyStatus().getDataRecordCount() || ifrefresh == 1){
          int num=gardenNotice.getMyTable().size();
          // Fewer than ten rows is treated as the last page and reported with a toast saying all
          // content is shown.
          if(num<10){
            Toast.makeText(getApplicationContext(), "已是全部内容!", Toast.LENGTH_SHORT).show();
          }
          if(ifrefresh == 1){
            ifrefresh = 0;
            page=0;
            list.clear();
            caAccountList.clear();
            catitleList.clear();
          }
          for (int i = 0; i < num; i++) {
            caAccountList.add(gardenNotice.getMyTable().get(i).getID());
            catitleList.add(gardenNotice.getMyTable().get(i).getTitle());
          }
          // The adapter is rebuilt on this response's rows alone, while the ID list keeps
          // appending across pages.
          list = gardenNotice.getMyTable();
          adapter = new AgentNoticeRecordAdapter(this, this, list);
          listView_class_affiche_record.setAdapter(adapter);
          // page stops at DataPageCount, so a later onLoadMore still asks for page+1 beyond it.
          if(page < gardenNotice.getMyStatus().getDataPageCount()){
            page++;
          }
          if(ifrefresh == 1){
            ifrefresh = 0;
          }
         }
        }  
          else{
            ifrefresh = 0;
          }
        break;
     default:
       break;
    }
  }
    @Override
    public void onError ( int method, int statusCode)
    {
      if (Utils.isNetworkAvailable(getApplicationContext())) {
        Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
      }
      else{
        Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
      }
      // Clearing ifrefresh after a failed refresh keeps a later load-more result from wiping the
      // list.
      ifrefresh = 0;
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
      // After 2 s, reloads page 1 with ifrefresh set; stopRefresh runs as soon as the request is
      // issued, not when its result arrives, and offline the runnable does nothing.
      mhandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if(Utils.isNetworkAvailable(getApplicationContext())){
             ifrefresh = 1;
             HomeAPI.gardenNoticeTop(getApplicationContext(), AgentNoticeRecordActivity.this, "1","10", sharePreferenceUtil.getAgentAccount(),null);//园所公告列表
             listView_class_affiche_record.stopRefresh();
          }
        }
      }, 2000);
    }

    /**
     * 加载
     */
    @Override
    public void onLoadMore() {
      // After 2 s, asks for page+1 with ifrefresh left at 0, so onSuccess appends IDs; unlike
      // onRefresh it does not check the network first.
      mhandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          HomeAPI.gardenNoticeTop(getApplicationContext(), AgentNoticeRecordActivity.this, (page+1)+"","10", sharePreferenceUtil.getAgentAccount(),null);//园所公告列表
          listView_class_affiche_record.stopLoadMore();
        }
      }, 2000);
    }
    
   
}
