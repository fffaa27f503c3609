/*
 * Shows a pinyin lesson as a page-turning book. onCreate reads the lesson JSON, its source, an end
 * date and the caller's name from the Intent, loads the JSON into the ConfigurationFile singleton,
 * and builds the page view and a PageDraw around it. Page turns and taps arrive as events from
 * CommonEventDispacher through onCallback, which moves the 1-based page counter and refills the
 * shared Record lists for that page. The two side buttons open an image, a video or audio, chosen
 * by file extension. The page number is saved on pause, and listeners and drawing resources are
 * released in onDestroy.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class ReadPinyinActivity extends Activity implements IEventCallBack, View.OnClickListener 
{
	/**
	 * Becomes true at the first onPause, so onResume restores the saved page only after the
	 * activity has been paused, not on its first start.
	 */
	private boolean againshow = false;
	private String GetJson;
	private String sourceString;
	private String orgopenString;
	private LinearLayout Main_Line;
	private String endDate;
	private PageWidget pageWidget;
	PageDraw pageDraw;
	/**
	 * Page counter starting at 1; init_btn converts it to the 0-based index passed to getPageData.
	 */
	int pages = 1;
	private ImageButton pingyin_left_shengdiaobaobao;
	private ImageButton pinyin_right_back;
	public MediaPlayerClass mp3_play;
	private SharePreferenceUtil sharePreferenceUtil;
	private String ActivityForm = "";
	public static String myJpgPath = null;
	private ImageButton pinyin_left_fayinyaoling;
	/**
	 * Prefix joined directly to a video file name in gotoScene, with no separator added.
	 */
	public static String mp4Path;
	/**
	 * Set by read_all before PageDraw is built, because the flag is handed to PageDraw's
	 * constructor as a value.
	 */
	private boolean mp4show = false;

	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		
		Intent intent = getIntent();
		GetJson = intent.getStringExtra("jsondate");
		sourceString = intent.getStringExtra("source");
		orgopenString = intent.getStringExtra("orgopen");
		endDate = intent.getStringExtra("endDate");
		ActivityForm=intent.getStringExtra("ActivityFrom");
		
		// sourceString must be non-null here. Only "Sd_Card" and "Url" load the lesson JSON, and
		// either one also stores the screen density in the singleton for scaling.
		if (sourceString.equals("Sd_Card")) {
			float scale = this.getResources().getDisplayMetrics().density;
			ConfigurationFile.getInstance().getJson_Sdcard(GetJson);
			ConfigurationFile.getInstance().density =scale;
		}

		if (sourceString.equals("Url")) {
			float scale = this.getResources().getDisplayMetrics().density;
			ConfigurationFile.getInstance().getJson_Url(GetJson);
			ConfigurationFile.getInstance().density =scale;
		}
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		// All five event names go to onCallback, which branches on the event object's string
		// rather than on the event name.
		CommonEventDispacher.getInstance().addEventListener("pagezuo", this);
		CommonEventDispacher.getInstance().addEventListener("pageyou", this);
		CommonEventDispacher.getInstance().addEventListener("changepage", this);
		CommonEventDispacher.getInstance().addEventListener("getPageDes", this);
		CommonEventDispacher.getInstance().addEventListener("playmp3", this);
		
		setContentView(R.layout.pinyin_activity);
		initView();
		initViewShow();
		mp3_play = new MediaPlayerClass(pageWidget);
	}
	
	private void initView() {
		
		Main_Line = (LinearLayout) findViewById(R.id.main_line);
		pageWidget = (PageWidget) findViewById(R.id.pagewidget);
		pageWidget.category = "pinyin";
		
		pingyin_left_shengdiaobaobao = (ImageButton) findViewById(R.id.pingyin_left_shengdiaobaobao);
		pinyin_left_fayinyaoling = (ImageButton) findViewById(R.id.pinyin_left_fayinyaoling);
		pinyin_right_back = (ImageButton) findViewById(R.id.pinyin_right_back);
		
		pingyin_left_shengdiaobaobao.setOnClickListener(this);
		pinyin_left_fayinyaoling.setOnClickListener(this);
		pinyin_right_back.setOnClickListener(this);
		
		// Must run before PageDraw is constructed so the video flag it receives is already
		// computed.
		read_all();
		pageDraw = new PageDraw(this, pageWidget, mp4show, myJpgPath,
				orgopenString, sourceString);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pingyin_left_shengdiaobaobao:
			// Index 0 and index 1 of leftAudio back the two side buttons; init_btn fills the list
			// for the current page.
			gotoScene(Record.leftAudio.get(0));
			break;
		case R.id.pinyin_left_fayinyaoling:
			gotoScene(Record.leftAudio.get(1));
			break;
		case R.id.pinyin_right_back:
			backButton();
			break;
		default:
			break;
		}
	}

	public void onCallback(String msgName, Object obj) 
	{
		// "zuo" and "you" move one page back or forward and then rebuild the page's buttons; any
		// value matching none of the keywords is taken as the name of a sound to play.
		String value = obj.toString();
		if (value.equals("zuo")) 
		{
			pages--;
			init_btn();
		} 
		else if (value.equals("you")) 
		{
			pages++;
			init_btn();
		}
		else if (value.equals("changepage")) 
		{
			mp3_play.setChangePage();
		}
		else if (value.equals("getPageDes")) 
		{
			pageDraw.getPageDes();
		}
		else 
		{
			// 被点击的发声物件
			mp3_play.setName(value);
			Toast.makeText(this, "准备播放，请稍后", Toast.LENGTH_SHORT).show();
		}
	}

	// 控制视频
	public void read_all() {
		// "wu" means no end date, so video stays off.
		if (endDate.equals("wu")) {
			mp4show = false;
		} else {
			// 取出当前时间
			Date date = new Date();
			// Formatting today and parsing both strings with the same day-only pattern drops the
			// time of day, so video is shown only when the end day is strictly later than today;
			// an end day equal to today, or an unparsable end date leaving endtimeDate null, turns
			// it off.
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");
			String curtimeString = timeformat.format(date);
			Date endtimeDate = null;
			Date curtimeDate = null;
			try {
				endtimeDate = timeformat.parse(endDate);
				curtimeDate = timeformat.parse(curtimeString);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			if (endtimeDate != null && endtimeDate.getTime() > curtimeDate.getTime()) {
				mp4show = true;
			} else {
				mp4show = false;
			}
		}
	}

	public void initViewShow() {
		init_btn();
	}

	public String getBackName(String _name) {
		if (_name != null && _name.length() > 0) {
			// Returns the text after the last dot, e.g. "a.b.mp3" gives "mp3"; a name with no dot,
			// or one ending in a dot such as "clip.", comes back unchanged.
			int dot = _name.lastIndexOf('.');
			if ((dot > -1) && (dot < (_name.length() - 1))) {
				_name = _name.substring(dot + 1);
			}
		}
		return _name;
	}

	public void gotoScene(String name) {
		// Audio is paused before every scene change. Matching is case-sensitive, so "A.JPG" falls
		// through to the no-content toast.
		stopMp3();
		if (getBackName(name).equals("jpg") || getBackName(name).equals("png")) {
			Intent intent = new Intent();
			intent.putExtra("myJpgPath", myJpgPath);
			intent.putExtra("picture_name", name);
			intent.putExtra("sourceFrom", sourceString);
			intent.setClass(this, PictureShowActivity.class);
			this.startActivity(intent);
		} else if (getBackName(name).equals("mp4")) {
			Intent intent = new Intent();
			intent.putExtra("audio_name", mp4Path + name);
			intent.setClass(this, Mp4PlayActivity.class);
			this.startActivity(intent);
		} else if (getBackName(name).equals("mp3")) {
			Toast.makeText(this, "正在播放。。。", Toast.LENGTH_SHORT).show();
			mp3_play.setName(name);
		} else
			Toast.makeText(this, "暂无内容！", Toast.LENGTH_SHORT).show();
	}

	public void init_btn() {
		ArrayList<String> mp3name = new ArrayList<String>();
		// Collects the audio name of each button area on the current page into Record.MP3; a page
		// with no buttons leaves the list empty.
		int mp3Num = ConfigurationFile.getInstance().getPageData(pages - 1)
				.getButtonNum();
		if (mp3Num != 0) {
			for (int i = 0; i < mp3Num; i++) {

				String mp3_name = ConfigurationFile.getInstance()
						.getPageData(pages - 1).getAreData(i).getAudio();
				mp3name.add(mp3_name);
			}
			Record.MP3.clear();
			Record.MP3 = new ArrayList<String>(mp3name);
		} else {
			Record.MP3.clear();
		}
		
		ArrayList<String> leftside = new ArrayList<String>();
		leftside = ConfigurationFile.getInstance().getPageData(pages - 1).getLeftSide();
		// A non-empty left-side list must hold at least two entries, because both index 0 and
		// index 1 are read. An empty entry disables its button and swaps in the greyed drawable.
		if (leftside.size() > 0) {
			Record.leftAudio.clear();
			Record.leftAudio = new ArrayList<String>(leftside);
			if (!TextUtils.isEmpty(Record.leftAudio.get(0))) {
				pingyin_left_shengdiaobaobao.setEnabled(true);
				pingyin_left_shengdiaobaobao.setBackgroundResource(R.drawable.py_shengdiaobaobao);
			} else {
				pingyin_left_shengdiaobaobao.setEnabled(false);
				pingyin_left_shengdiaobaobao.setBackgroundResource(R.drawable.hui_py_shengdiaobaobao);
			}
			
			if (!TextUtils.isEmpty(Record.leftAudio.get(1))) {
				pinyin_left_fayinyaoling.setEnabled(true);
				pinyin_left_fayinyaoling.setBackgroundResource(R.drawable.py_fayinyaoling);
			} else {
				pinyin_left_fayinyaoling.setEnabled(false);
				pinyin_left_fayinyaoling.setBackgroundResource(R.drawable.hui_py_fayinyaoling);
			}
			
			
		} else {
			pingyin_left_shengdiaobaobao.setEnabled(false);
			pingyin_left_shengdiaobaobao.setBackgroundResource(R.drawable.hui_py_shengdiaobaobao);
			pinyin_left_fayinyaoling.setEnabled(false);
			pinyin_left_fayinyaoling.setBackgroundResource(R.drawable.hui_py_fayinyaoling);
		}
	}

	/**
	 * Back runs backButton, which finishes the activity, and then still passes the key to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButton();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void backButton() {
		mp3_play.setDele();
		Intent intent = new Intent();
		// ActivityForm must be non-null; only "FindMainActivity" returns to HomeTabActivity, and
		// any other caller goes to OnlineHomeActivity.
		if (ActivityForm.equals("FindMainActivity")) {
			intent = new Intent(ReadPinyinActivity.this, HomeTabActivity.class);
			// The id extra of 1 is read by HomeTabActivity.
			intent.putExtra("id", 1);
		}
		else
			intent = new Intent(ReadPinyinActivity.this, OnlineHomeActivity.class);
		startActivity(intent);
		// Record.pictures is static, so it is emptied here to keep its entries from carrying over
		// to the next lesson.
		Record.pictures.clear();
		this.finish();
	}

	private void stopMp3() {
		mp3_play.setPause();
	}

	protected void onPause() {
		super.onPause();
		int pagesString = pages;
		againshow = true;
		// Stores the current page number so onResume can read it back after a pause.
		sharePreferenceUtil.setPages(pagesString);
	}

	protected void onResume() {
		super.onResume();
		if(againshow)
		{
			// Only the counter is restored here; the button state set by init_btn is not rebuilt
			// at this point.
			pages = sharePreferenceUtil.getPages();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// The content view is replaced by an empty layout before the page view's resources are
		// released, and the same five event names registered in onCreate are removed.
		setContentView(R.layout.activity_null);
		CommonEventDispacher.getInstance().removeEventListener("pagezuo");
		CommonEventDispacher.getInstance().removeEventListener("pageyou");
		CommonEventDispacher.getInstance().removeEventListener("changepage");
		CommonEventDispacher.getInstance().removeEventListener("getPageDes");
		CommonEventDispacher.getInstance().removeEventListener("playmp3");
		mp3_play.setDele();
		pageDraw.destoryRes();
		pageWidget.destoryRes();
		// The references are cleared only after destoryRes has run on each object.
		pageDraw = null;
		pageWidget = null;
		Record.pictures.clear();
	}
}
