/*
 * Shows one published growth-record entry with its title, date, author, text, images, like and
 * comment counts and comment list, and lets the user like it, comment, answer a comment or delete
 * it. onCreate takes the record key from the launching intent, saves it in shared preferences and
 * asks the server, through HomeAPI with this activity as listener, for the detail and the comment
 * list. onSuccess draws each reply and stores its JSON in a per-user disk cache keyed by the
 * record, and onResume draws from that cache when there is no network. Liking or commenting starts
 * fresh requests, so counts and list update in place.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.AlreadyPublishAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.GetReply;
import com.solvavex.rkhomen_teacher.json.bean.Home;
import com.solvavex.rkhomen_teacher.json.bean.Journal;

import java.io.File;

public class AlreadyPublishActivity extends Activity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	
	/**
	 * Preferences store named "saveUserTeacher", holding the login code, the selected record, the
	 * user's own account and the reply target that requests here read back.
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Disk cache of the last server JSON for this record; built in onCreate, so it is ready before
	 * onResume reads it.
	 */
	private ACache mCache = null;
	

	private ListView lv;
	private Handler mhandler;
	/**
	 * Replaced by a new adapter on every comment-list reply rather than updated in place.
	 */
	private AlreadyPublishAdapter adapter;
	
	private Gallery gallery;
	/**
	 * Image URLs of the shown record, split from its semicolon-separated field; the gallery click
	 * handler indexes into this array, so it must match the array given to the gallery adapter.
	 */
	private String[] Image;
	
	private LinearLayout layout_already_publish_others;//输入内容发消息的布局
	private EditText edit_already_publish_others_input;
	private Button btn_already_publish_others_commit;
	
	private RelativeLayout relative1;
	private RelativeLayout relative2;
	private RelativeLayout relative3;
	
	//标题，时间，内容
	private TextView text_already_publish_others_title;
	private TextView text_already_publish_others_time;
	private TextView text_already_publish_others_content;
	
	private TextView text_like_num_inside;
	private TextView text_comment_num_inside;
	
	//是否公开
	private ImageView img_ispublic_inside;
	//谁发的
	private TextView text_who_send_inside;
	
	/**
	 * Record key from the launching intent; it also suffixes both cache keys, so each record
	 * caches its detail and comments separately.
	 */
	private String DailyRecordAccount;
	
	private RelativeLayout layout_root;//整个大的布局
    
    /**
     * no_net is the placeholder shown offline when nothing is cached, and yes_net is the normal
     * content, hidden in that case; refresh is the retry icon on the placeholder.
     */
    private RelativeLayout no_net;
    private RelativeLayout yes_net;
    private ImageView refresh;
    /**
     * Dividers around the comment list, shown and hidden together with layout_listview according
     * to the comment count.
     */
    private View view6;
    private View view7;
    private LinearLayout layout_listview;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journal_publish_1);
		
		
		gallery = (Gallery)findViewById(R.id.gallery_already_publish_others);
		gallery.setOnItemClickListener(new ItemClickListener());
		
		text_like_num_inside = (TextView)findViewById(R.id.text_like_num_inside);
		text_comment_num_inside = (TextView)findViewById(R.id.text_comment_num_inside);
		
		layout_root = (RelativeLayout)findViewById(R.id.layout_root);//整个大的布局
		
		no_net = (RelativeLayout)findViewById(R.id.nonet);
        yes_net = (RelativeLayout)findViewById(R.id.yes_net);
        refresh = (ImageView)findViewById(R.id.refresh);
        refresh.setOnClickListener(this);
        
        view6 = findViewById(R.id.view6);
        
		// Created on the main thread, so runnables posted to it run there; it is used only to
		// queue the first requests.
		mhandler = new Handler();

		text_who_send_inside = (TextView)findViewById(R.id.text_who_send_inside);//谁发的
		
		layout_already_publish_others = (LinearLayout)findViewById(R.id.layout_already_publish_others);
		edit_already_publish_others_input = (EditText)findViewById(R.id.edit_already_publish_others_input);
		btn_already_publish_others_commit = (Button)findViewById(R.id.btn_already_publish_others_commit);
		
		text_already_publish_others_title = (TextView)findViewById(R.id.text_already_publish_others_title);
		text_already_publish_others_time = (TextView)findViewById(R.id.text_already_publish_others_time);
		text_already_publish_others_content = (TextView)findViewById(R.id.text_already_publish_others_content);
		
		relative1 = (RelativeLayout)findViewById(R.id.relative1);
		relative2 = (RelativeLayout)findViewById(R.id.relative2);
		relative3 = (RelativeLayout)findViewById(R.id.relative3);
		
		
		lv = (ListView)findViewById(R.id.listView_already_publish_others);
		layout_listview = (LinearLayout)findViewById(R.id.layout_listview);
		view7 = findViewById(R.id.view7);
		
		// The right button is the delete action; whether it gets an icon is decided each time the
		// top bar is built from the record's owner.
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.layout_root).setOnClickListener(this);
		
		//喜欢评论的点击事件
		relative1.setOnClickListener(this);
		relative2.setOnClickListener(this);
		relative3.setOnClickListener(this);
		
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");
		
		// The key is also written to preferences because the like, reply, delete and retry
		// requests read the record back from there rather than from the field.
		DailyRecordAccount = getIntent().getStringExtra("DailyRecordAccount");
		//用SelectGrwothRecord保存选择的哪一条成长记录
		sharePreferenceUtil.setSelectGrwothRecord(DailyRecordAccount);
		
		// Cache folder per user id and per screen, e.g. id 42 gives the path
		// 42/AlreadyPublishActivity/recordDetail passed to Utils.getDiskCacheDir; mkdirs creates
		// any missing parents.
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
				String.valueOf(sharePreferenceUtil.getId())
						+ "/"
						+ "AlreadyPublishActivity"
						+ "/recordDetail");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		mCache = ACache.get(cacheDir, 2000000L, Integer.MAX_VALUE);
		
		// Only starts the requests; the views stay empty until onSuccess fills them, or until
		// onResume fills them from cache when offline.
		getList();
	}
	
	/**
	 * Does nothing offline; the refresh icon calls it again. The two requests are queued on the
	 * main-thread handler, and each answer comes back separately through onSuccess or onError with
	 * its own method code.
	 */
	private void getList() {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {
				
				@Override
				public void run() {
					//已发的日记的详情
					HomeAPI.alreadyPublishJournal(
							getApplicationContext(), 
							AlreadyPublishActivity.this, 
							sharePreferenceUtil.getLicenseCode(), 
							DailyRecordAccount);
					//评论获取
					HomeAPI.alreadyPublishJournalGetReply(
							getApplicationContext(), 
							AlreadyPublishActivity.this, 
							sharePreferenceUtil.getLicenseCode(), 
							"1", 
							"100", 
							null, 
							null, 
							DailyRecordAccount);
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Online, nothing is drawn here because the requests from getList fill the screen;
		// offline, the last cached detail and comments for this record are drawn instead.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			String content = mCache.getAsString("ACTION_ALREADY_PUBLISH_JOURNAL" + DailyRecordAccount);
			// Nothing cached for this record: show the offline placeholder and a top bar with only
			// the back button.
			if (TextUtils.isEmpty(content)) {
				no_net.setVisibility(View.VISIBLE);
				yes_net.setVisibility(View.GONE);
				
				TopBar.createTopBar(AlreadyPublishActivity.this, new View[] {
						findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) }, new int[] { 0, 0 },
						getString(R.string.main_tab_growth_record),
						R.drawable.img_back, 0, 1, 0);
				
			}else{
				Gson gson = new Gson();
				Home homes = gson.fromJson(content.toString(), Home.class);
				// Only the first row of MyTable is shown; an empty table leaves the texts
				// unchanged.
				if (homes.getMyTable() != null && homes.getMyTable().size() != 0) {
					String babyAccount = homes.getMyTable().get(0).getStaffAccount();
					// The delete button is shown only when the record's StaffAccount equals the
					// stored own account; otherwise the bar has back only. A null StaffAccount
					// throws here.
					if (babyAccount.equals(sharePreferenceUtil.getBabyAccount())) {
						TopBar.createTopBar(AlreadyPublishActivity.this, new View[] {
								findViewById(R.id.topBar_title),
								findViewById(R.id.btn_left),findViewById(R.id.btn_right)}, new int[] { 0, 0,0 },
								getString(R.string.main_tab_growth_record),
								R.drawable.img_back, R.drawable.img_cancel, 1, 11);
					}else{
						TopBar.createTopBar(AlreadyPublishActivity.this, new View[] {
								findViewById(R.id.topBar_title),
								findViewById(R.id.btn_left) }, new int[] { 0, 0 },
								getString(R.string.main_tab_growth_record),
								R.drawable.img_back, 0, 1, 0);
					}
					
					//标题
					text_already_publish_others_title.setText(homes.getMyTable().get(0).getMyTitle());
					//时间
					String time = homes.getMyTable().get(0).getAddDate();
					
					// Keeps everything between the first six and the last seven characters and
					// parses it as a long for Utils.formatDate; for a 26-character value that is
					// indices 6 to 18, thirteen digits. A value under thirteen characters throws
					// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
					long millionSeconds = Long.valueOf(time.substring(6,
							time.length() - 7));
					String date1 = Utils.formatDate(millionSeconds);
					
					text_already_publish_others_time.setText(date1);
					//发出人
					text_who_send_inside.setText(homes.getMyTable().get(0).getRelationshipName());
					//内容
					text_already_publish_others_content.setText(homes.getMyTable().get(0).getIntroduction());
					
					if (!TextUtils.isEmpty(homes.getMyTable().get(0).getImageUrl())) {
						// The regex "\\;" matches a literal semicolon, so "a.jpg;b.jpg" gives two
						// URLs, and split drops trailing empty pieces. An empty field leaves the
						// previous gallery and array in place.
						Image = homes.getMyTable().get(0).getImageUrl().split("\\" + ";");
						gallery.setAdapter(new ImageAdapter(AlreadyPublishActivity.this,Image));
					}
					text_like_num_inside.setText("(" + homes.getMyTable().get(0).getLikeNum() + ")");
					text_comment_num_inside.setText("(" + homes.getMyTable().get(0).getCommentCount()+ ")");
					
					// A zero count hides the list and its lower divider; view6 is left to the
					// comment-list branch below.
					if (homes.getMyTable().get(0).getCommentCount() == 0) {
						view7.setVisibility(View.GONE);
						 layout_listview.setVisibility(View.GONE);
					}else{
					   if (view7.getVisibility() == View.GONE) {
						view7.setVisibility(View.VISIBLE);
					   }
					   if (layout_listview.getVisibility() == View.GONE) {
						layout_listview.setVisibility(View.VISIBLE);
					   }
					}
					
				}
				
				// The comment cache is read only when the detail cache was present; an empty
				// comment table hides the list and both dividers.
				String content1 = mCache.getAsString("ACTION_ALREADY_PUBLISH_JOURNAL_GET_REPLY" + DailyRecordAccount);
				if (!TextUtils.isEmpty(content1)) {
					GetReply getReply = gson.fromJson(content1.toString(),GetReply.class);
					if (getReply.getMyTable() != null && getReply.getMyTable().size() != 0) {
						if (view6.getVisibility() == View.GONE) {
							view6.setVisibility(View.VISIBLE);
						}
						if (view7.getVisibility() == View.GONE) {
							view7.setVisibility(View.VISIBLE);
						}
						if (layout_listview.getVisibility() == View.GONE) {
							layout_listview.setVisibility(View.VISIBLE);
						}
						adapter = new AlreadyPublishAdapter(AlreadyPublishActivity.this, AlreadyPublishActivity.this, getReply.getMyTable());
						lv.setAdapter(adapter);
						Utils.setListViewHeight(lv);
					}else{
						if (view6.getVisibility() == View.VISIBLE) {
							view6.setVisibility(View.GONE);
						}
						if (view7.getVisibility() == View.VISIBLE) {
							view7.setVisibility(View.GONE);
						}
						if (layout_listview.getVisibility() == View.VISIBLE) {
							layout_listview.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Shows the input bar and wires the send button for a mode: 0 comments on the record, 1
	 * answers a comment using the reply target in preferences; any other value shows the bar and
	 * keeps the previous listener. Each call replaces the earlier listener, so the last mode wins.
	 */
	public void showlayout(int which){
		layout_already_publish_others.setVisibility(View.VISIBLE);
		Utils.controlKeyboardLayout(layout_root, layout_already_publish_others);
		
		switch (which) {
		//回复评论
		case 0:
			
			btn_already_publish_others_commit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String content = edit_already_publish_others_input.getText().toString();
					
					// Empty input, or more than 35 chars as counted by String.length in UTF-16
					// units, is refused with a toast and the bar stays open.
					if (TextUtils.isEmpty(content)) {
						Toast.makeText(getApplicationContext(), "亲，你还没有评论呢", Toast.LENGTH_SHORT).show();
					}else if (content.length() > 35) {
						Toast.makeText(getApplicationContext(), "请注意内容长度不要超过35个字", Toast.LENGTH_SHORT).show();
					}else{
						HomeAPI.alreadyPublishJournalReply(getApplicationContext(),
								AlreadyPublishActivity.this,
								sharePreferenceUtil.getLicenseCode(),
								sharePreferenceUtil.getSelectGrwothRecord(),
								sharePreferenceUtil.getBabyAccount(), content);
						// The bar hides as soon as the request is sent; the typed text is cleared
						// only when the server answers OK.
						layout_already_publish_others.setVisibility(View.GONE);
					}
				}
			});
			break;
 		//回复回复
		case 1:
			btn_already_publish_others_commit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String content = edit_already_publish_others_input.getText().toString();
					if (TextUtils.isEmpty(content)) {
						Toast.makeText(getApplicationContext(), "亲，你还没有评论呢", Toast.LENGTH_SHORT).show();
					}else if (content.length() > 35) {
						Toast.makeText(getApplicationContext(), "请注意内容长度不要超过35个字", Toast.LENGTH_SHORT).show();
					}else{
						HomeAPI.alreadyPublishJournalReplyComment(getApplicationContext(),
								AlreadyPublishActivity.this,
								sharePreferenceUtil.getLicenseCode(),
								sharePreferenceUtil.getSelectGrwothRecord(),
								sharePreferenceUtil.getBabyAccount(),
								sharePreferenceUtil.getSelectToUserName(),
								sharePreferenceUtil.getSelectToStaffAccount(),
								sharePreferenceUtil.getSelectToRealName(),
								content);
						layout_already_publish_others.setVisibility(View.GONE);
					}
				}
			});
			break;
		default:
			break;
		}	
	}
	
	@Override
	public void onClick(View v) {
		// Click handling for the retry icon, the like and comment rows and the two top-bar
		// buttons.
		switch (v.getId()) {
		case R.id.refresh:
			getList();
			break;
		//喜欢
		case R.id.relative2:
			// Always sends "true"; the new count appears through the detail refresh started in
			// onSuccess.
			HomeAPI.alreadyPublishJournalLike(getApplicationContext(), 
					AlreadyPublishActivity.this, 
					sharePreferenceUtil.getLicenseCode(), 
					sharePreferenceUtil.getSelectGrwothRecord(), 
					"true");
			break;
		//留言
		case R.id.relative3:
			showlayout(0);
			break;
		//头部左边的按钮
		case R.id.btn_left:
			backButtonClicked();
			break;
		//头部右边的按钮--删除当前正在显示的成长记录
		case R.id.btn_right:
			// Uses the record id and own account from preferences; the screen is left only after
			// the server answers OK.
			HomeAPI.deleteGrowthReocrd(getApplicationContext(), 
					AlreadyPublishActivity.this, 
					sharePreferenceUtil.getLicenseCode(), 
					sharePreferenceUtil.getBabyAccount(), 
					sharePreferenceUtil.getSelectGrwothRecord());
			break;

		default:
			break;
		}
	}
	
	//返回事件对应的判断
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens HomeActivity when a home type is stored, otherwise HomeTabActivity with extra
		// id 0, the same choice as backButtonClicked; the key event is still passed to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if (!TextUtils.isEmpty(sharePreferenceUtil.getHomeType())) {
				Intent intent = new Intent();
				Intent myIntent = new Intent(AlreadyPublishActivity.this, HomeActivity.class);
				startActivity(myIntent);
				AlreadyPublishActivity.this.finish();
			}else{
				Intent intent = new Intent();
				Intent myIntent = new Intent(AlreadyPublishActivity.this, HomeTabActivity.class);
				myIntent.putExtra("id", 0);
				startActivity(myIntent);
				AlreadyPublishActivity.this.finish();
			}
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//头部左边的按钮动作事件的响应
	public void backButtonClicked() {
		if (!TextUtils.isEmpty(sharePreferenceUtil.getHomeType())) {
			Intent intent = new Intent();
			Intent myIntent = new Intent(AlreadyPublishActivity.this, HomeActivity.class);
			startActivity(myIntent);
			AlreadyPublishActivity.this.finish();
		}else{
			Intent intent = new Intent();
			Intent myIntent = new Intent(AlreadyPublishActivity.this, HomeTabActivity.class);
			myIntent.putExtra("id", 0);
			startActivity(myIntent);
			AlreadyPublishActivity.this.finish();
		}
	}
	
	/**
	 * Dispatches on the method code of the finished request. Every branch first copies a non-empty
	 * login code from the answer into preferences when the stored one is empty or different, so
	 * later requests send the newest code.
	 */
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		//已发状态详情页
		case HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL:
			Home homes = (Home) obj;
			Gson gson = new Gson();
			// The whole answer is serialized back to JSON and stored under the action name plus
			// record key, the entry onResume reads when offline.
			String strJson = gson.toJson(obj);
			mCache.put("ACTION_ALREADY_PUBLISH_JOURNAL" + DailyRecordAccount, strJson);
			
			String code = homes.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || 
					!(sharePreferenceUtil.getLicenseCode().equals(code))) && 
					!TextUtils.isEmpty(code)) {
				sharePreferenceUtil.setLicenseCode(code);
			}
			
			if (homes.getMyTable() != null && homes.getMyTable().size() != 0) {
				//判断文章是否是自己写的
				String babyAccount = homes.getMyTable().get(0).getStaffAccount();
				if (babyAccount.equals(sharePreferenceUtil.getBabyAccount())) {//是自己写的
					TopBar.createTopBar(AlreadyPublishActivity.this, new View[] {
							findViewById(R.id.topBar_title),
							findViewById(R.id.btn_left),findViewById(R.id.btn_right)}, new int[] { 0, 0,0 },
							getString(R.string.main_tab_growth_record),
							R.drawable.img_back, R.drawable.img_cancel, 1, 11);
				}else{//不是自己写的
					TopBar.createTopBar(AlreadyPublishActivity.this, new View[] {
							findViewById(R.id.topBar_title),
							findViewById(R.id.btn_left) }, new int[] { 0, 0 },
							getString(R.string.main_tab_growth_record),
							R.drawable.img_back, 0, 1, 0);
				}
					
					//标题
					text_already_publish_others_title.setText(homes.getMyTable().get(0).getMyTitle());
					//时间
					String time = homes.getMyTable().get(0).getAddDate();
					
					// Same parse and failure cases as the offline path in onResume.
					long millionSeconds = Long.valueOf(time.substring(6,
							time.length() - 7));
					String date1 = Utils.formatDate(millionSeconds);
					
					text_already_publish_others_time.setText(date1);
					//发出人
					text_who_send_inside.setText(homes.getMyTable().get(0).getRelationshipName());
					//内容
					text_already_publish_others_content.setText(homes.getMyTable().get(0).getIntroduction());
					
					if (!TextUtils.isEmpty(homes.getMyTable().get(0).getImageUrl())) {
						Image = homes.getMyTable().get(0).getImageUrl().split("\\" + ";");
						gallery.setAdapter(new ImageAdapter(AlreadyPublishActivity.this,Image));
					}
					text_like_num_inside.setText("(" + homes.getMyTable().get(0).getLikeNum() + ")");
					text_comment_num_inside.setText("(" + homes.getMyTable().get(0).getCommentCount()+ ")");
					
					if (homes.getMyTable().get(0).getCommentCount() == 0) {
						view7.setVisibility(View.GONE);
						 layout_listview.setVisibility(View.GONE);
					}else{
					   if (view7.getVisibility() == View.GONE) {
						view7.setVisibility(View.VISIBLE);
					   }
					   if (layout_listview.getVisibility() == View.GONE) {
						layout_listview.setVisibility(View.VISIBLE);
					   }
					}
			}
			break;
		//回复
		case HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL_REPLY:
			Comment comment1 = (Comment)obj;
			String code1 = comment1.getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || 
					!(sharePreferenceUtil.getLicenseCode().equals(code1))) && 
					!TextUtils.isEmpty(code1)) {
				sharePreferenceUtil.setLicenseCode(code1);
			}
			// Status 300 opens the dialog from DialogUtil; the OK check below still runs after it.
			if (comment1.getDataStatus() == 300) {
				DialogUtil.showDialog(AlreadyPublishActivity.this);
			}
			if ("OK".equals(comment1.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "回复成功", Toast.LENGTH_SHORT).show();
				edit_already_publish_others_input.setText("");
				
				// A successful comment reloads the list, whose handler then reloads the detail, so
				// the count and the list both update.
				HomeAPI.alreadyPublishJournalGetReply(
				getApplicationContext(),
				AlreadyPublishActivity.this,
				sharePreferenceUtil.getLicenseCode(),
				"1",
				"100",
				null,
				null,
				sharePreferenceUtil.getSelectGrwothRecord());
			}

			break;
		//评论获取
		case HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL_GET_REPLY:
			GetReply getReplys = (GetReply)obj;
			Gson gsons = new Gson();
			String strJsons = gsons.toJson(obj);
			// Cached under its own key so the offline path can draw comments separately from the
			// detail.
			mCache.put("ACTION_ALREADY_PUBLISH_JOURNAL_GET_REPLY" + DailyRecordAccount, strJsons);
			String authorCode = getReplys.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(authorCode))
					&& !TextUtils.isEmpty(authorCode)) {
				sharePreferenceUtil.setLicenseCode(authorCode);
			}
			if (getReplys.getMyTable() != null && getReplys.getMyTable().size() != 0) {
				if (view6.getVisibility() == View.GONE) {
					view6.setVisibility(View.VISIBLE);
				}
				if (view7.getVisibility() == View.GONE) {
					view7.setVisibility(View.VISIBLE);
				}
				if (layout_listview.getVisibility() == View.GONE) {
					layout_listview.setVisibility(View.VISIBLE);
				}
				// The adapter gets the activity as both its context and a second argument,
				// alongside the comment rows.
				adapter = new AlreadyPublishAdapter(AlreadyPublishActivity.this, AlreadyPublishActivity.this, getReplys.getMyTable());
				lv.setAdapter(adapter);
				Utils.setListViewHeight(lv);
			}else{
				if (view6.getVisibility() == View.VISIBLE) {
					view6.setVisibility(View.GONE);
				}
				if (view7.getVisibility() == View.VISIBLE) {
					view7.setVisibility(View.GONE);
				}
				if (layout_listview.getVisibility() == View.VISIBLE) {
					layout_listview.setVisibility(View.GONE);
				}
			}
			//这里可以直接将已发状态详情页再刷新一遍 无提示
			HomeAPI.alreadyPublishJournal(
					getApplicationContext(), 
					AlreadyPublishActivity.this, 
					sharePreferenceUtil.getLicenseCode(), 
					sharePreferenceUtil.getSelectGrwothRecord());
			break;
		//喜欢状态时
		case HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL_LIKE:
			// A like answer carries no count; the count comes from the detail request below.
			Comment comment = (Comment)obj;
			String code2 = comment.getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || 
					!(sharePreferenceUtil.getLicenseCode().equals(code2))) && 
					!TextUtils.isEmpty(code2)) {
				sharePreferenceUtil.setLicenseCode(code2);
			}
			
			//这里可以直接将已发状态详情页再刷新一遍 无提示
			HomeAPI.alreadyPublishJournal(
					getApplicationContext(), 
					AlreadyPublishActivity.this, 
					sharePreferenceUtil.getLicenseCode(), 
					sharePreferenceUtil.getSelectGrwothRecord());
			
			break;
		//回复回复
		case HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL_REPLY_COMMENT:
			// Handled like a new comment: clear the input on OK and reload the list, which reloads
			// the detail.
			Comment comment2 = (Comment)obj;
			String code3 = comment2.getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || 
					!(sharePreferenceUtil.getLicenseCode().equals(code3))) && 
					!TextUtils.isEmpty(code3)) {
				sharePreferenceUtil.setLicenseCode(code3);
			}
			if ("OK".equals(comment2.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "回复成功", Toast.LENGTH_SHORT).show();
				edit_already_publish_others_input.setText("");
				
				HomeAPI.alreadyPublishJournalGetReply(
				getApplicationContext(),
				AlreadyPublishActivity.this,
				sharePreferenceUtil.getLicenseCode(),
				"1",
				"100",
				null,
				null,
				sharePreferenceUtil.getSelectGrwothRecord());
			}
			break;
		//删除成长记录
		case HomeAPI.ACTION_DELETE_GROWTH_RECORD:
			Comment comment3 = (Comment)obj;
			String code4 = comment3.getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || 
					!(sharePreferenceUtil.getLicenseCode().equals(code4))) && 
					!TextUtils.isEmpty(code4)) {
				sharePreferenceUtil.setLicenseCode(code4);
			}
			// On OK the screen is left first through backButtonClicked, and the record list is
			// then requested with this finishing activity as listener.
			if ("OK".equals(comment3.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
				backButtonClicked();
				HomeAPI.getGrowthRecord(getApplicationContext(), 
						AlreadyPublishActivity.this, 
						sharePreferenceUtil.getLicenseCode(), 
						"1", 
						"100", 
						null, 
						"true", 
						sharePreferenceUtil.getBabyAccount());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The toast wording depends on whether a network is available at the time of the failure.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		// After a failed request both the detail and the comment list are requested again; when
		// one of those two fails it is not repeated, so a lasting failure ends here.
		if (method == HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL
				|| method == HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL_GET_REPLY) {
			return;
		}
		HomeAPI.alreadyPublishJournal(
				getApplicationContext(), 
				AlreadyPublishActivity.this, 
				sharePreferenceUtil.getLicenseCode(), 
				sharePreferenceUtil.getSelectGrwothRecord());
		HomeAPI.alreadyPublishJournalGetReply(
				getApplicationContext(),
				AlreadyPublishActivity.this,
				sharePreferenceUtil.getLicenseCode(),
				"1",
				"100",
				null,
				null,
				sharePreferenceUtil.getSelectGrwothRecord());
	}
	/**
	 * Gallery adapter over the image URL array. getView builds a new ImageView on each call
	 * instead of reusing convertView, hands it to ImageUtils.download with its URL, and sizes it
	 * 200 pixels wide at full height; getItem returns the position, not the URL.
	 */
	class ImageAdapter extends BaseAdapter{
		private Context context;
		private String[] mImg;
		public ImageAdapter(Context c, String[] img) {
			context = c;
			mImg = img;
		}
		public int getCount() {
			return mImg.length;
		}
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView= new ImageView(context);
			ImageUtils.download(AlreadyPublishActivity.this,
					mImg[position], imageView);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams mParams = 
					new LinearLayout.LayoutParams(200, LinearLayout.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(new Gallery.LayoutParams(mParams));
			return imageView;
		}
	}
	
	/**
	 * Opens the tapped image: its URL is written to the pictureUrl preference just before
	 * ShowImageActivity starts, and the intent carries no extras.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			sharePreferenceUtil.setPictureUrl(Image[position]);
			Intent intent = new Intent();
			intent.setClass(AlreadyPublishActivity.this, ShowImageActivity.class);
			startActivity(intent);
		}
		
	}
}
