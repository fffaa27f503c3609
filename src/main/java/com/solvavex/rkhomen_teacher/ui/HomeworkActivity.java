/*
 * Shows one homework item, taken from the launching Intent's extras, and lets the teacher load,
 * hide and open the replies submitted for it. onCreate reads the extras and wires the buttons. It
 * then posts a Runnable that fills the header views. The open-reply button sends
 * HomeAPI.homeworkOpenReply with the homework id in code, and onSuccess then stores any refreshed
 * license code and binds the returned rows through MyAdapter. Tapping a row opens
 * HomeworkDetailActivity for that reply's account. onError falls back to HomeAPI.homework while
 * the network is up. Both the back key and the left button return to HomeworkRecordActivity.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.find.tools.ListviewForScroll;
import com.solvavex.rkhomen_teacher.json.bean.HomeWorkReply;
import com.solvavex.rkhomen_teacher.json.bean.HomeWorkReplyInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeworkActivity extends Activity implements View.OnClickListener,
        ApiAsyncTask.ApiRequestListener ,AdapterView.OnItemClickListener{
    private Button btn_qinzizuoye_open_reply, btn_qinzizuoye_close_reply;
    private ListviewForScroll listView_qinzizuoye;

    private Handler handler;

    /**
     * Holds the rows behind the reply list. MyAdapter's constructor replaces this reference with
     * the list it is given, so onItemClick indexes the rows most recently bound.
     */
    List<HomeWorkReplyInfo> list = new ArrayList<HomeWorkReplyInfo>();
    private TextView tv_agent_title;//作业标题
    private TextView tv_agent_notice_user;//作业发布人
    private TextView tv_agent_notice_time;//发布日期
    private TextView tv_agent_notice_detail_content;//作业详情
    private ImageView iv_agent_notice_detail_photo;//作业图片
    private String getPublishUser;
    private String getAddDate;
    private String getTitle;
    private String getImageUrl;
    private String getDetail;
    /**
     * The "" start value does not last: onCreate overwrites it with the HomeworkId extra, which is
     * null when that extra is absent. The value is sent as the homework id of the open-reply
     * request and is passed on as the "code" extra to CommitHomeworkActivity.
     */
    private String code="";// 作业id
    private SharePreferenceUtil sharePreferenceUtil;
    private Handler mhandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        mhandler=new Handler();
        Intent intent=getIntent();
        getPublishUser=intent.getStringExtra("getPublishUser");
        getAddDate=intent.getStringExtra("getAddDate");
        getTitle=intent.getStringExtra("getTitle");
        getImageUrl=intent.getStringExtra("getImageUrl");
        getDetail=intent.getStringExtra("getDetail");
        // The extra is named HomeworkId, but it is kept in the field code that later requests use.
        code=intent.getStringExtra("HomeworkId");
        btn_qinzizuoye_open_reply = (Button) findViewById(R.id.btn_qinzizuoye_open_reply);
        btn_qinzizuoye_close_reply = (Button) findViewById(R.id.btn_qinzizuoye_close_reply);
        listView_qinzizuoye = (ListviewForScroll) findViewById(R.id.listView_qinzizuoye);
        listView_qinzizuoye.setOnItemClickListener(this);
        btn_qinzizuoye_open_reply.setOnClickListener(this);
        btn_qinzizuoye_close_reply.setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        // Preferences are opened under the "saveUserTeacher" name. The same object later supplies
        // the license code and baby account for requests and stores the account of each reply.
        sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
                "saveUserTeacher");
        sharePreferenceUtil.setIsFirstIn("no");
        initTopBar();
        // initView has to run before the post below, because it is what assigns handler. Posting
        // first would call a method on a null field.
        initView();
        // The post queues the header filling on the main thread to run after onCreate returns, so
        // the views looked up in initView are already bound.
        handler.post(new Runnable() {

            @Override
            public void run() {
                tv_agent_title.setText(getTitle);
                tv_agent_notice_user.setText(getPublishUser);
                tv_agent_notice_time.setText(setDate(getAddDate));
                tv_agent_notice_detail_content.setText(getDetail);
                // The photo view is shown and loaded only for a non-empty image URL. A null or
                // empty URL hides it entirely with GONE, which frees its layout space.
                if (!TextUtils.isEmpty(getImageUrl)) {
                    iv_agent_notice_detail_photo.setVisibility(View.VISIBLE);
                    ImageUtils.download(getApplicationContext(), getImageUrl,iv_agent_notice_detail_photo);
                } else {
                    iv_agent_notice_detail_photo.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     *  设置时间
     */
    private String setDate(String Date){
        // The value keeps what lies between the first 6 and the last 7 characters and parses it as
        // a long for Utils.formatDate. For example, "/Date(1500000000000+0800)/" yields
        // 1500000000000. A null string, or one shorter than 13 characters, throws here, because
        // nothing checks it first.
        Long date = Long.valueOf(Date.substring(6, Date.length()- 7));
        String time1 = Utils.formatDate(date);
        return time1;
    }

    /**
     *  初始化视图
     */
    private void initView() {
        tv_agent_title= (TextView) findViewById(R.id.tv_agent_title);
        tv_agent_notice_user = (TextView) findViewById(R.id.tv_agent_notice_user);
        tv_agent_notice_time = (TextView) findViewById(R.id.tv_agent_notice_time);
        tv_agent_notice_detail_content = (TextView) findViewById(R.id.tv_agent_notice_detail_content);
        iv_agent_notice_detail_photo = (ImageView) findViewById(R.id.iv_agent_notice_detail_photo);
        // This handler is the one onCreate posts the header Runnable to.
        handler = new Handler();
    }

    /**
     * Binds each HomeWorkReplyInfo to a list_item_who_commit_homework row showing the avatar,
     * name, comment and formatted time. Row views are reused through the tag held on convertView.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private MyViewHolder holder;

        public MyAdapter(Context context, List<HomeWorkReplyInfo> replyList) {
            mInflater = LayoutInflater.from(context);
            // This writes to the activity's list field, not to a field of its own. The adapter and
            // onItemClick therefore share one list.
            list = replyList;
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh holder is created on each call. When convertView is recycled, the holder is
            // replaced by the one stored in its tag, so only a newly inflated row keeps this
            // instance.
            holder = new MyViewHolder();
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.list_item_who_commit_homework, null);
                holder.img_who_commit_head = (ImageView) convertView
                        .findViewById(R.id.img_who_commit_head);
                holder.text_who_commit_name = (TextView) convertView
                        .findViewById(R.id.text_who_commit_name);
                holder.text_who_commit_content = (TextView) convertView
                        .findViewById(R.id.text_who_commit_content);
                holder.text_who_commit_time = (TextView) convertView
                        .findViewById(R.id.text_who_commit_time);
                holder.gridView_item_qinzizuoye_pictures = (Gallery) HomeworkActivity.this
                        .findViewById(R.id.gridView_item_qinzizuoye_pictures1);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            //设置人头像
            sharePreferenceUtil.setHomework(list.get(position).getCommentAccount());
            String userHead=list.get(position).getFromStaffFace();
            if (!TextUtils.isEmpty(userHead)) {
                ImageUtils.download(getApplicationContext(), userHead, holder.img_who_commit_head);
            }else{
                // Rows without a face URL show the pic_dir drawable instead. Setting it explicitly
                // also clears any image left over from a recycled row.
                holder.img_who_commit_head.setImageResource(R.drawable.pic_dir);
            }
            //设置人名字
            String userName=list.get(position).getFromRealName();
            if (!TextUtils.isEmpty(userName)) {
                holder.text_who_commit_name.setText(userName);
            }else{
                // An empty string is set rather than skipping the call, so a recycled row does not
                // keep the previous reply's name.
                holder.text_who_commit_name.setText("");
            }
            //设置内容
            holder.text_who_commit_content.setText(list.get(position).getComment());
            //设置时间
            String createDate=list.get(position).getAddDate();
            // Uses the same 6-character and 7-character trim as setDate. A null or too-short date
            // leaves the time blank, as the homework reply list does.
            if (createDate != null && createDate.length() > 13) {
                Long date = Long.valueOf(createDate.substring(6, createDate.length()- 7));
                String time1 = Utils.formatDate(date);
                holder.text_who_commit_time.setText(time1);
            } else {
                holder.text_who_commit_time.setText("");
            }

            return convertView;
        }



    }
    //按照每一项点击
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent in = new Intent();
        in.setClass(this, HomeworkDetailActivity.class);
        // The tapped row's account is both saved to preferences and passed as the CommentAccount
        // extra. HomeworkDetailActivity can therefore read it from either place.
        sharePreferenceUtil.setHomework(list.get(position).getCommentAccount());
        in.putExtra("CommentAccount", list.get(position).getCommentAccount());
        startActivity(in);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initTopBar() {
        View[] parentView={findViewById(R.id.topBar_title),findViewById(R.id.btn_left),findViewById(R.id.btn_right)};
        int[] goneList={0,0,View.GONE};
        TopBar.createTopBar(this, parentView, goneList,getString(R.string.homework), R.drawable.img_back, R.drawable.img_chat_more, 1, 5);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Only the buttons are swapped here. The list becomes visible later, in onSuccess, and
            // only if the response contains rows.
            case R.id.btn_qinzizuoye_open_reply:
                btn_qinzizuoye_open_reply.setVisibility(View.GONE);
                btn_qinzizuoye_close_reply.setVisibility(View.VISIBLE);
                HomeAPI.homeworkOpenReply(getApplicationContext(), this,
                        sharePreferenceUtil.getLicenseCode(), "1", "100", null,
                        null,code, null);
                break;
            case R.id.btn_qinzizuoye_close_reply:
                btn_qinzizuoye_open_reply.setVisibility(View.VISIBLE);
                btn_qinzizuoye_close_reply.setVisibility(View.GONE);
                // Closing just hides the list; the adapter stays in place. Opening again sends a
                // new request and builds a new adapter.
                listView_qinzizuoye.setVisibility(View.GONE);
                break;
            case R.id.btn_left:
                backButtonClicked();
                break;
            case R.id.btn_right:
                    //跳转到提交作业的界面
                    Intent in= new Intent();
                    // The homework id travels under the extra name "code" to the commit screen.
                    in.putExtra("code",code);
                    in.setClass(this, CommitHomeworkActivity.class);
                    startActivity(in);
                break;
            default:
                break;
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the record screen and finishes this one, then still hands the key to super.
        if(keyCode ==KeyEvent.KEYCODE_BACK){ 
        final Intent myIntent = new Intent();
        myIntent.setClass(this, HomeworkRecordActivity.class);
        startActivity(myIntent);
        finish();      
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does the same as the back-key branch of onKeyDown, for the top bar's left button.
     */
    public void backButtonClicked() {
        final Intent myIntent = new Intent();
        myIntent.setClass(this, HomeworkRecordActivity.class);
        startActivity(myIntent);
        finish();
    }

    public void onSuccess(int method, Object data) {
        switch (method) {
        case HomeAPI.ACTION_HOMEWORK_OPEN_REPLY:
            HomeWorkReply replyList = (HomeWorkReply) data;

            Gson gson = new Gson();
            gson.toJson(data);
            // 新的authorCode
            String authorCode = replyList.getMyStatus().getUserAuthCode();
            // A user message equal to the wuxiao string only raises the re-login toast. Processing
            // continues, so the license check and list binding below still run.
            if (replyList.getMyStatus().getUserMsg().equals(getString(R.string.wuxiao))) {
                Toast.makeText(this, R.string.againlogin, Toast.LENGTH_SHORT)
                        .show();
            }
            // The new code is saved when the stored code is empty or differs from it, and only if
            // the new code is non-empty. For example, stored "A" and received "B" stores "B",
            // while stored "A" and received "" keeps "A".
            if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
                    || !sharePreferenceUtil.getLicenseCode()
                            .equals(authorCode)) {
                if (!TextUtils.isEmpty(authorCode)) {
                    sharePreferenceUtil.setLicenseCode(authorCode);
                }
            }

            // A null or empty table shows a toast and leaves the list's visibility as it was, so
            // it stays hidden after an open click.
            if (replyList.getMyTable() != null
                    && replyList.getMyTable().size() != 0) {
                listView_qinzizuoye.setVisibility(View.VISIBLE);
                MyAdapter adapter = new MyAdapter(HomeworkActivity.this,
                        replyList.getMyTable());
                listView_qinzizuoye.setAdapter(adapter);
                // Height is set after the adapter is attached, once the list holds the new rows.
                Utils.setListViewHeight(listView_qinzizuoye);
            }else {
                Toast.makeText(getApplicationContext(), "还没有宝宝提交作业哦~", Toast.LENGTH_SHORT).show();
            }
            
            break;
        default:
            break;
        }
    }

    /**
     * On an error of the reply list while online, this sends HomeAPI.homework with the baby
     * account. It passes the HomeworkAccount extra when present and null otherwise. When that
     * request fails in turn, it is not sent again.
     */
    public void onError(int method, int errorStatus) {
        // When offline, no request is sent and only the connection toast appears.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            Intent intent = getIntent();
            String account = intent.getStringExtra("HomeworkAccount");
            if (method == HomeAPI.ACTION_HOMEWORK) {
                // the request below failed too
            } else if (!TextUtils.isEmpty(account)) {
                HomeAPI.homework(getApplicationContext(),
                        this,
                        sharePreferenceUtil.getLicenseCode(),
                        "1",
                        "1",
                        null,
                        null,
                        sharePreferenceUtil.getBabyAccount(),
                        account);
            }else {
                HomeAPI.homework(getApplicationContext(),
                        this,
                        sharePreferenceUtil.getLicenseCode(),
                        "1",
                        "1",
                        null,
                        null,
                        sharePreferenceUtil.getBabyAccount(),
                        null);
            }
            // This toast shows on every online error. That includes an error from the fallback
            // homework request itself.
            Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }
}
