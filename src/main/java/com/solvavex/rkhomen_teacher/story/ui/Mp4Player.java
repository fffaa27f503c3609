/*
 * Plays the videos of one book in a SurfaceView, with a seek bar, cover image, description toggle,
 * praise and share actions. onCreate reads the type and book positions from the intent, binds the
 * views, builds one media URL per BabyJsonFile book entry and starts the first one. Each PlayMovie
 * thread resets the single shared MediaPlayer and prepares the current url; prepareListner then
 * starts playback and launches upDateSeekBar, which posts a tick to mHandler every second to
 * refresh the seek bar and time labels. postSize carries the playback position across pause,
 * surface destruction and recreation, while b_isPlaying and IsActivity decide whether the refresh
 * loop and PlayMovie runs go on. Praise requests report back through onSuccess and onError.
 */
package com.solvavex.rkhomen_teacher.story.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyDate;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.story.Unit.BabyJsonFile;
import com.solvavex.rkhomen_teacher.story.adapter.Mp4GridAdapter;
import com.solvavex.rkhomen_teacher.story.json.bean.StoryComment;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.ui.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class Mp4Player extends Activity implements OnItemClickListener,
		android.view.View.OnClickListener,ApiAsyncTask.ApiRequestListener {
	private Button backButton, btn_start;
	private SeekBar seekbar;
	private MediaPlayer mediaPlayer;
	private TextView mediaName,mediaTime,mediaTotalTime,jianjieTxt;
	private GridView mp4grid;
	private Mp4GridAdapter mp4GridAdapter;
	private List<String> mp4List;
	private SurfaceView pView;
	private ImageButton fullScreen;
	/**
	 * postSize is a playback position in milliseconds saved for resuming; TypePosition and
	 * BookPosition are the intent indexes used to look up the book in BabyJsonFile.
	 */
	private int postSize,TypePosition,BookPosition;
	private String url, ZanNum;
	private RelativeLayout rl, rl2;
	/**
	 * display mirrors whether the control bars rl and rl2 are shown; the surface click handler
	 * flips it.
	 */
	private boolean display,IsClick;
	private ImageView SurceImg,zanImgView,ZhankaiImg;
	private ProgressBar mTitle;
	private LinearLayout zanLay,shareLayout;
	private List<BabyJsonFile.BookContent> bookContents;
	private SharePreferenceUtil sharePreferenceUtil;
	private upDateSeekBar update;
	/**
	 * While true, each upDateSeekBar run schedules the next one; completion, surface destruction
	 * and a null player clear it.
	 */
	private boolean b_isPlaying = true;
	private boolean IsZhankai = true;
	private int totalid = 2;
	private String ImgUrl = "http://story.media-host.example/storyResources/Look/CoverImg/"; // 封面图片地址
	private String Describe = ""; //分享的简介
	private String Title = "";  //分享的标题
	private boolean Islandscape = false;
	/**
	 * Cleared by the back paths and onDestroy so that PlayMovie and upDateSeekBar runs that are
	 * still pending do nothing afterwards.
	 */
	private boolean IsActivity = true;
	/**
	 * The tick handler reads the position and duration from the player only while this is true.
	 */
	private boolean mp3_prepare = false;
	/**
	 * Handles two kinds of message: what == 2 is a preparation failure sent by PlayMovie, and any
	 * other message is a refresh tick. A null player turns b_isPlaying off, which ends the loop.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mediaPlayer == null) {
				b_isPlaying = false;
			} else if (msg.what == 2) {
				mTitle.setVisibility(View.GONE);
				Toast.makeText(Mp4Player.this, "视频加载失败", Toast.LENGTH_SHORT).show();
			} else if (mediaPlayer.isPlaying()) {
				b_isPlaying = true;
				int position = 0;
				if (mediaPlayer != null && mp3_prepare) {
					position = mediaPlayer.getCurrentPosition();
				}
				// Defaults to 1 so that the division below cannot be by zero when the duration is
				// unknown or the player is not prepared.
				int mMax = 1;
				if (mediaPlayer.getDuration() != 0 && mp3_prepare) {
					mMax = mediaPlayer.getDuration();
				}
				int sMax = seekbar.getMax();
				// Scales milliseconds to the bar's range, e.g. position 30000, max 100, duration
				// 120000 gives 30000*100/120000 = 25.
				seekbar.setProgress(position * sMax / mMax);
				// mediaTime is bound to R.id.textTotal in init, yet it shows the current position
				// followed by a slash.
				mediaTime.setText(MyDate.getTime(position) + " /");
				mediaTotalTime.setText(MyDate.getTime(mMax));
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the window awake for the whole activity, not only while the surface is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		Intent mIntent = getIntent();
		TypePosition = mIntent.getIntExtra("TypePosition", 0);
		BookPosition = mIntent.getIntExtra("BookPosition", 0);
		ZanNum = mIntent.getIntExtra("ZanNum",0)+"";
		IsClick = mIntent.getBooleanExtra("IsClick",false);
		// Order matters: setContentView before any findViewById; InitView first, because
		// InitScreen in init uses fullScreen; init before InitData, because SetMp4Url needs pView
		// and mTitle; setListener last, because it wires the MediaPlayer created in init.
		setContentView(R.layout.story_mp4_play_activity);
		InitView(); // 初始化页面
		init(); // 初始化控件
		InitData(); // 初始化数据
		setListener(); // 初始化监听
	}
	

	/**
	 * 初始化数据
	 */
	private void InitData() {
		// Any failure, including a book with no content entries (get(0) throws), shows the toast
		// and leaves the grid empty and nothing queued.
		try {
			mp4List = new ArrayList<String>();
			bookContents = BabyJsonFile.getInstance()
					.getBookInfo(totalid, TypePosition, BookPosition)
					.getBookContent();
			String Url = "http://story.media-host.example/storyResources/Look/Media/";
			// One URL per entry, in order, so grid position i matches both mp4List index i and
			// bookContents index i.
			for (int i = 0; i < bookContents.size(); i++) {
				mp4List.add(Url + bookContents.get(i).getAudio());
			}
			// Queues the first item so it plays as soon as the player is prepared.
			SetMp4Url(mp4List.get(0));
			String jianjie = BabyJsonFile.getInstance()
					.getBookInfo(totalid, TypePosition, BookPosition)
					.getBookDescribes();
			if (!TextUtils.isEmpty(jianjie)) {
				jianjieTxt.setText(jianjie);
			}
			
			// Describe and Title feed ShareMp4 and are replaced on each grid click.
			Describe= bookContents.get(0).getDescribes(); 
			Title = bookContents.get(0).getName(); 
			mp4GridAdapter = new Mp4GridAdapter(bookContents, this);
			mp4grid.setAdapter(mp4GridAdapter);
			if(!TextUtils.isEmpty(bookContents.get(0).getImg())){
				ImageUtils.download(
						this,
						ImgUrl+ bookContents.get(0).getImg(),
						SurceImg);
			}else{
				SurceImg.setImageResource(R.drawable.list_noimage_bg);
			}

			if (!TextUtils.isEmpty(bookContents.get(0).getName())) {
				mediaName.setText(bookContents.get(0).getName());
			}
		} catch (Exception e) {
			Toast.makeText(this, "找不到相关Json文件,请重新登录",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Binds only the grid and the full-screen button; init binds all the other views.
	 */
	private void InitView() {
		mp4grid = (GridView) findViewById(R.id.Mp4Grid);
		mp4grid.setFocusable(false);
		mp4grid.setOnItemClickListener(this);
		fullScreen = (ImageButton) findViewById(R.id.fullScreen); // 全屏按钮
		fullScreen.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			btn_start.setBackgroundResource(R.drawable.qm_onplay);
			mediaPlayer.pause();
			postSize = mediaPlayer.getCurrentPosition();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Stores the URL that the next PlayMovie run will prepare; the grid click path and InitData
	 * both go through here.
	 */
	private void SetMp4Url(String NameUrl) {
		url = NameUrl;
		// Preparation runs on a worker thread; before the surface exists, surfaceCreated starts it
		// instead. A holder with no surface at all gets no surfaceCreated, so it is prepared here.
		// The loading spinner stays visible until onPrepared hides it.
		if (pView.getHolder().getSurface() == null || pView.getHolder().getSurface().isValid()) {
			new PlayMovie(0).start();
		}
		mp3_prepare = true;
		mTitle.setVisibility(View.VISIBLE);
	}  

	/**
	 * 初始化对象
	 */
	private void init() {
		// The single player for the activity; each PlayMovie calls reset() on it instead of
		// creating a new one.
		mediaPlayer = new MediaPlayer();
		update = new upDateSeekBar();
		mediaName = (TextView) findViewById(R.id.PlayNameTxt);
		jianjieTxt = (TextView)findViewById(R.id.jianjieTxt);
		backButton = (Button) findViewById(R.id.back);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		btn_start = (Button) findViewById(R.id.play);
		// Stays disabled until onPrepared enables it, so play cannot be pressed on an unprepared
		// player.
		btn_start.setEnabled(false);// 按钮默认为不可点击
		btn_start.setBackgroundResource(R.drawable.qm_onplay);
		pView = (SurfaceView) findViewById(R.id.mSurfaceView);
		pView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		pView.getHolder().setKeepScreenOn(true);// 打开屏幕常亮
		// The callback decides when to prepare: surfaceCreated starts PlayMovie, and
		// surfaceDestroyed saves the position.
		pView.getHolder().addCallback(new surFaceView());
		rl = (RelativeLayout) findViewById(R.id.rl2);
		rl2 = (RelativeLayout) findViewById(R.id.rel);
		SurceImg = (ImageView) findViewById(R.id.SurfaceImg);
		mTitle = (ProgressBar) findViewById(R.id.progressBar);
		
		mediaTime = (TextView)findViewById(R.id.textTotal);
		// Bound to R.id.textNow but given the total duration by the tick handler and the seek
		// handler.
		mediaTotalTime = (TextView)findViewById(R.id.textNow);
		mediaTime.setTextColor(Color.WHITE);
		mediaTotalTime .setTextColor(Color.WHITE);
		zanLay = (LinearLayout)findViewById(R.id.ZanLayout);
		shareLayout = (LinearLayout)findViewById(R.id.shareLayout);
		zanLay.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		zanImgView = (ImageView)findViewById(R.id.zanImg);
		ZhankaiImg = (ImageView)findViewById(R.id.ZhankaiImg);
		ZhankaiImg.setOnClickListener(this);
		// IsClick from the intent shows the filled praise icon from the start.
		if(IsClick){
			zanImgView.setImageResource(R.drawable.qm_zantianchong);
		}
		InitScreen();
	}
	
	/**
	 * 初始化全屏幕状态
	 */
	private void InitScreen(){
		// Sizes the surface and cover image to the full screen width and a share of the height,
		// 95% in landscape and 35% in portrait, e.g. a 1080x1920 portrait screen gives 1080x672.
		// Both views get the same params.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){//ORIENTATION_LANDSCAPE=2  ORIENTATION_PORTRAIT=1
				//when screen is land
				
				Islandscape = true;
				fullScreen.setBackgroundResource(R.drawable.qm_huifuquanping);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels;
				int height = dm.heightPixels;
				//Screen Height 95%
				ViewGroup.LayoutParams params = pView.getLayoutParams(); 
				params.width=width;
				params.height=(int) (height*0.95f);
				
				pView.setLayoutParams(params);
				SurceImg.setLayoutParams(params);
				display = true;
				
		}else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			Islandscape = false;
			fullScreen.setBackgroundResource(R.drawable.fullscreen);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			ViewGroup.LayoutParams params = pView.getLayoutParams(); 
			params.width=width;
			params.height=(int) (height*0.35f);
			pView.setLayoutParams(params);
			SurceImg.setLayoutParams(params);

			display = true;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-sizes the video area for the new orientation.
		InitScreen();
	}

	private void setListener() {
		mediaPlayer
				.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						// percent is the share of the media buffered, shown as secondary progress.
						seekbar.setSecondaryProgress(percent);
					}
				});
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				// Stops the refresh loop after its next tick and brings the cover back; the play
				// button then restarts both.
				b_isPlaying = false;
				btn_start.setBackgroundResource(R.drawable.qm_onplay);
				
				SurceImg.setVisibility(View.VISIBLE);
			}
		});

		btn_start.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between playing and paused, saving the position on pause as onPause
				// does.
				if (mediaPlayer.isPlaying()) {
					
					btn_start.setBackgroundResource(R.drawable.qm_onplay);
					mediaPlayer.pause();
					postSize = mediaPlayer.getCurrentPosition();
				} else {
					if(!b_isPlaying){
						// Hides the cover image and restarts the refresh loop on the first play
						// after completion or a stop, before playback restarts.
						b_isPlaying = true;
						SurceImg.setVisibility(View.GONE);
						mHandler.post(update);
					}
					mediaPlayer.start();
					
					btn_start.setBackgroundResource(R.drawable.qm_onzanting);
				}
			}
		});

		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar arg0, int progress,
					boolean fromUser) {
			}

			public void onStartTrackingTouch(SeekBar arg0) {

			}

			// Maps the bar back to milliseconds, e.g. progress 50 of 100 on a 200000 ms video
			// seeks to 100000.
			public void onStopTrackingTouch(SeekBar arg0) {
				int value = seekbar.getProgress() * mediaPlayer.getDuration()
						/ seekbar.getMax();
				
				mediaPlayer.seekTo(value);
				
				mediaTime.setText(MyDate.getTime(value)+"/");
				mediaTotalTime.setText(MyDate.getTime(mediaPlayer.getDuration()));
			}
		});
		// Tapping the video toggles both control bars.
		pView.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (display) {
					rl.setVisibility(View.GONE);
					rl2.setVisibility(View.GONE);
					display = false;
				} else {
					rl.setVisibility(View.VISIBLE);
					rl2.setVisibility(View.VISIBLE);
					pView.setVisibility(View.VISIBLE);
					display = true;
				}
			}

		});
		backButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// stop() is called only while playing; the player is released in every case before
				// it is set to null.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();

				}
				mediaPlayer.release();
				mediaPlayer = null;
				finish();
				// Set after finish() so that pending refresh ticks and PlayMovie runs do nothing.
				IsActivity = false;
			
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player only if neither back path has already released it and set it to
		// null.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();// 解除资源的占用
			mediaPlayer = null;

		}

		IsActivity = false;
	}

	/**
	 * Carries the position to seek to once preparation finishes; 0 means start from the beginning.
	 */
	class prepareListner implements OnPreparedListener {
		int postSize;

		public prepareListner(int postSize) {
			this.postSize = postSize;
		}

		@Override
		public void onPrepared(MediaPlayer arg0) {
			// Hides the spinner, control bars and cover, and enables the play button in its pause
			// state, since playback starts at once.
			mTitle.setVisibility(View.GONE);
			rl.setVisibility(View.GONE);
			rl2.setVisibility(View.GONE);
			SurceImg.setVisibility(View.GONE);
			btn_start.setEnabled(true);
			btn_start.setBackgroundResource(R.drawable.qm_onzanting);
			display = false;
			if (mediaPlayer != null) {
				mediaPlayer.start();
				mp3_prepare = true;
				// Seeking comes after start(), so a resumed video plays on from postSize.
				if (postSize > 0) {
					mediaPlayer.seekTo(postSize);
				}
				// The first run sends a tick through mHandler; every later run is posted back onto
				// the handler's thread one second apart.
				new Thread(update).start();
			}
		}
	}

	/**
	 * Each run sends one tick and, while b_isPlaying holds, schedules itself again 1000 ms later.
	 */
	class upDateSeekBar implements Runnable {
		@Override
		public void run() {
			if(IsActivity){
				mHandler.sendMessage(Message.obtain());
				if (b_isPlaying) {
					mHandler.postDelayed(update, 1000);
				}
			}
		}
	};

	// SurfaceView添加CallBack接口加实现该接口的类
	private class surFaceView implements SurfaceHolder.Callback {
		// 创建时回调
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Resume path, taken when onPause or surfaceDestroyed saved a position: prepares again
			// from postSize and moves the bar there at once.
			if (postSize > 0 && url != null) {
				int sMax = seekbar.getMax();
				int mMax = mediaPlayer.getDuration();
				new PlayMovie(postSize).start();
				mp3_prepare = true;
				b_isPlaying = true;
				// The duration is read before the new preparation resets the player; an unknown
				// duration leaves the progress as it is.
				if (mMax > 0) {
					seekbar.setProgress(postSize * sMax / mMax);
				}
				// Cleared so that a later surface creation starts from 0 unless a new position is
				// saved first.
				postSize = 0;
				mTitle.setVisibility(View.GONE);
				SurceImg.setVisibility(View.GONE);
			} else {
				// First creation, or no saved position: prepare the current url from the start.
				// SetMp4Url leaves this prepare to here while the surface does not yet exist.
				new PlayMovie(0).start();
				mp3_prepare = true;
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			
			// stop() leaves the player needing reset and prepare, which the next PlayMovie run
			// does when the surface returns.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				postSize = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
				b_isPlaying = false;
				mTitle.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * prepare() blocks, so it runs on this thread; a failure is reported to mHandler as what == 2.
	 */
	class PlayMovie extends Thread {

		int post = 0;

		public PlayMovie(int post) {
			this.post = post;
		}

		@Override
		public void run() {
			if(IsActivity){
				Message message = Message.obtain();
				try {
					// Binds the output to the surface before the data source is set and prepared.
					mediaPlayer.setDisplay(pView.getHolder());// 设置显示视频显示在SurfaceView上
					mediaPlayer.reset();
					mediaPlayer.setDataSource(url);
					mediaPlayer.setOnPreparedListener(new prepareListner(post));// prepare完成后执行
					// Cleared before prepare(); onPrepared sets it again on the main thread once the
					// player is ready.
					mp3_prepare = false;
					mediaPlayer.prepare();// 准备
				} catch (Exception e) {
					// The handler hides the spinner and shows the load-failure toast.
					message.what = 2;
					mHandler.sendMessage(message);
				}
				super.run();
			}
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				SetMp4Url(mp4List.get(arg2));
				if(!TextUtils.isEmpty(bookContents.get(arg2).getImg())){
				ImageUtils.download(
						this,
						ImgUrl+ bookContents.get(arg2).getImg(),
						SurceImg);
				}else{
					SurceImg.setImageResource(R.drawable.list_noimage_bg);
				}
				if (!TextUtils.isEmpty(bookContents.get(arg2).getName())) {
					mediaName.setText(bookContents.get(arg2).getName());
				}
				Describe= bookContents.get(arg2).getDescribes(); 
				Title = bookContents.get(arg2).getName(); 
				
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ZanLayout: 
			 // The praise request is sent on the handler's thread; the result arrives in onSuccess
			 // under ACTION_ADD_PRAISE.
			 mHandler.post(new Runnable() {
		            @Override
		            public void run() {
		            	HomeAPI.AddPraise(Mp4Player.this, Mp4Player.this,
		            			sharePreferenceUtil.getLicenseCode(),
		            			BabyJsonFile.getInstance().getTypeInfo(totalid, TypePosition).getBookInfo().get(BookPosition).getBookId());
		            }
		        });
			break;
		case R.id.fullScreen:
			// Requests the opposite orientation, fixing it, then resizes from the current
			// configuration.
			if(Islandscape){
				if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				InitScreen();
			}else{
				if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				InitScreen();
			}
						
			break; 
		case R.id.shareLayout:
			ShareMp4();
			break;
		case R.id.ZhankaiImg:
			// Collapses or expands the description and swaps the arrow icon.
			if(IsZhankai){
				ZhankaiImg.setImageResource(R.drawable.zhankai);
				jianjieTxt.setVisibility(View.GONE);
				IsZhankai = false;
			}else{
				ZhankaiImg.setImageResource(R.drawable.shouqi);
				jianjieTxt.setVisibility(View.VISIBLE);
				
				IsZhankai = true;
			}
			break;
			
		}
	}

	/**
	 * 分享Mp4
	 */
	private void ShareMp4() {
		// Each share outcome, success, failure or cancel, only shows a toast.
		UMShareListener umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				
				Toast.makeText(Mp4Player.this, " 分享成功", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(Mp4Player.this, " 分享失败", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(Mp4Player.this, " 分享取消", Toast.LENGTH_SHORT)
						.show();

			}
		};
		
		// The app icon is the share image, not the video cover.
		Bitmap bm_cur = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
		UMImage image = new UMImage(this,bm_cur);
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,
         		SHARE_MEDIA.QZONE};
         
		// Gives the share a placeholder when the current item has no description.
		if(TextUtils.isEmpty(Describe)){
			Describe = "暂无简介";
		}
		// The title goes through Utils.textutf before it is put in the share URL's query, which
		// also carries the current media url.
		String shareUrl = Utils.textutf(Title);
		new ShareAction(Mp4Player.this).setDisplayList(displaylist)
		.withText(Describe).withTitle(Title).withTargetUrl("http://app1.share-host.example/fxvideo/index.html?url="+url+"&title="+shareUrl).withMedia(image).setListenerList(umShareListener).open();
		

	}
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method ) {
		case HomeAPI.ACTION_ADD_PRAISE:
			StoryComment getResult = (StoryComment) obj;
			String authorString = getResult.getUserAuthCode();
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(authorString)) {
				if (!TextUtils.isEmpty(authorString)) {
					sharePreferenceUtil.setLicenseCode(authorString);
				}
			}
			if(getResult.getDataStatus().equals("300")){
				DialogUtil.showDialog(this);
			}
			if (getResult.getDataStatus().equals("200")) {
				zanImgView.setImageResource(R.drawable.qm_zantianchong);
				CommonEventDispacher.getInstance().call("KYK_Refresh",BookPosition);
				CommonEventDispacher.getInstance().call("KYK_Allbook",BookPosition);
			} else {
				Toast.makeText(this, getResult.getUserMsg(), Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Does the same teardown as the back button; returning super's result lets the default
		// back handling run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				
			}
			mediaPlayer.release();
			mediaPlayer = null;
			finish();
			IsActivity = false;
		
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onError(int method, int statusCode) {
		// Tells a server failure apart from having no network connection.
		if (Utils.isNetworkAvailable(this.getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show(); 
		} else
			Toast.makeText(this,"网络连接失败", Toast.LENGTH_SHORT).show();
	}
}
