/*
 * Shows a full-screen paged book whose page data comes from a JSON string passed in the launching
 * Intent, loaded into the ConfigurationFile singleton from either the SD card or a URL form before
 * the layout is built. Page turns, auto page changes, page descriptions and audio requests arrive
 * as CommonEventDispacher events and are handled in onCallback. After each page turn, init_btn
 * reads the current page's data into the shared static lists in Record and enables or greys out
 * five side buttons. Each side button opens its entry as a picture, a video or an mp3, chosen by
 * file extension. The order in onCreate matters: the data is loaded before initView, and read_all
 * runs before PageDraw is built.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.turnpage.ConfigurationFile;
import com.solvavex.rkhomen_teacher.turnpage.IEventCallBack;
import com.solvavex.rkhomen_teacher.turnpage.MediaPlayerClass;
import com.solvavex.rkhomen_teacher.turnpage.PageDraw;
import com.solvavex.rkhomen_teacher.turnpage.PageWidget;
import com.solvavex.rkhomen_teacher.turnpage.Record;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReadQuanjingActivity extends Activity implements IEventCallBack,
		View.OnClickListener {

	/**
	 * Static and shared across instances; this class only reads it, passing it to PageDraw and to
	 * PictureShowActivity.
	 */
	public static String myJpgPath = null;
	/**
	 * Directory prefix joined to the video file name in gotoScene to form the path handed to
	 * Mp4PlayActivity.
	 */
	public static String mp4Path;
	// 自己定义的SharePreference类
	private SharePreferenceUtil sharePreferenceUtil;

	private PageWidget pageWidget;
	/**
	 * Only "Sd_Card" and "Url" load page data in onCreate; any other value loads nothing, and the
	 * value is also forwarded to PageDraw and PictureShowActivity.
	 */
	private String sourceString;// 这个判断 是sd卡的数据，还是网络的数据

	private String orgopenString;

	private LinearLayout Main_Line;
	// 全景界面的对象创建
	private ImageButton quanjing_left_kuailesongdufang;
	private ImageButton quanjing_left_yuyanbiaoyanjia;
	private ImageButton quanjing_left_guoxuexiaoshuyuan;
	private ImageButton quanjing_right_nianerge;
	private ImageButton quanjing_bianmoshu;
	private ImageButton quanjing_right_back;

	// 一页面书下一页面绘制对象
	PageDraw pageDraw;
	/**
	 * Stays false until the first onPause, so onResume only restores the page number from
	 * preferences after the activity has actually been paused.
	 */
	private boolean againshow = false;
	/**
	 * One-based current page number; every ConfigurationFile lookup uses pages - 1 as the
	 * zero-based index.
	 */
	int pages = 1;
	// 下面的，是传到了json解析的对象
	private String GetJson;
	/**
	 * Either a "yyyy-MM-dd" date or the literal "wu", which read_all treats as no video access.
	 */
	private String endDate;// 到期时间。用于判断；
	public MediaPlayerClass mp3_play;// mp3播放的对象
	/**
	 * Compared against "FindMainActivity" in backButton to choose which screen to return to.
	 */
	private String ActivityForm = "";
	/**
	 * Set by read_all and passed by value into the PageDraw constructor, so later changes do not
	 * reach PageDraw.
	 */
	private boolean mp4show = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");
		// 读取传过来的参数
		Intent obj = this.getIntent();
		GetJson = obj.getStringExtra("jsondate");
		sourceString = obj.getStringExtra("source");// 这个判断 从哪儿来的
		orgopenString = obj.getStringExtra("orgopen");

		endDate = obj.getStringExtra("endDate");// 结束到期

		ActivityForm = obj.getStringExtra("ActivityFrom");

		// Page data and screen density must be in the singleton before setContentView and
		// initView, because init_btn reads page data for the first page.
		if (sourceString.equals("Sd_Card")) {
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			ConfigurationFile.getInstance().getJson_Sdcard(GetJson);
			ConfigurationFile.getInstance().density = displayMetrics.density;
		}

		if (sourceString.equals("Url")) {
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			ConfigurationFile.getInstance().getJson_Url(GetJson);
			ConfigurationFile.getInstance().density = displayMetrics.density;
		}
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 创建SharePreference类的实例
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");
		// 这个对象 是监听
		CommonEventDispacher.getInstance().addEventListener("pagezuo", this);// 左翻页
		// Each event name registered here is removed by the same name in onDestroy; onCallback
		// dispatches on the payload string, not on the event name.
		CommonEventDispacher.getInstance().addEventListener("pageyou", this);// 右翻页
		CommonEventDispacher.getInstance()
				.addEventListener("changepage", this);// 自动翻页
		CommonEventDispacher.getInstance().addEventListener("getPageDes", this);// 自动翻页描述
		CommonEventDispacher.getInstance().addEventListener("playmp3", this);// 点击播放按钮的MP3音频
		// The layout has to be set before initView, which finds all the views by id.
		setContentView(R.layout.quanjing_activity);
		initView();// 初始化数据程序
		initViewShow();// 这个 是 界面开始显示的一些按钮，初始化用的参数状态
		// Built last because it needs the PageWidget found by initView; callbacks and clicks that
		// use mp3_play rely on this having run.
		mp3_play = new MediaPlayerClass(pageWidget);
	}

	/***
	 * 创建控件的函数，创建一次
	 ***/
	private void initView() {
		Main_Line = (LinearLayout) findViewById(R.id.main_line);
		pageWidget = (PageWidget) findViewById(R.id.pagewidget);
		pageWidget.category = "quanjing";

		// 全景界面的对象创建
		quanjing_left_kuailesongdufang = (ImageButton) findViewById(R.id.quanjing_left_kuailesongdufang);
		quanjing_left_yuyanbiaoyanjia = (ImageButton) findViewById(R.id.quanjing_left_yuyanbiaoyanjia);
		quanjing_left_guoxuexiaoshuyuan = (ImageButton) findViewById(R.id.quanjing_left_guoxuexiaoshuyuan);
		quanjing_right_nianerge = (ImageButton) findViewById(R.id.quanjing_right_nianerge);
		quanjing_bianmoshu = (ImageButton) findViewById(R.id.quanjing_bianmoshu);
		quanjing_right_back = (ImageButton) findViewById(R.id.quanjing_right_back);

		quanjing_left_kuailesongdufang.setOnClickListener(this);
		quanjing_left_yuyanbiaoyanjia.setOnClickListener(this);
		quanjing_left_guoxuexiaoshuyuan.setOnClickListener(this);
		quanjing_right_nianerge.setOnClickListener(this);
		quanjing_bianmoshu.setOnClickListener(this);
		quanjing_right_back.setOnClickListener(this);

		// Must run before PageDraw is built, since mp4show is read only at construction time.
		read_all();// 判断是否要显示，mp4这个视频
		pageDraw = new PageDraw(this, pageWidget, mp4show, myJpgPath,
				orgopenString, sourceString);

	}

	/***
	 * 下面的函数是控制 各个按钮播放 内容的程序， case 里是 按钮的ID 编号
	 ***/
	public void onClick(View paramView) {
		// The five content buttons map to indexes 0 to 4 of Record.leftAudio; init_btn disables
		// any button whose entry is empty, so an enabled button has a non-empty name. For example,
		// with entries "a.mp3", "" and "p.jpg", the first plays audio, the second is greyed out
		// and the third opens a picture.
		switch (paramView.getId()) {
		case R.id.quanjing_left_kuailesongdufang:
			gotoScene(Record.leftAudio.get(0));
			break;
		case R.id.quanjing_left_yuyanbiaoyanjia:
			gotoScene(Record.leftAudio.get(1));
			break;
		case R.id.quanjing_left_guoxuexiaoshuyuan:
			gotoScene(Record.leftAudio.get(2));
			break;
		case R.id.quanjing_right_nianerge:
			gotoScene(Record.leftAudio.get(3));
			break;
		case R.id.quanjing_bianmoshu:
			gotoScene(Record.leftAudio.get(4));
			break;
		case R.id.quanjing_right_back:
			backButton();
			break;
		default:
			break;
		}
	}

	/***
	 * 下面的函数，是 消息收发的机制
	 ***/
	public void onCallback(String paramString, Object paramObject) {
		// "zuo" and "you" step the page back or forward and then refresh the buttons for the new
		// page; any payload other than the four keywords is taken as an audio file name to play.
		String str = paramObject.toString();
		if (str.equals("zuo")) {
			pages--;
			init_btn();
		} else if (str.equals("you")) {
			pages++;
			init_btn();
		} else if (str.equals("changepage")) {
			mp3_play.setChangePage();// 这个对象 是 播放MP3的类文件
		} else if (str.equals("getPageDes")) {
			pageDraw.getPageDes();
		} else {
			// 播放传过来的MP3
			mp3_play.setName(str);
			Toast.makeText(ReadQuanjingActivity.this, "准备播放，请稍后",Toast.LENGTH_SHORT)
					.show();
		}
	}

	/***
	 * 这个function 是判断 是否在到期内，未到期的话 显示视频
	 ***/
	public void read_all() {
		// Any value other than "wu" is parsed as a date.
		if (endDate.equals("wu")) {
			mp4show = false;
		} else {
			Date now = new Date();
			// The current date is formatted and parsed again so that both values sit at midnight
			// and the comparison works at whole-day level.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// 时间计算部分
			String curtimeString = df.format(now);
			Date endtimeDate = null;
			Date curtimeDate = null;
			try {
				endtimeDate = df.parse(endDate);
				curtimeDate = df.parse(curtimeString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The comparison is strict, so on the end date itself the video is already hidden.
			if (endtimeDate.getTime() > curtimeDate.getTime()) {
				mp4show = true;
			} else {
				mp4show = false;
			}
		}
	}

	// 这个方法 是 是展示第一页面的时候，那些按键的初始化显示,这个一般是不用改动的
	public void initViewShow() {

		init_btn();

	}

	/***
	 * 判断文件的类型，返回扩展名
	 ***/
	public String getBackName(String param) {
		// 先找到“.”从后数起的位置
		String res = param;
		// Returns the text after the last dot: "song.mp3" gives "mp3", "readme" with no dot is
		// returned whole, "a." is returned unchanged because the dot is the last character, and
		// null or empty input is returned as is.
		if (res != null && res.length() > 0) {
			int pos = res.lastIndexOf('.');
			// 从“.”之后截出字符串
			if (pos > -1 && pos < res.length() - 1) {
				res = res.substring(pos + 1);
			}
		}
		return res;
	}

	/***
	 * 按文件类型打开图片、视频或播放音频
	 ***/
	public void gotoScene(String audioname) {
		// Any playing audio is paused first, so opening a picture or video, or starting new audio,
		// never overlaps the current sound.
		stopMp3();

		// Extensions are compared case-sensitively, so "JPG" or "MP4" fall through to the "no
		// content" toast.
		if (getBackName(audioname).equals("jpg")
				|| getBackName(audioname).equals("png")) {// 显示单独的详细图片文件
			Intent detailPic = new Intent();
			detailPic.putExtra("myJpgPath", myJpgPath);
			detailPic.putExtra("picture_name", audioname);
			detailPic.putExtra("sourceFrom", sourceString);
			detailPic.setClass(ReadQuanjingActivity.this,
					PictureShowActivity.class);
			startActivity(detailPic);
		} else if (getBackName(audioname).equals("mp4")) {// 全景内播放视频动画
			Intent detailPic = new Intent();
			detailPic
					.putExtra("audio_name", mp4Path + audioname);
			detailPic.setClass(ReadQuanjingActivity.this,
					Mp4PlayActivity.class);
			startActivity(detailPic);

		} else if (getBackName(audioname).equals("mp3")) {// 这个判断 是 否是mp3
			Toast.makeText(ReadQuanjingActivity.this, "正在播放。。。",
					Toast.LENGTH_SHORT).show();
			mp3_play.setName(audioname);
		} else {
			Toast.makeText(ReadQuanjingActivity.this, "暂无内容！",
					Toast.LENGTH_SHORT).show();
		}

	}

	/***
	 * 根据当前页的数据初始化按钮状态
	 ***/
	public void init_btn() {
		// 获取 游戏按钮的 二级内容
		ArrayList<String> mp3name = new ArrayList<String>();
		// 获取当前有多少个按钮
		int mp3Num = ConfigurationFile.getInstance().getPageData(pages - 1)
				.getButtonNum();
		// Record.MP3 is rebuilt from the current page's areas, one audio name per area in area
		// order, and emptied when the page has no areas.
		if (mp3Num != 0) {
			for (int i = 0; i < mp3Num; i++) {
				// 获取 播放的MP3内容
				String mp3_name = ConfigurationFile.getInstance()
						.getPageData(pages - 1).getAreData(i).getAudio();
				mp3name.add(mp3_name);
			}
			// The old list is cleared before being replaced, so any other holder of the previous
			// Record.MP3 object also sees it emptied.
			Record.MP3.clear();
			Record.MP3 = new ArrayList<String>(mp3name);
		} else {
			Record.MP3.clear();
		}

		// 下面的 是 左边设置的内容
		ArrayList<String> leftside = new ArrayList<String>();
		leftside = ConfigurationFile.getInstance().getPageData(pages - 1)
				.getLeftSide();// 获取 左边的数据
		// A non-empty left-side list must hold at least five entries, one per button, because
		// indexes 0 to 4 are read.
		if (leftside.size() > 0) {
			Record.leftAudio.clear();
			Record.leftAudio = new ArrayList<String>(leftside);
			if (!TextUtils.isEmpty(Record.leftAudio.get(0))) {
				quanjing_left_kuailesongdufang.setEnabled(true);
				quanjing_left_kuailesongdufang
						.setBackgroundResource(R.drawable.qj_kuailesongdufang);
			} else {
				quanjing_left_kuailesongdufang.setEnabled(false);
				quanjing_left_kuailesongdufang
						.setBackgroundResource(R.drawable.hui_qj_kuailesongdufang);
			}

			// Each button pairs an enabled state with its normal drawable, or a disabled state
			// with the matching "hui_" drawable, so look and clickability always change together.
			if (!TextUtils.isEmpty(Record.leftAudio.get(1))) {
				quanjing_left_yuyanbiaoyanjia.setEnabled(true);
				quanjing_left_yuyanbiaoyanjia
						.setBackgroundResource(R.drawable.qj_yuyanbiaoyanjia);
			} else {
				quanjing_left_yuyanbiaoyanjia.setEnabled(false);
				quanjing_left_yuyanbiaoyanjia
						.setBackgroundResource(R.drawable.hui_qj_yuyanbiaoyanjia);
			}

			if (!TextUtils.isEmpty(Record.leftAudio.get(2))) {
				quanjing_left_guoxuexiaoshuyuan.setEnabled(true);
				quanjing_left_guoxuexiaoshuyuan
						.setBackgroundResource(R.drawable.qj_guoxuexiaoshuyuan);
			} else {
				quanjing_left_guoxuexiaoshuyuan.setEnabled(false);
				quanjing_left_guoxuexiaoshuyuan
						.setBackgroundResource(R.drawable.hui_qj_guoxuexiaoshuyuan);
			}

			if (!TextUtils.isEmpty(Record.leftAudio.get(3))) {
				quanjing_right_nianerge.setEnabled(true);
				quanjing_right_nianerge
						.setBackgroundResource(R.drawable.qj_nianerge);
			} else {
				quanjing_right_nianerge.setEnabled(false);
				quanjing_right_nianerge
						.setBackgroundResource(R.drawable.hui_qj_nianerge);
			}

			if (!TextUtils.isEmpty(Record.leftAudio.get(4))) {
				quanjing_bianmoshu.setEnabled(true);
				quanjing_bianmoshu.setBackgroundResource(R.drawable.qj_bianmoshu);
			} else {
				quanjing_bianmoshu.setEnabled(false);
				quanjing_bianmoshu
						.setBackgroundResource(R.drawable.hui_qj_bianmoshu);
			}

		} else {
			// With no left-side data, Record.leftAudio keeps the previous page's entries, but all
			// five buttons are disabled, so onClick cannot read them.
			quanjing_left_kuailesongdufang.setEnabled(false);
			quanjing_left_kuailesongdufang
					.setBackgroundResource(R.drawable.hui_qj_kuailesongdufang);
			quanjing_left_yuyanbiaoyanjia.setEnabled(false);
			quanjing_left_yuyanbiaoyanjia
					.setBackgroundResource(R.drawable.hui_qj_yuyanbiaoyanjia);
			quanjing_left_guoxuexiaoshuyuan.setEnabled(false);
			quanjing_left_guoxuexiaoshuyuan
					.setBackgroundResource(R.drawable.hui_qj_guoxuexiaoshuyuan);
			quanjing_right_nianerge.setEnabled(false);
			quanjing_right_nianerge
					.setBackgroundResource(R.drawable.hui_qj_nianerge);
			quanjing_bianmoshu.setEnabled(false);
			quanjing_bianmoshu
					.setBackgroundResource(R.drawable.hui_qj_bianmoshu);

		}

	}

	/***
	 * 暂停当前声音
	 ***/
	private void stopMp3() {
		mp3_play.setPause();
	}

	// 返回键监听
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// backButton starts the next screen and finishes this one, and the event is still passed
		// to super.
		if (keyCode == event.KEYCODE_BACK) {
			backButton();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButton() {
		// The media player is released before leaving, so audio does not continue into the next
		// screen.
		mp3_play.setDele();
		Intent myIntent = new Intent();
		// ActivityForm must be non-null; only "FindMainActivity" returns to the home tab with id
		// 1, any other value returns to the online home screen.
		if (ActivityForm.equals("FindMainActivity")) {
			myIntent = new Intent(ReadQuanjingActivity.this, HomeTabActivity.class);
			myIntent.putExtra("id", 1);
		} else {
			myIntent = new Intent(ReadQuanjingActivity.this,
					OnlineHomeActivity.class);
		}

		startActivity(myIntent);
		// The shared Record.pictures list is emptied both here and in onDestroy, so the next book
		// starts without this one's pictures.
		Record.pictures.clear();
		finish();
	}

	// 下面的3个程序主要 功能是：当程序转到后台让后返回后，实现断点阅读的功能，这一块暂时不用改动
	@Override
	protected void onPause() {
		super.onPause();
		// The current page is saved every time the activity is paused, so it can be restored in
		// onResume.
		int aaa = pages;
		againshow = true;
		sharePreferenceUtil.setPages(aaa);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page number is restored only after a pause; the first onResume after onCreate keeps
		// pages at 1.
		if (againshow) {
			pages = sharePreferenceUtil.getPages();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// An empty layout replaces the book views before they are released below.
		setContentView(R.layout.activity_null);
		// 事件名
		CommonEventDispacher.getInstance().removeEventListener("pagezuo");
		// These removals match the five names registered in onCreate one for one, so the
		// dispatcher no longer calls this destroyed activity.
		CommonEventDispacher.getInstance().removeEventListener("pageyou");
		CommonEventDispacher.getInstance().removeEventListener("changepage");
		CommonEventDispacher.getInstance().removeEventListener("getPageDes");
		CommonEventDispacher.getInstance().removeEventListener("playmp3");
		mp3_play.setDele();
		// 释放资源
		pageDraw.destoryRes();
		pageWidget.destoryRes();
		// The drawing objects are dropped after releasing their resources, so nothing here uses
		// them afterwards.
		pageDraw = null;
		pageWidget = null;
		Record.pictures.clear();
	}

}
