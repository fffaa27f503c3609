/*
 * Lets the user stop audio playback after a chosen number of minutes (dingshi) or after a chosen
 * number of songs (dingshou), and the two toggles keep these modes mutually exclusive. onCreate
 * looks up the views, then initScreet reads any limit already active in the Mp3PlayUnit singleton
 * to restore the toggles and the highlighted option, and then attaches the toggle listeners.
 * Option taps go through onClick to dingshi or dingshou, which cancel the running limit, set the
 * new one on Mp3PlayUnit, save it to shared preferences and show the countdown panel. The activity
 * listens for "count_down" and "num_down" events to refresh the countdown text, and backButton
 * removes those listeners before finishing.
 */
package com.solvavex.rkhomen_teacher.story.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.solvavex.rkhomen_teacher.common.utils.MyDate;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.story.Unit.Mp3PlayUnit;
import com.solvavex.rkhomen_teacher.story.Unit.Story_SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.turnpage.IEventCallBack;
import com.solvavex.rkhomen_teacher.ui.R;

public class SleepTiming extends Activity implements View.OnClickListener,IEventCallBack{

	
	/**
	 * Mode switches; whichever one is checked makes the other unclickable, so only one kind of
	 * limit can be started from this screen.
	 */
	private ToggleButton mTogBtnDingShi,mTogBtnDingShou;
	
	/**
	 * Currently highlighted minutes label and songs label; the toggle listeners pass these to
	 * dingshi and dingshou, so initScreet gives them defaults before the listeners are attached.
	 */
	private TextView tv_time,tv_songnum;
	/**
	 * Minute labels, mapped in onClick and init_dingshi to 10, 15, 20, 25, 30, 35, 40, 50, 60 and
	 * 90 minutes.
	 */
	private TextView tv_ten_minutes,tv_fifteen_minutes,tv_twenty_minutes
	,tv_twenty_five_minutes,tv_thirty_minutes,tv_thirty_five_minutes,
	tv_forty_minutes,tv_fifty_minutes,tv_an_hours,tv_one_and_a_hours;
	
	/**
	 * Song labels are named by position, not by count: tv_one_song means 3 songs, rising by one up
	 * to tv_eight_song for 10, then tv_nine_song for 15 and tv_ten_song for 20.
	 */
	private TextView tv_one_song,tv_two_song,tv_three_song,tv_four_song,
	tv_five_song,tv_six_song,tv_seven_song,tv_eight_song,tv_nine_song,
	tv_ten_song;
	
	/**
	 * Shows either the remaining time or the remaining song count; its layout is visible only
	 * while a limit is active.
	 */
	private TextView tv_Count_Down;
	private LinearLayout layout_Count_down;
	
	/**
	 * Stores the last chosen minutes and song count under "saveUserTeacher"; the toggle listeners
	 * read these back when a mode is switched on.
	 */
	private Story_SharePreferenceUtil story_SharePreferenceUtil;
	
	/**
	 * Gates option taps in onClick: a minute or song label does nothing unless its matching toggle
	 * has set this flag.
	 */
	private boolean can_Dingshi,can_dingshou;
	private int choose_time;//选的时间长度 以分为单位
	private int choose_num;//选中歌曲数目
	
	/**
	 * True once a limit has been set on Mp3PlayUnit or found active there, so the next choice
	 * first cancels the old limit with DelTime or DelSongNum before setting the new one.
	 */
	private boolean dingshi_ing,dingshou_ing;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleeptiming);
		
		story_SharePreferenceUtil=new Story_SharePreferenceUtil(SleepTiming.this.getApplicationContext(), "saveUserTeacher");
		
		initData();
		initTopBar();
		initView();
		
		// Must run after initView, because it reads the label, toggle and countdown fields that
		// initView looks up; calling it earlier would throw a NullPointerException.
		initScreet();
		
		// Both events are handled in onCallback and are removed by the same names in backButton.
		CommonEventDispacher.getInstance().addEventListener("count_down", this);
		CommonEventDispacher.getInstance().addEventListener("num_down", this);
	}
	
	private void initScreet(){
		// Defaults, so the toggle listeners still have a label and a value when the saved
		// preference matches none of the choices.
		tv_time=tv_ten_minutes;
		tv_songnum=tv_one_song;
		
		
		//定时10分钟 定首3首
		choose_time=10;
		choose_num=3;
		
		// A nonzero count means a song limit is already active on the player. If a timer is also
		// active, the timer block below runs last, so can_Dingshi ends true and can_dingshou
		// false.
		int dingshou_num=Mp3PlayUnit.getInstance().getSongNum();
		
		if(dingshou_num!=0){
			//显示定首
			 tv_Count_Down.setText(Mp3PlayUnit.StopIndex-Mp3PlayUnit.Stop_i + "首");
			 layout_Count_down.setVisibility(View.VISIBLE);
			 mTogBtnDingShou.setChecked(true);
			 mTogBtnDingShi.setClickable(false);
			 
			 can_dingshou=true;
			 can_Dingshi=false;
			 dingshou_ing=true;
			 
			 // Highlights the label for the active count and sets choose_num; a count outside the
			 // list leaves the defaults.
			 init_dingshou(dingshou_num);
		}
		
		int dingshi_time=Mp3PlayUnit.getInstance().getDingshiTime();
		if(dingshi_time!=0){
			//显示定时
			layout_Count_down.setVisibility(View.VISIBLE);
			mTogBtnDingShi.setChecked(true);
			mTogBtnDingShou.setClickable(false);
			
			can_Dingshi=true;
			can_dingshou=false;
			dingshi_ing=true;
			
			init_dingshi(dingshi_time);
		}
		
		
		// These listeners are attached after the restore above, so its setChecked(true) calls do
		// not fire them and do not restart an active limit.
		mTogBtnDingShi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {			
				if(isChecked){
					mTogBtnDingShou.setClickable(false);
					
					can_Dingshi=true;
					can_dingshou=false;
					
					// When switched on, the saved minutes are highlighted and applied at once
					// through dingshi; for example, a saved 25 selects tv_twenty_five_minutes and
					// starts a 25 minute timer. An unlisted saved value keeps the current
					// choose_time, 10 by default.
					int dingshi_time=story_SharePreferenceUtil.getDingshi();
					init_dingshi(dingshi_time);
					
					dingshi(tv_time, choose_time);
				}else{
					// Switching off hides the countdown, clears the highlights, re-enables the
					// song toggle and cancels the timer on Mp3PlayUnit.
					Toast.makeText(SleepTiming.this, "定时关闭", 100).show();
					layout_Count_down.setVisibility(View.GONE);
					tvTimeBacBai();
					mTogBtnDingShou.setClickable(true);
					
					
					can_Dingshi=false;
					can_dingshou=false;
					dingshi_ing=false;
					
					Mp3PlayUnit.getInstance().DelTime();
				}
			}
		});
		mTogBtnDingShou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					mTogBtnDingShi.setClickable(false);
					
					can_Dingshi=false;
					can_dingshou=true;
					
					// Mirrors the timer listener: the saved song count is restored and applied
					// through dingshou with choose_num.
					int dingshou_num=story_SharePreferenceUtil.getDingshou();
					init_dingshou(dingshou_num);
					
					dingshou(tv_songnum, choose_num);
				}else{
					Toast.makeText(SleepTiming.this, "定首播放关闭", 100).show();
					
					layout_Count_down.setVisibility(View.GONE);
					tvNumBacBai();
					mTogBtnDingShi.setClickable(true);
					
					can_Dingshi=false;
					can_dingshou=false;
					dingshou_ing=false;
					
					Mp3PlayUnit.getInstance().DelSongNum();
					layout_Count_down.setVisibility(View.GONE);
				}
			}
		});
	}

	
	/**
	 * Maps a minute value to its label: clears every highlight, highlights the match, and records
	 * the label and the minutes. Any value outside the ten choices, 0 included, changes nothing,
	 * not even the highlights.
	 */
	private void init_dingshi(int dingshi_time){
		if(dingshi_time==10){
			tvTimeBacBai();
			tvTimeBac(tv_ten_minutes);
			tv_time=tv_ten_minutes;
			choose_time=10;
		}else if(dingshi_time==15){
			tvTimeBacBai();
			tvTimeBac(tv_fifteen_minutes);
			tv_time=tv_fifteen_minutes;
			choose_time=15;
		}else if(dingshi_time==20){
			tvTimeBacBai();
			tvTimeBac(tv_twenty_minutes);
			tv_time=tv_twenty_minutes;
			choose_time=20;
		}else if(dingshi_time==25){
			tvTimeBacBai();
			tvTimeBac(tv_twenty_five_minutes);
			tv_time=tv_twenty_five_minutes;
			choose_time=25;
		}else if(dingshi_time==30){
			tvTimeBacBai();
			tvTimeBac(tv_thirty_minutes);
			tv_time=tv_thirty_minutes;
			choose_time=30;
		}else if(dingshi_time==35){
			tvTimeBacBai();
			tvTimeBac(tv_thirty_five_minutes);
			tv_time=tv_thirty_five_minutes;
			choose_time=35;
		}else if(dingshi_time==40){
			tvTimeBacBai();
			tvTimeBac(tv_forty_minutes);
			tv_time=tv_forty_minutes;
			choose_time=40;
		}else if(dingshi_time==50){
			tvTimeBacBai();
			tvTimeBac(tv_fifty_minutes);
			tv_time=tv_fifty_minutes;
			choose_time=50;
		}else if(dingshi_time==60){
			tvTimeBacBai();
			tvTimeBac(tv_an_hours);
			tv_time=tv_an_hours;
			choose_time=60;
		}else if(dingshi_time==90){
			tvTimeBacBai();
			tvTimeBac(tv_one_and_a_hours);
			tv_time=tv_one_and_a_hours;
			choose_time=90;
		}
	}
	
	/**
	 * Maps a song count of 3 to 10, 15 or 20 to its positional label in the same way. It uses
	 * tvTimeBac because the song labels share the minute labels' drawables.
	 */
	private void init_dingshou(int dingshou_num){
		
		if(dingshou_num==3){
			tvNumBacBai();
			tvTimeBac(tv_one_song);
			tv_songnum=tv_one_song;
			choose_num=3;
		}else if(dingshou_num==4){
			tvNumBacBai();
			tvTimeBac(tv_two_song);
			tv_songnum=tv_two_song;
			choose_num=4;
		}else if(dingshou_num==5){
			tvNumBacBai();
			tvTimeBac(tv_three_song);
			tv_songnum=tv_three_song;
			choose_num=5;
		}else if(dingshou_num==6){
			tvNumBacBai();
			tvTimeBac(tv_four_song);
			tv_songnum=tv_four_song;
			choose_num=6;
		}else if(dingshou_num==7){
			tvNumBacBai();
			tvTimeBac(tv_five_song);
			tv_songnum=tv_five_song;
			choose_num=7;
		}else if(dingshou_num==8){
			tvNumBacBai();
			tvTimeBac(tv_six_song);
			tv_songnum=tv_six_song;
			choose_num=8;
		}else if(dingshou_num==9){
			tvNumBacBai();
			tvTimeBac(tv_seven_song);
			tv_songnum=tv_seven_song;
			choose_num=9;
		}else if(dingshou_num==10){
			tvNumBacBai();
			tvTimeBac(tv_eight_song);
			tv_songnum=tv_eight_song;
			choose_num=10;
		}else if(dingshou_num==15){
			tvNumBacBai();
			tvTimeBac(tv_nine_song);
			tv_songnum=tv_nine_song;
			choose_num=15;
		}else if(dingshou_num==20){
			tvNumBacBai();
			tvTimeBac(tv_ten_song);
			tv_songnum=tv_ten_song;
			choose_num=20;
		}
	}
	
	/**
	 * Clears all four flags; initScreet runs after this and may set them from the player's state.
	 */
	private void initData(){
		can_Dingshi=false;
		can_dingshou=false;
		dingshi_ing=false;
		dingshou_ing=false;
	}
	
	@SuppressLint("CutPasteId")
	private void initView(){
		// The top bar's back arrow goes through onClick to backButton.
		findViewById(R.id.btn_left).setOnClickListener(this);
		
		mTogBtnDingShi=(ToggleButton)findViewById(R.id.mTogBtnDingShi);
		mTogBtnDingShou=(ToggleButton)findViewById(R.id.mTogBtnDingShou);
		
		tv_ten_minutes=(TextView) findViewById(R.id.tv_ten_minutes);
		tv_fifteen_minutes=(TextView) findViewById(R.id.tv_fifteen_minutes);
		tv_twenty_minutes=(TextView) findViewById(R.id.tv_twenty_minutes);
		tv_twenty_five_minutes=(TextView) findViewById(R.id.tv_twenty_five_minutes);
		tv_thirty_minutes=(TextView) findViewById(R.id.tv_thirty_minutes);
		tv_thirty_five_minutes=(TextView)
				findViewById(R.id.tv_thirty_five_minutes);
		tv_forty_minutes=(TextView) findViewById(R.id.tv_forty_minutes);
		tv_fifty_minutes=(TextView) findViewById(R.id.tv_fifty_minutes);
		tv_an_hours=(TextView) findViewById(R.id.tv_an_hours);
		tv_one_and_a_hours=(TextView) findViewById(R.id.tv_one_and_a_hours);
		
		tv_one_song=(TextView) findViewById(R.id.tv_one_song);
		tv_two_song=(TextView) findViewById(R.id.tv_two_song);
		tv_three_song=(TextView) findViewById(R.id.tv_three_song);
		tv_four_song=(TextView) findViewById(R.id.tv_four_song);
		tv_five_song=(TextView) findViewById(R.id.tv_five_song);
		tv_six_song=(TextView) findViewById(R.id.tv_six_song);
		tv_seven_song=(TextView) findViewById(R.id.tv_seven_song);
		tv_eight_song=(TextView) findViewById(R.id.tv_eight_song);
		tv_nine_song=(TextView) findViewById(R.id.tv_nine_song);
		tv_ten_song=(TextView) findViewById(R.id.tv_ten_song);
		
		tv_Count_Down=(TextView) findViewById(R.id.tv_Count_Down);
		layout_Count_down=(LinearLayout)findViewById(R.id.layout_Count_down);
		
		tv_ten_minutes.setOnClickListener(this);
		tv_fifteen_minutes.setOnClickListener(this);
		tv_twenty_minutes.setOnClickListener(this);
		tv_twenty_five_minutes.setOnClickListener(this);
		tv_thirty_minutes.setOnClickListener(this);
		tv_thirty_five_minutes.setOnClickListener(this);
		tv_forty_minutes.setOnClickListener(this);
		tv_fifty_minutes.setOnClickListener(this);
		tv_an_hours.setOnClickListener(this);
		tv_one_and_a_hours.setOnClickListener(this);
		
		tv_one_song.setOnClickListener(this);
		tv_two_song.setOnClickListener(this);
		tv_three_song.setOnClickListener(this);
		tv_four_song.setOnClickListener(this);
		tv_five_song.setOnClickListener(this);
		tv_six_song.setOnClickListener(this);
		tv_seven_song.setOnClickListener(this);
		tv_eight_song.setOnClickListener(this);
		tv_nine_song.setOnClickListener(this);
		tv_ten_song.setOnClickListener(this);
	}
	
	private void initTopBar(){
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left) }, new int[2],
				getString(R.string.shuimiandingshi),
				R.drawable.img_back, 0, 2, 0);
	}
	
	@SuppressLint("ResourceAsColor")
	private void tvTimeBac(TextView view){
		view.setBackgroundResource(R.drawable.tv_minutes_bac);
		view.setTextColor(getResources().getColor(R.color.white));
	}
	
	@SuppressLint("ResourceAsColor")
	private void tvTimeBacBai(){
		tv_ten_minutes.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_fifteen_minutes.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_twenty_minutes.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_twenty_five_minutes.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_thirty_minutes.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_thirty_five_minutes.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_forty_minutes.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_fifty_minutes.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_an_hours.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_one_and_a_hours.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		
		tv_ten_minutes.setTextColor(R.color.gray);
		tv_fifteen_minutes.setTextColor(R.color.gray);
		tv_twenty_minutes.setTextColor(R.color.gray);
		tv_twenty_five_minutes.setTextColor(R.color.gray);
		tv_thirty_minutes.setTextColor(R.color.gray);
		tv_thirty_five_minutes.setTextColor(R.color.gray);
		tv_forty_minutes.setTextColor(R.color.gray);
		tv_fifty_minutes.setTextColor(R.color.gray);
		tv_an_hours.setTextColor(R.color.gray);
		tv_one_and_a_hours.setTextColor(R.color.gray);
	}
	
	@SuppressLint("ResourceAsColor")
	private void tvNumBacBai(){
		tv_one_song.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_two_song.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_three_song.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_four_song.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_five_song.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_six_song.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_seven_song.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_eight_song.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_nine_song.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		tv_ten_song.setBackgroundResource(R.drawable.tv_minutes_bac_bai);
		
		tv_one_song.setTextColor(R.color.gray);
		tv_two_song.setTextColor(R.color.gray);
		tv_three_song.setTextColor(R.color.gray);
		tv_four_song.setTextColor(R.color.gray);
		tv_five_song.setTextColor(R.color.gray);
		tv_six_song.setTextColor(R.color.gray);
		tv_seven_song.setTextColor(R.color.gray);
		tv_eight_song.setTextColor(R.color.gray);
		tv_nine_song.setTextColor(R.color.gray);
		tv_ten_song.setTextColor(R.color.gray);
	}
	
	@Override
	public void onClick(View v) {
		// Every option tap is checked against its mode flag first, so options are inert while
		// their toggle is off.
		switch (v.getId()) {
		case R.id.btn_left:
			backButton();
			break;
		// The 10 to 50 minute choices all go through dingshi, which saves the value and shows the
		// countdown.
		case R.id.tv_ten_minutes:
			if(can_Dingshi)
				dingshi(tv_ten_minutes, 10);
			break;
		case R.id.tv_fifteen_minutes:
			if(can_Dingshi)
				dingshi(tv_fifteen_minutes, 15);
			break;
		case R.id.tv_twenty_minutes:
			if(can_Dingshi)
				dingshi(tv_twenty_minutes, 20);
			break;
		case R.id.tv_twenty_five_minutes:
			if(can_Dingshi)
				dingshi(tv_twenty_five_minutes, 25);
			break;
		case R.id.tv_thirty_minutes:
			if(can_Dingshi)
				dingshi(tv_thirty_minutes, 30);
			break;
		case R.id.tv_thirty_five_minutes:
			if(can_Dingshi)
				dingshi(tv_thirty_five_minutes, 35);
			break;
		case R.id.tv_forty_minutes:
			if(can_Dingshi)
				dingshi(tv_forty_minutes, 40);
			break;
		case R.id.tv_fifty_minutes:
			if(can_Dingshi)
				dingshi(tv_fifty_minutes, 50);
			break;
		case R.id.tv_an_hours:
			// The 60 and 90 minute choices follow a different path from dingshi. They require
			// audio to be playing, cancel a timer that is already running first, do not save
			// the value or show the countdown, and do not update choose_time.
			if(can_Dingshi){
				if(Mp3PlayUnit.getInstance().IsPlaying()){
					tvTimeBacBai();
					tvTimeBac(tv_an_hours);
					if(dingshi_ing){
						Mp3PlayUnit.getInstance().DelTime();
					}
					
					Mp3PlayUnit.getInstance().SetTime(60);
					dingshi_ing=true;
					Toast.makeText(this, "定时1小时", Toast.LENGTH_SHORT).show();
				}else if(!Mp3PlayUnit.getInstance().IsPlaying()){
					Toast.makeText(this, "您未播放任何音频！不需定时", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, "您已启动定时", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.tv_one_and_a_hours:
			if(can_Dingshi){
				if(Mp3PlayUnit.getInstance().IsPlaying()){
					tvTimeBacBai();
					tvTimeBac(tv_one_and_a_hours);
					if(dingshi_ing){
						Mp3PlayUnit.getInstance().DelTime();
					}
					
					Mp3PlayUnit.getInstance().SetTime(90);
					dingshi_ing=true;
					Toast.makeText(this, "定时1.5小时", Toast.LENGTH_SHORT).show();
				}else if(!Mp3PlayUnit.getInstance().IsPlaying()){
					Toast.makeText(this, "您未播放任何音频！不需定时", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, "您已启动定时", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// Song labels pass counts by position: one gives 3, two gives 4, and so on up to eight for
		// 10, then nine for 15 and ten for 20.
		case R.id.tv_one_song:
			if(can_dingshou)
				dingshou(tv_one_song, 3);
			break;
		case R.id.tv_two_song:
			if(can_dingshou)
				dingshou(tv_two_song, 4);
			break;
		case R.id.tv_three_song:
			if(can_dingshou)
				dingshou(tv_three_song,5);
			break;
		case R.id.tv_four_song:
			if(can_dingshou)
				dingshou(tv_four_song,6);
			break;
		case R.id.tv_five_song:
			if(can_dingshou)
				dingshou(tv_five_song,7);
			break;
		case R.id.tv_six_song:
			if(can_dingshou)
				dingshou(tv_six_song, 8);
			break;
		case R.id.tv_seven_song:
			if(can_dingshou)
				dingshou(tv_seven_song,9);
			break;
		case R.id.tv_eight_song:
			if(can_dingshou)
				dingshou(tv_eight_song,10);
			break;
		case R.id.tv_nine_song:
			if(can_dingshou)
				dingshou(tv_nine_song,15);
			break;
		case R.id.tv_ten_song:
			if(can_dingshou)
				dingshou(tv_ten_song,20);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Cancels the existing timer only when dingshi_ing is set, then sets the new minutes, shows
	 * the panel and saves the value so that re-enabling the toggle restores it. Example: tapping
	 * 20 while a 10 minute timer runs calls DelTime, then SetTime(20), and stores 20.
	 */
	private void dingshi(TextView view,int time){
		tvTimeBacBai();
		tvTimeBac(view);
		
		if(dingshi_ing){
			Mp3PlayUnit.getInstance().DelTime();
		}
		
		Mp3PlayUnit.getInstance().SetTime(time);
		layout_Count_down.setVisibility(View.VISIBLE);
		dingshi_ing=true;
		story_SharePreferenceUtil.setDingshi(time);
		
		Toast.makeText(this, "定时"+time+"分钟", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Same sequence for the song limit. It also sets the countdown text to the full count right
	 * away, for example "5首", before any num_down event arrives.
	 */
	private void dingshou(TextView view,int num){
		tvNumBacBai();
		tvTimeBac(view);
		
		if(dingshou_ing){
			Mp3PlayUnit.getInstance().DelSongNum();
		}
		
		Mp3PlayUnit.getInstance().SetSongNum(num);
		// Gives the text an immediate value, because num_down updates only arrive from the player
		// later.
		tv_Count_Down.setText(num+"首");
		layout_Count_down.setVisibility(View.VISIBLE);
		dingshou_ing=true;
		story_SharePreferenceUtil.setDingshou(num);
		
		Toast.makeText(this, num+"首后停止播放", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCallback(String msgName, Object obj) {
		if(msgName.equals("count_down")){
			int time_show=Integer.parseInt(obj.toString());
			tv_Count_Down.setText(MyDate.getTime_mm_ss(time_show));
		}else if(msgName.equals("num_down")){
			tv_Count_Down.setText(Integer.parseInt(obj.toString())+
					"首");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same exit path as the top bar arrow, and super still receives the
		// key afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButton();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 返回按钮
	 */
	public void backButton(){
		// The listeners are removed before finish so the dispatcher stops calling this activity;
		// nothing here cancels the limit already set on Mp3PlayUnit.
		CommonEventDispacher.getInstance().removeEventListener("count_down");
		CommonEventDispacher.getInstance().removeEventListener("num_down");
		finish();
	}
}
