/*
 * Shows one picture full screen. The URL is read from the shared preferences and passed to
 * ImageUtils.download. A loading dialog stays up for a fixed two seconds, and any touch closes the
 * screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.widget.ImageLoadingDialog;

public class ShowImageActivity extends Activity {
	private ImageView image_shower;
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		image_shower = (ImageView) findViewById(R.id.image_shower);
		ImageUtils.download(getApplicationContext(),
				sharePreferenceUtil.getPictureUrl(), image_shower);
		//此处显示转圈的程度对话框
		final ImageLoadingDialog dialog = new ImageLoadingDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		//延迟2秒让对话框消失
		new Handler().postDelayed(new Runnable() {
			public void run() {
				dialog.dismiss();
			}
		}, 2000);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Finishes on every touch event, including the first down event.
		finish();
		return true;
	}
}
