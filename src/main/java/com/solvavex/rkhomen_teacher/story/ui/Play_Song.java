/*
 * Shows a full-screen player for the song list held in BabySongActivity.mp3List, with a swipeable
 * pager of artwork, a progress bar, transport buttons, a like button, play-mode and sleep-timer
 * entries, a song-list popup and sharing. Playback itself is delegated to the Mp3PlayUnit
 * singleton; this activity reads its position and duration once a second through upDateSeekBar and
 * mHandler, and sends it index, seek, pause and mode commands. The current song is held in
 * song_id, which is kept in step with the pager page, the list selection and the title by
 * Set_Title. Events from CommonEventDispacher ("play_pause", "song_id_change", "dingshou_pause")
 * update the play icon, current song and artwork rotation, and selecting a song broadcasts
 * "Play_Id_change".
 */
package com.solvavex.rkhomen_teacher.story.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.MyDate;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.story.Unit.Mp3PlayUnit;
import com.solvavex.rkhomen_teacher.story.adapter.MyPagerAdapter;
import com.solvavex.rkhomen_teacher.story.adapter.SongListAdapter;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.turnpage.IEventCallBack;
import com.solvavex.rkhomen_teacher.ui.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

public class Play_Song extends Activity implements View.OnClickListener, IEventCallBack {

	private ImageView GoImg, PreviousImg, PlayImg, NextImg, BackSongImg;
	private TextView mediaTime, mediaTotalTime;
	private SeekBar seekbar;
	private ImageView backImg, shareImg;
	private ImageView Zan_img, Playway_img, Dingshi_img, Songlist_img;
	private LinearLayout Zan_layout, Playway_layout, Dingshi_latout,
			Songlist_layout;
	private TextView zan_txt, Playway_txt, Dingshi_txt, Songlist_txt, Title;

	/**
	 * Created in InitView; the same instance is both started and later removed from mHandler, so
	 * removeCallbacks only stops it if this reference is kept.
	 */
	private upDateSeekBar update;// 定义定时器修改播放进度条
	/**
	 * Mirrors Mp3PlayUnit.getPlay(); true shows the sequential-play icon and text, false the
	 * single-loop ones.
	 */
	private boolean IsXuanhuan;// 播放模式
	private ViewPager viewPager;
	private ArrayList<View> imageList;
	private View Viewpager_view;
	private ImageView song_photo;
	private MyPagerAdapter viewpageAdapter;
	/**
	 * Written by onPageSelected on user swipes but not read anywhere in this class.
	 */
	protected int lastPosition; // 记录上次手动换图片的position
	/**
	 * True unless Set_Title is about to move the pager itself; onPageSelected uses it to tell a
	 * user swipe, which starts a new song, from a page change made by code, which must not.
	 */
	private boolean Photo_shoudong = true; // viewpage_手动切换
	private Animation operatingAnim;// 定义缓慢旋转
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private ListView songliebiao;
	private SongListAdapter liebiaoAdapter;
	/**
	 * Set by the "dingshou_pause" event; the next onPageSelected clears the rotation once and
	 * resets it to false.
	 */
	private boolean dingshou_pause = false;// 定时停止
	private int song_id;// 播放歌曲索引
	/**
	 * False only when the screen opens paused after a song has already played, so the first page
	 * selection keeps the artwork still; onPageSelected sets it back to true afterwards.
	 */
	private boolean zanting_zhuangdong = true; // 暂停 转动
	/**
	 * Read from the intent, default true; while true the play button starts song_id from the
	 * beginning instead of resuming.
	 */
	private boolean firstPlay;// 刚开始播放歌曲
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Built on the main thread, so its messages run there even though the first upDateSeekBar run
	 * starts on a separate thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int position = Mp3PlayUnit.getInstance().getPlayTime();
			int mMax = Mp3PlayUnit.getInstance().getSongTime();
			int sMax = seekbar.getMax();
			// Scales the position into the bar's range, e.g. position 30000 of mMax 120000 on a
			// bar with max 100 gives progress 25.
			seekbar.setProgress(position * sMax / mMax);
			mediaTime.setText(MyDate.getTime_mm_ss(position));
			mediaTotalTime.setText(MyDate.getTime_mm_ss(mMax));
		}
	};

	/**
	 * Refreshes the progress bar once a second. Each run posts a message to the handler and then
	 * schedules itself again, so it keeps repeating until backButton or onDestroy removes the callback.
	 */
	class upDateSeekBar implements Runnable {
		public void run() {
			mHandler.sendMessage(Message.obtain());
			mHandler.postDelayed(update, 1000);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story_mp3_play);
		// 获取是否是第一次播放
		Intent mIntent = this.getIntent();
		firstPlay = mIntent.getBooleanExtra("firstPlay", true);
		song_id = mIntent.getIntExtra("song_id", 0);
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");
		// Order matters: InitView builds the pager and imageList, songList_View builds the list
		// adapter, and InitScreetData then calls Set_Title, which touches all of them.
		InitView();
		songList_View();// 初始化列表
		InitScreetData();// 初始化数据
		// 事件监听
		CommonEventDispacher.getInstance().addEventListener("play_pause", this);
		CommonEventDispacher.getInstance().addEventListener("song_id_change",
				this);
		CommonEventDispacher.getInstance().addEventListener("dingshou_pause", this);
	}

	private void InitScreetData() {
		// 是否循环播放
		IsXuanhuan = Mp3PlayUnit.getInstance().getPlay();
		if (IsXuanhuan) {
			Playway_img.setImageResource(R.drawable.shunxubofang);
			Playway_txt.setText(R.string.shunxuplay);
		} else {
			Playway_img.setImageResource(R.drawable.danquxunhuan);
			Playway_txt.setText(R.string.danquplay);
		}

		// 进度条
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// 停止拖动进度条时响应
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Maps the dropped bar position back to a track time, the inverse of the handler's
				// formula, e.g. progress 50 of 100 on a 200000 track seeks to 100000.
				int value = seekbar.getProgress()
						* Mp3PlayUnit.getInstance().getSongTime()
						/ seekbar.getMax();
				Mp3PlayUnit.getInstance().setPlayTime(value);
				mediaTime.setText(MyDate.getTime_mm_ss(value));
				mediaTotalTime.setText(MyDate.getTime_mm_ss(Mp3PlayUnit
						.getInstance().getSongTime()));
			}

			// 开始拖动进度条
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// 正在拖动进度条
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});

		// If the screen opens with nothing playing, the play icon is shown; if playing, the
		// current artwork starts rotating.
		if (!(Mp3PlayUnit.getInstance().IsPlaying())) {
			PlayImg.setImageResource(R.drawable.play_bofang);
			if (!firstPlay)// 原来开始界面是暂停，然后滑动界面
			{
				zanting_zhuangdong = false;
			}

		} else {
			PlayImg.setImageResource(R.drawable.play_zanting);
			if (operatingAnim != null) {
				imageList.get(song_id).startAnimation(operatingAnim);// 从头开始转动
			}
		}
		// Only the first run happens on the new thread; run() then reposts itself through
		// mHandler, so later runs are on the main thread.
		new Thread(update).start();// 更新进度条
		Set_Title();
	}

	private void InitView() {
		// 缓慢旋转
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.photo_zhuan);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);

		Title = (TextView) findViewById(R.id.Title);
		Zan_layout = (LinearLayout) findViewById(R.id.ZanLayout);
		Zan_layout.setOnClickListener(this);
		Playway_layout = (LinearLayout) findViewById(R.id.PlayWayLayout);
		Dingshi_latout = (LinearLayout) findViewById(R.id.DingShiLayout);
		Songlist_layout = (LinearLayout) findViewById(R.id.SongListLayout);
		Playway_layout.setOnClickListener(this);

		Zan_img = (ImageView) findViewById(R.id.ZanImg);
		Playway_img = (ImageView) findViewById(R.id.PlayWayImg);
		Dingshi_img = (ImageView) findViewById(R.id.DingShiImg);
		Songlist_img = (ImageView) findViewById(R.id.SongListImg);
		backImg = (ImageView) findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		shareImg = (ImageView) findViewById(R.id.shareImg);
		shareImg.setOnClickListener(this);
		// 赞、控制、闹钟、列表文字
		zan_txt = (TextView) findViewById(R.id.ZanTxt);
		Playway_txt = (TextView) findViewById(R.id.PlayWayTxt);
		Dingshi_txt = (TextView) findViewById(R.id.DingShiTxt);
		Songlist_txt = (TextView) findViewById(R.id.SongListTxt);

		mediaTime = (TextView) findViewById(R.id.TimeShow);
		mediaTotalTime = (TextView) findViewById(R.id.TimeAll);
		seekbar = (SeekBar) findViewById(R.id.SongBar);
		update = new upDateSeekBar();

		GoImg = (ImageView) findViewById(R.id.GoImg);
		PreviousImg = (ImageView) findViewById(R.id.PreviousImg);
		PlayImg = (ImageView) findViewById(R.id.PlayImg);
		NextImg = (ImageView) findViewById(R.id.NextImg);
		BackSongImg = (ImageView) findViewById(R.id.BackSongImg);
		GoImg.setOnClickListener(this);
		PreviousImg.setOnClickListener(this);
		PlayImg.setOnClickListener(this);
		NextImg.setOnClickListener(this);
		BackSongImg.setOnClickListener(this);
		Dingshi_latout.setOnClickListener(this);
		Songlist_layout.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewpager);// 主界面Viewpage
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		Log.i("zy_code", "width = " + width);
		Log.i("zy_code", "height = " + height);
		
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();

		params.width = width;
		// The pager takes the full screen width and 45 percent of its height, e.g. 1920 pixels
		// tall gives 864.
		params.height = (int)(height*0.45f);
		viewPager.setLayoutParams(params);
		initBanner();
	}

	private void initBanner() {
		imageList = new ArrayList<View>();
		int bannerList[] = { R.drawable.quanjingba, R.drawable.quanjinger,
				R.drawable.quanjingliu };

		// One inflated page per song, so imageList indices match song indices.
		for (int i = 0; i < BabySongActivity.mp3List.size(); i++) {
			Viewpager_view = getLayoutInflater().inflate(
					R.layout.viewpager_item, null);
			song_photo = (ImageView) Viewpager_view
					.findViewById(R.id.song_photo);
			// Cycles through the three backgrounds, e.g. song 4 uses bannerList[1].
			int j = i % 3;
			song_photo.setBackgroundResource(bannerList[j]);// 背景
			imageList.add(Viewpager_view);
		}
		viewpageAdapter = new MyPagerAdapter(imageList, this);
		viewPager.setAdapter(viewpageAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageSelected(int position) {
				if (Photo_shoudong) {
					// Keeps the index within mp3List so it can address imageList and the player.
					position = position % (BabySongActivity.mp3List.size());// 确定换哪张图片
					song_id = position;
					setPlayIndex(song_id);
					imageList.get(song_id).startAnimation(operatingAnim);// 从头开始转动
					
					lastPosition = position;
				}
				// A pending sleep-timer stop takes precedence: the artwork is stopped and the flag
				// consumed; otherwise the artwork rotates unless the screen opened paused.
				if (dingshou_pause) {
					imageList.get(song_id).clearAnimation();// 取消动画
					dingshou_pause = false;
				} else {
					if (!zanting_zhuangdong) {// 暂停状态下不转动
						imageList.get(song_id).clearAnimation();// 取消动画
					} else {
						imageList.get(song_id).startAnimation(operatingAnim);
					}
					zanting_zhuangdong = true;
				}
				// Reset here so only the single page change made by Set_Title is ignored as a user
				// swipe.
				Photo_shoudong = true;
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:// 返回
			backButton();
			break;
		case R.id.shareImg:// 分享
			// Shares the current song's name, description and an audio address built from its
			// getAudio() file name.
			ShareMp3(BabySongActivity.mp3List.get(song_id).getSkind()
					.getName(), BabySongActivity.mp3List.get(song_id)
					.getSkind().getDescribes(), "http://story.example/"
					+ "storyResources/Listen/Media/"
					+ BabySongActivity.mp3List.get(song_id).getSkind()
							.getAudio());
			break;
		case R.id.ZanLayout:// 点赞
			// Liking requires a stored license code; without one a dialog is shown and nothing is
			// sent.
			if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())){
				DialogUtil.showDialog(this );
				return;
			}
			CommonEventDispacher.getInstance().call("ZanSong", song_id);

			// The filled icon is set right after sending "ZanSong", without waiting for a reply.
			Zan_img.setImageResource(R.drawable.xihuanchong);
			break;
		case R.id.PlayWayLayout:// 播放模式
			// setPlay() is called in both branches; the local flag, icon, text and toast are
			// flipped to match, so IsXuanhuan must start equal to getPlay() for them to agree.
			if (IsXuanhuan) {
				Mp3PlayUnit.getInstance().setPlay();
				Toast.makeText(this, R.string.danquplay, Toast.LENGTH_SHORT)
						.show();
				Playway_img.setImageResource(R.drawable.danquxunhuan);
				Playway_txt.setText(R.string.danquplay);
				IsXuanhuan = false;
			} else {
				Mp3PlayUnit.getInstance().setPlay();
				Toast.makeText(this, R.string.shunxuplay, Toast.LENGTH_SHORT)
						.show();

				Playway_img.setImageResource(R.drawable.shunxubofang);
				Playway_txt.setText(R.string.shunxuplay);
				IsXuanhuan = true;
			}
			break;
		case R.id.DingShiLayout:// 定时
			Intent goSleepTiming = new Intent();
			goSleepTiming.setClass(this, SleepTiming.class);
			this.startActivity(goSleepTiming);
			break;
		case R.id.SongListLayout:// 歌曲列表
			// Slides the list panel in, then shows the full-screen popup anchored at the bottom.
			ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			pop.showAtLocation(
					this.getLayoutInflater().inflate(R.layout.story_mp3_play,
							null), Gravity.BOTTOM, 0, 0);
			break;

		case R.id.BackSongImg:// 快退15秒
			// Seeking only works while playing; the new time is clamped at 0, e.g. 10000 minus
			// 15000 gives 0.
			if (Mp3PlayUnit.getInstance().IsPlaying()) {
				int value;
				if (Mp3PlayUnit.getInstance().getPlayTime() - 15000 > 0) {
					value = Mp3PlayUnit.getInstance().getPlayTime() - 15000;

				} else {
					value = 0;
				}
				Mp3PlayUnit.getInstance().setPlayTime(value);
				mediaTime.setText(MyDate.getTime_mm_ss(value));
				mediaTotalTime.setText(MyDate.getTime_mm_ss(Mp3PlayUnit
						.getInstance().getSongTime()));
			}
			break;
		case R.id.PreviousImg:// 上一首
			Mp3PlayUnit.getInstance().setPrevious();
			PlayImg.setImageResource(R.drawable.play_zanting);
			// Once any song has been chosen, the play button must resume rather than restart.
			if (firstPlay) {
				firstPlay = false;
			}
			break;
		case R.id.PlayImg:// 三种状态
			// The button has three states. On first use it starts the track at song_id.
			// Afterwards it resumes if playback is stopped, or pauses if it is playing.
			if (firstPlay) {
				Mp3PlayUnit.getInstance().setPlayIndex(song_id);
				PlayImg.setImageResource(R.drawable.play_zanting);
				if (operatingAnim != null) {
					imageList.get(song_id).startAnimation(operatingAnim);// 从头开始转动
				}
				firstPlay = false;
			} else if (!Mp3PlayUnit.getInstance().IsPlaying()) {
				Mp3PlayUnit.getInstance().setContinuePlaying();
				PlayImg.setImageResource(R.drawable.play_zanting);
				if (operatingAnim != null) {
					imageList.get(song_id).startAnimation(operatingAnim);// 从头开始转动
				}

			} else {
				Mp3PlayUnit.getInstance().setPause();
			}
			break;
		case R.id.NextImg:// 下一首
			Mp3PlayUnit.getInstance().setNext();
			PlayImg.setImageResource(R.drawable.play_zanting);
			if (firstPlay) {
				firstPlay = false;
			}
			break;
		case R.id.GoImg:// 快进15秒
			// Clamped to the track length, e.g. at 100000 of a 110000 track the result is 110000
			// rather than 115000.
			if (Mp3PlayUnit.getInstance().IsPlaying()) {
				int value;
				if (Mp3PlayUnit.getInstance().getPlayTime() + 15000 < Mp3PlayUnit
						.getInstance().getSongTime()) {
					value = Mp3PlayUnit.getInstance().getPlayTime() + 15000;

				} else {
					value = Mp3PlayUnit.getInstance().getSongTime();
				}
				Mp3PlayUnit.getInstance().setPlayTime(value);
				mediaTime.setText(MyDate.getTime_mm_ss(value));
				mediaTotalTime.setText(MyDate.getTime_mm_ss(Mp3PlayUnit
						.getInstance().getSongTime()));
			}
			break;
		default:
			break;

		}
	}

	// 歌曲分享
	private void ShareMp3(String Title, String Describe, String Url) {
		// Shows a short toast for each outcome: success, error or cancel.
		UMShareListener umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(Play_Song.this, " 分享成功", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(Play_Song.this, " 分享失败", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(Play_Song.this, " 分享取消", Toast.LENGTH_SHORT)
						.show();
			}
		};
		Bitmap bm_cur = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_launcher);
		UMImage image = new UMImage(this, bm_cur);
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE };
		// The title goes through Utils.textutf before being appended as the title parameter of the
		// share link; an empty description is replaced by placeholder text.
		String shareUrl= Utils.textutf(Title);
		if(TextUtils.isEmpty(Describe)){
			Describe = "暂无简介";
		}
		// Offers four platforms: WeChat, WeChat Moments, QQ and QZone; the app icon is the share
		// image.
		new ShareAction(this).setDisplayList(displaylist).withText(Describe).withTitle(Title).withTargetUrl
		("http://share.example/fxaudio/index.html?url="+Url+"&title="+shareUrl).withMedia(image).setListenerList(umShareListener).open();
		
	}

	// 音频列表
	private void songList_View() {
		// The popup fills the screen; a background drawable plus focusable and outside-touchable
		// let touches outside its content dismiss it.
		pop = new PopupWindow(this);
		View view = getLayoutInflater()
				.inflate(R.layout.timechoose_item, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		pop.setWidth(width);
		pop.setHeight(height);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent);

		songliebiao = (ListView) view.findViewById(R.id.songliebiao);
		liebiaoAdapter = new SongListAdapter(BabySongActivity.mp3List, this);
		songliebiao.setAdapter(liebiaoAdapter);
		songliebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a row makes it the current song and starts playing it at once.
				song_id = position;
				setPlayIndex(song_id);
			}
		});
		// Tapping the popup's root layout closes it and stops the slide-in animation on the panel.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// backButton already calls finish; the key event is still passed on to the superclass.
			backButton();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops the current artwork rotation, unregisters two of the three listeners, stops the
	 * once-a-second refresh, and closes with a custom exit animation.
	 */
	public void backButton() {
		imageList.get(song_id).clearAnimation(); // 取消动画
		CommonEventDispacher.getInstance().removeEventListener("play_pause");
		CommonEventDispacher.getInstance()
				.removeEventListener("song_id_change");
		mHandler.removeCallbacks(update);
		finish();
		overridePendingTransition(0, R.anim.activity_close);
	}

	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Without this, upDateSeekBar would keep reposting itself after the activity is gone.
		mHandler.removeCallbacks(update);
		super.onDestroy();
	}

	@Override
	public void onCallback(String msgName, Object obj) {
		
		String name = msgName;
		// "play_pause" shows the play icon and stops the rotation; "song_id_change" carries the
		// new index as an object whose text is parsed into an int; "dingshou_pause" only arms the
		// flag for the next page change.
		if (name.equals("play_pause")) {
			PlayImg.setImageResource(R.drawable.play_bofang);
			imageList.get(song_id).clearAnimation(); // 取消动画
		} else if (name.equals("song_id_change")) {
			song_id = Integer.parseInt(obj.toString());
			Set_Title();
		} else if (name.equals("dingshou_pause")) {// 设置定时停止
			dingshou_pause = true;
		}		
	}
	/**
	 * Callers assign song_id before calling; the player is started on song_id, the pause icon and
	 * rotation are shown, and other listeners are told through "Play_Id_change".
	 */
	public void setPlayIndex(int index) {
		firstPlay = false;
		Mp3PlayUnit.getInstance().setPlayIndex(song_id);
		PlayImg.setImageResource(R.drawable.play_zanting);
		if (operatingAnim != null) {
			imageList.get(song_id).startAnimation(operatingAnim);// 从头开始转动
		}
		CommonEventDispacher.getInstance().call("Play_Id_change", song_id);
	}

	private void Set_Title() {
		// If the pager must move, the flag is cleared so the resulting onPageSelected does not
		// restart playback; if it is already on song_id, no page event occurs and the flag stays
		// true.
		if (viewPager.getCurrentItem() != song_id) {
			Photo_shoudong = false;
		}
		viewPager.setCurrentItem(song_id, false);
		// The like icon reflects the stored click state of the current song's praises.
		if (BabySongActivity.mp3List.get(song_id).getPraises().getIsClick()) {
			Zan_img.setImageResource(R.drawable.xihuanchong);
		} else {
			Zan_img.setImageResource(R.drawable.xihuankong);
		}
		Title.setText(BabySongActivity.mp3List.get(song_id).getSkind()
				.getName());
		// Highlights and scrolls to the current song in the popup list so it matches the pager and
		// title.
		liebiaoAdapter.setSelectedItem(song_id);
		liebiaoAdapter.notifyDataSetChanged();// 更新列表显示
		songliebiao.setSelection(song_id);
	}

}
