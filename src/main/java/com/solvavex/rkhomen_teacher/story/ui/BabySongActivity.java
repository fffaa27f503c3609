/*
 * Lists the audio items of one book category, lets the user play them through the shared
 * Mp3PlayUnit player, and shows and updates each item's praise count. InitData rebuilds songList
 * and mp3List for category 0 or 1, which the two tab buttons switch between. When the network is
 * up and the user is not in casual-stroll mode, it fetches praise counts and returns early, so
 * onSuccess finishes the adapter and header setup; otherwise InitData fills in zero counts and
 * finishes it itself. Player changes arrive as named events through CommonEventDispacher and are
 * handled in onCallback, which keeps Playindex, the list highlight, the title, the praise text and
 * the banner in step.
 */
package com.solvavex.rkhomen_teacher.story.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.story.Unit.BabyJsonFile;
import com.solvavex.rkhomen_teacher.story.Unit.Mp3PlayUnit;
import com.solvavex.rkhomen_teacher.story.adapter.Mp3Adapter;
import com.solvavex.rkhomen_teacher.story.json.bean.GetPraise;
import com.solvavex.rkhomen_teacher.story.json.bean.GetPraiseList;
import com.solvavex.rkhomen_teacher.story.json.bean.MP3ListJson;
import com.solvavex.rkhomen_teacher.story.json.bean.StoryComment;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.turnpage.IEventCallBack;
import com.solvavex.rkhomen_teacher.ui.HomeTabActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.ArrayList;
import java.util.List;

public class BabySongActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,IEventCallBack,ApiAsyncTask.ApiRequestListener
{
	private ImageView titleImg;
	//歌曲名称
	private TextView song_Name;
	//赞
	private TextView zan_Num;
	//故事绘本或儿歌
	private ImageButton StoryBtn, ErgeBtn,PlayBtn;
	//标记 
	private boolean IsErge=true;

	/**
	 * Bottom strip; clicking it opens the full player screen, like the title image does.
	 */
	private LinearLayout come_play_layLayout;
	private ListView songListView;
	/**
	 * Full audio URLs, index-aligned with mp3List and with adapter positions.
	 */
	private ArrayList<String> songList = new ArrayList<String>();
	/**
	 * Cleared on the way out but never read in the code shown here.
	 */
	private boolean Runing=true;
	//加载图片
	private int[] bannerList;
	//位置编号
	private int TypePosition=0;

	/**
	 * Index of the current item in songList and mp3List.
	 */
	private int Playindex = 0;
	private Animation operatingAnim;
	private ProgressDialog progress;
	private SharePreferenceUtil sharePreferenceUtil;
	private Handler mHandler;//handler
	private int totalid=1;//绘本类型
	//绘本列表
	private List<BabyJsonFile.BookContent> bookContents;
	private Mp3Adapter songlistAdapter;
	//故事的id的列表（供查询赞）
	private String  storyidlist ="";
	//点赞所在的位置
	private int ZanPosition;
	private int BookPosition;
	/**
	 * Replaced with a fresh list on every onCreate and cleared and refilled on every InitData.
	 */
	public static List<MP3ListJson> mp3List;
	//是否初次进入
	private boolean firstPlay=true;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.story_mp3_activity);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserTeacher");
		IsErge = true;
		// Three banners cycle by item index: Playindex % 3, so item 4 shows bannerList[1].
		bannerList = new int[] {R.drawable.quanjing8_xiao,R.drawable.quanjinger_xiao,R.drawable.quanjing6_xiao};
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.photo_zhuan);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator makes the title-image animation run at a constant rate with no
        // easing.
        operatingAnim.setInterpolator(lin);
        mp3List = new ArrayList<MP3ListJson>();
	    bookContents = new ArrayList<BabyJsonFile.BookContent>() ;
		// InitView must run before InitData, because InitData calls progress.show() and progress
		// is created in InitView.
		InitView();
		InitData(0);
		// These event names must match the strings tested in onCallback and removed in onDestroy.
		CommonEventDispacher.getInstance().addEventListener("back", this);
		CommonEventDispacher.getInstance().addEventListener("mp3Change", this);
		CommonEventDispacher.getInstance().addEventListener("mp3Stop", this);
		CommonEventDispacher.getInstance().addEventListener("ZanSong", this);
		CommonEventDispacher.getInstance().addEventListener("btn_zanting",this);
		CommonEventDispacher.getInstance().addEventListener("NextSong",this);
		CommonEventDispacher.getInstance().addEventListener("Previous",this);
		CommonEventDispacher.getInstance().addEventListener("list_pause",this);
		CommonEventDispacher.getInstance().addEventListener("Play_Id_change",this);
	}
/******************************************InitViewData********************************************/
	private void InitData(int bookId)
	{
		try
		{
		   progress.show();
		   if(songList.size()>0) 	
		   songList.clear();	
		   if(mp3List.size()>0) 	
		   mp3List.clear();
		   // Looks up the book for the fixed totalid and TypePosition and the given category; any
		   // failure here, including a missing book, ends in the catch below.
		   bookContents=BabyJsonFile.getInstance().getBookInfo(totalid, TypePosition, bookId).getBookContent();
		   // Each item's URL is this base followed by its audio file name.
		   String Url="http://content.example/storyResources/Listen/Media/";
		   for (int i = 0; i < bookContents.size(); i++)
		   {
			  songList.add(Url+bookContents.get(i).getAudio());
			  MP3ListJson booklist=new MP3ListJson();
			  booklist.setSkind(bookContents.get(i));
			  mp3List.add(booklist);
		   }
		   // Hands the URL list to the player, so a player index and a list position name the same
		   // item.
		   Mp3PlayUnit.getInstance().setSong(songList);
		  //网络加载
			 if (Utils.isNetworkAvailable(this) && !sharePreferenceUtil.getIsCasualStroll())
		     {
			    storyidlist ="";
			    for(int j = 0 ; j<bookContents.size();j++)
			    {
					// Builds a semicolon-terminated id list; ids 5 and 7 give "5;7;".
					storyidlist+=bookContents.get(j).getId()+";";
				}
			 	 HomeAPI.GetPraise(this, this, sharePreferenceUtil.getLicenseCode(), storyidlist);
			     // The progress dialog stays open; onSuccess or onError dismisses it.
			     return;
			 }
			 else     //没网时特殊判定，除数据为0,其他处理为初始化时的数据。
			 {
				 // Offline, every item gets a placeholder praise with count 0, so the praise
				 // lookups below never find null.
				 for(int j = 0 ; j<bookContents.size();j++)
				 {
					 GetPraise praise = new GetPraise();
					 praise.setIsClick(false);
					 praise.setStoryId("0");
					 praise.setPraiseCount(0);
					 mp3List.get(j).setPraises(praise);
				 }
			 }
			 songlistAdapter = new Mp3Adapter(mp3List,this);
			 songListView.setAdapter(songlistAdapter);
			 Playindex=0;
			 // Once the user has played something, switching category starts item 0 straight away.
			 if(!firstPlay)
			 {
		 		Mp3PlayUnit.getInstance().setPlayIndex(Playindex);
		 		PlayBtn.setImageResource(R.drawable.zanting);
		 		if (operatingAnim != null)
		 		{
		 			titleImg.startAnimation(operatingAnim);
		 		}
			 }
			 titleImg.setImageResource(bannerList[(Playindex%3)]);
			 // With an empty category, get(0) throws here, and the catch shows the load-failure
			 // toast.
			 song_Name.setText(mp3List.get(Playindex).getSkind().getName());
			 zan_Num.setText("已赞" + mp3List.get(Playindex).getPraises().getPraiseCount() +"次");
			 progress.dismiss();
			}
		catch (Exception e)
		{
		  progress.dismiss();
		  Toast.makeText(BabySongActivity.this, "数据加载失败。。。", Toast.LENGTH_SHORT).show();
		}
		 
	}
	private void InitView()
	{
		progress = new ProgressDialog(this);
		progress.setMessage("正在加载数据...");
		// The dialog cannot be cancelled by touch or back, so only dismiss() closes it.
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(false);
		//绘本歌曲
		StoryBtn=(ImageButton) findViewById(R.id.Story_btn);//绘本或儿歌
		ErgeBtn=(ImageButton) findViewById(R.id.Erge_btn);//歌曲
		StoryBtn.setOnClickListener(this);
        ErgeBtn.setOnClickListener(this);
        //音乐名称
        song_Name=(TextView) findViewById(R.id.songName);
        //赞的数目
        zan_Num =(TextView) findViewById(R.id.zanTxt);
        //最下排的控制
        come_play_layLayout=(LinearLayout) findViewById(R.id.come_play_layLayout);
        come_play_layLayout.setOnClickListener(this);
        //底部播放
        PlayBtn=(ImageButton) findViewById(R.id.StartBtn);
        PlayBtn.setOnClickListener(this);
        //列表
        songListView=(ListView) findViewById(R.id.songlist);
        songListView.setOnItemClickListener(this);
		titleImg=(ImageView) findViewById(R.id.titleImg);
		titleImg.setOnClickListener(this);
	}
/*******************************************按钮事件***********************************************/
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.titleImg:
		{
			// Opens the player screen, passing whether playback has started and the current index.
			Intent newIntent = new Intent();
		    newIntent.setClass(BabySongActivity.this,Play_Song.class);
		    newIntent.putExtra("firstPlay", firstPlay);
		    newIntent.putExtra("song_id", Playindex);
		    startActivity(newIntent);
		    // The transition is set on the parent activity, which hosts this one as a tab.
		    getParent().overridePendingTransition(R.anim.activity_open, 0);//切换动画
		    break;
		}
		//返回
		case R.id.btn_left:
		{
			backButton();
			break;
		}
		//歌曲
		case R.id.Erge_btn:
		{
			// Reloads only when actually switching, so pressing the active tab again does nothing.
			if(!IsErge)
			{
				//信息列表 （儿歌）
				InitData(0);
				IsErge=true;
				ErgeBtn.setImageResource(R.drawable.ergexuanzhong);
				StoryBtn.setImageResource(R.drawable.gushiwei);
			}
			break;
		}
		//绘本
		case R.id.Story_btn:
		{
			if(IsErge)
			{
				//信息列表 （绘本）
				InitData(1);
				IsErge =false;
				ErgeBtn.setImageResource(R.drawable.ergewei);
		        StoryBtn.setImageResource(R.drawable.gushixuanzhong);
			}
			break;
		}
		case R.id.come_play_layLayout:
		{
			Intent mIntent = new Intent();
		    mIntent.setClass(BabySongActivity.this,Play_Song.class);
		    mIntent.putExtra("firstPlay",firstPlay);
		    mIntent.putExtra("song_id", Playindex);
		    startActivity(mIntent);
		    getParent().overridePendingTransition(R.anim.activity_open, 0);//切换动画
			break;
		}
		// The first press starts item 0; later presses toggle between resume and pause.
		case R.id.StartBtn:
		{
			//是否第一次点击播放
			if(firstPlay)
			{
		 		Mp3PlayUnit.getInstance().setPlayIndex(0);
		 		PlayBtn.setImageResource(R.drawable.zanting);
		 		firstPlay=false;
		 		if (operatingAnim != null)
		 		{
		 			titleImg.startAnimation(operatingAnim);
		 		}
			}
			else
			{
				if(!Mp3PlayUnit.getInstance().IsPlaying())
				{
					Mp3PlayUnit.getInstance().setContinuePlaying();
					PlayBtn.setImageResource(R.drawable.zanting);
					if (operatingAnim != null)
			 		{
			 			titleImg.startAnimation(operatingAnim);
			 		}
				}
				else
				{
					// This branch leaves the icon and animation alone; only the list_pause event
					// resets them.
					Mp3PlayUnit.getInstance().setPause();
				}
			}
			break;
			
		}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// After backButton has finished the activity, the key is still passed on to the
			// default handling.
			backButton();	
		}
		return super.onKeyDown(keyCode, event);
	}
	public void backButton()
	{
		// Stops and releases the shared player before returning to the home tab screen with id 3.
		Runing =false;
		Mp3PlayUnit.getInstance().setStop();
		Mp3PlayUnit.getInstance().ClearInstance();
		Intent myIntent = new Intent(BabySongActivity.this,
				HomeTabActivity.class);
		myIntent.putExtra("id", 3);
		startActivity(myIntent);
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		//点击的列表位置
		Playindex=arg2;
		song_play_change(Playindex);
		Mp3PlayUnit.getInstance().setPlayIndex(Playindex);
	}
	@Override
	public void onCallback(String msgName, Object obj) {
		String d = msgName;
		//返回
		if (d.equals("back")) 
		{
			Runing =false;
			Mp3PlayUnit.getInstance().setStop();
			Mp3PlayUnit.getInstance().ClearInstance();
		}
		else if (d.equals("mp3Stop"))
		{
			if(!firstPlay)
		    {
				Mp3PlayUnit.getInstance().setPause();
		    }
		}
		else if (d.equals("mp3Change")||d.equals("NextSong"))
		{
			// Next wraps around: with 5 items, index 4 goes to 0.
			if (Playindex == songList.size()-1)
			{
				Playindex=0;
			}
			else
			{
				Playindex++;
			}
	        // Highlights the row, then setSelection scrolls the list so that row is in view.
	        songlistAdapter.setSelectedItem(Playindex);
	        songlistAdapter.notifyDataSetChanged();
	        
			songListView.setSelection(Playindex);
			song_Name.setText(mp3List.get(Playindex).getSkind().getName());
			zan_Num.setText("已赞" + mp3List.get(Playindex).getPraises().getPraiseCount() +"次");
			titleImg.setImageResource(bannerList[(Playindex%3)]);
		}
		else if (d.equals("Previous"))
		{
			// Previous wraps around: with 5 items, index 0 goes to 4.
			if (Playindex == 0)
			{
				Playindex=songList.size()-1;
			}
			else
			{
				Playindex--;
			}
	        songlistAdapter.setSelectedItem(Playindex);
	        songlistAdapter.notifyDataSetChanged();
	        
			songListView.setSelection(Playindex);
			song_Name.setText(mp3List.get(Playindex).getSkind().getName());
			zan_Num.setText("已赞" + mp3List.get(Playindex).getPraises().getPraiseCount() +"次");
			titleImg.setImageResource(bannerList[(Playindex%3)]);
		}
		//暂停停止点击后
		else if (d.equals("btn_zanting"))
		{
			if(firstPlay) firstPlay=false;
			PlayBtn.setImageResource(R.drawable.zanting);
			if (operatingAnim != null)
	 		{
	 			titleImg.startAnimation(operatingAnim);
	 		}
		}
		//点击暂停按钮
		else if (d.equals("list_pause"))
		{
			PlayBtn.setImageResource(R.drawable.story_bofang);
			titleImg.clearAnimation();
		}
		//点赞事件
		else if (d.equals("ZanSong"))
		{
			// The payload is the list position, parsed from text; it is kept in a field so the
			// ACTION_ADD_PRAISE result can find the same row.
			ZanPosition=Integer.parseInt(obj.toString());			
		    //点赞
		    mHandler = new Handler();
			mHandler.post(new Runnable()
			{
				@Override
				public void run() {
					HomeAPI.AddPraise(BabySongActivity.this, 
				    		  		  BabySongActivity.this, 
				    		  		  sharePreferenceUtil.getLicenseCode(), 
				    		  		  mp3List.get(ZanPosition).getSkind().getId());
				}
			});			
		}
		else if(d.equals("Play_Id_change"))
		{
			song_play_change(Integer.parseInt(obj.toString()));
		}
	}
	/**
	 * Updates only the UI and state for the given index; starting that item in the player is done
	 * separately by the callers.
	 */
	private void song_play_change(int id_num)
	{
		Playindex =id_num;
		firstPlay=false;
		songlistAdapter.setSelectedItem(Playindex);
		songlistAdapter.notifyDataSetChanged();
		song_Name.setText(mp3List.get(Playindex).getSkind().getName());
		zan_Num.setText("已赞" + mp3List.get(Playindex).getPraises().getPraiseCount() +"次");
		titleImg.setImageResource(bannerList[(Playindex%3)]);
		PlayBtn.setImageResource(R.drawable.zanting);
 		if (operatingAnim != null)
 		{
 			titleImg.startAnimation(operatingAnim);
 		}
	}
/****************************************提示信息*************************************************/
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_PRAISE:
			GetPraiseList getPraiseList = (GetPraiseList) obj;
			// If the server returns a non-empty auth code that differs from the stored one, or
			// nothing is stored yet, the stored code is replaced.
			String userAuthCode = getPraiseList.getMyStatus().getUserAuthCode();			
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(userAuthCode))
					&& !TextUtils.isEmpty(userAuthCode)) {// 当前authcode与服务器返回的authcode不同
				sharePreferenceUtil.setLicenseCode(userAuthCode);
			}
			if(getPraiseList.getMyTable()!=null && getPraiseList.getMyTable().size() > 0)
			{	
				// 赞数据赋值
		        for(int i = 0 ; i<getPraiseList.getMyTable().size();i++)
			    {
					// Counts are matched by position: the first row goes to the first item, in the
					// same order as storyidlist.
					mp3List.get(i).setPraises((getPraiseList.getMyTable().get(i)));
			    }
			}
			else  //如果没有任何数据则赞数为0
			{
				for(int i = 0 ; i<bookContents.size();i++)
				{
					GetPraise praise = new GetPraise();
					praise.setIsClick(false);
					praise.setStoryId("0");
					praise.setPraiseCount(0);
					mp3List.get(i).setPraises(praise);
				}
			}
			songlistAdapter = new Mp3Adapter(mp3List,this);
			songListView.setAdapter(songlistAdapter);
			Playindex=0;
			// An empty result leaves the adapter empty and stops before the header lookups, which
			// would fail on index 0.
			if (mp3List.isEmpty())
			{
				progress.dismiss();
				Toast.makeText(BabySongActivity.this, "数据加载失败。。。", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!firstPlay)
			{
		 		Mp3PlayUnit.getInstance().setPlayIndex(Playindex);
		 		PlayBtn.setImageResource(R.drawable.zanting);
		 		if (operatingAnim != null)
		 		{
		 			titleImg.startAnimation(operatingAnim);
		 		}
			}
			
			song_Name.setText(mp3List.get(Playindex).getSkind().getName());
			zan_Num.setText("已赞" + mp3List.get(Playindex).getPraises().getPraiseCount() +"次");
			titleImg.setImageResource(bannerList[(Playindex%3)]);
		  progress.dismiss();
			break;
		case HomeAPI.ACTION_ADD_PRAISE:
			StoryComment getResult = (StoryComment) obj;
			String authorString = getResult.getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authorString))
					&& !TextUtils.isEmpty(authorString)) {// 当前authcode与服务器返回的authcode不同
				sharePreferenceUtil.setLicenseCode(authorString);
			}
			// Status "300" shows the shared dialog; because it is not "200", it also falls into
			// the toast branch below.
			if(getResult.getDataStatus().equals("300"))
			{
				DialogUtil.showDialog(BabySongActivity.this);
				
			}
			if(getResult.getDataStatus().equals("200"))
			{
				//点赞数目加1
				songlistAdapter.setZanItem(ZanPosition);
				songlistAdapter.notifyDataSetChanged();	
				zan_Num.setText("已赞" + mp3List.get(Playindex).getPraises().getPraiseCount() +"次");
			}
			else
			{
				Toast.makeText(BabySongActivity.this,getResult.getUserMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
	}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Dismisses the progress left open by InitData; the message depends on whether the device
		// has a network connection right now.
		progress.dismiss();
		if (Utils.isNetworkAvailable(getApplicationContext()))
	    {
			Toast.makeText(BabySongActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}
		else 
		{
			Toast.makeText(BabySongActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Listeners are removed by event name, so events fired after this no longer reach this
		// activity.
		setContentView(R.layout.activity_null);
		CommonEventDispacher.getInstance().removeEventListener("back");
		CommonEventDispacher.getInstance().removeEventListener("mp3Change");
		CommonEventDispacher.getInstance().removeEventListener("mp3Stop");
		CommonEventDispacher.getInstance().removeEventListener("ZanSong");
		CommonEventDispacher.getInstance().removeEventListener("btn_zanting");
		CommonEventDispacher.getInstance().removeEventListener("NextSong");
		CommonEventDispacher.getInstance().removeEventListener("Previous");
		CommonEventDispacher.getInstance().removeEventListener("list_pause");
		CommonEventDispacher.getInstance().removeEventListener("Play_Id_change");
	}
}
