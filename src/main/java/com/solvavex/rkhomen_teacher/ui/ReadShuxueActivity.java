/*
 * Shows a paged book in a full-screen PageWidget, with page data loaded into the ConfigurationFile
 * singleton from the JSON named in the launching Intent. Page turns and audio requests come in as
 * events from CommonEventDispacher; onCallback turns them into changes of the page counter,
 * MediaPlayerClass calls or PageDraw requests. After each page change, init_btn rebuilds the
 * shared Record lists and enables or greys the two left buttons, which open a picture or video
 * screen or play audio, chosen by file extension. The page number is saved to preferences on pause
 * and restored on a later resume, and onDestroy unregisters the listeners and releases the player
 * and drawing resources.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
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

public class ReadShuxueActivity extends Activity implements IEventCallBack,
		OnClickListener {
	private PageWidget pageWidget;
	public MediaPlayerClass mp3_play;

	/**
	 * Current page, counted from 1; every ConfigurationFile lookup uses pages - 1, so page 1 reads
	 * index 0.
	 */
	int pages = 1;
	/**
	 * Static and shared with other screens; this class only reads it, passing it to PageDraw and
	 * PictureShowActivity.
	 */
	public static String myJpgPath = null;
	public static String mp4Path;
	private String ActivityForm = "";
	/**
	 * Set by read_all and read once, when PageDraw is constructed in initView.
	 */
	private boolean mp4show = false;
	PageDraw pageDraw;
	private LinearLayout Main_Line;
	private ImageButton shuxue_left_donghuaxiaowutai;
	private ImageButton shuxue_left_zhenrenxiaowutai;
	private ImageButton shuxue_right_back;

	private String sourceString;
	private String GetJson;
	private String endDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		sharePreferenceUtil = new SharePreferenceUtil(
		 getApplicationContext(), "saveUserTeacher");
		Intent intent = getIntent();
		GetJson = intent.getStringExtra("jsondate");
		sourceString = intent.getStringExtra("source");
		orgopenString = intent.getStringExtra("orgopen");
		endDate = intent.getStringExtra("endDate");
		ActivityForm = intent.getStringExtra("ActivityFrom");
		// Only the values "Sd_Card" and "Url" load page data, and each also stores the screen
		// density; any other source leaves ConfigurationFile as it was.
		if (sourceString.equals("Sd_Card")) {
			float density = getResources().getDisplayMetrics().density;
			ConfigurationFile.getInstance().getJson_Sdcard(GetJson);
			ConfigurationFile.getInstance().density = density;
		}
		 if(sourceString.equals("Url")){
		 float density = getResources().getDisplayMetrics().density;
		 ConfigurationFile.getInstance().getJson_Url(GetJson);
		 ConfigurationFile.getInstance().density = density;
		 }
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserTeacher");
		// The same five event names are removed in onDestroy; all of them are handled by
		// onCallback.
		CommonEventDispacher.getInstance().addEventListener("pagezuo", this);
		CommonEventDispacher.getInstance().addEventListener("pageyou", this);
		CommonEventDispacher.getInstance().addEventListener("changepage", this);
		CommonEventDispacher.getInstance().addEventListener("getPageDes", this);
		CommonEventDispacher.getInstance().addEventListener("playmp3", this);
		setContentView(R.layout.shuxue_activity);
		initView();
		initViewShow();
		// Created after initView, so init_btn, which runs inside initViewShow, must not use the
		// player.
		mp3_play = new MediaPlayerClass(pageWidget);
	}

	private void initView() {
		Main_Line = (LinearLayout) findViewById(R.id.main_line);
		pageWidget = (PageWidget) findViewById(R.id.pagewidget);
		pageWidget.category = "shuxue";
		shuxue_left_donghuaxiaowutai = (ImageButton) findViewById(R.id.shuxue_left_donghuaxiaowutai);
		shuxue_left_zhenrenxiaowutai = (ImageButton) findViewById(R.id.shuxue_left_zhenrenxiaowutai);
		shuxue_right_back = (ImageButton) findViewById(R.id.shuxue_right_back);
		shuxue_left_donghuaxiaowutai.setOnClickListener(this);
		shuxue_left_zhenrenxiaowutai.setOnClickListener(this);
		shuxue_right_back.setOnClickListener(this);
		// read_all must run before PageDraw is built, because mp4show is passed to it by value
		// here.
		read_all();
		pageDraw = new PageDraw(ReadShuxueActivity.this, pageWidget,mp4show, myJpgPath,orgopenString,sourceString);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shuxue_left_donghuaxiaowutai:
			// Slot 0 of Record.leftAudio belongs to this button and slot 1 to the next; init_btn
			// enables each button only when its slot is non-empty.
			gotoScene(Record.leftAudio.get(0));
			break;
		case R.id.shuxue_left_zhenrenxiaowutai:
			gotoScene(Record.leftAudio.get(1));
			break;
		case R.id.shuxue_right_back:// 返回
			backButton();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCallback(String msgName, Object obj) {
		// The message name is ignored and only obj's text is matched; any text other than the four
		// keywords is taken as an audio name to play.
		String info = obj.toString();
		if (info.equals("zuo")) {
			pages--;
			init_btn();
		} else if (info.equals("you")) {
			pages++;
			init_btn();
		} else if (info.equals("changepage")) {
			mp3_play.setChangePage();
		} else if (info.equals("getPageDes")) {
			pageDraw.getPageDes();
		} else {
			mp3_play.setName(info);
			Toast.makeText(ReadShuxueActivity.this, "准备播放，请稍后",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 根据有效期判断是否显示视频
	public void read_all() {
		// The value "wu" turns video off. Otherwise both dates go through the same yyyy-MM-dd
		// format, which drops the time of day, so an end date equal to today gives false and only
		// a later day gives true.
		if (endDate.equals("wu")) {
			mp4show = false;
		} else {
			Date date = new Date();
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");
			String Str_curtime = timeformat.format(date);
			Date endDated = null;
			Date Date_curtime = null;
			try {
				endDated = timeformat.parse(endDate);
				Date_curtime = timeformat.parse(Str_curtime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (endDated.getTime() > Date_curtime.getTime()) {
				mp4show = true;
			} else {
				mp4show = false;
			}
		}
	}

	public void initViewShow() {
		init_btn();

	}

	// 获取文件名后缀
	public String getBackName(String _name) {
		// Returns the text after the last dot, for example "clip.mp4" gives "mp4". A name with no
		// dot, or one that ends with a dot, is returned whole, and null is returned as null.
		if (_name != null && _name.length() > 0) {
			int _dot = _name.lastIndexOf('.');
			if ((_dot > -1) && (_dot < (_name.length() - 1))) {
				return _name.substring(_dot + 1);
			}
		}
		return _name;
	}

	public void gotoScene(String name) {
		// Pauses any audio that is playing before opening another screen or starting a new sound.
		// The extension check is case-sensitive, so "A.JPG" reaches the "暂无内容" toast.
		stopMp3();
		if (getBackName(name).equals("jpg") || getBackName(name).equals("png")) {

			Intent intent = new Intent();
			intent.putExtra("myJpgPath", myJpgPath);
			intent.putExtra("picture_name", name);
			intent.putExtra("sourceFrom", sourceString);
			intent.setClass(ReadShuxueActivity.this, PictureShowActivity.class);
			startActivity(intent);
		} else if (getBackName(name).equals("mp4")) {
			Intent intent = new Intent();
			// mp4Path is joined to the name with no separator, so it must already end with one.
			intent.putExtra("audio_name", mp4Path + name);
			intent.setClass(ReadShuxueActivity.this, Mp4PlayActivity.class);
			startActivity(intent);
		} else if (getBackName(name).equals("mp3")) {
			Toast.makeText(ReadShuxueActivity.this, "正在播放。。。",
					Toast.LENGTH_SHORT).show();
			mp3_play.setName(name);
		} else {
			Toast.makeText(ReadShuxueActivity.this, "暂无内容！",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 初始化按键
	public void init_btn() {
		// Collects the audio name of each area on the current page, in order.
		ArrayList<String> btnname = new ArrayList<String>();
		int _num = ConfigurationFile.getInstance().getPageData(pages - 1)
				.getButtonNum();
		if (_num != 0) {
			int size = _num;
			String audio_name;
			for (int i = 0; i < size; i++) {
				audio_name = ConfigurationFile.getInstance().getPageData(pages - 1).getAreData(i).getAudio();
				btnname.add(audio_name);
			}
			// The old list is emptied before the field is replaced, so code still holding the old
			// reference sees it empty rather than holding the previous page's names.
			Record.MP3.clear();
			Record.MP3 = new ArrayList<String>(btnname);
		} else {
			Record.MP3.clear();
		}
		// 设置左侧的两个按钮
		ArrayList<String> LeftSide = new ArrayList<String>();
		LeftSide = ConfigurationFile.getInstance().getPageData(pages - 1).getLeftSide();
		// A non-empty list is read at indexes 0 and 1, so it needs at least two entries. An empty
		// list greys both buttons but leaves Record.leftAudio holding the previous page's entries.
		if (LeftSide.size() > 0) {
			Record.leftAudio.clear();
			Record.leftAudio = new ArrayList<String>(LeftSide);
			if (!TextUtils.isEmpty(Record.leftAudio.get(0))) {
				shuxue_left_donghuaxiaowutai.setEnabled(true);
				shuxue_left_donghuaxiaowutai
						.setBackgroundResource(R.drawable.sx_donghuaxiaowutai);
			}else{
				shuxue_left_donghuaxiaowutai.setEnabled(false);
				shuxue_left_donghuaxiaowutai
						.setBackgroundResource(R.drawable.hui_sx_donghuaxiaowutai);
			}
			if (!TextUtils.isEmpty(Record.leftAudio.get(1))) {
				shuxue_left_zhenrenxiaowutai.setEnabled(true);
				shuxue_left_zhenrenxiaowutai
						.setBackgroundResource(R.drawable.sx_zhenrenxiaowutai);
			}else{
				shuxue_left_zhenrenxiaowutai.setEnabled(false);
				shuxue_left_zhenrenxiaowutai
						.setBackgroundResource(R.drawable.hui_sx_zhenrenxiaowutai);
			}
		}else{
			shuxue_left_donghuaxiaowutai.setEnabled(false);
			shuxue_left_donghuaxiaowutai
					.setBackgroundResource(R.drawable.hui_sx_donghuaxiaowutai);
			shuxue_left_zhenrenxiaowutai.setEnabled(false);
			shuxue_left_zhenrenxiaowutai
					.setBackgroundResource(R.drawable.hui_sx_zhenrenxiaowutai);
		}
	}

	private void stopMp3() {
		mp3_play.setPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// backButton finishes the activity, and the default back handling still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButton();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 退出
	public void backButton() {
		// Releases the player before starting the next screen, and Record.pictures is cleared
		// before finish.
		mp3_play.setDele();	
		Intent myIntent = new Intent();
		// Callers from FindMainActivity return to the Discover tab (id 1) of HomeTabActivity; all
		// others return to OnlineHomeActivity.
		if (ActivityForm.equals("FindMainActivity")) {
			myIntent = new Intent(ReadShuxueActivity.this, HomeTabActivity.class);
			myIntent.putExtra("id", 1);
		} else {
			myIntent = new Intent(ReadShuxueActivity.this,
					OnlineHomeActivity.class);
		}
		startActivity(myIntent);
		Record.pictures.clear();
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		int numberPage = pages;
		// Marks that a pause has happened, so the first onResume after onCreate keeps page 1 and
		// only later resumes read the saved page.
		againshow = true;
		sharePreferenceUtil.setPages(numberPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (againshow) {
			// Only the counter is restored here; the buttons keep the state init_btn last gave
			// them.
			pages = sharePreferenceUtil.getPages();
		}
	}

	private boolean againshow = false;
	private SharePreferenceUtil sharePreferenceUtil;
	private String orgopenString;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Puts an empty layout in place, unregisters the events, then releases the player,
		// PageDraw and PageWidget and drops the references to the last two.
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
