/*
 * Stand-in for the umeng share SDK's platform list SHARE_MEDIA. The stand-in shares through
 * Android's own ACTION_SEND chooser, which lists every app that takes it.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only four platforms here; umeng's own SHARE_MEDIA lists many more.
	 */
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
