/*
 * Plays one video full screen in a VideoView and closes when playback ends or fails. onCreate
 * wires the listeners and starts playback, and onPause and onDestroy pause and stop that same
 * view.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

/**
 * 绘本里的视频全屏播放。extra "audio_name" 是视频的完整路径（本地文件，在线阅读时是网址）。
 * 播放完或返回时关闭，回到打开它的阅读页面。
 */
public class Mp4PlayActivity extends Activity {
	private VideoView mp4_videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mp4_play_layout);

		String path = getIntent().getStringExtra("audio_name");
		mp4_videoView = (VideoView) findViewById(R.id.mp4_videoView);
		mp4_videoView.setMediaController(new MediaController(this));
		mp4_videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		mp4_videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(Mp4PlayActivity.this, "视频无法播放", Toast.LENGTH_SHORT).show();
				finish();
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		// setVideoPath 本地路径和网址都可以
		mp4_videoView.setVideoPath(path);
		mp4_videoView.requestFocus();
		// VideoView waits until the media is prepared before it really starts, so calling start
		// right after setting the path is enough.
		mp4_videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mp4_videoView.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops playback and releases the underlying player when the screen goes away.
		mp4_videoView.stopPlayback();
	}
}
