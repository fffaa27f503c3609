/*
 * Plays a list of audio paths through one static MediaPlayer, moving to the next entry when a
 * track completes. Playback can loop over the list or repeat the current track, can stop after a
 * set number of completed tracks, and can be paused by a timer given in minutes. State changes are
 * broadcast as named events through CommonEventDispacher. setSong must run before any navigation
 * or completion, because songArrayList stays null until then.
 */
package com.solvavex.rkhomen_teacher.story.Unit;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Mp3PlayUnit implements MediaPlayer.OnBufferingUpdateListener {
	
	private static Mp3PlayUnit _mp3PlayUnit = null;
	/**
	 * The instance returned by getInstance; ClearInstance drops it, so the next call builds a new
	 * one.
	 */
	private static Mp3PlayUnit _mp3playutil = null;
	/**
	 * Static, so it outlives any single instance; the constructor creates a new player only when
	 * this is null.
	 */
	private static MediaPlayer tPlayer = null;	
	countdown _countdown;
	private ArrayList<String> songArrayList;
	/**
	 * Stays 0 until the first playMP3. Afterwards playMP3 stops and resets the player before
	 * setDataSource, which MediaPlayer accepts only in its idle state.
	 */
	private int reset = 0;//目的是用于第一次mp3的stop 和reset;
	private Handler dingshi_handler = new Handler();
	/**
	 * Timer callback. dingshi_pause is set before pausing so that, if a track is still preparing
	 * and the pause is skipped, onPrepared pauses it once ready.
	 */
	private Runnable dingshi_run = new Runnable() {
		@Override
		public void run() {
			dingshi_pause = true;
			setPause();
			dingshi_time = 0;
		}
	};
	private int dingshi_time = 0;
	/**
	 * Static counters for the count-limited mode, shared by all instances: Stop_i counts tracks
	 * started by completion, and StopIndex is the limit.
	 */
	public static int Stop_i = 0;//当前播放歌曲
	public static int StopIndex = 0;//定首播放歌曲数
	public static Mp3PlayUnit getInstance() {
		if (null == _mp3playutil) {
			_mp3playutil = new Mp3PlayUnit();
		}
		return _mp3playutil;
	}
	
	/**
	 * Drops the shared instance and player reference, and resets the static counters along with
	 * this object's flags.
	 */
	public void ClearInstance() {
		_mp3playutil = null;
		tPlayer = null;
		dingshi_time = 0;
		Stop_i = 0;//当前播放歌曲
		StopIndex = 0;//定首播放歌曲数
		songIndex = 0;//默认第一首歌
		IsXunhuan = true;//是否循环播放
		IsDingshou = false;//是否定首 
		Isdingshou_jixu = false;
		mp3_prepare = false;
		isplaying = false;
		isPrepareing = false;
		dingshi_pause = false;
	}
	
	
	private int songIndex = 0;//默认第一首歌
	private boolean IsXunhuan = true;//是否循环播放
	private boolean IsDingshou = false;//是否定首 
	private boolean Isdingshou_jixu = false;
	private FileUtils fileUtils;
	String name;

	private final class CompletionListener implements MediaPlayer.OnCompletionListener {
		/**
		 * Clears mp3_prepare first so getSongTime and getPlayTime fall back to their defaults
		 * until the next track is prepared.
		 */
		public void onCompletion(MediaPlayer mp) {
			mp3_prepare = false;
			nextsong();
		}

	}
	public Mp3PlayUnit() {
		Stop_i = 0;//当前播放歌曲
		StopIndex = 0;//定首播放歌曲数
		songIndex = 0;//默认第一首歌
		IsXunhuan = true;//是否循环播放
		IsDingshou = false;//是否定首 
		Isdingshou_jixu = false;
		mp3_prepare = false;
		isplaying = false;
		isPrepareing = false;
		dingshi_pause = false;
		if(tPlayer == null){
			tPlayer = new MediaPlayer();
		}
		tPlayer.setOnCompletionListener(new CompletionListener());
		tPlayer.setOnBufferingUpdateListener(this);
		fileUtils = new FileUtils(1);
		name = "";
	}
	
	/**
	 * In loop mode the index wraps: with 3 paths, index 2 moves to 0. In single mode name is kept,
	 * so the same track restarts. With a limit of 3, the first three completions start tracks and
	 * send num_down with 2, 1 and 0. The fourth resets the counters, pauses, sends dingshou_pause
	 * and sets Isdingshou_jixu, so setContinuePlaying later starts the already chosen name.
	 */
	private void nextsong(){
			if(IsXunhuan){//循环播放
				if(songIndex < songArrayList.size() - 1){
					songIndex++;
					name = songArrayList.get(songIndex);
				}else{
					songIndex = 0;
					name = songArrayList.get(songIndex);
				}
				if(IsDingshou){//循环播放切定首
					if(Stop_i < StopIndex){
						//播放
						playMP3(name);
						Stop_i++;
						CommonEventDispacher.getInstance().call("num_down", StopIndex - Stop_i);
					}else{
						Isdingshou_jixu = true;
						Stop_i = 0;
						StopIndex = 0;
						setPause();
						CommonEventDispacher.getInstance().call("dingshou_pause", "dingshou_pause");
						IsDingshou = false;
					}
				}else{//循环播放不定首
					playMP3(name);
				}
				// Sent on every completion in loop mode, including the one that pauses for the
				// count limit.
				CommonEventDispacher.getInstance().call("mp3Change", "mp3Change");
			}else{//单曲播放
				if(IsDingshou){//单曲播放切定首
					if(Stop_i < StopIndex){
						//播放
						playMP3(name);
						Stop_i++;
						CommonEventDispacher.getInstance().call("num_down", StopIndex - Stop_i);
					}else{
						Isdingshou_jixu = true;
						Stop_i = 0;
						StopIndex = 0;
						setPause();
						CommonEventDispacher.getInstance().call("dingshou_pause", "dingshou_pause");
						IsDingshou = false;
					}
				}else{
					playMP3(name);
				}
				
			}
	}
	
	
	private boolean mp3_prepare = false;
	/**
	 * prepareAsync returns at once and playback begins in onPrepared, so isplaying is true from
	 * the start of preparation, before any audio plays.
	 */
	private void playMP3(String path) {
		mp3_prepare = false;
		if(reset == 1){
			tPlayer.stop();
			tPlayer.reset();
		}
		try {
			tPlayer.setDataSource(path);
			tPlayer.prepareAsync();
			isplaying = true;
			isPrepareing = true;
			tPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {	
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					mp3_prepare = true;
					isPrepareing = false;
					// If the timer fired while this track was preparing, the track is paused as
					// soon as it starts.
					if(dingshi_pause){
						pauseMP3();
					}
				}
			});
			reset = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopMP3() {
		if (tPlayer != null) {
			tPlayer.stop();
			tPlayer.release();
		}
	}

	private void pauseMP3() {
		if (tPlayer != null) {
			// While a track is preparing, the pause is skipped and dingshi_pause stays set,
			// leaving the pause to onPrepared.
			if(!isPrepareing){
				tPlayer.pause();
				isplaying = false;
				CommonEventDispacher.getInstance().call("play_pause", "play_pause");
				CommonEventDispacher.getInstance().call("list_pause", "list_pause");
				dingshi_pause = false;
			}
		}
	}


	private void continuePlayingMP3() {
		if (tPlayer != null) {
			// Resumes only a prepared player that is not already playing, so a repeated call does
			// nothing.
			if(!isPrepareing && !tPlayer.isPlaying()){
				tPlayer.start();
				isplaying = true;
			}
		}
	}

	public int getSongTime() {
		if (tPlayer != null && mp3_prepare){
			return tPlayer.getDuration();
		}
			
		// Before preparation, a duration of 1 and a position of 0 give a progress ratio of 0 with
		// no division by zero.
		return 1;
	}

	public int getPlayTime() {
		if (tPlayer != null && mp3_prepare){
			return tPlayer.getCurrentPosition();
		}
			
		return 0;
	}

	public void setPlayTime(int msec) {
		// Unlike the getters, this does not check mp3_prepare.
		tPlayer.seekTo(msec);
	}
	private boolean isplaying = false;
	private boolean isPrepareing = false;
	public Boolean IsPlaying() {
		return isplaying;
	}
	private boolean dingshi_pause = false;
	public void setStop() {
		stopMP3();
	}

	public void setPause() {
		pauseMP3();
	}

	/**
	 * After a count-limit pause, Isdingshou_jixu means the next track was chosen but never
	 * started, so it is played from the beginning instead of resumed.
	 */
	public void setContinuePlaying() {
		if(Isdingshou_jixu){
			playMP3(name);
			Isdingshou_jixu = false;
		}else{
			continuePlayingMP3();
		}
		CommonEventDispacher.getInstance().call("btn_zanting", "btn_zanting");
	}

	/**
	 * Wraps backwards: at index 0 with 5 paths, the index becomes 4.
	 */
	public void setPrevious() {
		if(songIndex == 0){
			songIndex = songArrayList.size()-1;
		}else{
			songIndex--;
		}
		name = songArrayList.get(songIndex);
		playMP3(name);
		CommonEventDispacher.getInstance().call("btn_zanting", "btn_zanting");
		CommonEventDispacher.getInstance().call("Previous", "Previous");
	}

	public void setNext() {
		Log.i("play_xiayishou", "1");
		if(songIndex == songArrayList.size()-1){
			songIndex = 0;
		}else{
			songIndex++;
		}
		name = songArrayList.get(songIndex);
		playMP3(name);
		CommonEventDispacher.getInstance().call("btn_zanting", "btn_zanting");
		CommonEventDispacher.getInstance().call("NextSong", "NextSong");
	}

	/**
	 * Toggles between looping over the list and repeating the current track.
	 */
	public void setPlay() {
		if(IsXunhuan){
			IsXunhuan = false;
		}else{
			IsXunhuan = true;
		}
	}
	
	public boolean getPlay(){
		return IsXunhuan;
	}
	
	/**
	 * index is not range-checked; a value outside the list throws before songIndex changes.
	 */
	public void setPlayIndex(int index) {

		name = songArrayList.get(index);
		songIndex = index;
		playMP3(name);
		CommonEventDispacher.getInstance().call("btn_zanting", "btn_zanting");
	}
	

	public void setSong(ArrayList<String> songList) {
		// Copies the list, so later changes to the caller's list do not affect playback.
		songArrayList = new ArrayList<String>(songList);
	}
	
	/**
	 * time is in minutes: 10 gives a 600000 ms delay before dingshi_run pauses, and the countdown
	 * ticks every 1000 ms.
	 */
	public void SetTime(int time){
		dingshi_time = time;
		dingshi_handler.postDelayed(dingshi_run, time * 60 * 1000);
		_countdown = new countdown(time * 60 * 1000,1000);
		_countdown.start();
	}
	
	/**
	 * _countdown is created only by SetTime, so this expects SetTime to have run first.
	 */
	public void DelTime(){
		dingshi_time = 0;
		dingshi_handler.removeCallbacks(dingshi_run);
		_countdown.cancel();
	}
	
	public int getDingshiTime(){
		return dingshi_time;
	}
	
	/**
	 * Turns on the count limit. Stop_i is not reset here, only by DelSongNum or when the limit is
	 * reached.
	 */
	public void SetSongNum(int songnum){
		IsDingshou = true;
		StopIndex = songnum;
	}
	
	public void DelSongNum(){
		IsDingshou = false;
		Stop_i = 0;//当前播放歌曲
		StopIndex = 0;//定首播放歌曲数
	}
	
	public int getSongNum(){
		return StopIndex;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	/**
	 * Opens the URL in params[0] and passes the response stream to fileUtils.saveFile. An
	 * IOException is printed, and the task returns null either way.
	 */
	private class AudioAsyncTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			HttpURLConnection conn = null;
			try {
				URL url = new URL(params[0]);
				conn = (HttpURLConnection) url.openConnection();
				fileUtils.saveFile(conn.getInputStream());
				conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
