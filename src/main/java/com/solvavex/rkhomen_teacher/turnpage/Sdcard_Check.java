/*
 * Reports whether external storage is mounted and, if it is, creates the given directory with any
 * missing parents; the result reflects only the mount state, not whether mkdirs succeeded.
 */
package com.solvavex.rkhomen_teacher.turnpage;

import android.os.Environment;

import java.io.File;

public class Sdcard_Check {
	
	public static boolean Creat_wenjian(String path) {
		
		// 是否创建成功
		boolean isCreate=true;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if (sdCardExist)                              
		{                              
				File myRecAudioDir=new File(path);// 取得SDCard文件路径，目标路径
				if(!myRecAudioDir.exists())//目标路径不存在
					{
					  myRecAudioDir.mkdirs(); //创建目录
					}          
		}else
		{
			isCreate=false;
		}
		return isCreate;
	}
}
