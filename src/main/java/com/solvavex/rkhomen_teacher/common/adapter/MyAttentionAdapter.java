/*
 * Backs a list of followed organizations, where each row shows an organization's name and logo
 * plus a delete button that asks the server to unfollow it after a yes/no dialog. The adapter is
 * its own request listener, so the delete reply and the follow-up list reply both come back to
 * onSuccess or onError. After a successful delete it empties its list, requests the followed list
 * again and puts a fresh adapter built from that reply on the activity's list view. Both replies
 * may carry a new auth code, which is then saved in shared preferences.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.MyAttention;
import com.solvavex.rkhomen_teacher.json.bean.MyAttentionOne;
import com.solvavex.rkhomen_teacher.ui.MyAttentionActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") public class MyAttentionAdapter  extends BaseAdapter implements ApiAsyncTask.ApiRequestListener {
    private LayoutInflater mInflater = null;
    MyAttentionActivity context;
    private MyViewHolder holder;
    private SharePreferenceUtil util;
    /**
     * Auth code sent with each delete request; it is set once in the constructor and is not
     * updated when a reply brings a newer code.
     */
    private String authcode;
    MyAttentionActivity myAttentionActivity= new MyAttentionActivity();
    List<MyAttentionOne> list = new ArrayList<MyAttentionOne>();
    public MyAttentionAdapter(Context context,MyAttentionActivity activity, List<MyAttentionOne> gardens,String code) {
        this.mInflater = LayoutInflater.from(context);
        this.context = activity;
        // The caller's list object itself is kept, so clearData also empties the list the caller
        // passed in.
        this.list=gardens;
        this.authcode=code;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /** 第position行的园所 */
    public MyAttentionOne getGarden(int position) {
        // Unlike getItem, which returns only the position, this returns the row's data.
        return list.get(position);
    }

    public  void removeItem(int positon){

    }

    public void clearData(){
        // Guards against a null list from the constructor; notifyDataSetChanged makes the list
        // view drop every row at once.
        if(list!=null){
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = new MyViewHolder();
        // A row is inflated only when the list view offers no recycled view; a recycled row reuses
        // the views cached in its tag, so the text, logo and listener below are rebound on every
        // call.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.list_item_my_attention, null);

            holder.imageView_my_attention_logo = (ImageView) convertView
                    .findViewById(R.id.imageView_my_attention_logo);
            holder.text_my_attention_garden_name = (TextView) convertView
                    .findViewById(R.id.text_my_attention_garden_name);
            holder.btn_my_attention_delete = (Button) convertView
                    .findViewById(R.id.btn_my_attention_delete);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.text_my_attention_garden_name.setText(list.get(position).getOrgName());

        ImageUtils.download(context, list.get(position).getImageUrl(), holder.imageView_my_attention_logo);

        // A fresh listener per bind captures this row's position, so a recycled button never
        // deletes the item of the row it showed before.
        ItemListener itemListener = new ItemListener(position);

        holder.btn_my_attention_delete.setOnClickListener(itemListener);

        return convertView;
    }

    class ItemListener implements View.OnClickListener{
        private int m_position;
        ItemListener(int pos){
            m_position=pos;

        }
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_my_attention_delete:
                    //取消关注
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("取消关注")
                            .setMessage("确定取消关注吗？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    delete(m_position);
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .show();
                    break;
            }
        }
    }

    //取消关注
    public  void delete(int m_position){
        // The organization account is looked up when the user confirms; the reply arrives in
        // onSuccess or onError with ACTION_DELETE_MY_ATTENTION.
        HomeAPI.deleteMyAttention(context, this, authcode, list.get(m_position).getOrgAccount());

    }

    @Override
    public void onSuccess(int method, Object obj) {
        switch (method) {
            //刷新我关注的园所数据
            case HomeAPI.ACTION_MY_ATTENTION:
                MyAttention myAttention = (MyAttention) obj;
                String authorCode = myAttention.getMyStatus().getUserAuthCode();
                // The reply's code replaces the stored one when nothing is stored or the two
                // differ, but an empty reply code never overwrites: stored "A" with reply "B"
                // stores "B"; stored "A" with reply "" keeps "A".
                if ((TextUtils.isEmpty(this.util.getLicenseCode()) || !this.util.getLicenseCode().equals(authorCode)) && !TextUtils.isEmpty(authorCode)) {
                    this.util.setLicenseCode(authorCode);
                }
                // With no rows, only a toast is shown and this already cleared adapter stays, so
                // the list stays empty.
                if(myAttention.getMyTable()==null||myAttention.getMyTable().size()==0){
                    Toast.makeText(context,"您还没有关注园所哦~",Toast.LENGTH_SHORT).show();
                }
                else {
                    // A new adapter replaces this one, built with the auth code just saved.
                    MyAttentionAdapter adapte = new MyAttentionAdapter(context,context, myAttention.getMyTable(), util.getLicenseCode());
                    context.lv.setAdapter(adapte);
                }


                break;
            case HomeAPI.ACTION_DELETE_MY_ATTENTION:
                Comment circle = (Comment) obj;
                String authCode = circle.getUserAuthCode();
                // util is first created here; the list request below, and any retry from onError,
                // are issued only after this line, so the ACTION_MY_ATTENTION branch finds util
                // set.
                this.util = new SharePreferenceUtil(context, "saveUserTeacher");
                if ((this.util.getLicenseCode().isEmpty() || !this.util.getLicenseCode().equals(authCode))&& !authCode.isEmpty()) {
                    this.util.setLicenseCode(authCode);
                }
                // Only the exact message "OK" counts as success; any other value, null included,
                // shows the failure toast and leaves the list unchanged.
                if (!"OK".equals(circle.getUserMsg())) {
                    Toast.makeText(context.getApplicationContext(), "抱歉，删除失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context.getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    clearData();
                    // Asks again for the followed list with the newest stored code and the
                    // arguments "1" and "100"; the reply comes back to this adapter's onSuccess.
                    HomeAPI.myAttention(context, this, util.getLicenseCode(), "1", "100", null, null);
                }
                break;
        }
    }

    @Override
    public void onError(int method, int statusCode) {
        switch (method) {
            // Only a failed list request is retried, at once and with the same arguments, so each
            // failure sends another request; a failed delete shows nothing.
            case HomeAPI.ACTION_MY_ATTENTION:
                //请求失败重新请求
                HomeAPI.myAttention(context, this, util.getLicenseCode(), "1", "100", null, null);
        }
    }
}
