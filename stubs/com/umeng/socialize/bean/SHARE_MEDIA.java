/*
 * Stand-in for the Umeng share platforms (a sharing service that can't be had here).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
