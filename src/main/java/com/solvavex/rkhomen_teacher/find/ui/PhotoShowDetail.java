/*
 * Shows one article's detail screen: a list header with the title, date, image grid, body, read
 * count and author, a comment list below it, a reply bar for posting a comment, a popup menu whose
 * report entry opens a report dialog, and a share panel. onCreate reads the intent extras and
 * calls initView, which builds the views and the handler, then posts the article and comment-list
 * requests. Every server reply comes back through onSuccess, which dispatches on the request code.
 * The flags isFresh, IsLoad and isCommit are set just before a comment-list or comment request,
 * and onSuccess reads and clears them when the reply arrives.
 */
package com.solvavex.rkhomen_teacher.find.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.find.adapter.ArticleImageAdapter;
import com.solvavex.rkhomen_teacher.find.adapter.PhotoShow_Comment_ListViewAdapter;
import com.solvavex.rkhomen_teacher.find.json.bean.Article;
import com.solvavex.rkhomen_teacher.find.json.bean.CommentData;
import com.solvavex.rkhomen_teacher.find.json.bean.CommentList;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.ui.HomeTabActivity;
import com.solvavex.rkhomen_teacher.ui.R;
import com.solvavex.rkhomen_teacher.view.xlist.MyGridView;
import com.solvavex.rkhomen_teacher.view.xlist.XListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for image-grid taps, API results, button clicks and the list's pull-to-refresh and
 * load-more events.
 */
public class PhotoShowDetail extends Activity implements AdapterView.OnItemClickListener,
		ApiAsyncTask.ApiRequestListener, View.OnClickListener, XListView.IXListViewListener {
	private XListView lv_photo_listview;
	private PhotoShow_Comment_ListViewAdapter photoshow_adapter;
	private ImageView img_userphoto;
	private MyGridView gv_photo_gridview;
	private Button btn_left;
	private TextView tv_time;// 日期
	private TextView tv_content;// 本文
	private TextView tv_title;// 标题
	private TextView tv_liulan;// 浏览数
	private TextView tv_username;// 编辑用户名

	private List<CommentData> commentLists;
	private Handler handler;
	/**
	 * Set by onLoadMore and cleared in onSuccess; while true, the comment-list handler shows "no
	 * comments" or "all loaded" toasts and scrolls the list.
	 */
	private boolean IsLoad = false;
	private Button btn_share;
	private Button huifu_commit_btn;
	private TextView tv_reply;
	private String ArticleId;
	/**
	 * Overwritten in onCreate by the "comeActivity" extra; backButtonClicked compares it against
	 * fixed names to choose the screen to open on exit.
	 */
	private String comeActivity = "FindMainActivity";
	/**
	 * isFresh is 1 only between a pull-to-refresh and its reply; page counts handled replies up to
	 * the server's page count.
	 */
	private int isFresh = 0, page = 0;
	/**
	 * Set when a comment is submitted so that the next comment-list reply scrolls to position 2.
	 */
	private Boolean isCommit = false;
	private SharePreferenceUtil sharePreferenceUtil;
	private List<String> grid_list;
	private Button btn_more;// 更多
	/**
	 * Semicolon-separated image string from the article; it is split for the grid and passed whole
	 * to PictureShow.
	 */
	private String imageurl;
	private View parentView;
	private EditText edit_huifu;
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private LinearLayout Btn_huifuLayout;
	private LinearLayout edit_huifuLayout;
	/**
	 * The reply count text comes from the "huifushu" extra and is shown unchanged in the header.
	 */
	private String UserImage = "", UserName = "", reply = "";// 回复数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(
				R.layout.activity_photoshow_detail, null);
		setContentView(parentView);

		Intent intent = getIntent();
		ArticleId = intent.getStringExtra("ArticleId");
		comeActivity = intent.getStringExtra("comeActivity");
		UserImage = intent.getStringExtra("UserImage");
		UserName = intent.getStringExtra("Username");
		reply = intent.getStringExtra("huifushu");
		initView();
		// handler is created inside initView, so this post must come after that call. Both
		// requests are posted rather than called directly, and the comment list asks for page "1"
		// with size "1000".
		handler.post(new Runnable() {
			@Override
			public void run() {
				HomeAPI.getArticleContent(getApplicationContext(),
						PhotoShowDetail.this, ArticleId);
				HomeAPI.getCommentList(getApplicationContext(),
						PhotoShowDetail.this, "1", "1000", ArticleId);
			}
		});
	}

	private void initView() {
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);

		edit_huifu = (EditText) findViewById(R.id.edit_huifu);

		huifu_commit_btn = (Button) findViewById(R.id.btn_huifu_commit);
		huifu_commit_btn.setOnClickListener(this);
		Btn_huifuLayout = (LinearLayout) findViewById(R.id.reply_btn);
		edit_huifuLayout = (LinearLayout) findViewById(R.id.layout_reply);

		Btn_huifuLayout = (LinearLayout) findViewById(R.id.reply_btn);// 回复
		Btn_huifuLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Swaps the reply button for the text box, focuses it and opens the soft keyboard.
				Btn_huifuLayout.setVisibility(View.GONE);
				edit_huifuLayout.setVisibility(View.VISIBLE);
				edit_huifu.requestFocus();
				edit_huifu.setHint("快来评论吧！");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edit_huifu, 0);

			}
		});
		lv_photo_listview = (XListView) findViewById(R.id.lv_photo_listview);
		// The article fields live in this inflated header, so they are looked up on headerLayout
		// rather than on the activity.
		LinearLayout headerLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.activity_photoshow_detail_head, null);
		lv_photo_listview.addHeaderView(headerLayout);
		LinearLayout footViewLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.list_foot, null);
		lv_photo_listview.addFooterView(footViewLayout);

		tv_time = (TextView) headerLayout.findViewById(R.id.tv_time);
		tv_reply = (TextView) headerLayout.findViewById(R.id.tv_reply);
		tv_content = (TextView) headerLayout.findViewById(R.id.tv_content);
		tv_liulan = (TextView) headerLayout.findViewById(R.id.num_liulan);


		gv_photo_gridview = (MyGridView) headerLayout
				.findViewById(R.id.gv_photo_gridview);
		tv_title = (TextView) headerLayout.findViewById(R.id.tv_title);
		tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		img_userphoto = (ImageView) headerLayout
				.findViewById(R.id.img_userphoto);
		tv_username = (TextView) headerLayout.findViewById(R.id.tv_username);
		// The avatar is fetched only when a URL was passed in; otherwise the layout's default
		// image stays.
		if(!TextUtils.isEmpty(UserImage)){
			ImageUtils.download(getApplicationContext(),
					UserImage, img_userphoto);}
		tv_username.setText(UserName);
		TextPaint tp = tv_username.getPaint();
		tp.setFakeBoldText(true); // 设置加粗
		btn_more = (Button) findViewById(R.id.btn_more);
		lv_photo_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Tapping any list row collapses an open reply editor back to the reply button and
				// hides the keyboard.
				if (edit_huifuLayout.getVisibility() == View.VISIBLE) {
					edit_huifuLayout.setVisibility(View.GONE);
					Btn_huifuLayout.setVisibility(View.VISIBLE);
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}

			}
		});
		gv_photo_gridview.setOnItemClickListener(this);
		handler = new Handler();
		commentLists = new ArrayList<CommentData>();
		sharePreferenceUtil = new SharePreferenceUtil(this, "saveUserTeacher");
		lv_photo_listview.setXListViewListener(this);
		lv_photo_listview.setPullRefreshEnable(true);
		btn_more.setOnClickListener(this);
		pop = new PopupWindow(this);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// With a background drawable set, and the popup focusable and outside-touchable, a tap
		// outside it or the back key dismisses it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_report);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		// The popup's outer area, the report button and the cancel button all dismiss it and clear
		// the slide-in animation started by btn_more. The report button opens the report dialog
		// first.
		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog();

				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});

	}

	/**
	 * Builds a custom dialog where the user types report text. Confirming with non-empty text
	 * sends AddReport with the stored license code, the article id and that text, then closes the
	 * dialog. Empty text keeps the dialog open and shows a toast.
	 */
	private void AlertDialog() {
		View myView = LayoutInflater.from(this).inflate(
				R.layout.dialog_find, null);
		sharePreferenceUtil = new SharePreferenceUtil(this, "saveUserTeacher");
		final Dialog alertDialog = new Dialog(this, R.style.Dialog);
		alertDialog.setContentView(myView);
		alertDialog.show();
		ImageButton btn_dialog_cancle = (ImageButton) myView
				.findViewById(R.id.btn_dialog_cancle);
		ImageButton btn_dialog_sure = (ImageButton) myView
				.findViewById(R.id.btn_dialog_ok);
		final EditText edit_dialog_baby_name = (EditText) myView
				.findViewById(R.id.edit_dialog_baby_name);

		btn_dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String babyName = edit_dialog_baby_name.getText().toString();
				if (!TextUtils.isEmpty(babyName)) {
					HomeAPI.AddReport(getApplicationContext(),
							PhotoShowDetail.this,
							sharePreferenceUtil.getLicenseCode(), ArticleId,
							babyName);
					alertDialog.dismiss();
				} else
					Toast.makeText(getApplicationContext(), "请填写举报内容", Toast.LENGTH_SHORT)
							.show();
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens PictureShow with the full image string and the tapped grid position as a string;
		// tapping the third image sends "2".
		Intent it = new Intent();
		it.setClass(this, PictureShow.class);
		it.putExtra("imageString", imageurl);
		it.putExtra("CurrentId", position + "");
		startActivity(it);
	}

	@Override
	public void onSuccess(int method, Object obj) {

		switch (method) {
		case HomeAPI.ACTION_GET_COMMENTLIST: {// 评论列表
			CommentList commentList = (CommentList) obj;
			String author = commentList.getMyStatus().getUserAuthCode();
			// The stored license code is replaced by the server's auth code when the stored one is
			// empty or different and the server's is non-empty. The comment and report branches
			// below repeat this rule.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(author))
					&& !TextUtils.isEmpty(author))
				sharePreferenceUtil.setLicenseCode(author);

			// A null table means there are no comments. The refresh flag is reset, and a toast is
			// shown only when this reply answers a load-more.
			if (commentList.getMyTable() == null) {
				isFresh = 0;
				if (IsLoad) {
					Toast.makeText(this, "暂无评论内容!", Toast.LENGTH_SHORT).show();
				}

				break;
			}
			// If the local list already holds more entries than the server's record count, the
			// reply is ignored, except during a refresh.
			if (commentLists.size() > commentList.getMyStatus()
					.getDataRecordCount() && isFresh != 1) {
				break;
			}
			if (isFresh == 1) {
				isFresh = 0;
				page = 0;
				commentLists.clear();
			}
			// Each reply is requested as page "1" with size "1000", so it carries the whole list.
			// The list and its adapter are replaced rather than appended to.
			commentLists = commentList.getMyTable();
			photoshow_adapter = new PhotoShow_Comment_ListViewAdapter(this,
					commentList.getMyTable());
			lv_photo_listview.setAdapter(photoshow_adapter);
			if(isCommit){
				isCommit = false;
				lv_photo_listview.setSelection(2);
			}		
			
			// page rises by one per reply until it reaches the server's page count. With a page
			// count of 1, the first reply moves page from 0 to 1, and any later load-more shows
			// "all loaded".
			if (page < commentList.getMyStatus().getDataPageCount()) {
				page++;
			} else if (IsLoad) {
				Toast.makeText(this, "已加载全部评论!", Toast.LENGTH_SHORT).show();
			}
			if (IsLoad) {
				IsLoad = false;			
				lv_photo_listview.setSelection(2);
			}
		}
			break;
		case HomeAPI.ACTION_GET_ARTICLECONTENT: {// 文章内容
			Article article = (Article) obj;
			if (article != null) {
				tv_title.setText(article.getArticleTitle());

				String timeString = article.getAddDate();
				if (timeString != null) {
					// Drops the first 6 and last 7 characters of the date string and parses the
					// rest as a long for Utils.formatDate. A non-numeric remainder throws
					// NumberFormatException.
					Long time = Long.valueOf(timeString.substring(6,
							timeString.length() - 7)).longValue();
					String times = Utils.formatDate(time);
					tv_time.setText(times);
				}
				imageurl = article.getArticleImages();
				if (imageurl != null) {
					gv_photo_gridview.setVisibility(View.VISIBLE);
					// Each ';'-separated piece becomes one grid cell. String.split drops trailing
					// empty pieces, so "a.jpg;b.jpg;" gives two cells.
					String[] images = imageurl.split("\\;");
					grid_list = new ArrayList<String>();
					for (int i = 0; i < images.length; i++) {
						grid_list.add(images[i]);
					}
					ArticleImageAdapter gridViewAdapter = new ArticleImageAdapter(
							grid_list, this);				
					gv_photo_gridview.setAdapter(gridViewAdapter);
				} else {
					gv_photo_gridview.setVisibility(View.GONE);
				}
				tv_reply.setText(reply);
				tv_content.setText(article.getArticleContent());				
				// An empty or null read count is shown as "0".
				if (TextUtils.isEmpty(article.getReadCount()))
					tv_liulan.setText("0");
				else
					tv_liulan.setText(article.getReadCount());
			}
		}

			break;
		case HomeAPI.ACTION_COMMIT_COMMENT: {// 发表评论
			Comment getcommit = (Comment) obj;
			if ((TextUtils
					.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(getcommit.getUserAuthCode()))
					&& !TextUtils.isEmpty(getcommit.getUserAuthCode()))
				sharePreferenceUtil.setLicenseCode(getcommit.getUserAuthCode());

			// Status 200 clears and collapses the editor, hides the keyboard and refetches the
			// list; isCommit, still true, makes that reply scroll. Status 300 opens DialogUtil's
			// dialog, and any other status shows the server's message.
			if (getcommit.getDataStatus() == 200) {
				Toast.makeText(this, "评论成功！", Toast.LENGTH_SHORT).show();				
				edit_huifu.setText("");
				edit_huifu.setHint("快来评论吧！");
				edit_huifuLayout.setVisibility(View.GONE);
				Btn_huifuLayout.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				handler.post(new Runnable() {
					@Override
					public void run() {
						HomeAPI.getCommentList(getApplicationContext(),
								PhotoShowDetail.this, "1", "1000", ArticleId);
					}
				});
							

			} else if (getcommit.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			} else
			{
				Toast.makeText(this, getcommit.getUserMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		}

			break;
		case HomeAPI.ACTION_ADD_REPORT: {// 举报
			Comment commit = (Comment) obj;
			int DataStatus = commit.getDataStatus();
			String UserMsg = commit.getUserMsg();
			if ((TextUtils
					.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(commit.getUserAuthCode()))
					&& !TextUtils.isEmpty(commit.getUserAuthCode()))
				sharePreferenceUtil.setLicenseCode(commit.getUserAuthCode());

			// Uses the same status handling as comments: 200 confirms, 300 opens DialogUtil's
			// dialog, and any other status toasts the server's message.
			if (DataStatus == 200) {
				Toast.makeText(this, "举报成功！", Toast.LENGTH_SHORT).show();
			} else if (DataStatus == 300) {

				DialogUtil.showDialog(this);
			} else {
				Toast.makeText(this, UserMsg, Toast.LENGTH_SHORT).show();
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Chooses the message by connectivity: with a network the server is blamed, without one
		// the connection is.
		if (Utils.isNetworkAvailable(getApplicationContext()))
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		else

			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first opens the source screen and finishes this activity, and the event still goes
		// on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent();
		// Each known source name maps to its screen; returning to HomeTabActivity also passes "id"
		// 1.
		if (comeActivity.equals("FindMainActivity"))// 发现首页面进来的activity
		{
			myIntent = new Intent(this, HomeTabActivity.class);
			myIntent.putExtra("id", 1);
		} else if (comeActivity.equals("TeacherSpeak")) {
			myIntent = new Intent(this, TeacherSpeak.class);
		} else if (comeActivity.equals("RkRead")) {
			myIntent = new Intent(this, RkRead.class);
		} else if (comeActivity.equals("Qinzihuati")) {
			myIntent = new Intent(this, Qinzihuati.class);
		} else if (comeActivity.equals("PhtotShow")) {
			myIntent = new Intent(this, PhotoShow.class);
		}
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_share:
			Share();
			break;
		case R.id.btn_more:
			// Plays the slide-in animation on the popup content, then shows the popup along the
			// bottom of the root view.
			ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_huifu_commit:
			String comment = edit_huifu.getText().toString();
			if (TextUtils.isEmpty(comment)) {
				Toast.makeText(this, "评论不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				// isCommit is set before the request, so the comment-list reply that follows a
				// successful post scrolls to the top of the comments.
				isCommit = true;
				HomeAPI.AddComment(this, this,
						sharePreferenceUtil.getLicenseCode(), ArticleId,
						comment,null);

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the share panel with WeChat, WeChat Moments, QQ and Qzone, using the launcher icon as
	 * the image. The listener reports success, failure or cancellation with a toast.
	 */
	private void Share() {
		UMShareListener umShareListener = new UMShareListener() {			

			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(PhotoShowDetail.this, " 分享成功",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(PhotoShowDetail.this, " 分享失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(PhotoShowDetail.this, " 分享取消",
						Toast.LENGTH_SHORT).show();
			}
		};

		Bitmap bm_cur = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		UMImage image = new UMImage(this, bm_cur);
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };
		new ShareAction(this).setDisplayList(displaylist).
				withText("示例应用教师版").withTitle("示例应用下载！")
				.withTargetUrl("http://www.sampleapp.example").withMedia(image)
				.setListenerList(umShareListener).open();
	}

	@Override
	public void onRefresh() {

		// After a 2-second delay, marks the request as a refresh and refetches the whole list. The
		// spinner stops as soon as the request is issued, not when the reply arrives.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isFresh = 1;
				HomeAPI.getCommentList(getApplicationContext(),
						PhotoShowDetail.this, "1", "1000", ArticleId);
				lv_photo_listview.stopRefresh();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		// Load-more sends the same full-list request as refresh, and IsLoad tells onSuccess to
		// show toasts and scroll.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				IsLoad = true;
				HomeAPI.getCommentList(getApplicationContext(),
						PhotoShowDetail.this, "1", "1000",
						ArticleId);
				lv_photo_listview.stopLoadMore();
			}
		}, 2000);

	}

}
