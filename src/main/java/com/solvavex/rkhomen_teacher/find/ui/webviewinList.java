/*
 * Shows an article's web page inside the header of a pull-to-refresh comment list, and lets the
 * user share the article, report it and post comments on it. The article id, URL and title and the
 * name of the calling screen arrive as intent extras in onCreate. The views are built before the
 * first comment request is sent. Every network call goes through HomeAPI with this activity as
 * listener, and onSuccess branches on the action code: comment-list results rebuild the adapter,
 * while comment and report results update the saved license code and show a status message. The
 * flags isFresh, IsLoad and isCommit are set before a request and read and cleared when a list
 * result arrives, to decide whether to clear, scroll or toast. Leaving by the left button or the
 * back key starts the screen named by comeActivity and finishes this one.
 */
package com.solvavex.rkhomen_teacher.find.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.find.adapter.ListForWebAdapter;
import com.solvavex.rkhomen_teacher.find.json.bean.CommentData;
import com.solvavex.rkhomen_teacher.find.json.bean.CommentList;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.turnpage.IEventCallBack;
import com.solvavex.rkhomen_teacher.ui.HomeTabActivity;
import com.solvavex.rkhomen_teacher.ui.R;
import com.solvavex.rkhomen_teacher.view.xlist.XListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class webviewinList extends Activity implements View.OnClickListener,
		XListView.IXListViewListener, IEventCallBack, ApiAsyncTask.ApiRequestListener {
	// ArticleId
	private String ArticleId = "";
	// 得到网页的url
	private String ArticleUrl = "";
	// 分享按钮
	private Button btn_share, btn_left;
	// 更多按钮（弹出举报窗口）
	private Button btn_more;
	// 回复按钮
	private Button huifu_commit_btn;
	// 编辑框显示的回复按钮
	private LinearLayout Btn_huifuLayout;
	// 回复文本
	private EditText edit_huifu;
	// 文本框的界面
	private LinearLayout edit_huifuLayout;
	// 评论
	List<CommentData> commentlist = new ArrayList<CommentData>();
	// webview
	private WebView myWebView;
	// 自定义的ListView
	private XListView listforweb;
	// ListviewAdapter
	private ListForWebAdapter listwebadapter;
	// Handler
	private Handler mhandleHandler;
	/**
	 * Overwritten in onCreate by the comeActivity extra; backButtonClicked matches it against five
	 * screen names.
	 */
	private String comeActivity = "FindMainActivity";

	/**
	 * Set to 1 by onRefresh to mark a pending refresh; onSuccess resets it to 0 on both the rows
	 * and the no-rows branch.
	 */
	private int isFresh = 0;
	/**
	 * Pages received since the last refresh, compared with the server's page count to decide
	 * whether the all-loaded toast shows.
	 */
	private int page = 0;
	/**
	 * True while a load-more result is pending, enabling the toasts and the scroll in onSuccess;
	 * it is cleared only on the branch where rows arrive.
	 */
	private boolean IsLoad = false;
	/**
	 * Used as the share title in onClick.
	 */
	private String articleTiltle = "";

	/**
	 * Report popup, built once in InitView and shown by btn_more.
	 */
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private View parentView;

	/**
	 * Store named "saveUserTeacher" that supplies the license code for comment and report requests
	 * and is updated from their replies.
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	// 评论成功后，是否滚动到评论列表
	private Boolean isCommit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shown content view is also the anchor view for pop.showAtLocation.
		parentView = getLayoutInflater().inflate(R.layout.webviewinlist, null);
		setContentView(parentView);
		sharePreferenceUtil = new SharePreferenceUtil(this,
				"saveUserTeacher");
		Intent intent = getIntent();
		ArticleId = intent.getStringExtra("articleId");
		ArticleUrl = intent.getStringExtra("articleUrl");
		articleTiltle = intent.getStringExtra("articleTitle");// 赋值标题
		comeActivity = intent.getStringExtra("comeActivity");
		// InitView must run after the extras are read, because it loads ArticleUrl into the web
		// view.
		InitView();
		initData();
		// Only onRefresh and onLoadMore use this handler, to delay their requests by two seconds.
		mhandleHandler = new Handler();
		// The "huifu" event opens the reply box through onCallback; onDestroy removes the listener.
		CommonEventDispacher.getInstance().addEventListener("huifu", this);
	}

	/**
	 * 初始化评论数据
	 */
	private void initData() {

		// Page 1 with a size of 1000 is meant to fetch every comment in one call. Later load-more
		// calls fetch the same page again, as PhotoShowDetail does.
		HomeAPI.getCommentList(webviewinList.this, this, "1", "1000",
				ArticleId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonEventDispacher.getInstance().removeEventListener("huifu");
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// Each of the four ids handled here got this activity as its click listener in InitView.
		switch (v.getId()) {

		case R.id.btn_left:
			backButtonClicked();
			break;

		case R.id.btn_share:
			// Each share outcome, whether success, error or cancel, is reported with its own
			// toast.
			UMShareListener umShareListener = new UMShareListener() {
				@Override
				public void onResult(SHARE_MEDIA platform) {
					Toast.makeText(webviewinList.this, " 分享成功", Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void onError(SHARE_MEDIA platform, Throwable t) {
					Toast.makeText(webviewinList.this, " 分享失败", Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {
					Toast.makeText(webviewinList.this, " 分享取消", Toast.LENGTH_SHORT)
							.show();
				}
			};

			// The shared image is the app launcher icon, and the article URL serves as both the
			// share text and the target link.
			Bitmap bm_cur = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);// 获取bitmap
			UMImage image = new UMImage(this, bm_cur);
			// Limits the share panel to these four targets.
			SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
					SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
					SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, };
			new ShareAction(this).setDisplayList(displaylist)
					.withText(ArticleUrl) // 分享内容
					.withTitle(articleTiltle) // 分享标题
					.withTargetUrl(ArticleUrl) // 内容跳转url
					.withMedia(image).setListenerList(umShareListener).open();

			break;
		case R.id.btn_more:
			// The slide-in animation runs on the popup content as it appears at the bottom of the
			// root view; each popup close handler clears it again.
			ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_huifu_commit:
			// Empty text only shows a toast and sends nothing; TextUtils.isEmpty does not trim, so
			// text of only spaces is still sent.
			String comment = edit_huifu.getText().toString();
			if (TextUtils.isEmpty(comment)) {
				Toast.makeText(webviewinList.this, "评论不能为空！",
						Toast.LENGTH_SHORT).show();
			} else {
				// Set before the request so that the list reload after a successful comment
				// scrolls to the comments.
				isCommit = true;
				HomeAPI.AddComment(webviewinList.this, this,
						sharePreferenceUtil.getLicenseCode(), ArticleId, comment,
						null);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化控件
	 */
	private void InitView() {
		Log.d("zy_code", "InitView()");
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		btn_more = (Button) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(this);

		// 点击弹出popwindow窗口，得到窗口对象
		pop = new PopupWindow(this);
		// 得到弹出窗口的inflate
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);
		// 弹出框的父布局
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		// 设置弹出窗口的宽度
		pop.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗口的高度
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗口的背景
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 设置弹出窗口可获取焦点
		pop.setFocusable(true);
		// 设置弹出窗口点击周围有效
		pop.setOutsideTouchable(true);
		// 设置弹出窗口的布局界面
		pop.setContentView(view);

		// 弹出窗口的父布局
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		// 得到举报和取消按钮对象
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_report);
		// Each of the three popup handlers below dismisses the popup and clears its animation; the
		// report button opens the report dialog first.
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		// 点击parent关闭弹出窗口
		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭弹出窗口
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// 举报按钮
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 举报对话框显示
				AlertDialog();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// 取消按钮
		bt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		edit_huifu = (EditText) findViewById(R.id.edit_huifu);
		huifu_commit_btn = (Button) findViewById(R.id.btn_huifu_commit);
		huifu_commit_btn.setOnClickListener(this);

		edit_huifuLayout = (LinearLayout) findViewById(R.id.layout_reply);
		Btn_huifuLayout = (LinearLayout) findViewById(R.id.reply_btn);
		// Tapping the reply bar swaps it for the input area and raises the keyboard; onCallback
		// does the same with a different hint.
		Btn_huifuLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Btn_huifuLayout.setVisibility(View.GONE);
				edit_huifuLayout.setVisibility(View.VISIBLE);
				edit_huifu.requestFocus();
				edit_huifu.setHint("快来评论吧！");
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(edit_huifu, 0);
			}

		});

		listforweb = (XListView) findViewById(R.id.listviewforweb);
		// 先加头部
		LinearLayout headerLayout = (LinearLayout) LayoutInflater.from(
				webviewinList.this).inflate(R.layout.list_header, null);
		// Because the page sits in a list header, it scrolls together with the comments, and
		// ListView counts header views as positions when setSelection is called in onSuccess.
		listforweb.addHeaderView(headerLayout);
		// 在listviewIterm中定义个webview控件
		myWebView = (WebView) headerLayout.findViewById(R.id.baiduwebview);
		// The page is loaded only here, so refresh and load-more reload the comments but never the
		// web page.
		myWebView.loadUrl(ArticleUrl);// 要加载的url
		// 再加尾部
		LinearLayout footViewLayout = (LinearLayout) LayoutInflater.from(
				webviewinList.this).inflate(R.layout.list_foot, null);
		listforweb.addFooterView(footViewLayout);

		listforweb.setXListViewListener(this);
		listforweb.setPullRefreshEnable(true);
		// A row tap closes the reply input and hides the keyboard if the input is open, and
		// otherwise does nothing.
		listforweb.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (edit_huifuLayout.getVisibility() == View.VISIBLE) {
					edit_huifuLayout.setVisibility(View.GONE);
					Btn_huifuLayout.setVisibility(View.VISIBLE);
					// 关闭软键盘
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					// toggleSoftInput flips the keyboard state; it is used here only while the
					// input is open, when the keyboard is expected to be showing.
					inputMethodManager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
	}

	/**
	 * Builds and shows the report dialog; its text field supplies the report content.
	 */
	private void AlertDialog() {
		View myView = LayoutInflater.from(webviewinList.this).inflate(
				R.layout.dialog_find, null);
		sharePreferenceUtil = new SharePreferenceUtil(webviewinList.this,
				"saveUserTeacher");
		final Dialog alertDialog = new Dialog(webviewinList.this,
				R.style.Dialog);
		alertDialog.setContentView(myView);
		alertDialog.show();
		// 初始化控件
		ImageButton btn_dialog_cancle = (ImageButton) myView
				.findViewById(R.id.btn_dialog_cancle);
		ImageButton btn_dialog_sure = (ImageButton) myView
				.findViewById(R.id.btn_dialog_ok);
		final EditText edit_dialog_baby_name = (EditText) myView
				.findViewById(R.id.edit_dialog_baby_name);

		// 取消按钮监听
		btn_dialog_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		// 确定按钮监听
		btn_dialog_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String babyName = edit_dialog_baby_name.getText().toString();
				// Empty text keeps the dialog open with a toast; otherwise the report is sent and
				// its result comes back to onSuccess as ACTION_ADD_REPORT.
				if (!TextUtils.isEmpty(babyName)) {
					// 点击确定，上传举报信息
					HomeAPI.AddReport(getApplicationContext(),
							webviewinList.this, sharePreferenceUtil.getLicenseCode(),
							ArticleId, babyName);
					alertDialog.dismiss();
				} else {
					Toast.makeText(getApplicationContext(), "请填写举报内容",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * 刷新监听
	 */
	@Override
	public void onRefresh() {

		// Runs two seconds after the pull; stopRefresh is called right after the request is sent,
		// not when the response arrives.
		mhandleHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Makes onSuccess clear the list and reset page before it applies the result.
				isFresh = 1;
				// 加载网络数据
				HomeAPI.getCommentList(webviewinList.this, webviewinList.this,
						"1", "1000", ArticleId);
				listforweb.stopRefresh();
			}
		}, 2000);
	}

	/**
	 * 加载监听
	 */
	@Override
	public void onLoadMore() {
		// Sends the same page-1 request as a refresh; IsLoad makes onSuccess scroll to the
		// comments and show the end-of-list or no-comments toast.
		mhandleHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				IsLoad = true;
				HomeAPI.getCommentList(webviewinList.this, webviewinList.this,
						"1", "1000", ArticleId);
				listforweb.stopLoadMore();
			}
		}, 2000);

	}

	/**
	 * 评论按钮，弹出输入框
	 */
	@Override
	public void onCallback(String msgName, Object obj) {
		// Both msgName and obj are ignored, so any "huifu" event opens the reply input with the
		// reply hint.
		Btn_huifuLayout.setVisibility(View.GONE);
		edit_huifuLayout.setVisibility(View.VISIBLE);
		edit_huifu.requestFocus();
		edit_huifu.setHint("回复就是鼓励！");
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit_huifu, 0);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_COMMENTLIST: // 评论列表
			CommentList getlist = (CommentList) obj;
			// A null table is treated as no comments and handled in the else branch.
			if (getlist.getMyTable() != null) {
				// Outside a refresh, a result reporting fewer records than are shown is dropped;
				// for example, 5 comments shown and a count of 3 returns here with the list
				// unchanged.
				if (commentlist.size() > getlist.getMyStatus()
						.getDataRecordCount()
						&& isFresh != 1) {
					return;
				}
				if (isFresh == 1) { // 刷新时清空原数据
					isFresh = 0;
					page = 0;
					commentlist.clear();
				}
				// The list is replaced with the returned rows, which a load-more also asks for from
				// page 1, so the clear above only matters when the server sends no rows. The adapter
				// is rebuilt each time.
				commentlist = getlist.getMyTable();
				listwebadapter = new ListForWebAdapter(this, commentlist);
				listforweb.setAdapter(listwebadapter);
				
				if (isCommit) {
					isCommit = false;
					// Position 2 counts the list's header views, so the scroll lands just past the
					// article page.
					listforweb.setSelection(2);
				}

				// page counts how many pages have been received since the last refresh. With a
				// page size of 1000 the server reports one page for up to 1000 comments, so page
				// stays 1 and the toast below fires for each later load.
				if (page < getlist.getMyStatus().getDataPageCount()) {
					page++;

				} else {
					if (IsLoad) {
						Toast.makeText(webviewinList.this, "已加载全部评论!",
								Toast.LENGTH_SHORT).show();
					}
				}
				if (IsLoad) {
					IsLoad = false;
					listforweb.setSelection(2);
				}
			} else {
				// No rows: the refresh flag is cleared and the old list stays on screen.
				isFresh = 0;
				if (IsLoad) {
					Toast.makeText(this, "暂无评论内容!", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case HomeAPI.ACTION_COMMIT_COMMENT: // 评论上传
			// The stored code is replaced whenever the reply carries a non-empty code that differs
			// from it, including when none is stored; an empty reply code never overwrites it.
			Comment getcommit = (Comment) obj;
			// 授权码变化时更新本地保存的授权码
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !(sharePreferenceUtil.getLicenseCode())
							.equals(getcommit.getUserAuthCode()))
					&& !TextUtils.isEmpty(getcommit.getUserAuthCode())) {
				sharePreferenceUtil.setLicenseCode(getcommit
						.getUserAuthCode());
			}
			// Status 200 means success, 300 opens the DialogUtil dialog, and any other status
			// shows the server's message.
			if (getcommit.getDataStatus() == 200) {
				Toast.makeText(webviewinList.this, "评论成功！",
						Toast.LENGTH_SHORT).show();
				edit_huifu.setText("");
				// 把发布文本框隐藏
				edit_huifu.setHint("快来评论吧！");
				edit_huifuLayout.setVisibility(View.GONE);
				Btn_huifuLayout.setVisibility(View.VISIBLE);
				// 关闭软键盘
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Reloads the comments; isCommit is still true, so the reload result scrolls to
				// position 2.
				initData();
			} else if (getcommit.getDataStatus() == 300) {
				DialogUtil.showDialog(webviewinList.this);
			} else {
				Toast.makeText(webviewinList.this, getcommit.getUserMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;

		case HomeAPI.ACTION_ADD_REPORT: // 举报上传
			// Uses the same license-code update and status mapping as the comment branch, with a
			// report-specific success toast.
			Comment commit = (Comment) obj;
			int DataStatus = commit.getDataStatus();
			String UserMsg = commit.getUserMsg();
			// 授权码变化时更新本地保存的授权码
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !(sharePreferenceUtil.getLicenseCode())
							.equals(commit.getUserAuthCode()))
					&& !TextUtils.isEmpty(commit.getUserAuthCode())) {
				sharePreferenceUtil
						.setLicenseCode(commit.getUserAuthCode());
			}
			if (DataStatus == 200) {
				Toast.makeText(webviewinList.this, "举报成功！",
						Toast.LENGTH_SHORT).show();
			} else if (commit.getDataStatus() == 300) {
				DialogUtil.showDialog(webviewinList.this);
			} else {
				Toast.makeText(webviewinList.this, UserMsg,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Network availability is checked when the error arrives, which chooses between a server
		// message and a connection message; method and statusCode are not used.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key starts the return screen and finishes this one, and the key is still passed
		// on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * comeActivity is compared exactly, so a caller must send "PhtotShow" as spelled to return to
	 * PhotoShow; "FindMainActivity" opens HomeTabActivity with extra id 1.
	 */
	public void backButtonClicked() {
		Intent myIntent = new Intent();
		if (comeActivity.equals("FindMainActivity")) {
			myIntent = new Intent(this, HomeTabActivity.class);
			myIntent.putExtra("id", 1);
		} else if (comeActivity.equals("TeacherSpeak")) {
			myIntent = new Intent(this, TeacherSpeak.class);
		} else if (comeActivity.equals("RkRead")) {
			myIntent = new Intent(this, RkRead.class);
		}

		else if (comeActivity.equals("Qinzihuati")) {
			myIntent = new Intent(this, Qinzihuati.class);
		}

		else if (comeActivity.equals("PhtotShow")) {
			myIntent = new Intent(this, PhotoShow.class);
		}
		// Starting the next screen before finish keeps the user inside the app instead of
		// returning to the previous task state.
		startActivity(myIntent);
		finish();
	}

}
