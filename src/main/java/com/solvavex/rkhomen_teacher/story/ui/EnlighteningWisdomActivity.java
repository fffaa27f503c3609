/*
 * Tab container that hosts three child activities: cognition, the song list and parent stories.
 * Each tab has a custom indicator with an icon, a label and a bottom strip. On creation it sets
 * the first-in flag to "no", builds the top bar, wires the back button, and has BabyJsonFile load
 * three remote JSON index files. Back, from either the button or the key, fires the "back" event,
 * which makes BabySongActivity stop and release the shared player, then opens HomeTabActivity with
 * id 3 and finishes.
 */
package com.solvavex.rkhomen_teacher.story.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.widget.BaseTabActivity;
import com.solvavex.rkhomen_teacher.story.Unit.BabyJsonFile;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.ui.HomeTabActivity;
import com.solvavex.rkhomen_teacher.ui.R;

public class EnlighteningWisdomActivity extends BaseTabActivity implements TabHost.OnTabChangeListener
{
	public static final String TAB_DYD = "dyd"; 
	public static final String TAB_TYT = "tyt"; 
	public static final String TAB_KYK = "kyk"; 
	
	public TabHost mTabHost;
	private  SharePreferenceUtil sharePreferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_enlighteningwisdom);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserTeacher");
        sharePreferenceUtil.setIsFirstIn("no");
		initTopBar();
		initView();
		leftBack();
		initdata();
	}
	/**
	 * The three loads run in order: click-to-read, listen, look. If one throws, the rest are
	 * skipped and a single toast is shown.
	 */
	private void initdata()
	{
		try
		{
			//手指点读外链
			BabyJsonFile.getInstance().getJson_Url("http://content.example/storyResources/Click/main.json");
			//听一听或唱一唱外链
		   BabyJsonFile.getInstance().getJson_Url("http://content.example/storyResources/Listen/main.json");
		   //看一看外链
		   BabyJsonFile.getInstance().getJson_Url("http://content.example/storyResources/Look/main.json");
		}
		catch (Exception e) 
		{
			Toast.makeText(EnlighteningWisdomActivity.this, "无法连接Json文件", Toast.LENGTH_SHORT).show();
		}
		
	}
	private void initView()
	{
		mTabHost = (TabHost)findViewById(android.R.id.tabhost);
		// setup() must run before any addTab on a TabHost found with findViewById.
		mTabHost.setup();
		
		// Each tab's content is a full activity started from an Intent; the TAB_ constants are the
		// tab tags.
		TabHost.TabSpec tab1 = mTabHost.newTabSpec(TAB_DYD)
				.setIndicator(createTabView(getApplicationContext(), getString(R.string.enlightening_tab_dyd), R.drawable.story_bottom, R.drawable.enlightening_tab_babycognition))
				.setContent(new Intent(this, BabyCognitionActivity.class));
		mTabHost.addTab(tab1);
		
		TabHost.TabSpec tab2 = mTabHost.newTabSpec(TAB_TYT)
				.setIndicator(createTabView(getApplicationContext(), getString(R.string.enlightening_tab_tyt), R.drawable.story_bottom, R.drawable.enlightening_tab_babysong))
				.setContent(new Intent(this, BabySongActivity.class));
		mTabHost.addTab(tab2);
		
		TabHost.TabSpec tab3 = mTabHost.newTabSpec(TAB_KYK)
				.setIndicator(createTabView(getApplicationContext(), getString(R.string.enlightening_tab_kyk), R.drawable.story_bottom, R.drawable.enlightening_tab_parentstory))
				.setContent(new Intent(this, ParentStoryActivity.class));
		mTabHost.addTab(tab3);
		
		mTabHost.setOnTabChangedListener(this);
	}
	/**
	 * 初始化标题栏
	 */
	private void initTopBar()
	{
		TopBar.createTopBar(this,
				 new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
				new int[2], getString(R.string.qimengzhiquwu),
				R.drawable.img_back, 0, 1, 0);

	}
	private void leftBack()
	{
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});
	}
	/**
	 * Inflated with no parent; sets the icon, the label text, and the background of the strip
	 * under the label.
	 */
	private View createTabView(final Context context, final String text,int viewResource,int imageResource)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.activity_enlightening_tab_view, null);
		ImageView bg = (ImageView)view.findViewById(R.id.tab_widget_icon);
		bg.setImageResource(imageResource);
		TextView textview = (TextView)view.findViewById(R.id.tab_widget_content);
		textview.setText(text);
		View textview1 = view.findViewById(R.id.tab_widget_content_bottom);
		textview1.setBackgroundResource(viewResource);
		return view;
	}

	/**
	 * Empty: switching tabs needs no extra handling here.
	 */
	@Override
	public void onTabChanged(String tabId) 
	{
		
	}
	
	public void backButtonClicked()
	{
		// Fires "back" before leaving, so the song tab stops playback even though it is not the
		// one finishing itself.
		CommonEventDispacher.getInstance().call("back", "back");
		Intent myIntent = new Intent(EnlighteningWisdomActivity.this,
				HomeTabActivity.class);
		myIntent.putExtra("id", 3);
		startActivity(myIntent);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
		}
		// After backButtonClicked has finished the activity, the key still goes on to the default
		// handling.
		return super.onKeyDown(keyCode, event);
	}
}
