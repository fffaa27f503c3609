/*
 * Opens one of the reading activities, chosen by a category string. Each of the two methods builds
 * an Intent with source, jsondate, orgopen, endDate and ActivityFrom extras, writes the image,
 * audio and video paths into static fields, and then starts the activity. The fields are written
 * before startActivity, so they hold the new values when that screen starts. tiaozhuanParse fixes
 * orgopen to "1", leaves ActivityFrom empty and stores the image path on the target activity.
 * tiaozhuan_Url forwards the caller's values and stores the image path on DownImgAsynTask instead.
 */
package com.solvavex.rkhomen_teacher.turnpage;

import android.content.Context;
import android.content.Intent;

import com.solvavex.rkhomen_teacher.common.utils.DownImgAsynTask;
import com.solvavex.rkhomen_teacher.ui.ReadMeilaoActivity;
import com.solvavex.rkhomen_teacher.ui.ReadPinyinActivity;
import com.solvavex.rkhomen_teacher.ui.ReadQuanjingActivity;
import com.solvavex.rkhomen_teacher.ui.ReadReciteActivity;
import com.solvavex.rkhomen_teacher.ui.ReadShuxueActivity;
import com.solvavex.rkhomen_teacher.ui.ReadTraditionActivity;
import com.solvavex.rkhomen_teacher.ui.ReadWudalingyuActivity;
import com.solvavex.rkhomen_teacher.ui.ReadYinyueActivity;

/*
 * 解析跳转页，对跳转的类型分别处理。
 * */

public class TiaoZhuanClass {
	/**
	 * Builds and starts every intent; since no new-task flag is added, it should be an Activity
	 * context.
	 */
	private Context mcontext;

	public TiaoZhuanClass(Context m_context) {
		super();
		mcontext = m_context;
	}

	
	/**
	 * gridActivity must be non-null. A value that matches no branch starts nothing, and the intent
	 * is dropped. Example: "mofapinwan" opens the same pinyin activity as "pinyin", and "guoxue"
	 * and "tradition" share one activity.
	 */
	public void tiaozhuanParse(String endDate,String source, String gridActivity, String JsonId,String imageId,String mp3Id,String mp4Id) {
				
		Intent myIntent = new Intent();
		myIntent.putExtra("source", source);
		myIntent.putExtra("jsondate", JsonId);
		// Fixed to "1" here; the Url variant takes orgopen from its caller.
		myIntent.putExtra("orgopen", "1");
		myIntent.putExtra("endDate", endDate);
		myIntent.putExtra("ActivityFrom", "");

		// Each branch sets the static paths first, so they are in place when the activity is
		// created.
		if (gridActivity.equals("koucai")) {
			// 口才类功能界面---背诵朗读
			ReadReciteActivity.myJpgPath = imageId;
			// mp3Id is a single shared field, so each launch overwrites the value left by the
			// previous one.
			MediaPlayerClass.mp3Id = mp3Id;		
			ReadReciteActivity.mp4Path = mp4Id;
			myIntent.setClass(mcontext, ReadReciteActivity.class);
			mcontext.startActivity(myIntent);
		} else if (gridActivity.equals("pinyin")) {
			// 基础知识类功能界面-----拼音 
			ReadPinyinActivity.myJpgPath = imageId;
			MediaPlayerClass.mp3Id = mp3Id;
			ReadPinyinActivity.mp4Path = mp4Id;
			myIntent.setClass(mcontext, ReadPinyinActivity.class);
			mcontext.startActivity(myIntent);
			
		} else if (gridActivity.equals("shuxue")) {
			// 基础知识类功能界面-----数学 
			ReadShuxueActivity.myJpgPath = imageId;
			MediaPlayerClass.mp3Id = mp3Id;
			ReadShuxueActivity.mp4Path = mp4Id;
			myIntent.setClass(mcontext, ReadShuxueActivity.class);
			mcontext.startActivity(myIntent);
	
		} else if (gridActivity.equals("yinyue")) {
			// 基础知识类功能界面-----音乐
			ReadYinyueActivity.myJpgPath = imageId;
			MediaPlayerClass.mp3Id = mp3Id;
			ReadYinyueActivity.mp4Path = mp4Id;
			myIntent.setClass(mcontext, ReadYinyueActivity.class);
			mcontext.startActivity(myIntent);
		
		} else if (gridActivity.equals("quanjing")) {
			// 基础知识类功能界面-----全景
			ReadQuanjingActivity.myJpgPath = imageId;
			MediaPlayerClass.mp3Id = mp3Id;
			ReadQuanjingActivity.mp4Path = mp4Id;
			myIntent.setClass(mcontext, ReadQuanjingActivity.class);
			mcontext.startActivity(myIntent);
		
		} else if (gridActivity.equals("mofapinwan")) {
			// 使用拼音界面
			ReadPinyinActivity.myJpgPath = imageId;
			MediaPlayerClass.mp3Id = mp3Id;
			ReadPinyinActivity.mp4Path = mp4Id;
			myIntent.setClass(mcontext, ReadPinyinActivity.class);
			mcontext.startActivity(myIntent);
		} else if (gridActivity.equals("guoxue")||gridActivity.equals("tradition")) {
			// 基础知识类功能界面-----国学
			ReadTraditionActivity.myJpgPath = imageId;
			MediaPlayerClass.mp3Id = mp3Id;
			ReadTraditionActivity.mp4Path = mp4Id;
			myIntent.setClass(mcontext, ReadTraditionActivity.class);
			mcontext.startActivity(myIntent);
		}else if(gridActivity.equals("meilao")){
			//基本能力类功能界面-----美捞超人画
			ReadMeilaoActivity.myJpgPath = imageId;
			MediaPlayerClass.mp3Id = mp3Id;
			ReadMeilaoActivity.mp4Path = mp4Id;
			myIntent.setClass(mcontext, ReadMeilaoActivity.class);
			mcontext.startActivity(myIntent);
		}
		else if(gridActivity.equals("wudalingyu")){
			// Same pattern as the branches above, with its own activity.
			ReadWudalingyuActivity.myJpgPath = imageId;
			MediaPlayerClass.mp3Id = mp3Id;
			ReadWudalingyuActivity.mp4Path = mp4Id;
			myIntent.setClass(mcontext, ReadWudalingyuActivity.class);
			mcontext.startActivity(myIntent);
		}
	}
	
	/*
	 * 调用跳转类（Url）
	 * */
	public void tiaozhuan_Url(String ActivityFrom,String endDate,String orgopen,String source, String gridActivity, String JsonId,String imageId,String mp3Id,String mp4Ids) {
		
		// Unlike tiaozhuanParse, this method stores the image path in DownImgAsynTask.myJpgPath
		// and leaves the activities' own myJpgPath fields unchanged.
		Intent myIntent = new Intent();
		myIntent.putExtra("source", source);
		myIntent.putExtra("jsondate", JsonId);
		// orgopen and ActivityFrom come from the caller here rather than fixed values.
		myIntent.putExtra("orgopen", orgopen);
		myIntent.putExtra("endDate", endDate);
		myIntent.putExtra("ActivityFrom", ActivityFrom);

		// The branch order differs from tiaozhuanParse, but the same category strings map to the
		// same activities.
		if (gridActivity.equals("koucai")) {
			// 口才类功能界面---背诵朗读
			DownImgAsynTask.myJpgPath = imageId;
			MediaPlayerClass.mp3Id = mp3Id;
			ReadReciteActivity.mp4Path = mp4Ids;
			myIntent.setClass(mcontext, ReadReciteActivity.class);
			mcontext.startActivity(myIntent);
		} else if (gridActivity.equals("pinyin")) {
			// 基础知识类功能界面-----拼音 
			DownImgAsynTask.myJpgPath = imageId;
			MediaPlayerClass.mp3Id = mp3Id;
			ReadPinyinActivity.mp4Path = mp4Ids;
			myIntent.setClass(mcontext, ReadPinyinActivity.class);
			mcontext.startActivity(myIntent);
		} else if (gridActivity.equals("mofapinwan")) {
			// 使用拼音界面
			DownImgAsynTask.myJpgPath = imageId;
			MediaPlayerClass.mp3Id = mp3Id;
			ReadPinyinActivity.mp4Path = mp4Ids;
			myIntent.setClass(mcontext, ReadPinyinActivity.class);
			mcontext.startActivity(myIntent);
		} else if (gridActivity.equals("yinyue")) {
			// 基础知识类功能界面-----音乐
			DownImgAsynTask.myJpgPath = imageId;
			MediaPlayerClass.mp3Id = mp3Id;
			ReadYinyueActivity.mp4Path = mp4Ids;
			myIntent.setClass(mcontext, ReadYinyueActivity.class);
			mcontext.startActivity(myIntent);
		} else if (gridActivity.equals("quanjing")) {
			// 基础知识类功能界面-----全景
			DownImgAsynTask.myJpgPath = imageId;
			MediaPlayerClass.mp3Id = mp3Id;
			ReadQuanjingActivity.mp4Path = mp4Ids;
			myIntent.setClass(mcontext, ReadQuanjingActivity.class);
			mcontext.startActivity(myIntent);			
		} else if (gridActivity.equals("shuxue")) {
			// 基础知识类功能界面-----数学 
			DownImgAsynTask.myJpgPath = imageId;
			MediaPlayerClass.mp3Id = mp3Id;
			ReadShuxueActivity.mp4Path = mp4Ids;
			myIntent.setClass(mcontext, ReadShuxueActivity.class);
			mcontext.startActivity(myIntent);
		} else if (gridActivity.equals("guoxue")||gridActivity.equals("tradition")) {
			// 基础知识类功能界面-----国学
			DownImgAsynTask.myJpgPath = imageId;
			MediaPlayerClass.mp3Id = mp3Id;
			ReadTraditionActivity.mp4Path = mp4Ids;
			myIntent.setClass(mcontext, ReadTraditionActivity.class);
			mcontext.startActivity(myIntent);
		}
		else if(gridActivity.equals("meilao")){
			//基本能力类功能界面-----美捞超人画
			DownImgAsynTask.myJpgPath = imageId;
			// Every branch writes MediaPlayerClass.mp3Id, whichever activity opens.
			MediaPlayerClass.mp3Id = mp3Id;
			ReadMeilaoActivity.mp4Path = mp4Ids;		
			myIntent.setClass(mcontext, ReadMeilaoActivity.class);
			mcontext.startActivity(myIntent);
		}		
		else if(gridActivity.equals("wudalingyu")){
			DownImgAsynTask.myJpgPath = imageId;
			MediaPlayerClass.mp3Id = mp3Id;
			ReadWudalingyuActivity.mp4Path = mp4Ids;		
			myIntent.setClass(mcontext, ReadWudalingyuActivity.class);
			mcontext.startActivity(myIntent);
		}
	}
}
