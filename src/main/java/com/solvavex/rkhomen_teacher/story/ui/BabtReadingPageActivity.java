/*
 * Shows one picture book as a page-turning reader. onCreate reads the type, book index, source and
 * like state from the Intent, picks a landscape or portrait layout from the book's display flag,
 * builds the page widget and drawer, fills a contents list from the book's pages and starts
 * looping background music. Page turns, audio requests and list-hiding requests arrive as string
 * payloads through the shared event dispatcher and are handled in onCallback, which moves the
 * one-based pages counter and hands page audio to the player. The top bar toggles continuous play,
 * shares the current page, opens the contents list and sends a like request whose reply comes back
 * through onSuccess or onError. onPause saves the page number, onResume restores it, and onDestroy
 * unregisters the listeners and frees the drawer, widget and players.
 */
package com.solvavex.rkhomen_teacher.story.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.story.Unit.BabyJsonFile;
import com.solvavex.rkhomen_teacher.story.Unit.BabyPageDraw;
import com.solvavex.rkhomen_teacher.story.Unit.BabyPageWidget;
import com.solvavex.rkhomen_teacher.story.adapter.BabyBookContentAdapter;
import com.solvavex.rkhomen_teacher.story.json.bean.BabyBookListInfo;
import com.solvavex.rkhomen_teacher.story.json.bean.StoryComment;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.turnpage.IEventCallBack;
import com.solvavex.rkhomen_teacher.turnpage.MediaPlayerClass;
import com.solvavex.rkhomen_teacher.turnpage.Record;
import com.solvavex.rkhomen_teacher.ui.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class BabtReadingPageActivity extends Activity implements
		IEventCallBack, AdapterView.OnItemClickListener, ApiAsyncTask.ApiRequestListener {

	/**
	 * typeID and bookID come from the Intent and, with totalID (set to 0 in onCreate and not
	 * changed here), index the book inside the BabyJsonFile singleton for every lookup in this
	 * class.
	 */
	private int typeID, bookID, totalID;
	BabyPageDraw pageDraw;
	BabyPageWidget pageWidget;
	/**
	 * Current page, one-based: list rows and share data are read at index pages - 1, so a value of
	 * 3 selects the third entry.
	 */
	int pages = 1;
	/**
	 * Continuous-play flag, copied into pageWidget.autoTurnPageIsOpen by the top-bar toggle; while
	 * it is set, the "please wait" and "no audio" toasts are not shown.
	 */
	boolean isLianxu = false;
	Bitmap mCurPageBitmap;
	Bitmap mNextPageBitmap;
	/**
	 * Set on the first pause, so later resumes reload pages from preferences; the first resume
	 * keeps the starting value of 1.
	 */
	private boolean againshow = false;
	/**
	 * Base URL that is prefixed to the background-music name, to page audio names from onCallback
	 * and to the share link.
	 */
	private String myJpgPath = "http://story.storyhome.example/storyResources/Click/Media/";
	public MediaPlayerClass mp3_play;
	public String sourceString = "";
	private boolean mp4show = false;

	ListView mlListView;
	int m_postion;
	/**
	 * True while the contents list is visible; the left_baby and hide_baby events hide the list
	 * only when this is set.
	 */
	public boolean isShowList = false;
	List<BabyBookListInfo> bookInfoList;
	public MediaPlayer media_bgm;
	boolean isLandSpace = true;
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Preferences must exist before the like check below, which reads the locally stored liked
		// book ids.
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");
		Intent intent = getIntent();
		typeID = intent.getIntExtra("typeID", 0);
		bookID = intent.getIntExtra("bookID", 0);
		sourceString = intent.getStringExtra("source");
		isClick = intent.getBooleanExtra("isClick", false);
		click_num = intent.getIntExtra("clickNum", 0);
		totalID = 0;
		// If this book was liked on this device after the list was loaded (the list does not know
		// it yet), the button shows as liked and the count gains one: a clickNum of 5 is shown as 6.
		if (!isClick && sharePreferenceUtil.getZanId(BabyJsonFile.getInstance()
				.getTypeInfo(totalID, typeID).getBookInfo().get(bookID)
				.getBookId())) {
			isClick = true;
			click_num = click_num + 1;
		}

		super.onCreate(savedInstanceState);

		// 去掉windows顶部的电池条
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Eight event names are registered here, and onDestroy removes each of them, so a name
		// added here needs a matching removal there.
		CommonEventDispacher.getInstance().addEventListener("pagezuo", this);
		CommonEventDispacher.getInstance().addEventListener("pageyou", this);
		CommonEventDispacher.getInstance().addEventListener("changepage", this);
		CommonEventDispacher.getInstance().addEventListener("getPageDes", this);
		CommonEventDispacher.getInstance().addEventListener("playmp3", this);
		CommonEventDispacher.getInstance().addEventListener("left_baby", this);
		CommonEventDispacher.getInstance().addEventListener("right_baby", this);
		CommonEventDispacher.getInstance().addEventListener("hide_baby", this);

		// A display value of "0" selects the landscape layout and any other value selects
		// portrait. The orientation is requested only when it differs, and the like count gets one
		// leading space in landscape and two in portrait.
		if (BabyJsonFile.getInstance().getTypeInfo(totalID, typeID)
				.getBookInfo().get(bookID).getDisplay().equals("0")) {
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			isLandSpace = true;
			setContentView(R.layout.activity_babyreadingpage);
			TextView txtTextView = (TextView) findViewById(R.id.babybtn_right);
			txtTextView.setText(" " + click_num);
		} else {
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			isLandSpace = false;
			setContentView(R.layout.activity_babyreadingpage1);
			TextView txtTextView = (TextView) findViewById(R.id.babybtn_right);
			txtTextView.setText("  " + click_num);
		}

		// initTopBar reads isClick and isLandSpace, so it must run after both are set; initView
		// creates pageWidget, which MediaPlayerClass needs on the next line.
		initTopBar();
		initView();

		mp3_play = new MediaPlayerClass(pageWidget);
		media_bgm = new MediaPlayer();
		// The music URL is the base path plus the book's BGM name, played at 0.2 volume and
		// looping; any failure is printed and the reader opens without music.
		try {
			String bgm = myJpgPath
					+ BabyJsonFile.getInstance()
							.getBookInfo(totalID, typeID, bookID).getBookBGM();
			media_bgm.setVolume(0.2f, 0.2f);
			media_bgm.setLooping(true);
			media_bgm.setDataSource(bgm);
			media_bgm.prepareAsync();
			// Playback starts only once asynchronous preparation completes.
			media_bgm.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For a book that is already liked, shows the filled like icon, above the text in landscape
	 * and to its left in portrait, then attaches the five top-bar click handlers.
	 */
	private void initTopBar() {
		if (isClick == true) {
			if (isLandSpace) {
				TextView txt = (TextView) findViewById(R.id.babybtn_right);
				Drawable drawable = getResources().getDrawable(
						R.drawable.qm_baizantianchong_landspace);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txt.setCompoundDrawables(null, drawable, null, null);
			} else {
				TextView txt = (TextView) findViewById(R.id.babybtn_right);
				Drawable drawable = getResources().getDrawable(
						R.drawable.qm_baizantianchong);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txt.setCompoundDrawables(drawable, null, null, null);
			}
		}
		findViewById(R.id.babybtn_left).setOnClickListener(// 返回
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						backButton();
					}
				});
		findViewById(R.id.babybtn_left1).setOnClickListener(// 连续播放
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Flips the mode and updates the label and icon to show the new mode,
						// keeping pageWidget's auto-turn flag in step.
						if (isLianxu) {
							isLianxu = false;
							pageDraw.pageWidget.autoTurnPageIsOpen = false;
							TextView txt = (TextView) findViewById(R.id.babybtn_left1);
							txt.setText("单页播放");
							if (isLandSpace) {
								Drawable drawable = getResources()
										.getDrawable(
												R.drawable.story_danye_landspace);
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								txt.setCompoundDrawables(null, drawable, null,
										null);
							} else {
								Drawable drawable = getResources()
										.getDrawable(R.drawable.story_danye);
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								txt.setCompoundDrawables(drawable, null, null,
										null);
							}
						} else {
							isLianxu = true;
							pageDraw.pageWidget.autoTurnPageIsOpen = true;
							TextView txt = (TextView) findViewById(R.id.babybtn_left1);
							txt.setText("连续播放");
							if (isLandSpace) {
								Drawable drawable = getResources()
										.getDrawable(
												R.drawable.story_lianxu_landspace);
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								txt.setCompoundDrawables(null, drawable, null,
										null);
							} else {
								Drawable drawable = getResources()
										.getDrawable(R.drawable.story_lianxu);
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								txt.setCompoundDrawables(drawable, null, null,
										null);
							}
						}
					}
				});
		
		findViewById(R.id.babybtn_right1).setOnClickListener(// 分享
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SharePhoto();
					}
				});
		findViewById(R.id.babybtn_right).setOnClickListener(// 点赞
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sends the license code and this book's id; this activity is both the
						// context and the listener, so the reply arrives in onSuccess or onError
						// with ACTION_ADD_PRAISE.
						HomeAPI.AddPraise(
								BabtReadingPageActivity.this,
								BabtReadingPageActivity.this,
								sharePreferenceUtil.getLicenseCode(),
								BabyJsonFile
										.getInstance()
										.getTypeInfo(totalID, typeID)
										.getBookInfo().get(bookID).getBookId());

					}
				});
		findViewById(R.id.babybtn_right2).setOnClickListener(// 目录
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A visibility of 0 equals View.VISIBLE; the list scrolls to the current
						// page's row, so pages = 4 selects row 3.
						mlListView.setVisibility(0);
						isShowList = true;
						mlListView.setSelection(pages - 1);
					}
				});
	}

	/**
	 * Builds the share content from the current page's entry, bookInfoList.get(pages - 1), so
	 * pages must lie between 1 and the list size. Empty description, name or audio fall back to
	 * default text, a default title and the site link.
	 */
	protected void SharePhoto() {//分享
		UMShareListener mShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {

				Toast.makeText(BabtReadingPageActivity.this,
						" 分享成功", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(BabtReadingPageActivity.this, " 分享失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(BabtReadingPageActivity.this, " 分享取消",
						Toast.LENGTH_SHORT).show();
			}
		};
		// The share image is the cover-image path followed by this entry's image name.
		UMImage image = new UMImage(
				BabtReadingPageActivity.this,
				"http://story.storyhome.example/storyResources/Click/CoverImg/"
						+ bookInfoList.get(pages - 1).getImg());
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };
		String Describe = "暂无简介";
		if (!TextUtils.isEmpty(bookInfoList.get(pages - 1).getDescribes())) {
			Describe = bookInfoList.get(pages - 1).getDescribes();
		}
		String Title = "故事乐园";
		if (!TextUtils.isEmpty(bookInfoList.get(pages - 1).getName())) {
			Title = bookInfoList.get(pages - 1).getName();
		}
		String Url = "http://www.storyhome.example";
		// When the page has audio, the link points at that file: an audio name of "a.mp3" becomes
		// the base path followed by "a.mp3".
		if (!TextUtils.isEmpty(bookInfoList.get(pages - 1).getAudio())) {
			Url = myJpgPath + bookInfoList.get(pages - 1).getAudio();
		}
		new ShareAction(BabtReadingPageActivity.this)
				.setDisplayList(displaylist).withText(Describe).withTitle(Title)
				.withTargetUrl(Url).withMedia(image)
				.setListenerList(mShareListener).open();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Saves the current page for onResume and pauses both players so no audio continues while
		// the screen is hidden.
		int aaa = pages;
		againshow = true;
		sharePreferenceUtil.setPages(aaa);
		mp3_play.setPause();
		media_bgm.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// pages is reloaded only after a pause has stored it.
		if (againshow) {
			pages = sharePreferenceUtil.getPages();
		}

		mp3_play.setContinuePlaying();
		if (media_bgm != null) {
			media_bgm.start();
		}
	}

	/**
	 * Binds the page widget, creates the drawer with the same book indices, and builds one list
	 * entry per book content item, copying name, media (as audio), describes and coverimg. The
	 * list stays hidden until the contents button is pressed.
	 */
	public void initView() {
		pageWidget = (BabyPageWidget) findViewById(R.id.pagewidget);
		pageDraw = new BabyPageDraw(this, pageWidget, sourceString, typeID,
				bookID, totalID);
		mlListView = (ListView) findViewById(R.id.baby_listview);
		bookInfoList = new ArrayList<BabyBookListInfo>();
		for (int i = 0; i < BabyJsonFile.getInstance()
				.getBookInfo(totalID, typeID, bookID).getBookContent().size(); i++) {
			BabyBookListInfo info = new BabyBookListInfo();
			info.name = BabyJsonFile
					.getInstance()
					.getBookContent(totalID, typeID, bookID, i).name;
			info.audio = BabyJsonFile
					.getInstance()
					.getBookContent(totalID, typeID, bookID, i).media;
			info.describes = BabyJsonFile
					.getInstance()
					.getBookContent(totalID, typeID, bookID, i).describes;
			info.coverimg = BabyJsonFile
					.getInstance()
					.getBookContent(totalID, typeID, bookID, i).coverimg;

			bookInfoList.add(info);
		}
		BabyBookContentAdapter adapter = new BabyBookContentAdapter(
				bookInfoList, this);
		mlListView.setAdapter(adapter);
		mlListView.setVisibility(View.GONE);
		mlListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					m_postion = mlListView.getFirstVisiblePosition();

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		mlListView.setOnItemClickListener(this);
	}

	/**
	 * Rows are zero-based and pages are one-based, so tapping row 0 jumps to page 1. Clearing the
	 * next bitmap and setting isRush make the drawer redraw, and resetting autoTurnPageTime
	 * restarts the auto-turn timing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		pages = position + 1;
		pageDraw.pageID = position + 1;
		pageDraw.getPageDes();
		pageDraw.mNextPageBitmap = null;
		pageDraw.isRush = true;
		pageDraw.pageWidget.autoTurnPageTime = 0;
		isShowList = false;
		mlListView.setVisibility(View.GONE);
	}

	public void getPageDes() {
		pageDraw.getPageDes();
	}

	// 获取后缀名
	public String getBackName(String _name) {
		if (_name != null && _name.length() > 0) {
			int dot = _name.lastIndexOf('.');
			if (dot > -1 && dot < _name.length() - 1) {
				_name = _name.substring(dot + 1);
			}
		}
		return _name;
	}

	/**
	 * Dispatches on the payload string, not MsgName, and obj must be non-null because toString is
	 * called on it. "zuo" and "you" step pages down or up with no bounds check here; the other
	 * keywords are handled by name; any other non-empty text is treated as an audio file name
	 * under myJpgPath; an empty payload marks the page's audio as finished.
	 */
	@Override
	public void onCallback(String MsgName, Object obj) {
		String d = obj.toString();
		if (d.equals("zuo")) {
			pages--;
		} else if (d.equals("you")) {
			pages++;
		} else if (d.equals("changepage")) {
			mp3_play.setChangePage();
		} else if (d.equals("getPageDes")) {
			pageDraw.getPageDes();
		} else if (d.equals("left_baby")) {
			if (isShowList) {
				isShowList = false;
				mlListView.setVisibility(View.GONE);
			}
		} else if (d.equals("hide_baby")) {
			if (isShowList) {
				isShowList = false;
				mlListView.setVisibility(View.GONE);
			}
		} else if (!TextUtils.isEmpty(d)) {
			Log.i("zy_code", "play music");
			mp3_play.setName(myJpgPath + d, true);
			// The highlight rectangle is switched on at once, and Edit_ShowRect runs on the widget
			// one second later.
			pageDraw.pageWidget.b_isShowRect = true;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					pageDraw.pageWidget.Edit_ShowRect();
				}
			}, 1000);
			if (!isLianxu) {
				Toast.makeText(this, "准备播放，请稍后", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Marking the audio finished lets the widget continue without page audio, and a toast
			// asks for a manual turn unless continuous play is on.
			pageDraw.pageWidget.audioIsPlayOver = true;
			if (!isLianxu) {
				Toast.makeText(this, "当前页没有音频，请翻页！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through backButton so the players stop and the picture record is
		// cleared before the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButton();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Deletes the page-audio player, stops and resets the background music, clears the shared
	 * Record.pictures, then finishes.
	 */
	public void backButton() {// 返回按钮事件
		mp3_play.setDele();
		media_bgm.stop();
		media_bgm.reset();
		Record.pictures.clear();
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Swaps in an empty layout, then unregisters all eight events, frees the drawer and
		// widget, clears the picture record and releases the music player.
		setContentView(R.layout.activity_null);
		CommonEventDispacher.getInstance().removeEventListener("pagezuo");
		CommonEventDispacher.getInstance().removeEventListener("pageyou");
		CommonEventDispacher.getInstance().removeEventListener("changepage");
		CommonEventDispacher.getInstance().removeEventListener("getPageDes");
		CommonEventDispacher.getInstance().removeEventListener("playmp3");
		mp3_play.setDele();
		CommonEventDispacher.getInstance().removeEventListener("left_baby");
		CommonEventDispacher.getInstance().removeEventListener("right_baby");
		CommonEventDispacher.getInstance().removeEventListener("hide_baby");
		pageDraw.destoryRes();
		pageWidget.destoryRes();
		pageDraw = null;
		pageWidget = null;
		Record.pictures.clear();
		if (media_bgm != null) {
			media_bgm.release();
			media_bgm = null;
		}
	}

	/**
	 * click_num is the like count from the Intent, raised by one when this device already liked
	 * the book; isClick holds the liked state.
	 */
	int click_num;
	boolean isClick;

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_ADD_PRAISE:
			StoryComment getResult = (StoryComment) obj;
			String authorString = getResult.getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil
					.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authorString))
					&& !TextUtils.isEmpty(authorString)) {
				sharePreferenceUtil
						.setLicenseCode(authorString);
			}
			if (getResult.getDataStatus().equals("300")) {
				DialogUtil.showDialog(this);
			}
			if (getResult.getDataStatus().equals("200")) {
				if (isLandSpace) {
					TextView txt = (TextView) findViewById(R.id.babybtn_right);
					Drawable drawable = getResources().getDrawable(
							R.drawable.qm_baizantianchong_landspace);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					txt.setCompoundDrawables(null, drawable, null, null);
					TextView txtTextView = (TextView) findViewById(R.id.babybtn_right);
					txtTextView.setText(" " + (click_num + 1));

				} else {
					TextView txt = (TextView) findViewById(R.id.babybtn_right);
					Drawable drawable = getResources().getDrawable(
							R.drawable.qm_baizantianchong);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					txt.setCompoundDrawables(drawable, null, null, null);
					TextView txtTextView = (TextView) findViewById(R.id.babybtn_right);
					txtTextView.setText("  " + (click_num + 1));
				}
				sharePreferenceUtil.setZanId(BabyJsonFile
						.getInstance()
						.getTypeInfo(totalID, typeID).getBookInfo()
						.get(bookID).getBookId());
			} else {
				Toast.makeText(this, getResult.getUserMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// A failed request is reported as a server problem when the network is up and as a
		// connection failure when it is down.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(BabtReadingPageActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(BabtReadingPageActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
