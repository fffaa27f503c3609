/*
 * Shows a full-screen page-turning book whose pages come from a JSON configuration loaded into the
 * ConfigurationFile singleton, from either the SD card or a URL. The current page is held as a
 * 1-based counter that moves on page-turn events from CommonEventDispacher. After each move, the
 * three left-side buttons are rebuilt from that page's data. Button clicks open a picture viewer
 * or MP4 player, or play an MP3 in place through MediaPlayerClass. The configuration must be
 * loaded before the views are set up, because the first button refresh already reads page data.
 * The page number is saved to shared preferences on pause and restored on resume.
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

public class ReadWudalingyuActivity extends Activity implements IEventCallBack,OnClickListener {

    /**
     * Found in the layout by initView; it is handed to PageDraw and MediaPlayerClass, and both are
     * released in onDestroy.
     */
    private PageWidget pageWidget;
    private LinearLayout Main_Line;
    PageDraw pageDraw;
    /**
     * Becomes true only after the first onPause, so onResume restores the saved page on a return
     * but not on the first start.
     */
    private boolean againshow = false;
    private String GetJson;
    private String sourceString;
    private String orgopenString;
    private String endDate;
	private ImageButton lingyu_left_teacher,lingyu_left_shipin,lingyu_left_donghua,lingyu_right_back;
    /**
     * Static and never assigned here, so its value passes unchanged into PageDraw and into the
     * extras for PictureShowActivity.
     */
    public static String myJpgPath = null;
    /**
     * Prefix joined directly to the file name when an MP4 is opened, so it must end with any
     * separator the path needs.
     */
    public static String mp4Path;


    public MediaPlayerClass mp3_play;

    /**
     * 1-based page counter; every page-data lookup uses pages - 1, so page 1 reads index 0.
     */
    int pages = 1;
    private String ActivityForm="";//判断是否是面的Activity跳转来

    /**
     * Set by read_all before PageDraw is built, which takes it as a constructor argument.
     */
    private boolean mp4show = false;

    private SharePreferenceUtil sharePreferenceUtil;
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // This preference store holds the page number written in onPause and read in onResume.
        sharePreferenceUtil=new SharePreferenceUtil(this.getApplicationContext(), "saveUserTeacher");

        Intent intent = this.getIntent();
        this.GetJson = intent.getStringExtra("jsondate");
        this.sourceString = intent.getStringExtra("source");
        this.orgopenString = intent.getStringExtra("orgopen");
        this.endDate = intent.getStringExtra("endDate");
        this.ActivityForm=intent.getStringExtra("ActivityFrom");
        //根据sdcard取Json
        if(sourceString.equals("Sd_Card"))
        {
         // The display density is stored on the configuration singleton right after the JSON is
         // loaded, for use by the page-drawing classes.
         float density = getResources().getDisplayMetrics().density;
         ConfigurationFile.getInstance().getJson_Sdcard(GetJson);
         ConfigurationFile.getInstance().density = density;
        }
        //根据url取json
        if(sourceString.equals("Url"))
        {
         float density = getResources().getDisplayMetrics().density;
         ConfigurationFile.getInstance().getJson_Url(GetJson);
         ConfigurationFile.getInstance().density = density;
        }
        
        // All five event names go to onCallback, which branches on the payload and ignores the
        // name; onDestroy removes the same five names.
        CommonEventDispacher.getInstance().addEventListener("pagezuo", this);
        CommonEventDispacher.getInstance().addEventListener("pageyou", this);
        CommonEventDispacher.getInstance().addEventListener("changepage", this);
        CommonEventDispacher.getInstance().addEventListener("getPageDes", this);
        CommonEventDispacher.getInstance().addEventListener("playmp3", this);
        // The layout must be set before initView, because findViewById returns views only from the
        // current content view.
        setContentView(R.layout.wudalingyu_activity);
        initView();
        initViewShow();

        // The player is created after the first button refresh, so it does not exist while
        // initView and initViewShow run.
        mp3_play = new MediaPlayerClass(pageWidget);
    }
    
    private void initView()
    {
        this.Main_Line = (LinearLayout) findViewById(R.id.main_line);
        this.pageWidget = (PageWidget) findViewById(R.id.pagewidget);
        this.pageWidget.category  = "shuxue";
        this.lingyu_left_teacher = (ImageButton) findViewById(R.id.lingyu_left_teacher);
        this.lingyu_left_shipin = (ImageButton) findViewById(R.id.lingyu_left_shipin);
        this.lingyu_left_donghua = (ImageButton) findViewById(R.id.lingyu_left_donghua);
        this.lingyu_right_back = (ImageButton) findViewById(R.id.lingyu_right_back);

        this.lingyu_left_teacher.setOnClickListener(this);
        this.lingyu_left_shipin.setOnClickListener(this);
        this.lingyu_left_donghua.setOnClickListener(this);
        this.lingyu_right_back.setOnClickListener(this);

        // read_all must run before PageDraw is built so that mp4show holds its final value when it
        // is passed in.
        read_all();
        this.pageDraw = new PageDraw(this, pageWidget,this.mp4show,this.myJpgPath,this.orgopenString,this.sourceString);

    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.lingyu_left_teacher:
                // Indices 0, 1 and 2 of Record.leftAudio match the three left buttons in the same
                // order that init_btn uses when it enables them.
                gotoScene(Record.leftAudio.get(0));
                break;
            case R.id.lingyu_left_shipin:
                gotoScene(Record.leftAudio.get(1));
                break;
            case R.id.lingyu_left_donghua:
                gotoScene(Record.leftAudio.get(2));
                break;
            case R.id.lingyu_right_back:
                backButton();
                break;
            default:
                break;
        }
    }

    public void onCallback(String msgName, Object obj) {
        // The payload decides the action: "zuo" moves back one page, "you" moves forward one, and
        // any text other than the four known words is taken as an audio name to play.
        String d = obj.toString();
        if (d.equals("zuo")) { // 向右翻页
            pages--;
            init_btn();
        } else if (d.equals("you")) { // 向左翻页
            pages++;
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
    
  //防止过期可否浏览
    public void read_all()
    {
        if(this.endDate.equals("wu"))//永远不过期
        {
            this.mp4show = false ;
        }
        else
        {
            java.util.Date myDate=new java.util.Date();//获得系统时间
            SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");//设置所需的格式
            // Today is formatted and parsed back so that its time of day drops to midnight, the
            // same as the parsed end date.
            String curtimeString = timeformat.format(myDate);//将当前时间格式化
            Date endtimeDate = null;
            Date curtimeDate = null;
            try {
                endtimeDate = timeformat.parse(this.endDate);
                curtimeDate = timeformat.parse(curtimeString);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            if(endtimeDate != null && curtimeDate != null && endtimeDate.getTime()>curtimeDate.getTime())
            {
                this.mp4show = true;
            }
            else
            {
                this.mp4show = false;
            }

        }

    }

    public void initViewShow()
    {
        init_btn();
    }

    /**
     * 
     * 获取文件后缀
     * */

    public String getBackName(String _name) {

        if (_name != null && _name.length() > 0) {
            int i = _name.lastIndexOf('.');
            if (i > -1 && i < _name.length() - 1) {
                return _name.substring(i + 1);
            }
        }
        return _name;
    }

    public void gotoScene(String name)
    {
        // Pausing first keeps a running MP3 from playing on behind the next screen or the next
        // clip.
        stopMp3();
        // The type comes from the extension only: jpg or png opens the picture viewer, mp4 opens
        // the video player, and mp3 plays in place. Any other extension, including an empty name,
        // shows the no-content message.
        if (getBackName(name).equals("jpg") || getBackName(name).equals("png")) {
            Intent intent = new Intent();
            intent.putExtra("myJpgPath", this.myJpgPath);
            intent.putExtra("picture_name", name);
            intent.putExtra("sourceFrom", sourceString);
            intent.setClass(this, PictureShowActivity.class);
            startActivity(intent);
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
    
  //动态加载控件
    public void init_btn() {
        ArrayList < String > mp3name = new ArrayList < String > ();
        // The page's button count sets how many area audios are copied into Record.MP3. A count of
        // zero just clears the list.
        int mp3Num = ConfigurationFile.getInstance().getPageData(pages - 1).getButtonNum(); //mp3个数
        if (mp3Num != 0) {
            for (int i = 0; i < mp3Num; i++) {
                String mp3_name = ConfigurationFile.getInstance().getPageData(pages - 1).getAreData(i).getAudio();
                mp3name.add(mp3_name);
            }
            Record.MP3.clear();
            Record.MP3 = new ArrayList < String > (mp3name);

        } else {
            Record.MP3.clear();
        }

        ArrayList < String > leftside = new ArrayList < String > ();

        leftside = ConfigurationFile.getInstance().getPageData(pages - 1).getLeftSide();
        // A non-empty left-side list must have at least three entries, because indices 0 to 2 are
        // read without a size check.
        if (leftside.size() > 0) {
            Record.leftAudio.clear();
            Record.leftAudio = new ArrayList < String > (leftside);
            if(!TextUtils.isEmpty(Record.leftAudio.get(0)))
	        {
	        	lingyu_left_teacher.setEnabled(true);
	        	lingyu_left_teacher.setBackgroundResource(R.drawable.wuda_teacher);
	        }
        	else
        	{
        		lingyu_left_teacher.setEnabled(false);
        		lingyu_left_teacher.setBackgroundResource(R.drawable.hui_wuda_teacher);
        	}
        	
        	if(!TextUtils.isEmpty(Record.leftAudio.get(1)))
	        {
        		lingyu_left_shipin.setEnabled(true);
        		lingyu_left_shipin.setBackgroundResource(R.drawable.wuda_shipin);
	        }
        	else
        	{
        		lingyu_left_shipin.setEnabled(false);
            	lingyu_left_shipin.setBackgroundResource(R.drawable.hui_wuda_shipin);
        	}
        	
        	
        	if(!TextUtils.isEmpty(Record.leftAudio.get(2)))
	        {
        		lingyu_left_donghua.setEnabled(true);
        		lingyu_left_donghua.setBackgroundResource(R.drawable.wuda_story);
        	}
        	else
        	{
        		lingyu_left_donghua.setEnabled(false);
        		lingyu_left_donghua.setBackgroundResource(R.drawable.hui_wuda_story);
        	}
        	
        } else {
        		lingyu_left_teacher.setEnabled(false);
        		lingyu_left_teacher.setBackgroundResource(R.drawable.hui_sx_donghuaxiaowutai);
        		lingyu_left_shipin.setEnabled(false);
            	lingyu_left_shipin.setBackgroundResource(R.drawable.hui_sx_zhenrenxiaowutai);
            	lingyu_left_donghua.setEnabled(false);
            	lingyu_left_donghua.setBackgroundResource(R.drawable.hui_wuda_story);
        }
    }

    /**
     * 停止播放mp3
     */
    private void stopMp3() {
        mp3_play.setPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key goes through backButton, which starts the target screen and finishes this
        // one before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK)  //判断返回键
        {
			backButton();
        }
        return super.onKeyDown(keyCode, event);
    }
    public void backButton()
    {
		// Releases the player before leaving, so that audio does not carry over to the screen that
		// opens next.
		mp3_play.setDele();
        Intent myIntent=new Intent();
        // ActivityForm must be set, because a missing "ActivityFrom" extra throws here. Only
        // "FindMainActivity" returns to HomeTabActivity, on tab 1.
        if(this.ActivityForm.equals("FindMainActivity"))
        {
            myIntent=new Intent(this,HomeTabActivity.class);
            myIntent.putExtra("id",1);
        }
        else
        {
            myIntent = new Intent(this,OnlineHomeActivity.class);
        }
        startActivity(myIntent);//启动Activity
        // Record.pictures is shared static state, so it is emptied when leaving to keep this
        // book's entries out of the next reader.
        Record.pictures.clear();
        finish();//销毁当前的Activity
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // The current page is saved on every pause; onResume reads it back only once againshow is
        // set.
        int aaa = pages;
        this.againshow = true;
        sharePreferenceUtil.setPages(aaa);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(this.againshow)
        {
             // Only the counter is restored here; init_btn is not called, so the buttons show
             // whatever state they last had.
             this.pages= sharePreferenceUtil.getPages();
        }
    }

    @Override
	public void onDestroy()
	{
		super.onDestroy();
        // Swaps in an empty layout before the page views and their resources are released below.
        setContentView(R.layout.activity_null);
		CommonEventDispacher.getInstance().removeEventListener("pagezuo");
		CommonEventDispacher.getInstance().removeEventListener("pageyou");
		CommonEventDispacher.getInstance().removeEventListener("changepage");
		CommonEventDispacher.getInstance().removeEventListener("getPageDes");
		CommonEventDispacher.getInstance().removeEventListener("playmp3");
		mp3_play.setDele();
		// The drawer and widget release their resources before their references are cleared, so a
		// later call on them here would fail.
		pageDraw.destoryRes();
		pageWidget.destoryRes();
		pageDraw =null;
		pageWidget=null;

        Record.pictures.clear();
	}
    
}
