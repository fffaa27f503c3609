/*
 * Drives one Android MediaPlayer through a Command record. Every public setter resets the command,
 * increments its record, sets one request and calls player(), which acts only when record differs
 * from the last value it handled. Besides single files set by setName, setName_Xunhuan plays a
 * list: on completion nextsong moves to the next entry and highlights its area on a PageWidget.
 * When built with a BabyPageWidget, completion only sets that widget's audioIsPlayOver flag.
 */
package com.solvavex.rkhomen_teacher.turnpage;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.solvavex.rkhomen_teacher.story.Unit.BabyPageWidget;

import java.util.ArrayList;

public class MediaPlayerClass {

	/**
	 * Prefix joined to names in setName(String), setName_Xunhuan and nextsong; while it is null,
	 * concatenation makes those paths start with "null".
	 */
	public static String mp3Id=null;
	
	final int ZAIXIANKETANG_DIANDU = 0;
	final int STORY_DIANDU = 1;

	
	private ArrayList<String> songArrayList;

	private Command comm = null;

	public PageWidget pageWidget = null;
	public BabyPageWidget b_pageWidget = null;
	
	private int songIndex = 0;
	/**
	 * 0 when built with a BabyPageWidget, 1 when built with a PageWidget.
	 */
	int pageWighetID = 0;
	private MediaPlayer tPlayer = null;
	
	/**
	 * Record number of the last command player() consumed.
	 */
	private int trecord = 0;
	/**
	 * 0 before any playback, 1 once a data source was set and preparation started, 2 after
	 * stopMP3; stop, pause and resume act only at 1.
	 */
	private int reset = 0;
	/**
	 * False after a pause, which makes the next setName_Xunhuan resume playback rather than
	 * restart the list.
	 */
	private boolean firstplay=true;
	/**
	 * True after a single-file setName, which stops nextsong from advancing and skips attaching
	 * the completion listener in playMP3.
	 */
	private boolean firstDown=false;
	/**
	 * Requests are taken in priority order: delete, play a name, stop (including the "change"
	 * name), pause, then resume. A call with an unchanged record does nothing.
	 */
	public void player() {

		String name = "";
		boolean stop = false;
		boolean pause = false;
		boolean continuePlaying = false;
		boolean dele = false;

		if (comm != null && trecord != comm.record) {
			trecord = comm.record;
			stop = comm.stop;
			pause = comm.pause;
			continuePlaying = comm.continuePlaying;
			name = comm.name;
			dele = comm.dele;
			comm.reset();
		}

		if (dele == true) {
			deleF();
		} else if (name != "" && name != "change") {
			playMP3(name);
		} else if (stop == true || name == "change") {
			stopMP3();
		} else if (pause == true ) {
			pauseMP3();
		} else if (continuePlaying == true ) {
				continuePlayingMP3();
		}
	}

	private void nextsong() {
		
		// Example: with three songs and songIndex 2, no next song exists, so the list is cleared
		// and the index returns to 0.
		if (songIndex < songArrayList.size() - 1&&firstDown==false) {
			songIndex++;
			if (pageWidget!=null) {
				showRec();
			}
			synchronized (comm) {
				comm.reset();
				comm.record++;
				comm.name =mp3Id+songArrayList.get(songIndex);
				player();
			
			}
		} else {
			songArrayList.clear();
			songIndex = 0;
		}
	}
	
	

	public MediaPlayerClass(BabyPageWidget _pageWidget) {
		b_pageWidget = _pageWidget;
		comm = new Command();
		pageWighetID = 0;
	}
	
	public MediaPlayerClass(PageWidget _pageWidget) {
		pageWidget = _pageWidget;
		comm = new Command();
		pageWighetID = 1;
	}

	// Pending playback request; player() acts on it when record changes
	private class Command {
		int record = 0;
		Boolean dele = false;
		Boolean stop = false;
		Boolean pause = false;
		Boolean continuePlaying = false;
		String name = "";

		void reset() {
			dele = false;
			stop = false;
			pause = false;
			continuePlaying = false;
			name = "";
		}
	}

	private final class CompletionListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			if (b_pageWidget!=null) {
				b_pageWidget.audioIsPlayOver=true;
				Log.i("zy_code", "audioIsPlayOver = true");
			}else {
				nextsong();			
			}	
		}
	}

	/**
	 * The first call creates the player. Later calls stop and reset it only when a source was set
	 * (reset 1) so a new source can be loaded; playback starts from the prepared listener once
	 * async preparation ends.
	 */
	private void playMP3(String n) {
		if (tPlayer == null) {
			tPlayer = new MediaPlayer();
			if (firstDown==false) {
				tPlayer.setOnCompletionListener(new CompletionListener());
			}
			
			if (b_pageWidget!=null) {
				
				tPlayer.setOnCompletionListener(new CompletionListener());
			}
			try {
				tPlayer.setDataSource(n);
				tPlayer.prepareAsync();
				tPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			reset = 1;
		} else {
			if (reset == 1) {
				tPlayer.stop();
				tPlayer.reset();
			}
			try {
				
				if (firstDown==false) {
					tPlayer.setOnCompletionListener(new CompletionListener());
				}
				tPlayer.setDataSource(n);
				tPlayer.prepareAsync();
				tPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			reset = 1;
		}
	}

	private void stopMP3() {
		// Setting reset to 2 makes repeated stop, pause or resume calls do nothing until the next
		// play.
		if (tPlayer != null && reset == 1) {
			tPlayer.stop();
			tPlayer.reset();
			reset = 2;
		}
	}

	private void pauseMP3() {
		if (tPlayer != null && reset == 1 && tPlayer.isPlaying() == true) {
			tPlayer.pause();
		}
	}

	private void continuePlayingMP3() {
		if (tPlayer != null && reset == 1 && tPlayer.isPlaying() == false) {
			tPlayer.start();
		}
	}

	/**
	 * After release the player reference is cleared, so the next playMP3 builds a new MediaPlayer.
	 */
	private void deleF() {
		if (tPlayer != null) {
			if (reset == 1) {
				tPlayer.stop();
				tPlayer.reset();
			}
			tPlayer.release();
			tPlayer = null;
		}
	}
	/**
	 * Highlights area songIndex on pageWidget, then calls Edit_ShowRect after 2000 ms. new
	 * Handler() binds to the calling thread's Looper, so this must run on a thread that has one.
	 */
	public void showRec() {
		pageWidget.b_isShowRect = true;
		pageWidget.i_buttonID=songIndex;
		pageWidget.postInvalidate();
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				pageWidget.Edit_ShowRect();
			}
		}, 2000);
		
	}

	/**
	 * songIndex goes back to 0 but songArrayList is kept.
	 */
	public void setStop() {
		comm.reset();
		comm.record++;
		comm.stop = true;
		songIndex = 0;
		player();
	}
	public void setPause() {
		comm.reset();
		comm.record++;
		comm.pause = true;
		firstplay=false;
		player();
	}

	public void setContinuePlaying() {
		synchronized (comm) {
			comm.reset();
			comm.record++;
			comm.continuePlaying = true;
			player();
		}
	}
	
	public void setName(String n) {
		comm.reset();
		comm.record++;
		comm.name = mp3Id + n;
		songIndex = 0;
		
		firstplay=true;
		firstDown=true;
		player();
		
	}

	/**
	 * The flag is ignored; n is used as the full path with no mp3Id prefix.
	 */
	public void setName(String n, boolean t) {
		comm.reset();
		comm.record++;
		comm.name = n;
		songIndex = 0;
		
		firstplay=true;
		firstDown=true;
		player();
		
	}

	/**
	 * With firstplay true, an empty list throws at get(0). When resuming, setContinuePlaying
	 * already consumes the new record, so the player() call at the end finds nothing new.
	 */
	public void setName_Xunhuan(ArrayList<String> songList) {
		songArrayList = new ArrayList<String>(songList);
		if (firstplay==true) {
			comm.reset();
			comm.record++;
			comm.name= mp3Id+songArrayList.get(0);
			songIndex = 0;
			firstDown=false;
			if (pageWidget!=null) {
				showRec();
			}
		}else{
			setContinuePlaying();
			firstplay=true;
		}
		player();
	}

	public void setDele() {
		comm.reset();
		comm.record++;
		comm.dele = true;
		songIndex = 0;
		firstplay=true;
		player();
	}

	/**
	 * The "change" name makes player() stop the current audio rather than play anything.
	 */
	public void setChangePage() {
		comm.reset();
		comm.record++;
		comm.name = "change";
		songIndex = 0;
		
		firstplay=true;
		player();
	}

}
