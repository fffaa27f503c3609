/*
 * Shows a page-turning book whose content comes from the shared ConfigurationFile, loaded in
 * onCreate from the jsondate extra by the SD-card or URL loader according to the source extra. The
 * 1-based counter pages drives init_btn, which copies the page's audio names into static
 * Record.MP3 and its side entries into Record.leftAudio, enabling or greying six side buttons.
 * CommonEventDispacher delivers page-turn and playback events to onCallback, which moves pages and
 * reruns init_btn or forwards to the player and PageDraw. Side buttons open pictures, videos or
 * audio through gotoScene; onDestroy unregisters the listeners and releases player and page
 * resources.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class ReadMeilaoActivity extends Activity implements IEventCallBack,OnClickListener {
	private  String GetJson;
	public   String sourceString;
	private  String orgopenString;
	/**
	 * Holds either the literal wu or a yyyy-MM-dd date that read_all compares with today.
	 */
	private  String endDate;
	private  LinearLayout Main_Line;
	Bitmap mCurPageBitmap, mNextPageBitmap;
	PageDraw pageDraw;
	PageWidget pageWidget;
	
	private  ImageButton btn_wanhuatong;
	private  ImageButton btn_baibao;
	private  ImageButton btn_tutuhua;
	private  ImageButton btn_duiduipeng;
	private  ImageButton btn_wanwanle;
	private  ImageButton btn_tishi;

	private  ImageButton btn_bofang;
	private  ImageButton btn_pause;
	private  ImageButton btn_fanhui;

	/**
	 * Static prefix joined directly to the video name in gotoScene, so prefix /a/ and name b.mp4
	 * give /a/b.mp4.
	 */
	public  static String mp4Path = null;
	public  static String myJpgPath = null;

	public   MediaPlayerClass mp3_play;
	/**
	 * Page data is read at pages - 1, so page 1 uses entry 0.
	 */
	int pages=1;
	/**
	 * Becomes true on the first pause, so onResume restores pages from preferences only after a
	 * pause, not on first start.
	 */
	private  boolean againshow=false;
	
	private SharePreferenceUtil sharePreferenceUtil;
	
	/**
	 * Set by read_all before PageDraw is built; the constructor receives the value at that moment.
	 */
	private boolean mp4show = false;
	
	private String ActivityForm = "";
	
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		GetJson = intent.getStringExtra("jsondate");
		sourceString = intent.getStringExtra("source");
		orgopenString = intent.getStringExtra("orgopen");
		endDate = intent.getStringExtra("endDate");
		ActivityForm = intent.getStringExtra("ActivityFrom");
		// Configuration loads before the layout so init_btn, reached via initViewShow, can read
		// page data. A source other than Sd_Card or Url loads nothing and leaves the singleton's
		// earlier data in place.
		if (sourceString.equals("Sd_Card")) {
			float scale = this.getResources().getDisplayMetrics().density;
			ConfigurationFile.getInstance().getJson_Sdcard(GetJson);
			ConfigurationFile.getInstance().density = scale;
		}
		if (sourceString.equals("Url")) {
			float scale = this.getResources().getDisplayMetrics().density;
			ConfigurationFile.getInstance().getJson_Url(GetJson);
			ConfigurationFile.getInstance().density = scale;
		}
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which follows below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		
		// onCallback ignores the event name and branches on the payload text, so these names
		// matter for registration and for removal in onDestroy.
		CommonEventDispacher.getInstance().addEventListener("pagezuo", this);
		CommonEventDispacher.getInstance().addEventListener("pageyou", this);
		CommonEventDispacher.getInstance().addEventListener("changepage", this);
		CommonEventDispacher.getInstance().addEventListener("getPageDes", this);
		CommonEventDispacher.getInstance().addEventListener("playmp3", this);
		
		setContentView(R.layout.meilaoactivity);
		initView();
		initViewShow();
		
		// Created after initView because it needs the PageWidget found there.
		mp3_play=new MediaPlayerClass(pageWidget);
	}

	protected void onPause() {
		super.onPause();
		int aaa=pages;
		againshow=true;
		sharePreferenceUtil.setPages(aaa);
	}

	protected void onResume() {
		super.onResume();
		// Buttons are not rebuilt here, so they keep the state of the page shown before the pause.
		if(againshow){
			pages=sharePreferenceUtil.getPages();
		}
	}

	public void initView() {
		Main_Line = (LinearLayout) findViewById(R.id.main_line);
		pageWidget = (PageWidget) findViewById(R.id.pagewidget);
		pageWidget.category = "meilao";
		
		this.btn_wanhuatong = (ImageButton) this
				.findViewById(R.id.meilao_left_wanhuatong);
		this.btn_baibao = (ImageButton) this
				.findViewById(R.id.meilao_left_baibao);
		this.btn_tutuhua = (ImageButton) this
				.findViewById(R.id.meilao_left_tutuhua);
		this.btn_duiduipeng = (ImageButton) this
				.findViewById(R.id.meilao_left_duiduipeng);
		this.btn_wanwanle = (ImageButton) this
				.findViewById(R.id.meilao_left_wanwanle);
		this.btn_tishi = (ImageButton) this
				.findViewById(R.id.meilao_right_ruikatishi);
		

		btn_bofang = (ImageButton) this
				.findViewById(R.id.meilao_right_bofang); 
		btn_pause = (ImageButton) this
				.findViewById(R.id.meilao_right_parse);
		btn_fanhui = (ImageButton) this
				.findViewById(R.id.meilao_right_back);
		btn_wanhuatong.setOnClickListener(this);
		btn_baibao.setOnClickListener(this);
		btn_tutuhua.setOnClickListener(this);
		btn_duiduipeng.setOnClickListener(this);
		btn_wanwanle.setOnClickListener(this);
		btn_tishi.setOnClickListener(this);

		btn_bofang.setOnClickListener(this);
		btn_pause.setOnClickListener(this);
		btn_fanhui.setOnClickListener(this);
		
		// read_all runs first so mp4show is settled before it is passed to PageDraw, together with
		// the current myJpgPath.
		read_all();
		pageDraw = new PageDraw(this,pageWidget,mp4show,myJpgPath,orgopenString,sourceString);
	}
	public void getPageDes(){
		pageDraw.getPageDes();
	}
	
	public void read_all() {
		if (endDate.equals("wu")) {
			mp4show = false;
		} else {
			// Today is formatted and reparsed so both values are midnight of their day. mp4show is
			// true only when the end date is strictly later, so an end date equal to today turns
			// it off.
			Date date = new Date();
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");
			String curtimeString = timeformat.format(date);
			Date endtimeDate = null;
			Date curtimeDate = null;
			try {
				endtimeDate = timeformat.parse(endDate);
				curtimeDate = timeformat.parse(curtimeString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (endtimeDate.getTime()>curtimeDate.getTime()) {
				mp4show = true;
			} else {
				mp4show = false;
			}	
		}
	}

	public void initViewShow() {
		init_btn();
	}

	public  void init_btn() {
		ArrayList<String> mp3name = new ArrayList<String>();
		// Each of the page's mp3Num areas adds its audio name in order, and Record.MP3 is then
		// replaced by a copy; a page with no areas clears it instead.
		int mp3Num = ConfigurationFile.getInstance().getPageData(pages - 1)
				.getButtonNum();
		if (mp3Num == 0) {
			Record.MP3.clear();
		} else {
			for (int i = 0; i < mp3Num; i++) {
				String mp3_name = ConfigurationFile.getInstance()
						.getPageData(pages - 1).getAreData(i).getAudio();
				mp3name.add(mp3_name);
			}
			Record.MP3.clear();
			Record.MP3 = new ArrayList<String>(mp3name);
		}

		ArrayList<String> leftAudioString = new ArrayList<String>();
		ArrayList<String> leftside = ConfigurationFile.getInstance()
				.getPageData(pages - 1).getLeftSide();
		// A non-empty side list is read at indices 0 to 5, one per button, so it must hold at
		// least six entries; an empty entry disables its button and shows the grey drawable.
		if (leftside.size() > 0) {
			Record.leftAudio.clear();
			Record.leftAudio = new ArrayList<String>(leftside);
			if (!TextUtils.isEmpty(Record.leftAudio.get(0))) {
				btn_wanhuatong.setEnabled(true);
				btn_wanhuatong.setBackgroundResource(R.drawable.meilao_wanhuatong);
			} else {
				btn_wanhuatong.setEnabled(false);
				btn_wanhuatong.setBackgroundResource(R.drawable.hui_meilao_wanhuatong);
			}
			if (!TextUtils.isEmpty(Record.leftAudio.get(1))) {
				btn_baibao.setEnabled(true);
				btn_baibao.setBackgroundResource(R.drawable.meilao_baibao);
			} else {
				btn_baibao.setEnabled(false);
				btn_baibao.setBackgroundResource(R.drawable.hui_meilao_baibao);
			}
			if (!TextUtils.isEmpty(Record.leftAudio.get(2))) {
				btn_tutuhua.setEnabled(true);
				btn_tutuhua.setBackgroundResource(R.drawable.meilao_tutuhua);
			} else {
				btn_tutuhua.setEnabled(false);
				btn_tutuhua.setBackgroundResource(R.drawable.hui_meilao_tutuhua);
			}
			if (!TextUtils.isEmpty(Record.leftAudio.get(3))) {
				btn_duiduipeng.setEnabled(true);
				btn_duiduipeng.setBackgroundResource(R.drawable.meilao_duiduipeng);
			} else {
				btn_duiduipeng.setEnabled(false);
				btn_duiduipeng.setBackgroundResource(R.drawable.hui_mielao_duiduipeng);
			}
			if (!TextUtils.isEmpty(Record.leftAudio.get(4))) {
				btn_wanwanle.setEnabled(true);
				btn_wanwanle.setBackgroundResource(R.drawable.meilao_wanwanle);
			} else {
				btn_wanwanle.setEnabled(false);
				btn_wanwanle.setBackgroundResource(R.drawable.hui_meilao_wanwanle);
			}
			if (!TextUtils.isEmpty(Record.leftAudio.get(5))) {
				btn_tishi.setEnabled(true);
				btn_tishi.setBackgroundResource(R.drawable.meilao_ruikatishi);
			} else {
				btn_tishi.setEnabled(false);
				btn_tishi.setBackgroundResource(R.drawable.hui_meilao_ruikatishi);
			}
		}else{
			// All six buttons are disabled, while Record.leftAudio keeps the previous page's
			// entries.
			btn_wanhuatong.setEnabled(false);
			btn_wanhuatong.setBackgroundResource(R.drawable.hui_meilao_wanhuatong);
			btn_baibao.setEnabled(false);
			btn_baibao.setBackgroundResource(R.drawable.hui_meilao_baibao);
			btn_tutuhua.setEnabled(false);
			btn_tutuhua.setBackgroundResource(R.drawable.hui_meilao_tutuhua);
			btn_duiduipeng.setEnabled(false);
			btn_duiduipeng.setBackgroundResource(R.drawable.hui_mielao_duiduipeng);
			btn_wanwanle.setEnabled(false);
			btn_wanwanle.setBackgroundResource(R.drawable.hui_meilao_wanwanle);
			btn_tishi.setEnabled(false);
			btn_tishi.setBackgroundResource(R.drawable.hui_meilao_ruikatishi);
		}

	}

	/**
	 * Returns the text after the last dot, or the name unchanged when it has no dot or ends with
	 * one: a.b.mp3 gives mp3, while readme and readme. both come back as is.
	 */
	public String getBackName(String _name) {
		if (_name != null && _name.length() > 0) {

			int dot = _name.lastIndexOf('.');
			if ((dot > -1) && (dot < (_name.length() - 1))) {
				return _name.substring(dot + 1);
			}
		}
		return _name;
	}

	public void gotoScene(String name) {
		stopMp3();
		// Extension matching is case-sensitive, so JPG or MP4 fall through to the no-content
		// toast.
		if (getBackName(name).equals("jpg") || getBackName(name).equals("png")) {
			Intent intent1 = new Intent();
			intent1.putExtra("myJpgPath", myJpgPath);
			intent1.putExtra("picture_name", name);
			intent1.putExtra("sourceFrom", sourceString);
			intent1.setClass(this, PictureShowActivity.class);
			startActivity(intent1);
		} else if (getBackName(name).equals("mp4")) {
			Intent intent = new Intent();
			intent.putExtra("audio_name", mp4Path + name);
			intent.setClass(this, Mp4PlayActivity.class);
			startActivity(intent);
		} else if (getBackName(name).equals("mp3")) {
			Toast.makeText(this, "正在播放。。。", Toast.LENGTH_SHORT).show();
			mp3_play.setName(name);
		} else {
			Toast.makeText(this, "暂无内容！", Toast.LENGTH_SHORT).show();
		}

	}

	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.meilao_left_wanhuatong:
			gotoScene(Record.leftAudio.get(0));
			break;
		case R.id.meilao_left_baibao:
			gotoScene(Record.leftAudio.get(1));
			break;
		case R.id.meilao_left_tutuhua:
			gotoScene(Record.leftAudio.get(2));
			break;
		case R.id.meilao_left_duiduipeng:
			gotoScene(Record.leftAudio.get(3));
			break;
		case R.id.meilao_left_wanwanle:
			gotoScene(Record.leftAudio.get(4));
			break;
		case R.id.meilao_right_ruikatishi:
			gotoScene(Record.leftAudio.get(5));
			break;

		case R.id.meilao_right_bofang:
			// Hands the whole page's audio list to setName_Xunhuan and stores the current page in
			// the widget's i_pigeID; an empty list shows a toast asking to turn the page.
			if (Record.MP3.size() > 0) {
				Toast.makeText(this, "正在播放。。。", Toast.LENGTH_SHORT).show();
				pageWidget.i_pigeID=pages;
				mp3_play.setName_Xunhuan(Record.MP3);
			} else {
				Toast.makeText(this, "当前页没有音频，请翻页", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.meilao_right_parse:
			mp3_play.setPause();
			break;
		case R.id.meilao_right_back:
			backButton();
			finish();
			break;
		}
	}
	
	private void stopMp3(){
		mp3_play.setPause();
	}

	public void onCallback(String msgName, Object obj) {
		// zuo and you step the page by one and rebuild the buttons, changepage goes to the player,
		// getPageDes goes to PageDraw, and any other text is played as an audio name.
		String d = obj.toString();
		if (d.equals("zuo")) {
			pages = pages - 1;
			init_btn();
		} else if (d.equals("you")) {
			pages = pages + 1;
			init_btn();
		} else if (d.equals("changepage")) {
			mp3_play.setChangePage();
		} else if (d.equals("getPageDes")) {
			pageDraw.getPageDes();
		} else {
			mp3_play.setName(d);
			Toast.makeText(this, "准备播放，请稍后", Toast.LENGTH_SHORT).show();
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Runs the same cleanup and navigation as the on-screen back button, then still passes
			// the key to the superclass.
			backButton();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButton() {
		mp3_play.setDele();
		Intent myIntent1=new Intent();
		// Returns to HomeTabActivity with id 1 only when opened from FindMainActivity, otherwise
		// to OnlineHomeActivity; the ActivityFrom extra must be present because equals is called
		// on it.
		if (ActivityForm.equals("FindMainActivity")) {
			myIntent1.setClass(this, HomeTabActivity.class);
			myIntent1.putExtra("id",1);
		} else {
			myIntent1.setClass(this, OnlineHomeActivity.class);
		}
		startActivity(myIntent1);
		Record.pictures.clear();
		finish();
	}

	public void onDestroy() {
		super.onDestroy();
		// An empty layout is set before PageDraw and PageWidget release their resources and the
		// references are dropped; Record.pictures is static, so it is cleared here as in
		// backButton.
		setContentView(R.layout.activity_null);
		CommonEventDispacher.getInstance().removeEventListener("pagezuo");
		CommonEventDispacher.getInstance().removeEventListener("pageyou");
		CommonEventDispacher.getInstance().removeEventListener("changepage");
		CommonEventDispacher.getInstance().removeEventListener("getPageDes");
		CommonEventDispacher.getInstance().removeEventListener("playmp3");
		mp3_play.setDele();
		pageDraw.destoryRes();
		pageWidget.destoryRes();
		pageDraw = null;
		pageWidget = null;
		Record.pictures.clear();
	}
}
