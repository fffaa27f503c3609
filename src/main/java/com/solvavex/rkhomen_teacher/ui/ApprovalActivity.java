/*
 * Lists pending join applications fetched with HomeAPI.unApprovalBaby for the saved garden and
 * class accounts, and lets the teacher approve one with HomeAPI.approvalBaby. setVaule starts the
 * list request when online and switches between the list and a no-network panel; onCreate and the
 * refresh image both go through it. onSuccess handles both actions: a list result builds a fresh
 * ApprovalAdapter, and an approval answered with "OK" requests the list again so the screen
 * follows the server's current state. Each response may carry a new auth code, which then replaces
 * the saved license code.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Baby;
import com.solvavex.rkhomen_teacher.json.bean.BabyInfo;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

import java.util.List;

public class ApprovalActivity extends Activity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {
  private ListView listView_approval;
  private ApprovalAdapter adapter;
  private SharePreferenceUtil sharePreferenceUtil;
  private Handler mhandler;
  private RelativeLayout no_net;
  private TextView people_number;
  private ImageView refresh;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_approval);
    mhandler=new Handler();
    sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserTeacher");
    initTopBar();
    people_number = (TextView) findViewById(R.id.people_number);
    no_net = (RelativeLayout) findViewById(R.id.nonet);
    refresh = (ImageView) findViewById(R.id.refresh);
    refresh.setOnClickListener(this);
    listView_approval = (ListView) findViewById(R.id.listView_approval);
    findViewById(R.id.btn_left).setOnClickListener(this);
    setVaule();
  }
  private void setVaule(){
    // The request is posted to the handler, so the visibility changes below run before it is sent.
    if (Utils.isNetworkAvailable(getApplicationContext())) {
      mhandler.post(new Runnable() {
        @Override
        public void run() {
          HomeAPI.unApprovalBaby(getApplicationContext(), ApprovalActivity.this, sharePreferenceUtil.getLicenseCode(), "1", "100", null, null, sharePreferenceUtil.getGardenAccount(),sharePreferenceUtil.getClassAccount());//未审核宝贝信息列表
      }
      });
      if (no_net.getVisibility() == View.VISIBLE) {
        no_net.setVisibility(View.GONE);
      }
      if (listView_approval.getVisibility() == View.GONE) {
        listView_approval.setVisibility(View.VISIBLE);
      }
    }
    else{
      // Offline: the no-network panel replaces the list until refresh is tapped with a connection.
      if(no_net.getVisibility() == View.GONE){
        no_net.setVisibility(View.VISIBLE);
      }
      if(listView_approval.getVisibility() == View.VISIBLE){
        listView_approval.setVisibility(View.GONE);
      }
    }
  }
  private void initTopBar() {
    View titleBar = this.findViewById(R.id.topBar_title);
    View lbBtn = this.findViewById(R.id.btn_left);
    TopBar.createTopBar(this, new View[] { titleBar, lbBtn },
        new int[2], getString(R.string.zuixinxiaoxi),
        R.drawable.img_back, 0, 1, 0);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.refresh:
      setVaule();
      break;
    
    case R.id.btn_left:
      backButtonClicked();
      break;
    }
  }
  /**
   * The back key and the top-bar back button both open HomeTabActivity with extra id 0 and finish
   * this screen.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK){
      Intent intent = new Intent(ApprovalActivity.this,HomeTabActivity.class);
      intent.putExtra("id", 0);
      startActivity(intent);
      finish(); 
    }
    return super.onKeyDown(keyCode, event);
  }
  public void backButtonClicked() {
    Intent intent = new Intent(ApprovalActivity.this,HomeTabActivity.class);
    intent.putExtra("id", 0);
    startActivity(intent);
    finish(); 
  }
  
  
  /**
   * Binds BabyInfo rows to list_item_approval views; which selects the text layout, and this
   * activity only passes 0.
   */
  class ApprovalAdapter extends BaseAdapter {
    private List<BabyInfo> mList;
    private LayoutInflater mInflater = null;
    private MyViewHolder holder;
    private int which;

    public ApprovalAdapter(Context context, List<BabyInfo> list, int which) {
      this.mInflater = LayoutInflater.from(context);
      this.mList = list;
      this.which = which;
    }

    @Override
    public int getCount() {
      return mList.size();
    }

    @Override
    public Object getItem(int position) {
      // Returns the position itself, not the BabyInfo, so row data has to be read from mList.
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }
    /**
     * mList is the response's own table, so clear empties that list in place before redrawing.
     */
    public void clear() {
      if (mList != null) {
        mList.clear();
      }
      notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A new holder is made on every call but replaced by the tagged one when a recycled view is
      // supplied, so only freshly inflated views keep it.
      holder=new MyViewHolder();
      if (convertView == null) {
        convertView = mInflater.inflate(R.layout.list_item_approval, null);
        holder.text_approval_is_phone = (TextView) convertView
            .findViewById(R.id.text_approval_is_phone);
        holder.text_approval_is_name1 = (TextView) convertView
            .findViewById(R.id.text_approval_is_name1);
        holder.img_approval_is_head = (ImageView) convertView
            .findViewById(R.id.img_approval_is_head);
        holder.text_approval_is_name = (TextView) convertView
            .findViewById(R.id.text_approval_is_name);
        holder.btn_approval_agree = (ImageButton) convertView
            .findViewById(R.id.btn_approval_agree);
        convertView.setTag(holder);     
      } else {
        holder = (MyViewHolder) convertView.getTag();
        
      }
      // An empty image URL falls back to the pic_dir drawable so a recycled view does not keep the
      // previous row's photo.
      String img=mList.get(position).getImageUrl();
      if(!TextUtils.isEmpty(img)){
        ImageUtils.download(ApprovalActivity.this,img,holder.img_approval_is_head);
      }
      else{
        holder.img_approval_is_head.setImageResource(R.drawable.pic_dir);
      }
      // With which 0 the name appears twice, plainly and again in parentheses in the second text
      // view; otherwise it is followed by a note that the person asked to join your garden, and a
      // missing name shows as unknown.
      if(!TextUtils.isEmpty(mList.get(position).getStaffRealName()) && which==0){
        holder.text_approval_is_name1.setText("("+mList.get(position).getStaffRealName()+")");
      }
      String name=mList.get(position).getStaffRealName();
      if(!TextUtils.isEmpty(name)){
        if(which==0){
          holder.text_approval_is_name.setText(name);
        }
        else{
          holder.text_approval_is_name.setText(name+"  "+"申请加入您的园所");
        }
      }
      else{
        holder.text_approval_is_name.setText("未知");
      }
      // A new listener is made on each bind to capture this position, replacing the one a recycled
      // button had.
      ItemListener itemListener = new ItemListener(position);
      holder.btn_approval_agree.setOnClickListener(itemListener);
      return convertView;
    }
    
    class ItemListener implements View.OnClickListener{
      private int m_position;
      ItemListener(int pos){
        this.m_position = pos;
      }
      @Override
      public void onClick(View v) {
        switch(v.getId()){
        case R.id.btn_approval_agree:
          // Approval is sent for the row's staff account with the fixed "200" argument; the result
          // comes back in onSuccess as ACTION_APPROVAL_BABY.
          String babyAccount=mList.get(m_position).getStaffAccount();
          HomeAPI.approvalBaby(getApplicationContext(), ApprovalActivity.this, sharePreferenceUtil.getLicenseCode(),babyAccount,"200");
          break;    
        }
      }
    }
  }
  
  
  @Override
  public void onSuccess(int method, Object obj) {
    switch (method) {
    case HomeAPI.ACTION_UNAPPROVAL_BABY:
      Baby baby = (Baby) obj;
      String licenseCode1 = baby.getMyStatus().getUserAuthCode();
      if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCode1)) && !TextUtils.isEmpty(licenseCode1)) {
        sharePreferenceUtil.setLicenseCode(licenseCode1);
      }
        if (null != baby.getMyTable() && baby.getMyTable().size() > 0) {
        int num = baby.getMyTable().size();
        // The count shown comes from the server's DataRecordCount, not from the number of rows
        // received.
        people_number.setText("申请人数(" + baby.getMyStatus().getDataRecordCount() + ")");

        adapter = new ApprovalAdapter(getApplicationContext(),
            baby.getMyTable(), 0);
        listView_approval.setAdapter(adapter);
      } else {
        people_number.setText("申请人数(0)");
        if (null != adapter) {
          adapter.clear();
        }
      }
      break;
    case HomeAPI.ACTION_APPROVAL_BABY:
      Comment comment = (Comment) obj;
      String code = comment.getUserAuthCode();
      if((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(code)) && !TextUtils.isEmpty(code)){
        sharePreferenceUtil.setLicenseCode(code);
      }
      // DataStatus 300 opens DialogUtil's dialog; the OK check below still runs afterward.
      if(comment.getDataStatus()==300){
        DialogUtil.showDialog(this);
      } 
      // Only the exact message "OK" counts as success: a toast says it was sent and the pending
      // list is requested again, which rebuilds the adapter from the new result.
      if (!TextUtils.isEmpty(comment.getUserMsg()) && "OK".equals(comment.getUserMsg())) {
        Toast.makeText(getApplicationContext(), "已发送",Toast.LENGTH_SHORT).show();
        HomeAPI.unApprovalBaby(getApplicationContext(), ApprovalActivity.this, sharePreferenceUtil.getLicenseCode(), "1", "100", null, null, sharePreferenceUtil.getGardenAccount(),sharePreferenceUtil.getClassAccount());
      }
      break;
    default:
      break;
    }
  }
  @Override
  public void onError (int method, int statusCode)
  {
    // Server failure and lost connection are told apart by checking the network again when the
    // error arrives.
    if (Utils.isNetworkAvailable(getApplicationContext())) {
      Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
    }
    else{
      Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
    }
  }
}
