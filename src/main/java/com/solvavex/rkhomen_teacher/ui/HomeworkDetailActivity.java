/*
 * Shows one homework post (author, time, title, text, pictures), its praise count and its replies,
 * and lets the user praise it or post a reply. onCreate always requests the post; only when the
 * network is up does it also post a Runnable that requests the praise count and the reply list.
 * Every result comes back through onSuccess, keyed by a HomeAPI action constant. The three fetch
 * results are saved as JSON in a per-user ACache under the action name plus the homework id, then
 * drawn on screen. onResume rebuilds the screen from those same cache keys when offline.
 * showLayout swaps the commit button's listener depending on whether the reply targets the
 * homework or a chosen user, and a successful reply triggers a fresh reply-list request.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.HomeworkAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.find.adapter.ArticleImageAdapter;
import com.solvavex.rkhomen_teacher.find.ui.PictureShow;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.HomeWorkReply;
import com.solvavex.rkhomen_teacher.json.bean.HomeWorkReplyIn;
import com.solvavex.rkhomen_teacher.view.xlist.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:作业详情
 */
public class HomeworkDetailActivity extends Activity implements View.OnClickListener
    ,AdapterView.OnItemClickListener, ApiAsyncTask.ApiRequestListener{
    private TextView text_item_qinzizuoye_name;
    private TextView text_item_qinzizuoye_time;
    private TextView text_item_qinzizuoye_title;
    private TextView text_item_qinzizuoye_content;
    /**
     * Holds the praise count. A successful praise parses this text as an int, so it must already
     * contain a plain number.
     */
    private TextView text_item_qinzizuoye_who_praise;
    private Button btn_item_qinzizuoye_reply;
    private MyGridView gridView_item_qinzizuoye_pictures;
    private ImageView imageView_item_qinzizuoye_praise;
    private LinearLayout layout_qinzizuoye_reply;
    /**
     * Value of the "CommentAccount" intent extra. It is passed as the last argument of the
     * open-reply request.
     */
    private String info = null;
    /**
     * Picture URLs split from the post's semicolon-separated image string. Index i matches grid
     * position i.
     */
    private String[] Image;
    private List<String> grid_list;

    /**
     * Backed by the "saveUserTeacher" preferences. It supplies the license code, homework id and
     * user names for every request, and several responses write back into it.
     */
    private SharePreferenceUtil sharePreferenceUtil;
    /**
     * Null until onCreate builds it. onResume dereferences it, which works because the lifecycle
     * always runs onCreate first.
     */
    private ACache mCache = null;
    private RelativeLayout layout_root_homework;
    private EditText edit_qinzizuoye_input;
    private ImageButton btn_qinzizuoye_commit;
    /**
     * The whole semicolon-joined image string, unsplit. It is handed to PictureShow together with
     * the tapped position.
     */
    private String imageurl;
    /**
     * Created on the main thread in onCreate, so posted Runnables run on the UI thread.
     */
    private Handler mhandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_item_qinzizuoye);
        mhandler = new Handler();
        text_item_qinzizuoye_name = (TextView)findViewById(R.id.text_item_qinzizuoye_name);
        text_item_qinzizuoye_time = (TextView)findViewById(R.id.text_item_qinzizuoye_time);
        text_item_qinzizuoye_title = (TextView)findViewById(R.id.text_item_qinzizuoye_title);
        text_item_qinzizuoye_content = (TextView)findViewById(R.id.text_item_qinzizuoye_content);
        text_item_qinzizuoye_who_praise = (TextView)findViewById(R.id.text_item_qinzizuoye_who_praise);
        btn_item_qinzizuoye_reply = (Button)findViewById(R.id.btn_item_qinzizuoye_reply);
        gridView_item_qinzizuoye_pictures = (MyGridView)findViewById(R.id.gridView_item_qinzizuoye_pictures);
        imageView_item_qinzizuoye_praise = (ImageView)findViewById(R.id.imageView_item_qinzizuoye_praise);
        layout_qinzizuoye_reply = (LinearLayout)findViewById(R.id.layout_qinzizuoye_reply);
        btn_qinzizuoye_commit = (ImageButton)findViewById(R.id.btn_qinzizuoye_commit);
        edit_qinzizuoye_input = (EditText)findViewById(R.id.edit_qinzizuoye_input);
        layout_root_homework = (RelativeLayout)findViewById(R.id.layout_root_homework);
        // A tap on empty screen area goes to onClick, which hides the keyboard and the reply
        // panel.
        findViewById(R.id.layout_root_homework).setOnClickListener(this);
        sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserTeacher");
        initTopBar();
        info=getIntent().getStringExtra("CommentAccount");
        // Sent even without a network; offline it fails into onError, and onResume then fills the
        // screen from the cache. The "1"/"100" pair is the same one used for the reply-list
        // request.
        HomeAPI.homeworkOpenReply(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), "1", "100",null,null, sharePreferenceUtil.getHomework(), info);
        btn_item_qinzizuoye_reply.setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        imageView_item_qinzizuoye_praise.setOnClickListener(this);
        gridView_item_qinzizuoye_pictures.setOnItemClickListener(this);
        // Cache folder is "<user id>/HomeworkDetailActivity/homeworkDetail", so one user's cached
        // responses are never read for another user.
        File cacheDir = Utils.getDiskCacheDir(
                getApplicationContext(),
                sharePreferenceUtil.getId()
                        + "/" + "HomeworkDetailActivity" + "/"
                        + "homeworkDetail");
        // The folder is created before ACache.get opens it.
        if(!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        mCache = ACache.get(cacheDir, 1000*1000,Integer.MAX_VALUE);
        // Praise and reply requests go only when online. Posting them makes them run after
        // onCreate returns, once the current main-thread message ends.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    HomeAPI.get_praise_homework(getApplicationContext(), HomeworkDetailActivity.this, sharePreferenceUtil.getHomework());
                    HomeAPI.get_replycomment_homework(getApplicationContext(), HomeworkDetailActivity.this, sharePreferenceUtil.getLicenseCode(), "1", "100", null, null, sharePreferenceUtil.getHomework());
                }
            });
        }
    }

    /**
     * 获取自定义topBar，初始化操作
     */
    private void initTopBar(){
        // Builds the top bar from the title view and back button, with the homework title and back
        // icon.
        TopBar.createTopBar(HomeworkDetailActivity.this,
                new View[]{findViewById(R.id.topBar_title), findViewById(R.id.btn_left)},
                new int[2],
                getString(R.string.homework), R.drawable.img_back, 0, 1, 0);
    }
    @Override
    public void onClick(View view) {
        // Routes clicks by view id; ids without a case do nothing.
        switch(view.getId()){
            case R.id.btn_left:
                backButtonClicked();
                break;
            case R.id.layout_root_homework:
                // Hides the keyboard using the tapped view's window token, then collapses the
                // reply panel.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                layout_qinzizuoye_reply.setVisibility(View.GONE);
                break;
            case R.id.btn_item_qinzizuoye_reply://点击回复按钮
                // Mode 0 addresses the reply to the homework's author.
                showLayout(0);
                break;

            case R.id.imageView_item_qinzizuoye_praise://点赞的事件

                // Sends a praise. On an "OK" reply, onSuccess increments the shown count locally
                // instead of fetching it again.
                HomeAPI.add_praise_homework(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), sharePreferenceUtil.getHomework(), "true");
                break;

        }
    }

    /**
     * Opens the reply panel and installs a new commit listener chosen by ISreply. Each call
     * replaces the previous listener, so only the latest mode applies. Mode 0 addresses the post
     * author, whose names were stored in preferences when the post loaded. Mode 1 addresses the
     * SelectTo* user, who must be stored before the call.
     */
    public void showLayout(int ISreply){
        layout_qinzizuoye_reply.setVisibility(View.VISIBLE);
        Utils.controlKeyboardLayout(layout_root_homework, layout_qinzizuoye_reply);
        // Clears any leftover draft so each reply starts empty.
        if (!TextUtils.isEmpty(edit_qinzizuoye_input.getText())){
            edit_qinzizuoye_input.setText("");
        }
        switch (ISreply){
            case 0://回复作业
                btn_qinzizuoye_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String reply_data = edit_qinzizuoye_input.getText().toString();
                        // Empty text gets a toast and nothing is sent. Text longer than 35 chars
                        // is also refused, counted in UTF-16 units: 35 passes, 36 does not.
                        if (TextUtils.isEmpty(reply_data)){
                            Toast.makeText(getApplicationContext(),"亲，你还没有评论呢",Toast.LENGTH_SHORT).show();
                        }else if(reply_data.length()>35){
                            Toast.makeText(getApplicationContext(),"请注意内容长度不要超过35个字",Toast.LENGTH_SHORT).show();
                        }else {
                            // Addressed with the author's user name and real name plus the baby
                            // account. The panel hides at once, but the typed text stays until the
                            // next showLayout clears it.
                            HomeAPI.add_replycommentcomment_homework(getApplicationContext(), HomeworkDetailActivity.this, sharePreferenceUtil.getLicenseCode(),sharePreferenceUtil.getHomework() ,sharePreferenceUtil.getBabyAccount(),sharePreferenceUtil.getUserName(),sharePreferenceUtil.getBabyAccount(),sharePreferenceUtil.getUserRealName(),reply_data);
                            layout_qinzizuoye_reply.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            // Same checks as mode 0, but the target comes from the SelectToUserName,
            // SelectToStaffAccount and SelectToRealName preferences.
            case 1://回复用户
                btn_qinzizuoye_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String reply_data = edit_qinzizuoye_input.getText().toString();
                        if (TextUtils.isEmpty(reply_data)){
                            Toast.makeText(getApplicationContext(),"亲，你还没有评论呢",Toast.LENGTH_SHORT).show();
                        }else if(reply_data.length()>35){
                            Toast.makeText(getApplicationContext(),"请注意内容长度不要超过35个字",Toast.LENGTH_SHORT).show();
                        }else {
                            HomeAPI.add_replycommentcomment_homework(getApplicationContext(), HomeworkDetailActivity.this, sharePreferenceUtil.getLicenseCode(),sharePreferenceUtil.getHomework() ,sharePreferenceUtil.getBabyAccount(),sharePreferenceUtil.getSelectToUserName(),sharePreferenceUtil.getSelectToStaffAccount(), sharePreferenceUtil.getSelectToRealName(),reply_data);
                            layout_qinzizuoye_reply.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            // Any other value shows and clears the panel but leaves the commit button with
            // whatever listener it had before.
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the homework list again, instead of simply returning, and then closes this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // After starting the list and finishing, the key still goes on to the default handling
            // below.
            Intent myIntent = new Intent(HomeworkDetailActivity.this, HomeworkRecordActivity.class);
            startActivity(myIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * The same navigation as the Back key: reopen the homework list and finish.
     */
    public void backButtonClicked(){
        Intent myIntent = new Intent(HomeworkDetailActivity.this,HomeworkRecordActivity.class);
        startActivity(myIntent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!Utils.isNetworkAvailable(getApplicationContext())){
            Toast.makeText(getApplicationContext(), "网络连接不可用", Toast.LENGTH_LONG).show();
            // Offline only: rebuild the screen from this homework's last cached server responses. With an
            // empty cache the fields stay as the layout set them.
            String mHomeworkDetailCache = mCache.getAsString("ACTION_HOMEWORK_OPEN_REPLY" + sharePreferenceUtil.getHomework());
            if (!TextUtils.isEmpty(mHomeworkDetailCache)) {
                Gson gson = new Gson();
                // Rebuilds a HomeWorkReply from the JSON that onSuccess stored under the same key.
                HomeWorkReply homework = gson.fromJson(mHomeworkDetailCache
                        .toString(), HomeWorkReply.class);
                // Only the first table row is shown. An empty or missing table leaves all header
                // views untouched.
                if(null!=homework.getMyTable()&&homework.getMyTable().size()!=0){
                    String fromName = homework.getMyTable().get(0).getFromRealName();
                    if(!TextUtils.isEmpty(fromName)){
                        text_item_qinzizuoye_name.setText(fromName);
                    }

                    String dayTime = homework.getMyTable().get(0).getAddDate();
                    // Same date rule as in onSuccess: drop 6 leading and 7 trailing characters,
                    // then parse the rest as a long.
                    Long addDate =Long.valueOf(dayTime.substring(6, dayTime.length() - 7)).longValue();
                    String mTime = Utils.formatDate(addDate);
                    text_item_qinzizuoye_time.setText(mTime);

                    String title = homework.getMyTable().get(0).getCommentTitle();
                    if (!TextUtils.isEmpty(title)){
                        text_item_qinzizuoye_title.setText(title);
                    }

                    String comTent = homework.getMyTable().get(0).getComment();
                    if(!TextUtils.isEmpty(comTent)){
                        text_item_qinzizuoye_content.setText(comTent);
                    }

                    if (!TextUtils.isEmpty(homework.getMyTable().get(0).getCommentImage())){
                        gridView_item_qinzizuoye_pictures.setVisibility(View.VISIBLE);
                        imageurl=homework.getMyTable().get(0).getCommentImage();
                        // The split uses a literal ";" and drops trailing empty pieces. For
                        // example, "a.jpg;b.jpg;" gives 2 tiles.
                        Image=homework.getMyTable().get(0).getCommentImage().split("\\;");
                        grid_list = new ArrayList<String>();
                        for (int j = 0; j < Image.length; j++) {
                            grid_list.add(Image[j]);
                        }
                        ArticleImageAdapter gridViewAdapter = new ArticleImageAdapter(grid_list, HomeworkDetailActivity.this);
                        gridView_item_qinzizuoye_pictures.setAdapter(gridViewAdapter);
                    }
                    // Stores the author's names, which a mode-0 reply then uses as its target.
                    sharePreferenceUtil.setUserName(homework.getMyTable().get(0).getFromUserName());
                    sharePreferenceUtil.setUserRealName(homework.getMyTable().get(0).getFromRealName());
                }


                //作业点赞
                String mPraiseDetailCache = mCache.getAsString("ACTION_GET_PRAISE_HOMEWORK" + sharePreferenceUtil.getHomework());
                if (!TextUtils.isEmpty(mPraiseDetailCache)) {
                    Comment comment = gson.fromJson(mPraiseDetailCache.toString(), Comment.class);
                    // Writes the count as a bare integer, so the praise handler can parse and
                    // increment it later.
                    text_item_qinzizuoye_who_praise.setText(comment.getDataRecordCount()+"");
                }

                //作业评论
                String homeworkReplyComment = mCache.getAsString("ACTION_GET_REPLYCOMMENT_HOMEWORK" + sharePreferenceUtil.getHomework());
                if (!TextUtils.isEmpty(homeworkReplyComment)) {
                    HomeWorkReplyIn replyIn = gson.fromJson(homeworkReplyComment.toString(),HomeWorkReplyIn.class);
                    // An empty or missing reply table leaves the list without an adapter instead
                    // of clearing it.
                    if (null != replyIn.getMyTable() && replyIn.getMyTable().size() != 0) {
                        ((ListView) findViewById(R.id.listView_qinzizuoye_reply)).setAdapter(new HomeworkAdapter(this,this,replyIn.getMyTable()));
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(int method, Object obj) {
        // The fetch cases save their response under "<action name><homework id>", the exact keys
        // onResume reads. Changing one side without the other stops offline display.
        switch (method){
            case HomeAPI.ACTION_HOMEWORK_OPEN_REPLY://作业详情
                HomeWorkReply homework = (HomeWorkReply) obj;
                Gson gson = new Gson();
                // Turns the response object back into JSON for the cache.
                String str = gson.toJson(obj);
                mCache.put("ACTION_HOMEWORK_OPEN_REPLY" + sharePreferenceUtil.getHomework(),str);
                String s = homework.getMyStatus().getUserAuthCode();
                // Stores the response's auth code as the new license code when it is non-empty and
                // either no code is stored or the stored one differs. For example, stored "A" with
                // response "B" becomes "B"; an empty response code keeps "A".
                if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())||!sharePreferenceUtil.getLicenseCode().equals(s))&&!TextUtils.isEmpty(s)){
                    sharePreferenceUtil.setLicenseCode(s);
                }

                if (null!=homework.getMyTable()&&homework.getMyTable().size()!=0){
                    String fromName = homework.getMyTable().get(0).getFromRealName();
                    if(!TextUtils.isEmpty(fromName)){
                        text_item_qinzizuoye_name.setText(fromName);
                    }

                    String dayTime = homework.getMyTable().get(0).getAddDate();
                    // Drops the first 6 and last 7 characters and parses the remainder as epoch
                    // input for Utils.formatDate. A string shorter than 13 characters throws
                    // StringIndexOutOfBounds. Exactly 13 leaves "" and throws
                    // NumberFormatException.
                    Long addDate =Long.valueOf(dayTime.substring(6,dayTime.length()-7)).longValue();
                    String mTime = Utils.formatDate(addDate);
                    text_item_qinzizuoye_time.setText(mTime);

                    String title = homework.getMyTable().get(0).getCommentTitle();
                    if (!TextUtils.isEmpty(title)){
                        text_item_qinzizuoye_title.setText(title);
                    }

                    String comTent = homework.getMyTable().get(0).getComment();
                    if(!TextUtils.isEmpty(comTent)){
                        text_item_qinzizuoye_content.setText(comTent);
                    }

                    // The grid becomes visible only when images exist, which is also the only case
                    // where imageurl and Image are set for onItemClick.
                    if (!TextUtils.isEmpty(homework.getMyTable().get(0).getCommentImage())){
                        gridView_item_qinzizuoye_pictures.setVisibility(View.VISIBLE);
                        imageurl=homework.getMyTable().get(0).getCommentImage();
                        Image=homework.getMyTable().get(0).getCommentImage().split("\\;");
                        grid_list = new ArrayList<String>();
                        for (int j = 0; j < Image.length; j++) {
                            grid_list.add(Image[j]);
                        }
                        ArticleImageAdapter gridViewAdapter = new ArticleImageAdapter(grid_list, HomeworkDetailActivity.this);
                        gridView_item_qinzizuoye_pictures.setAdapter(gridViewAdapter);
                    }
                    // Saves the author's user name and real name for mode-0 replies.
                    sharePreferenceUtil.setUserName(homework.getMyTable().get(0).getFromUserName());
                    sharePreferenceUtil.setUserRealName(homework.getMyTable().get(0).getFromRealName());
                }
                break;
            case HomeAPI.ACTION_ADD_PRAISE_HOMEWORK://提交点赞
                Comment zan = (Comment) obj;
                String zan1 = zan.getUserAuthCode();
                // Same auth-code refresh rule as the open-reply case.
                if((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(zan1)) && !TextUtils.isEmpty(zan1)){
                    sharePreferenceUtil.setLicenseCode(zan1);
                }
                // Status 300 opens DialogUtil's dialog; the message check below still runs as
                // well.
                if(zan.getDataStatus()==300){
                    DialogUtil.showDialog(HomeworkDetailActivity.this);
                }
                // "OK" raises the displayed count by one, for example "4" becomes "5". Any other
                // message is shown as a toast.
                if("OK".equals(zan.getUserMsg()))
                {
                    String zan_count = text_item_qinzizuoye_who_praise.getText().toString().trim();
                    // Throws if the view still holds non-numeric layout text, which happens when
                    // neither the praise fetch nor the cache has set it.
                    int count = Integer.parseInt(zan_count);
                    String countStr = (count+1)+"";
                    text_item_qinzizuoye_who_praise.setText(countStr);
                }else
                {
                    Toast.makeText(getApplicationContext(), zan.getUserMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case HomeAPI.ACTION_GET_PRAISE_HOMEWORK://作业点赞
                Comment bean = (Comment) obj;
                Gson gson1 = new Gson();
                String str1 = gson1.toJson(obj);
                // Saved under the key that onResume reads for the offline praise count.
                mCache.put("ACTION_GET_PRAISE_HOMEWORK" + sharePreferenceUtil.getHomework(),str1);
                text_item_qinzizuoye_who_praise.setText(bean.getDataRecordCount()+"");
                break;
            case HomeAPI.ACTION_ADD_REPLYCOMMENT_HOMEWORK://作业回复
                Comment comment = (Comment) obj;
                String code = comment.getUserAuthCode();
                // Same auth-code refresh rule as the other responses.
                if((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(code)) && !TextUtils.isEmpty(code)){
                    sharePreferenceUtil.setLicenseCode(code);
                }
                if(comment.getDataStatus()==300){
                    DialogUtil.showDialog(HomeworkDetailActivity.this);
                }
                if("OK".equals(comment.getUserMsg()))
                {
                    // After a successful reply the whole list is fetched again. Its response
                    // updates both the cache and the ListView.
                    HomeAPI.get_replycomment_homework(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), "1", "100", null, null, sharePreferenceUtil.getHomework());
                }else
                {
                    Toast.makeText(getApplicationContext(), comment.getUserMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case HomeAPI.ACTION_GET_REPLYCOMMENT_HOMEWORK://作业评论信息
                HomeWorkReplyIn replyIn = (HomeWorkReplyIn) obj;
                Gson gson2 = new Gson();
                String str2 = gson2.toJson(obj);
                // Cached before rendering, so even an empty reply table replaces the previous
                // cached list.
                mCache.put("ACTION_GET_REPLYCOMMENT_HOMEWORK" + sharePreferenceUtil.getHomework(), str2);
                String replysTR = replyIn.getMyStatus().getUserAuthCode();
                // Same auth-code refresh rule, reading the code from the response's status block.
                if((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(replysTR)) && !TextUtils.isEmpty(replysTR)){
                    sharePreferenceUtil.setLicenseCode(replysTR);
                }
                // A new HomeworkAdapter is attached on each success, but only when rows exist.
                if (null!=replyIn.getMyTable()&&replyIn.getMyTable().size()!=0){
                    ((ListView) findViewById(R.id.listView_qinzizuoye_reply)).setAdapter(new HomeworkAdapter(this,this,replyIn.getMyTable()));
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int method, int statusCode) {
        // The message depends only on connectivity at the time of the error, not on the method or
        // status code.
        if(Utils.isNetworkAvailable(getApplicationContext())){
            Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Opens PictureShow with the full image string and the tapped position as text, for
        // example "2" for the third tile.
        Intent it = new Intent();
        it.setClass(this, PictureShow.class);
        it.putExtra("imageString", imageurl);
        it.putExtra("CurrentId", position+"");
        startActivity(it);
    }

    /**
     *
     * @ClassName:ItemClickListener
     *
     * @描述:图片点击事件
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            sharePreferenceUtil.setPictureUrl(Image[position]);
            Intent i = new Intent();
            i.setClass(HomeworkDetailActivity.this, ShowImageActivity.class);
            startActivity(i);
        }
    }

    /**
     *
     * @ClassName:ImageAdapter
     *
     * @描述:图片适配器
     */
    class ImageAdapter extends BaseAdapter {
        private String[] mImg;
        private Context mContext;

        public ImageAdapter(Context c, String[] img) {
            this.mContext = c;
            this.mImg = img;
        }

        @Override
        public int getCount() {
            return this.mImg.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed, rather than the URL.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is made on every call; convertView is never reused.
            ImageView img = new ImageView(this.mContext);
            try {

                // Any exception from the download is caught and dropped, leaving that tile without
                // an image.
                ImageUtils.download(mContext, mImg[position], img);
            } catch (Exception e) {

            }
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // MATCH_PARENT on both axes, copied into Gallery.LayoutParams for use inside a
            // Gallery.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    android.app.ActionBar.LayoutParams.MATCH_PARENT,
                    android.app.ActionBar.LayoutParams.MATCH_PARENT);
            img.setLayoutParams(new Gallery.LayoutParams(mParams));
            return img;
        }
    }

}
