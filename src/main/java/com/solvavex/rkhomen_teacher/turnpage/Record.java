/*
 * Holds static state shared by every screen and task in the process. PageDraw clears pictures
 * before each download window and reads it back by index.
 */
package com.solvavex.rkhomen_teacher.turnpage;

import android.graphics.Bitmap;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存课程数据，背景效果
 */


public class Record {
	public static String bg = "";
	public static String[] bgback = null;
	public static String[] audio = null;
	public static float[][] size = null;	
	public static ArrayList<String> leftAudio = new ArrayList<String>();
	public static ArrayList<String> MP3 = new ArrayList<String>();
	public static Bitmap pictrue = null;
	
	/**
	 * 下载的图片集合
	 */
	public static ArrayList<Bitmap> pictures = new ArrayList<Bitmap>();
	
	/**
	 * 页面内容区域的集合
	 */
	public static List<String> outline_grid_list = new ArrayList<String>();//内容区域
	
	public static int pageside=0;
	public static boolean candown=true;
	
	/**
	 * Has no initializer, so it starts false.
	 */
	public static boolean existingButton;
	
	public static boolean canzip=true;
	
	/**章节ID*/
	public static String kechengid="";
	/**章节版本号*/
	public static String kechengversion="";

	/**加载文件路径*/
	public static String infile = Environment.getExternalStorageDirectory()+"/ruikashipin/Json/.";
}
