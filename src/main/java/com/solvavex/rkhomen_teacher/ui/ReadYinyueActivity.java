/*
 * Shows a paged music book whose page data comes from a JSON string passed in the launching
 * intent, read from either SD card or URL, and keeps five side buttons in step with the current
 * page. Page turns and play requests arrive through CommonEventDispacher callbacks. Each turn
 * moves the page counter and rebuilds the shared Record.MP3 and Record.leftAudio lists via
 * init_btn. Button clicks pass a file name to gotoScene, which picks a picture viewer, a video
 * player or in-place mp3 playback by extension. The page number is saved to shared preferences on
 * pause, and onDestroy unregisters listeners and releases drawing and playback resources.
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

/*****
 * 音乐主页面
 */

public class ReadYinyueActivity extends Activity implements IEventCallBack,OnClickListener{
	private LinearLayout Main_Line;	
	private PageWidget pageWidget;
	private SharePreferenceUtil sharePreferenceUtil;	
	private String GetJson;//json字符串	
	public static String mp4Path;
	private String sourceString;
	private String orgopenString;
	/**
	 * Either the literal "wu" or a date in yyyy-MM-dd form; read_all turns it into mp4show.
	 */
	private String endDate;	
	/**
	 * Set in onPause so that onResume reloads the saved page only after the activity has been
	 * paused at least once.
	 */
	private boolean againshow=false;
	/**
	 * One-based page counter; init_btn reads ConfigurationFile page data at index pages-1.
	 */
	int pages = 1;//页数
	/** 点击主页按钮 */
	private ImageButton yinyue_left_yinyuedonghua; // 音乐动画
	private ImageButton yinyue_left_ergechangyachang; // 儿歌唱雅厂
	private ImageButton yinyue_left_zhenrenshipin; // 真人视频
	private ImageButton yinyue_right_yinfugushi; // 音符故事
	private ImageButton yinyue_right_gushileyuan; // 故事乐元
	private ImageButton yinyue_right_back; // 返回主页
	PageDraw pageDraw;
	/**
	 * Picks the screen backButton returns to.
	 */
	private String ActivityForm="";
	/**
	 * 清单里面的图片路径
	 */
	public static String myJpgPath = null;

	/**
	 * mp3播放
	 */
	public MediaPlayerClass mp3_play;
	/**
	 * MP4是否可显示（未过期）
	 */
	private boolean mp4show=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		sharePreferenceUtil=new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		Intent intent = getIntent();
		GetJson = intent.getStringExtra("jsondate");
		sourceString=intent.getStringExtra("source");
		orgopenString=intent.getStringExtra("orgopen");
		endDate=intent.getStringExtra("endDate");
		ActivityForm=intent.getStringExtra("ActivityFrom");
		// The JSON must be loaded into the ConfigurationFile singleton before initView runs,
		// because init_btn reads page data from it; screen density is stored alongside for
		// drawing.
		if (sourceString.equals("Sd_Card")) {			
			float scale = getResources().getDisplayMetrics().density;			
			ConfigurationFile.getInstance().getJson_Sdcard(GetJson);  
        	ConfigurationFile.getInstance().density = scale;  		
		}
		if(sourceString.equals("Url")){
			float scale = getResources().getDisplayMetrics().density;			
			ConfigurationFile.getInstance().getJson_Url(GetJson);
        	ConfigurationFile.getInstance().density = scale;  
		}
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		sharePreferenceUtil=new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");	
		// The same five listener names are removed in onDestroy; onCallback ignores msgName and
		// branches only on the payload text.
		CommonEventDispacher.getInstance().addEventListener("pagezuo", this);
		CommonEventDispacher.getInstance().addEventListener("pageyou", this);
		CommonEventDispacher.getInstance().addEventListener("changepage", this);
		CommonEventDispacher.getInstance().addEventListener("getPageDes", this);
		CommonEventDispacher.getInstance().addEventListener("playmp3", this);
		setContentView(R.layout.yinyue_activity);
		initView();
		initViewShow();
		// The player wraps pageWidget, so it is created after initView has looked that widget up.
		mp3_play = new MediaPlayerClass(pageWidget);
	}
	
	private void initView() {
		Main_Line = (LinearLayout) findViewById(R.id.main_line);
		pageWidget = (PageWidget) this.findViewById(R.id.pagewidget);		
		pageWidget.category = "yinyue";
		yinyue_left_yinyuedonghua = (ImageButton) findViewById(R.id.yinyue_left_yinyuedonghua);
		yinyue_left_ergechangyachang = (ImageButton) findViewById(R.id.yinyue_left_ergechangyachang);
		yinyue_left_zhenrenshipin = (ImageButton) findViewById(R.id.yinyue_left_zhenrenshipin);
		yinyue_right_yinfugushi = (ImageButton) findViewById(R.id.yinyue_right_yinfugushi);
		yinyue_right_gushileyuan = (ImageButton) findViewById(R.id.yinyue_right_gushileyuan);
		yinyue_right_back = (ImageButton) findViewById(R.id.yinyue_right_back);
		
		yinyue_left_yinyuedonghua.setOnClickListener(this);
		yinyue_left_ergechangyachang.setOnClickListener(this);
		yinyue_left_zhenrenshipin.setOnClickListener(this);
		yinyue_right_yinfugushi.setOnClickListener(this);
		yinyue_right_gushileyuan.setOnClickListener(this);
		yinyue_right_back.setOnClickListener(this);
		// read_all must run before PageDraw is built, since the constructor takes the mp4show
		// value computed there.
		read_all();
		pageDraw=new PageDraw(this, pageWidget, mp4show, myJpgPath, orgopenString, sourceString);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yinyue_left_yinyuedonghua: // 音乐动画
			// Indices 0 to 4 of Record.leftAudio map to the five buttons in the same order
			// init_btn uses to enable or gray them.
			gotoScene(Record.leftAudio.get(0));
			break;
		case R.id.yinyue_left_ergechangyachang: // 儿歌唱雅厂
			gotoScene(Record.leftAudio.get(1));	
			break;
		case R.id.yinyue_left_zhenrenshipin: // 真人视频			
			gotoScene(Record.leftAudio.get(2));		
			break;
		case R.id.yinyue_right_yinfugushi: // 音符故事		
			gotoScene(Record.leftAudio.get(3));	
			break;
		case R.id.yinyue_right_gushileyuan: // 故事乐元		
			gotoScene(Record.leftAudio.get(4));	
			break;
		case R.id.yinyue_right_back:
			backButton();
			break;
		default:
			break;
		}
	}
		
		@Override
		public void onCallback(String msgName, Object obj) {
			String msg = obj.toString();			
			// "zuo" steps back one page and "you" steps forward one, and each then rebuilds the
			// button and hot-area lists for the new page.
			if (msg.equals("zuo")) {
				pages--;
				init_btn();
			} else if (msg.equals("you")) {
				pages++;
				init_btn();

			} else if (msg.equals("changepage")) {
				mp3_play.setChangePage();
			}else if(msg.equals("getPageDes")){
				pageDraw.getPageDes();
			} else {
				// Any payload not matched above is treated as an audio file name and played.
				mp3_play.setName(msg);
				Toast.makeText(this, "准备播放，请稍后", Toast.LENGTH_SHORT).show();
			}
		}	
	
	public void read_all() {
		// "wu" means no expiry date was given, and video stays hidden.
		if(endDate.equals("wu")){
			mp4show=false;
		}else {
			Date date = new Date();  
	        // A date-only pattern is used, and today is formatted and reparsed so both values sit
	        // at midnight. An end date equal to today gives equal times and hides video; only an
	        // end date strictly after today shows it.
	        SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");  
	        String curtimeString=timeformat.format(date); 
	        java.util.Date ddateimeformat = null;
			java.util.Date currentDateimeformat = null;
			try {
				ddateimeformat = timeformat.parse(endDate);
				currentDateimeformat = timeformat.parse(curtimeString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		    
		    if(ddateimeformat.getTime() >currentDateimeformat.getTime()){
		    	mp4show=true;
		    }else {
		    	mp4show=false;
		    }
		}
	}
	
	public void initViewShow() {
		init_btn();
	}
	
	/**
	 * 获取后缀名
	 * @param _name
	 * @return
	 */
	public String getBackName(String _name){
		// For example, "song.mp3" gives "mp3". "a." and "noext" are returned whole because no
		// character follows a dot, and null or an empty string is returned unchanged.
		if ((_name != null) && (_name.length() > 0)) {
			int dot = _name.lastIndexOf('.');
			if ((dot >-1) && (dot < (_name.length() - 1))) {
				return _name.substring(dot+1);
			}
		}
		return _name;
		
	}
	
	/*****
	 * 跳转播放函数
	 * @param name
	 */
	public void gotoScene(String name) {
		// Any playing mp3 is paused before switching scenes, so audio does not overlap a new
		// screen or a new track.
		stopMp3();
		// Extension checks are case-sensitive, so "JPG" falls through to the "no content" toast.
		if (this.getBackName(name).equals("jpg")
				|| this.getBackName(name).equals("png")) {
			Intent intent = new Intent();
			intent.putExtra("myJpgPath", myJpgPath);
			intent.putExtra("picture_name", name);
			intent.putExtra("sourceFrom", sourceString);
			intent.setClass(this, PictureShowActivity.class);
			startActivity(intent);
		} else if (this.getBackName(name).equals("mp4")) {
			Intent intent = new Intent();
			// The video location is mp4Path joined directly to the name, so mp4Path must end with
			// its own separator.
			intent.putExtra("audio_name", mp4Path + name);
			intent.setClass(this, Mp4PlayActivity.class);
			startActivity(intent);				
		} else if (this.getBackName(name).equals("mp3")) {
			Toast.makeText(this, "正在播放。。。", Toast.LENGTH_SHORT).show();
			// An mp3 plays in place on this screen instead of opening another activity.
			mp3_play.setName(name);
		} else {
			Toast.makeText(this, "暂无内容！", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void init_btn() {
		//热区音频名字
		ArrayList<String> mp3name = new ArrayList<String>();
		ArrayList<String> leftside = new ArrayList<String>();
		// getButtonNum gives the number of hot areas on the page, and each area's audio name is
		// collected in order.
		int mp3Num=ConfigurationFile.getInstance().getPageData(pages-1).getButtonNum();
		if(mp3Num!=0){
			for(int i=0;i<mp3Num;i++){
				String mp3_name= ConfigurationFile.getInstance().getPageData(pages-1).getAreData(i).getAudio();	
				mp3name.add(mp3_name);			
			}
			// The old list is emptied before Record.MP3 points at a new copy, so any code still
			// holding the old list sees it empty.
			Record.MP3.clear();
			Record.MP3 = new ArrayList<String>(mp3name);
		}else{			
			Record.MP3.clear();
		}
		//按钮音频名字
		leftside=ConfigurationFile.getInstance().getPageData(pages-1).getLeftSide();
		if(leftside.size()>0){		
			Record.leftAudio.clear();
			Record.leftAudio = new ArrayList<String>(leftside);
			
			// An empty entry disables its button and swaps in the gray drawable; a non-empty one
			// restores the normal image.
			if(!TextUtils.isEmpty(Record.leftAudio.get(0))){
				yinyue_left_yinyuedonghua.setEnabled(true);
				yinyue_left_yinyuedonghua.setBackgroundResource(R.drawable.yy_yinyuedonghua);				
			}else {
				yinyue_left_yinyuedonghua.setEnabled(false);
				yinyue_left_yinyuedonghua.setBackgroundResource(R.drawable.hui_yy_yinyuedonghua);				
			}
			if(!TextUtils.isEmpty(Record.leftAudio.get(1))){
				yinyue_left_ergechangyachang.setEnabled(true);
				yinyue_left_ergechangyachang.setBackgroundResource(R.drawable.yy_ergechangyachang);				
			}else {
				yinyue_left_ergechangyachang.setEnabled(false);
				yinyue_left_ergechangyachang.setBackgroundResource(R.drawable.hui_yy_ergechangyachang);				
			}
			if(!TextUtils.isEmpty(Record.leftAudio.get(2))){
				yinyue_left_zhenrenshipin.setEnabled(true);
				yinyue_left_zhenrenshipin.setBackgroundResource(R.drawable.yy_zhenrenshipin);				
			}else {
				yinyue_left_zhenrenshipin.setEnabled(false);
				yinyue_left_zhenrenshipin.setBackgroundResource(R.drawable.hui_yy_zhenrenshipin);				
			}
			if(!TextUtils.isEmpty(Record.leftAudio.get(3))){
				yinyue_right_yinfugushi.setEnabled(true);
				yinyue_right_yinfugushi.setBackgroundResource(R.drawable.yy_yinfugushi);				
			}else {
				yinyue_right_yinfugushi.setEnabled(false);
				yinyue_right_yinfugushi.setBackgroundResource(R.drawable.hui_yy_yinfugushi);				
			}
			if(!TextUtils.isEmpty(Record.leftAudio.get(4))){
				yinyue_right_gushileyuan.setEnabled(true);
				yinyue_right_gushileyuan.setBackgroundResource(R.drawable.yy_gushileyuan);				
			}else {
				yinyue_right_gushileyuan.setEnabled(false);
				yinyue_right_gushileyuan.setBackgroundResource(R.drawable.hui_yy_gushileyuan);				
			}
		}else {
			// With no side entries every button is grayed and disabled, while Record.leftAudio
			// keeps the previous page's values.
			yinyue_left_yinyuedonghua.setEnabled(false);
			yinyue_left_yinyuedonghua.setBackgroundResource(R.drawable.hui_yy_yinyuedonghua);
			yinyue_left_ergechangyachang.setEnabled(false);
			yinyue_left_ergechangyachang.setBackgroundResource(R.drawable.hui_yy_ergechangyachang);
			yinyue_left_zhenrenshipin.setEnabled(false);
			yinyue_left_zhenrenshipin.setBackgroundResource(R.drawable.hui_yy_zhenrenshipin); 
			yinyue_right_yinfugushi.setEnabled(false);
			yinyue_right_yinfugushi.setBackgroundResource(R.drawable.hui_yy_yinfugushi);
			yinyue_right_gushileyuan.setEnabled(false);
			yinyue_right_gushileyuan.setBackgroundResource(R.drawable.hui_yy_gushileyuan); 
		}
	}

	/**
	 * 停止声音
	 **/
	private void stopMp3() {
			// Pauses instead of releasing, so the same player can be reused for the next track.
			mp3_play.setPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// backButton finishes the activity, and the key is still passed on to the superclass
		// afterwards.
		if (keyCode ==KeyEvent.KEYCODE_BACK) {
				backButton();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void backButton(){
		// The player is released before leaving, because this screen is finished right after the
		// next one starts.
		mp3_play.setDele();		
		Intent myIntent = new Intent();
		// Launches from "FindMainActivity" return to HomeTabActivity with id 1, and every other
		// origin returns to OnlineHomeActivity.
		if(ActivityForm.equals("FindMainActivity")){
			myIntent = new Intent(this, HomeTabActivity.class);
			myIntent.putExtra("id", 1);
		}else {
			myIntent = new Intent(this, OnlineHomeActivity.class);
		}		
		this.startActivity(myIntent);
		// Record.pictures is static and shared, so it is emptied to keep it from leaking into the
		// next book.
		Record.pictures.clear();
		this.finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		int currentPage=pages;
		againshow=true;
		// Stores the current page so it can be restored when the activity is shown again.
		sharePreferenceUtil.setPages(currentPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(againshow){
			// Only the page counter is reloaded here; the button state is not rebuilt in this
			// method.
			pages = sharePreferenceUtil.getPages();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Swaps in an empty layout before releasing PageDraw and PageWidget resources.
		setContentView(R.layout.activity_null);		
		CommonEventDispacher.getInstance().removeEventListener("pagezuo");
		CommonEventDispacher.getInstance().removeEventListener("pageyou");
		CommonEventDispacher.getInstance().removeEventListener("changepage");
		CommonEventDispacher.getInstance().removeEventListener("getPageDes");		
		CommonEventDispacher.getInstance().removeEventListener("playmp3");	
		mp3_play.setDele();
		pageDraw.destoryRes();
		pageWidget.destoryRes();
		// References are cleared after their resources are destroyed so the drawing objects are
		// not reused.
		pageDraw=null;
		pageWidget=null;
		Record.pictures.clear();
	}
	
}
