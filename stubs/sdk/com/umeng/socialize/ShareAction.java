/*
 * Stand-in for the umeng share SDK's ShareAction. There is no umeng share board and no platform SDK:
 * open() hands the title, text, link and image to Android's own ACTION_SEND chooser, started from
 * the given Activity, and reports to the UMShareListener: onResult when the chooser was started,
 * onError when it could not be. The platform the user then picks is not known here, so the
 * listener gets null as the platform.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	private Activity activity;
	private String text;
	private String title;
	private String targetUrl;
	private UMImage media;
	private UMShareListener[] listeners = new UMShareListener[0];

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 分享面板上的平台；系统选择器自己列出能分享的应用，这里不用
	 */
	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction setListenerList(UMShareListener... listeners) {
		this.listeners = listeners;
		return this;
	}

	public void open() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		// 链接接在文字后面（文字里已有这个链接时不再重复）
		String body = text;
		if (targetUrl != null) {
			if (body == null) {
				body = targetUrl;
			} else if (!body.contains(targetUrl)) {
				body = body + "\n" + targetUrl;
			}
		}
		send.putExtra(Intent.EXTRA_TEXT, body);
		Bitmap bitmap = media == null ? null : media.getBitmap();
		if (bitmap != null) {
			// 图片放进系统相册，以 content:// 地址交给接收的应用
			String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, text);
			if (uri != null) {
				send.setType("image/*");
				send.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
				send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
		}
		try {
			activity.startActivity(Intent.createChooser(send, title));
		} catch (ActivityNotFoundException e) {
			for (UMShareListener listener : listeners) {
				listener.onError(null, e);
			}
			return;
		}
		// onCancel is never called in this stub, unlike umeng's ShareAction, which calls it when
		// the user backs out of a share.
		for (UMShareListener listener : listeners) {
			listener.onResult(null);
		}
	}
}
