/*
 * Shows a page-turning reading and reciting book whose page data lives in the ConfigurationFile
 * singleton, loaded in onCreate from the "jsondate" extra. Page turns arrive as
 * CommonEventDispacher events in onCallback, which moves the 1-based pages counter and calls
 * init_btn. init_btn refills the static Record.MP3 and Record.leftAudio lists from the current
 * page and enables or greys the five side buttons. Side-button clicks go through gotoScene, which
 * picks a picture screen, a video screen or the MP3 player by file extension. onPause stores the
 * page number in preferences, onResume reads it back, and onDestroy unregisters the listeners and
 * releases the page and audio resources.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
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

/**
 * 阅读背诵
 *
 */
public class ReadReciteActivity extends Activity implements IEventCallBack,
		View.OnClickListener {

	/**
	 * Raw page configuration text from the "jsondate" extra; it is handed to a ConfigurationFile
	 * loader before any view is built.
	 */
	private String GetJson;
	// 3 二级界面
	PageWidget pageWidget;
	PageDraw pageDraw;
	Bitmap mCurPageBitmap, mNextPageBitmap;
	MediaPlayer mediaPlayer;
	public MediaPlayerClass mp3_play;// 背诵mp3播放接口
	/**
	 * One-based page number; page data is read at index pages - 1, so page 3 reads entry 2.
	 */
	int pages = 1;// 当前页面
	private TextView jitext;// 显示页面

	// 5 界面控件
	private LinearLayout Main_Line;
	private ImageButton btn_koucai_donghua;
	private ImageButton btn_koucai_ketang;
	private ImageButton btn_koucai_shipin;
	private ImageButton btn_koucai_tishi;
	private ImageButton btn_koucai_hudong;
	private ImageButton btn_koucai_bofang;
	private ImageButton btn_koucai_pause;
	private ImageButton btn_koucai_fanhui;
	public static String mp4Path;
	public static String myJpgPath = null;
	public String sourceString;// 从哪里来，sd_card、url
	private String orgopenString;// 是否机构下载
	private String endDate;// 到期时间
	/**
	 * Stays false until the first onPause, so the onResume that follows onCreate keeps page 1
	 * instead of reading the stored page.
	 */
	private boolean againshow = false;// 用来在回到界面时判断是否恢复保存的页码
	private boolean mp4show = false;// 判断功能是否到期
	private SharePreferenceUtil sharePreferenceUtil;// 保存用户信息
	private String ActivityForm = "";// 用来判断来自哪个界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		GetJson = intent.getStringExtra("jsondate");
		sourceString = intent.getStringExtra("source");
		orgopenString = intent.getStringExtra("orgopen");
		endDate = intent.getStringExtra("endDate");
		ActivityForm = intent.getStringExtra("ActivityFrom");// 获得从哪个界面过来的
		// The "source" extra must be present for equals to be called. Only "Sd_Card" and "Url"
		// load page data here, and that data must exist before initView and init_btn read it.
		if (sourceString.equals("Sd_Card")) {// 判断是否来自sdcard
			float density = this.getResources().getDisplayMetrics().density;
			ConfigurationFile.getInstance().getJson_Sdcard(GetJson);
			ConfigurationFile.getInstance().density = density;
		}
		if (sourceString.equals("Url")) {// 判断是否来自Url
			float density = this.getResources().getDisplayMetrics().density;
			ConfigurationFile.getInstance().getJson_Url(GetJson);
			ConfigurationFile.getInstance().density = density;
		}

		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before any content view is set, so this call must
		// precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		// All five event names route to onCallback, which acts on the payload rather than on the
		// event name.
		CommonEventDispacher.getInstance().addEventListener("pagezuo", this);
		CommonEventDispacher.getInstance().addEventListener("pageyou", this);
		CommonEventDispacher.getInstance()
				.addEventListener("changepage", this);
		CommonEventDispacher.getInstance().addEventListener("getPageDes", this);
		CommonEventDispacher.getInstance().addEventListener("playmp3", this);
		setContentView(R.layout.reciteactivity);
		initView();
		initViewShow();
		// MediaPlayerClass takes the PageWidget found by initView, so it can only be built after
		// setContentView and initView.
		mp3_play = new MediaPlayerClass(pageWidget);
	}

	@Override
	protected void onPause() {
		super.onPause();
		int aaa = pages;
		againshow = true;
		// Stores the current page so onResume can restore it after the activity returns to the
		// foreground.
		sharePreferenceUtil.setPages(aaa);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (againshow) {
			// Only pages is restored here; the page label and side buttons are left as they are.
			pages = sharePreferenceUtil.getPages();
		}
	}

	public void initView() {
		Main_Line = (LinearLayout) findViewById(R.id.main_line);
		pageWidget = (PageWidget) findViewById(R.id.pagewidget);
		jitext = (TextView) findViewById(R.id.ji);
		btn_koucai_donghua = (ImageButton) findViewById(R.id.koucai_dong_hua_er_ge);
		btn_koucai_hudong = (ImageButton) findViewById(R.id.koucai_qin_zi_hu_dong);
		btn_koucai_tishi = (ImageButton) findViewById(R.id.koucai_rui_ka_ti_shi);
		btn_koucai_ketang = (ImageButton) findViewById(R.id.koucai_zai_xian_ke_tang);
		btn_koucai_shipin = (ImageButton) findViewById(R.id.koucai_zhen_ren_shi_pin);
		btn_koucai_bofang = (ImageButton) findViewById(R.id.koucai_bo_fang);
		btn_koucai_pause = (ImageButton) findViewById(R.id.koucai_zanting);
		btn_koucai_fanhui = (ImageButton) findViewById(R.id.koucai_fanhui);
		btn_koucai_bofang.setOnClickListener(this);
		btn_koucai_pause.setOnClickListener(this);
		btn_koucai_fanhui.setOnClickListener(this);
		btn_koucai_donghua.setOnClickListener(this);
		btn_koucai_hudong.setOnClickListener(this);
		btn_koucai_ketang.setOnClickListener(this);
		btn_koucai_tishi.setOnClickListener(this);
		btn_koucai_shipin.setOnClickListener(this);

		// read_all must run before PageDraw is constructed, because mp4show is passed to its
		// constructor as a value.
		read_all();
		// The label shows the one-based page number.
		jitext.setText(pages + "");
		pageDraw = new PageDraw(this, pageWidget, mp4show, myJpgPath,
				orgopenString, sourceString);

	}

	public void getPageDes() {

		pageDraw.getPageDes();

	}

	/**
	 * 播放小功能
	 */
	public void read_all() {
		mp4show = false;
		// The value "wu" means no end date, and mp4show stays false.
		if (!endDate.equals("wu")) {
			Date d = new Date();
			// Today's date is formatted and then parsed with the same day-only pattern, so both
			// dates fall at midnight and compare by day.
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			String EndDate = sdf2.format(d);

			Date date1 = null;
			Date date2 = null;
			try {

				date1 = sdf2.parse(endDate);
				date2 = sdf2.parse(EndDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The comparison is strict, so an end date equal to today counts as expired.
			if (date1.getTime() > date2.getTime()) {// 未过期
				mp4show = true;
			} else {// 已过期
				mp4show = false;
			}

		}
	}

	/**
	 * 显示当前页面小喇叭和mp3
	 */
	public void initViewShow() {
		init_btn();
	}

	/**
	 * 初始化当前按钮
	 * */
	public void init_btn() { // 背景音乐和左边
		// mp3
		String mp3_name = "";
		// Collects one audio name for each button area on the current page, in area order.
		ArrayList<String> mp3name = new ArrayList<String>();
		int mp3Num = ConfigurationFile.getInstance().getPageData(pages - 1)
				.getButtonNum();
		if (mp3Num != 0) {
			for (int i = 0; i < mp3Num; i++) {
				mp3_name = ConfigurationFile.getInstance()
						.getPageData(pages - 1).getAreData(i).getAudio();

				mp3name.add(mp3_name);
			}
			Record.MP3.clear();
			// Record.MP3 is replaced with a new list holding the collected names, which is the
			// list the play button loops over.
			Record.MP3 = new ArrayList<String>(mp3name);
		} else {
			Record.MP3.clear();
		}
		// end背景音乐
		// 获取数据
		ArrayList<String> leftside = new ArrayList<String>();

		leftside = ConfigurationFile.getInstance().getPageData(pages - 1)
				.getLeftSide();
		// A non-empty left side is read at indexes 0 to 4, so such a list needs at least five
		// entries. An empty string at an index disables and greys that button.
		if (leftside.size() > 0) {

			Record.leftAudio.clear();
			// Index mapping, shared with onClick: 0 online class, 1 animated song, 2 live video, 3
			// hint, 4 parent-child interaction.
			Record.leftAudio = new ArrayList<String>(leftside);

			// 设置在线课堂
			if (!TextUtils.isEmpty(Record.leftAudio.get(0))) {
				btn_koucai_ketang.setEnabled(true);
				btn_koucai_ketang
						.setBackgroundResource(R.drawable.zai_xian_ke_tang);
			} else {

				btn_koucai_ketang.setEnabled(false);
				btn_koucai_ketang
						.setBackgroundResource(R.drawable.hui_zai_xian_ke_tang);
			}

			// 设置动画儿歌
			if (!TextUtils.isEmpty(Record.leftAudio.get(1))) {
				btn_koucai_donghua.setEnabled(true);
				btn_koucai_donghua
						.setBackgroundResource(R.drawable.dong_hua_er_ge);
			} else {
				btn_koucai_donghua.setEnabled(false);
				btn_koucai_donghua
						.setBackgroundResource(R.drawable.hui_dong_hua_er_ge);
			}

			// 真人视频
			if (!TextUtils.isEmpty(Record.leftAudio.get(2))) {
				btn_koucai_shipin.setEnabled(true);
				btn_koucai_shipin
						.setBackgroundResource(R.drawable.zhen_ren_shi_pin);
			} else {
				btn_koucai_shipin.setEnabled(false);
				btn_koucai_shipin
						.setBackgroundResource(R.drawable.hui_zhen_ren_shi_pin);
			}

			// 设置瑞卡提示
			if (!TextUtils.isEmpty(Record.leftAudio.get(3))) {
				btn_koucai_tishi.setEnabled(true);
				btn_koucai_tishi.setBackgroundResource(R.drawable.rui_ka_ti_shi);
			} else {
				btn_koucai_tishi.setEnabled(false);
				btn_koucai_tishi
						.setBackgroundResource(R.drawable.hui_rui_ka_ti_shi);
			}

			// 设置亲子互动
			if (!TextUtils.isEmpty(Record.leftAudio.get(4))) {
				btn_koucai_hudong.setEnabled(true);
				btn_koucai_hudong
						.setBackgroundResource(R.drawable.qin_zi_hu_dong);
			} else {
				btn_koucai_hudong.setEnabled(false);
				btn_koucai_hudong
						.setBackgroundResource(R.drawable.hui_qin_zi_hu_dong);
			}
		} else {

			// 设置动画儿歌
			btn_koucai_donghua.setEnabled(false);
			// 设置亲子互动
			btn_koucai_hudong.setEnabled(false);

			// 设置瑞卡提示
			btn_koucai_tishi.setEnabled(false);

			// 设置在线课堂
			btn_koucai_ketang.setEnabled(false);
			// 真人视频
			btn_koucai_shipin.setEnabled(false);
			// 设置动画儿歌

			btn_koucai_donghua
					.setBackgroundResource(R.drawable.hui_dong_hua_er_ge);
			// 设置亲子互动
			btn_koucai_hudong
					.setBackgroundResource(R.drawable.hui_qin_zi_hu_dong);
			// 设置瑞卡提示
			btn_koucai_tishi.setBackgroundResource(R.drawable.hui_rui_ka_ti_shi);
			// 设置在线课堂
			btn_koucai_ketang
					.setBackgroundResource(R.drawable.hui_zai_xian_ke_tang);
			// 真人视频
			btn_koucai_shipin.setBackgroundResource(R.drawable.hui_zhen_ren_shi_pin);
		}
	}

	/**
	 * 获取后缀名
	 */
	public String getBackName(String _name) {
		// Returns the text after the last dot. For "song.mp3", dot is 4 and the length is 8, so it
		// returns "mp3". A name with no dot, or one ending in a dot, comes back unchanged, and
		// null is returned as null.
		if (_name != null && _name.length() > 0) {
			int dot = _name.lastIndexOf('.');
			if ((dot > -1) && (dot < (_name.length() - 1))) {
				_name = _name.substring(dot + 1);
			}
		}
		return _name;
	}

	public void gotoScene(String name) {// 传值给下一个activity宿主
		// Pauses any recitation audio before switching to another screen or another sound.
		stopMp3();
		// The extension match is case-sensitive, so "A.JPG" falls through to the "no content"
		// toast.
		if (getBackName(name).equals("jpg") || getBackName(name).equals("png")) {// 如果是图片
			Intent intent = new Intent();
			intent.putExtra("myJpgPath", myJpgPath);// 传值图片所在文件夹名字
			intent.putExtra("picture_name", name);// 传值图片名字
			intent.putExtra("sourceFrom", sourceString);// 传值图片来源
			intent.setClass(this, PictureShowActivity.class);
			startActivity(intent);
		} else if (getBackName(name).equals("mp4")) {// 如果是视频
			Intent intent = new Intent();
			// The file path is mp4Path followed directly by name, with no separator added.
			intent.putExtra("audio_name", mp4Path + name);// audio_name
															// 就是存储要播放的文件名字
			intent.setClass(this, Mp4PlayActivity.class);
			startActivity(intent);
		} else if (getBackName(name).equals("mp3")) {// 如果是音频
			Toast.makeText(this, "正在播放。。。", Toast.LENGTH_SHORT).show();
			// Mp3 files play in place through mp3_play without leaving this screen.
			mp3_play.setName(name);
		} else {
			Toast.makeText(this, "暂无内容！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.koucai_zai_xian_ke_tang:// 在线课堂
			// Each side button plays or opens the Record.leftAudio entry filled in by init_btn for
			// the current page.
			gotoScene(Record.leftAudio.get(0));
			break;
		case R.id.koucai_dong_hua_er_ge:// 动画儿歌
			gotoScene(Record.leftAudio.get(1));
			break;
		case R.id.koucai_zhen_ren_shi_pin:// 真人视频
			gotoScene(Record.leftAudio.get(2));
			break;
		case R.id.koucai_rui_ka_ti_shi:// 瑞卡提示
			gotoScene(Record.leftAudio.get(3));
			break;
		case R.id.koucai_qin_zi_hu_dong:// 亲子互动
			gotoScene(Record.leftAudio.get(4));
			break;
		case R.id.koucai_fanhui:
			backButton();
			finish();
			break;
		case R.id.koucai_bo_fang:// 播放按钮
			if (Record.MP3.size() > 0) {
				Toast.makeText(this, "正在播放。。。", Toast.LENGTH_SHORT).show();
				// The widget is given the current page number before the player loops over this
				// page's audio list.
				pageWidget.i_pigeID = pages;
				mp3_play.setName_Xunhuan(Record.MP3);// 当前页面
			} else {
				Toast.makeText(this, "当前页没有音频，请翻页", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.koucai_zanting:// 暂停按钮
			mp3_play.setPause();
			break;
		}
	}

	/**
	 * 结束mp3播放
	 */
	private void stopMp3() {
		mp3_play.setPause();
	}

	/**
	 * 内部翻页控制
	 */
	@Override
	public void onCallback(String msgName, Object obj) {
		// The payload's text selects the action: "zuo" and "you" turn back and forward,
		// "changepage" and "getPageDes" are commands, and any other text is played as an mp3 name.
		String d = obj.toString();
		if (d.equals("zuo")) {
			pages--;
			jitext.setText(pages + "");
			// init_btn reloads the buttons and audio lists for the new page number.
			init_btn();
		} else if (d.equals("you")) {
			pages++;
			jitext.setText(pages + "");
			init_btn();
		} else if (d.equals("changepage")) {
			mp3_play.setChangePage();
		} else if (d.equals("getPageDes")) {
			pageDraw.getPageDes();
		} else {
			mp3_play.setName(d);
			Toast.makeText(ReadReciteActivity.this, "准备播放，请稍后",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 增加返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After backButton starts the home screen, the default back handling still runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			backButton();

		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButton() {
		// Releases the player before leaving for the home screen.
		mp3_play.setDele();
		Intent myIntent = new Intent();
		// The "FindMainActivity" origin returns to HomeTabActivity with id 1, and every other
		// origin goes to OnlineHomeActivity.
		if (ActivityForm.equals("FindMainActivity")) {// 跳转不同界面
			myIntent = new Intent(this, HomeTabActivity.class);
			myIntent.putExtra("id", 1);
		} else {
			myIntent = new Intent(this, OnlineHomeActivity.class);
		}
		startActivity(myIntent);

		// Record.pictures is static, so it is cleared here to keep entries from carrying over to
		// the next book.
		Record.pictures.clear();
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Swaps in an empty layout after super.onDestroy, so the page widget is off screen before
		// its resources are released.
		setContentView(R.layout.activity_null);
		// 移除所有事件监听
		CommonEventDispacher.getInstance().removeEventListener("pagezuo");
		CommonEventDispacher.getInstance().removeEventListener("pageyou");
		CommonEventDispacher.getInstance().removeEventListener("changepage");
		CommonEventDispacher.getInstance().removeEventListener("getPageDes");
		CommonEventDispacher.getInstance().removeEventListener("playmp3");
		mp3_play.setDele();
		pageDraw.destoryRes();
		pageWidget.destoryRes();
		// Nulling the page objects after destoryRes drops this activity's references to them.
		pageDraw = null;
		pageWidget = null;
		Record.pictures.clear();
	}

}
