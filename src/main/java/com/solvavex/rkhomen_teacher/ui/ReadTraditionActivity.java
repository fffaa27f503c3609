/*
 * Drives a page-turning reader whose 1-based page counter indexes a shared ConfigurationFile,
 * which onCreate fills from the "jsondate" extra before the layout is built. initView finds the
 * widgets, decides from endDate whether video may be shown and builds a PageDraw over the
 * PageWidget. init_btn then copies the current page's audio names and resource names into the
 * static lists on Record and enables or greys seven resource buttons. Page turns and play requests
 * arrive as onCallback messages from CommonEventDispacher, which move the counter and rebuild the
 * buttons or pass names to MediaPlayerClass. The page number is saved on pause and reloaded on a
 * later resume, and onDestroy unregisters the listeners and releases the drawing objects.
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

/*
 * 用于显示传统绘本的界面，提供用户翻页、查看大图、以及播放视频和音频的类。
 * 主要包括三个核心类：MediaPlayerClass、PageDraw、PageWidget。
 */
public class ReadTraditionActivity extends Activity implements  IEventCallBack,android.view.View.OnClickListener{

	/**
	 * Assigned in initView, given the page number before looped playback, and set to null in
	 * onDestroy.
	 */
	PageWidget pageWidget;//翻页画面
	Bitmap mCurPageBitmap,mNextPageBitmap;//翻具体的页面对象，当前页面与下一页面
	PageDraw pageDraw;//根据翻页情况绘制页面的类
	
	/**
	 * The first seven buttons open the entries at indexes 0 to 6 of Record.leftAudio; btn_bofang,
	 * btn_pause and btn_fanhui control playback and leaving.
	 */
	private ImageButton btn_donghua,btn_jingdian,btn_shuowen,btn_zhishi,
	btn_bayin,btn_kuaile,btn_tishi,btn_bofang,btn_pause,btn_fanhui;//界面要用到的按钮
	private LinearLayout Main_Line;//最外面的布局
	public MediaPlayerClass mp3_play;//控制音频的播放暂停的类
	
	/**
	 * Set by onPause so that onResume reloads the saved page only after a pause; on the first
	 * resume pages keeps its start value of 1.
	 */
	private boolean againshow = false;//再进该界面时，设为真
	/**
	 * Computed by read_all and handed to PageDraw as a primitive when it is built, so a later
	 * change here does not reach the existing PageDraw.
	 */
	private boolean mp4show = false; // 判断是否能看视频
	private String orgopenString; // 获取其他机构授权
	
	public static String myJpgPath = null;
    /**
     * Joined directly in front of an mp4 name in gotoScene, so it must already end with any
     * separator the name needs.
     */
    public static String mp4Path;

	private String GetJson;  //接收Json配置文件

	
	public String sourceString;  //获取书籍来源
	private String endDate;  //课程结束日期
	private String ActivityForm = "";  //传递Activity
	
	private SharePreferenceUtil sharePreferenceUtil;
	MediaPlayer mediaPlayer;
	
	/**
	 * 1-based page number; ConfigurationFile is read at pages-1, so page 1 reads entry 0.
	 */
	int pages=1;  //页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Intent来接收配置文件和资源路径等信息
		Intent intent = getIntent();  
		GetJson = intent.getStringExtra("jsondate");
		
		//获取书籍来源 sourceString = Sd_Card  sourceString = Url
		sourceString = intent.getStringExtra("source");
		//获取授权
		orgopenString = intent.getStringExtra("orgopen");
		//获取课程结束日期
		endDate = intent.getStringExtra("endDate");
		//传递过来的Activity
		ActivityForm = intent.getStringExtra("ActivityFrom");
		
		
		// Parsing has to happen before initView, because init_btn reads page data from
		// ConfigurationFile during start-up. A source other than "Sd_Card" or "Url" skips parsing.
		if(sourceString.equals("Sd_Card")) //当来自sd卡时调用
		{
			
			// The screen density is stored on the shared ConfigurationFile after parsing, where
			// other classes can read it.
			float scale = getResources().getDisplayMetrics().density;  //获取密度参数
			ConfigurationFile.getInstance().getJson_Sdcard(GetJson); //获得Json实例，解析数据
			ConfigurationFile.getInstance().density = scale;  
		}

		if(sourceString.equals("Url")) //当来自Url时调用
		{
			float scale = getResources().getDisplayMetrics().density;  //获取密度参数
			ConfigurationFile.getInstance().getJson_Url(GetJson); //获得Json实例，解析数据
			ConfigurationFile.getInstance().density = scale;  
		}

		super.onCreate(savedInstanceState);
		// The Android framework requires window features to be requested before setContentView
		// adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
		


		sharePreferenceUtil=  new SharePreferenceUtil(this.getApplicationContext(), "saveUserTeacher");  //获取保存的信息
		

		// All five names lead to onCallback, which ignores msgName and branches only on the string
		// form of the object, so the event name alone does not choose the action.
		CommonEventDispacher.getInstance().addEventListener("pagezuo", this);//把该活动作为观察者，添加到“pagezuo”事件路径下
		CommonEventDispacher.getInstance().addEventListener("pageyou", this);//把该活动作为观察者，添加到“pageyou”事件路径下
		CommonEventDispacher.getInstance().addEventListener("changepage", this);//把该活动作为观察者，添加到“changepage”事件路径下
		CommonEventDispacher.getInstance().addEventListener("getPageDes", this);//把该活动作为观察者，添加到“getPageDes”事件路径下
		CommonEventDispacher.getInstance().addEventListener("playmp3", this);//把该活动作为观察者，添加到“playmp3”事件路径下

		setContentView(R.layout.traditionlactivity);

		// initView must run before initViewShow because init_btn sets backgrounds on the buttons
		// it looks up, and mp3_play is built from the pageWidget found there.
		initView();//初始化界面显示视图
	
		initViewShow();//设置按钮的状态和背景

		mp3_play = new MediaPlayerClass(pageWidget);//当界面显示时刻，初始化多媒体控制类。

		
	}
	
	
	
	@Override
	protected void onPause() {

		super.onPause();
		
		//保存当前页
		int aaa=pages;

		againshow = true;
		
		// Stored in the "saveUserTeacher" preferences so that onResume can restore it.
		sharePreferenceUtil.setPages(aaa);
		
	}



	@Override
	protected void onResume() {

		super.onResume();
		if(againshow)
		{
			pages = sharePreferenceUtil.getPages();
		}
		
	}
	
	/*
	 * 初始化翻页界面的各种按钮图标。
	 * 包括pageWidget，btn_donghua，btn_jingdian，btn_shuowen，btn_zhishi，
			btn_bayin，btn_kuaile，btn_tishi，btn_bofang，btn_pause，btn_fanhui。
			pageDraw。
	 */
	public void initView() { 
		Main_Line = (LinearLayout) findViewById(R.id.main_line); //最外面的布局
		pageWidget = (PageWidget) findViewById(R.id.pagewidget); //画面翻页控件，继承自View。
		pageWidget.category="guoxue";//设置国学类型
		
		btn_donghua = (ImageButton) findViewById(R.id.guoxue_left_donghuajiexi);//动画解析按钮
		btn_jingdian = (ImageButton) findViewById(R.id.guoxue_left_jingdiansongdu);//经典诵读按钮
		btn_shuowen = (ImageButton) findViewById(R.id.guoxue_left_shuowenjiezi);//说文解字按钮
		btn_zhishi = (ImageButton) findViewById(R.id.guoxue_left_zhishituku);//知识图库按钮
		btn_bayin = (ImageButton) findViewById(R.id.guoxue_left_bayinyuehe);//八音乐曲按钮
		btn_kuaile = (ImageButton) findViewById(R.id.guoxue_right_kuaileyouxi);//快乐游戏按钮
		btn_tishi = (ImageButton) findViewById(R.id.guoxue_right_ruikatishi);//瑞卡提示按钮
		btn_bofang = (ImageButton) findViewById(R.id.guoxue_right_bofang);//播放按钮
		btn_pause = (ImageButton) findViewById(R.id.guoxue_right_parse);//暂停播放按钮
		btn_fanhui = (ImageButton) findViewById(R.id.guoxue_right_back); //返回按钮
		
		//对以下按钮设置点击事件
		btn_bofang.setOnClickListener(this);
		btn_pause.setOnClickListener(this);
		btn_fanhui.setOnClickListener(this);
		btn_shuowen.setOnClickListener(this);
		btn_zhishi.setOnClickListener(this);
		btn_kuaile.setOnClickListener(this);
		btn_tishi.setOnClickListener(this);
		btn_donghua.setOnClickListener(this);
		btn_jingdian.setOnClickListener(this);
		btn_bayin.setOnClickListener(this);
		
		
		//判断是否能播放视频
		read_all();

		// read_all has already run, so the mp4show passed here reflects the course end date.
		pageDraw = new PageDraw(this,pageWidget,mp4show,myJpgPath,orgopenString,sourceString);//用来绘制画面
		
	}
	
	/**
	 * 获取当前页描述
	 */
	public void getPageDes()
	{
		pageDraw.getPageDes();
	}
	
	
	/*
	 * 根据课程结束日期设置是否能看视频
	 */
	public void read_all() {
		
		// An endDate equal to "wu" turns video off without any date parsing.
		if(endDate.equals("wu"))
		{
			mp4show = false;
			
			
			
		}else
		{

			// Today is formatted and parsed again with the same yyyy-MM-dd pattern, which drops
			// the time of day so that only whole days are compared.
			Date curDate = new  Date(System.currentTimeMillis());
			SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd"); 
			String curtime    =   formatter.format(curDate); 
			
			Date endtimeDate = null;
			Date curtimeDate = null;
			try {
				endtimeDate = formatter.parse(endDate);
				curtimeDate = formatter.parse(curtime);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			// An end date equal to today gives 0 and turns video off; an end date one day later
			// gives 86,400,000 ms and turns it on.
			long currentTimeMillis = endtimeDate.getTime()
					- curtimeDate.getTime();

			// 如果课程没有过期的话，mp4show为true，就可以观看视频
			if (currentTimeMillis>0) {
				mp4show = true;
			}else
			{
				mp4show = false;
			}
		}
		
	}
	
	/*
	 * 初始化按钮显示
	 */
	public void initViewShow()
	{
		init_btn();
	}
	

	/*
	 * 根据传入的字符串名称，获取它的后缀。
	 */
	public String getBackName(String _name) {
		// Returns the text after the last dot: "a.b.mp3" gives "mp3", while "song" or "song."
		// comes back unchanged, and null or empty input is returned as given.
		if (_name == null || _name.length() <= 0) {
			return _name;
		}
		int dot = _name.lastIndexOf('.');
		if ((dot > -1) && (dot < (_name.length() - 1))) {
			_name = _name.substring(dot + 1);
		}
		return _name;
	}

	
	/*
	 * 该函数用于根据传入的名称，判断文件类型（图片、视频、音频）。
	 */
	public void gotoScene(String name) {
		// Any current audio is paused before a picture, video or new audio is opened.
		stopMp3();
		// Matching is case-sensitive, so a name ending in ".JPG" falls through to the "暂无内容！"
		// toast.
		if(getBackName(name).equals("jpg")||getBackName(name).equals("png")){
			Intent intent = new Intent();
			intent.putExtra("myJpgPath", myJpgPath);
			intent.putExtra("picture_name", name);
			intent.putExtra("sourceFrom", sourceString);
			intent.setClass(ReadTraditionActivity.this, PictureShowActivity.class); // 查看点读的图片。
			startActivity(intent);
		} else if(getBackName(name).equals("mp4")) {
			Intent intent=new Intent();
			// The full path is built as mp4Path followed by the name.
			intent.putExtra("audio_name", mp4Path+name);
			intent.setClass(ReadTraditionActivity.this, Mp4PlayActivity.class);
			startActivity(intent);
		}else if(getBackName(name).equals("mp3")){		
			Toast.makeText(ReadTraditionActivity.this, "正在播放。。。", Toast.LENGTH_SHORT).show();
			// A single audio name is handed to the player; looped playback of the whole page goes
			// through setName_Xunhuan in onClick instead.
			mp3_play.setName(name);	//播放音频文件
		}else
		{
			Toast.makeText(ReadTraditionActivity.this, "暂无内容！", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/*
	 * 数据解析完成后，直接获取每一页的内容，并设置有声读物的按钮。无声读物的按钮为灰色，不可点击。
	 */
	public void init_btn() {
		
		ArrayList<String> mp3name = new ArrayList<String>();
		// getButtonNum gives how many area entries to read from the current page, and the audio
		// name of each one is collected in order.
		int mp3Num = ConfigurationFile.getInstance().getPageData(pages-1).getButtonNum();
		if(mp3Num!=0){
			for (int i = 0; i < mp3Num; i++) {
				String mp3_name = ConfigurationFile.getInstance().getPageData(pages-1).getAreData(i).getAudio();
				mp3name.add(mp3_name);
			}
			// The old list is cleared before Record.MP3 is pointed at a fresh copy, so any code
			// still holding the old list sees it empty.
			Record.MP3.clear();
			Record.MP3 = new ArrayList<String>(mp3name);  //获取当前页的mp3文件列表
		}else
		{
			// With no buttons the list is emptied, which makes btn_bofang show the no-audio toast
			// for this page.
			Record.MP3.clear();
		}


		ArrayList<String> leftside = new ArrayList<String>();	
		leftside = ConfigurationFile.getInstance().getPageData(pages-1).getLeftSide();  //获取左右两侧的资源信息

		// Each resource button reads a fixed index from 0 to 6, so a non-empty list is expected to
		// hold at least seven entries. An empty string at an index disables and greys that button,
		// and an empty list disables all seven.
		if(leftside.size()>0){
			Record.leftAudio.clear();
			Record.leftAudio = new ArrayList<String>(leftside);
			if(!TextUtils.isEmpty(Record.leftAudio.get(0))){
				btn_donghua.setEnabled(true);
				btn_donghua.setBackgroundResource(R.drawable.guoxue_donghuajiexi);
			}else
			{
				btn_donghua.setEnabled(false);
				btn_donghua.setBackgroundResource(R.drawable.hui_guoxue_donghuajiexi);
			}
			
			if(!TextUtils.isEmpty(Record.leftAudio.get(1))){
				btn_jingdian.setEnabled(true);
				btn_jingdian.setBackgroundResource(R.drawable.guoxue_jingdianread);
			}else
			{
				btn_jingdian.setEnabled(false);
				btn_jingdian.setBackgroundResource(R.drawable.hui_guoxue_jingdianread);
			}
			
			if(!TextUtils.isEmpty(Record.leftAudio.get(2))){
				btn_shuowen.setEnabled(true);
				btn_shuowen.setBackgroundResource(R.drawable.guoxue_shuowenjiezi);
			}else
			{
				btn_shuowen.setEnabled(false);
				btn_shuowen.setBackgroundResource(R.drawable.hui_guoxue_shuowenjiezi);
			}
			
			if(!TextUtils.isEmpty(Record.leftAudio.get(3))){
				btn_zhishi.setEnabled(true);
				btn_zhishi.setBackgroundResource(R.drawable.guoxue_zhishituku);
			}else
			{
				btn_zhishi.setEnabled(false);
				btn_zhishi.setBackgroundResource(R.drawable.hui_guoxue_zhishituku);
			}
			
			if(!TextUtils.isEmpty(Record.leftAudio.get(4))){
				btn_bayin.setEnabled(true);
				btn_bayin.setBackgroundResource(R.drawable.guoxue_bayinmusic);
			}else
			{
				btn_bayin.setEnabled(false);
				btn_bayin.setBackgroundResource(R.drawable.hui_guoxue_bayinmusic);
			}
			
			if(!TextUtils.isEmpty(Record.leftAudio.get(5))){
				btn_kuaile.setEnabled(true);
				btn_kuaile.setBackgroundResource(R.drawable.guoxue_happygame);
			}else
			{
				btn_kuaile.setEnabled(false);
				btn_kuaile.setBackgroundResource(R.drawable.hui_guoxue_happygame);
			}
			
			if(!TextUtils.isEmpty(Record.leftAudio.get(6))){
				btn_tishi.setEnabled(true);
				btn_tishi.setBackgroundResource(R.drawable.guoxue_ruikatishi);
			}else
			{
				btn_tishi.setEnabled(false);
				btn_tishi.setBackgroundResource(R.drawable.hui_guoxue_ruikatishi);
			}
			
		}else
		{

			btn_donghua.setEnabled(false);
			btn_donghua.setBackgroundResource(R.drawable.hui_guoxue_donghuajiexi);
			
			btn_jingdian.setEnabled(false);
			btn_jingdian.setBackgroundResource(R.drawable.hui_guoxue_jingdianread);
			
			btn_shuowen.setEnabled(false);
			btn_shuowen.setBackgroundResource(R.drawable.hui_guoxue_shuowenjiezi);
			
			btn_zhishi.setEnabled(false);
			btn_zhishi.setBackgroundResource(R.drawable.hui_guoxue_zhishituku);
			
			btn_bayin.setEnabled(false);
			btn_bayin.setBackgroundResource(R.drawable.hui_guoxue_bayinmusic);
			
			btn_kuaile.setEnabled(false);
			btn_kuaile.setBackgroundResource(R.drawable.hui_guoxue_happygame);
			
			btn_tishi.setEnabled(false);
			btn_tishi.setBackgroundResource(R.drawable.hui_guoxue_ruikatishi);
			
		}
		
				
		
	}
	
	/*
	 * 界面上各按钮的点击响应。
	 */
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		// Disabled views receive no clicks, so the index lookups for the seven resource buttons
		// are only reached when init_btn found a non-empty name at that index.
		switch(v.getId()){
		case R.id.guoxue_left_donghuajiexi:
			gotoScene(Record.leftAudio.get(0));
			break;
		case R.id.guoxue_left_jingdiansongdu:
			gotoScene(Record.leftAudio.get(1));
			break;
		case R.id.guoxue_left_shuowenjiezi:
			gotoScene(Record.leftAudio.get(2));
			break;
		case R.id.guoxue_left_zhishituku:
			gotoScene(Record.leftAudio.get(3));
			break;
		case R.id.guoxue_left_bayinyuehe:
			gotoScene(Record.leftAudio.get(4));
			break;
		case R.id.guoxue_right_kuaileyouxi:
			gotoScene(Record.leftAudio.get(5));
			break;
		case R.id.guoxue_right_ruikatishi:
			gotoScene(Record.leftAudio.get(6));
			break;
		case R.id.guoxue_right_bofang:
			if(Record.MP3.size()>0)
			{
				Toast.makeText(ReadTraditionActivity.this, "正在播放。。。", Toast.LENGTH_SHORT).show();
				// The current page number goes to pageWidget before looped playback of every audio
				// name on the page begins.
				pageWidget.i_pigeID = pages;
				mp3_play.setName_Xunhuan(Record.MP3);
			}else
			{
				Toast.makeText(ReadTraditionActivity.this, "当前页没有音频，请翻页", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.guoxue_right_parse:
			mp3_play.setPause();
			break;
		case R.id.guoxue_right_back:
			backButton();
			finish();
			break;		
		}
	}


	/*
	 * 暂停音频播放
	 */
	private void stopMp3()
	{
		mp3_play.setPause();
		
	}
		
	@Override
	public void onCallback(String msgName, Object obj) {

		// "zuo" and "you" move the counter by one and rebuild the buttons; for example, "zuo" on
		// page 3 gives page 2, which reads entry 1. Any string other than the four keywords is
		// treated as an audio name to play.
		String d =obj.toString();
		
		if(d.equals("zuo"))  //翻到上一页
		{
			pages--;
			init_btn();
		}else		if(d.equals("you"))  //翻到下一页
		{
			pages++;
			init_btn();
		}else if(d.equals("changepage"))  //换页
		{
			// The player is told that the page changed; the counter is not touched here.
			mp3_play.setChangePage();
		}	else if(d.equals("getPageDes"))  //获取当前页描述
		{
			pageDraw.getPageDes();
		}else
		{
			mp3_play.setName(d);
			Toast.makeText(ReadTraditionActivity.this, "准备播放，请稍后", Toast.LENGTH_SHORT).show();
		}
		
		
	}

	/*
	 * 点击返回键时，执行返回操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The physical back key runs the same navigation as btn_fanhui, and the event is still
		// passed on to the default handler afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) // 点击物理返回键和系统返回键进行的操作相同
		{
			backButton();
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 用于判断返回的时候，View跳转走哪一个。如果来自FindMainActivity，则返回的时候跳转到HomeTabActivity的课程类别，否则跳转到OnlineHomeActivity；
	 */
	public void backButton(){
		// Audio is released before the next activity starts.
		mp3_play.setDele();
		Intent myIntent = new Intent();
		// Coming from FindMainActivity returns to HomeTabActivity with id 1; every other origin,
		// including a missing value, goes to OnlineHomeActivity. A missing "ActivityFrom" extra
		// throws here.
		if(ActivityForm.equals("FindMainActivity")) {
			myIntent = new Intent(ReadTraditionActivity.this,HomeTabActivity.class);
			myIntent.putExtra("id", 1);
		} else {
			myIntent = new Intent(ReadTraditionActivity.this,OnlineHomeActivity.class);
		}
		startActivity(myIntent);
		// The shared picture list is cleared after the target activity has been started.
		Record.pictures.clear();
		finish();
	}
	
	/*
	 * 当前显示的活动进行销毁时，释放相关的资源
	 */
	@Override
	 public void onDestroy() {
	  super.onDestroy();
	  // An empty layout is swapped in before the dispatcher entries added in onCreate are removed,
	  // so no more callbacks reach this instance.
	  setContentView(R.layout.activity_null);
	  CommonEventDispacher.getInstance().removeEventListener("pagezuo");  //移除事件监听
	  CommonEventDispacher.getInstance().removeEventListener("pageyou");
	  CommonEventDispacher.getInstance().removeEventListener("changepage");
	  CommonEventDispacher.getInstance().removeEventListener("getPageDes");
	  CommonEventDispacher.getInstance().removeEventListener("playmp3");
	  // The player is released here as well as in backButton, because the activity can also be
	  // destroyed without going through backButton.
	  mp3_play.setDele();
	  pageDraw.destoryRes();  //释放界面绘制对象
	  pageWidget.destoryRes();  //释放翻页控件对象
	  pageDraw = null;
	  pageWidget = null;
	  Record.pictures.clear();
	 }

}
