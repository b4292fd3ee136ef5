/*
 * Each method passes data's title, text and target URL to ShareSDK.share under a platform name.
 * data must not be null, since its getters are called directly.
 */
package com.lorvirex.share.util;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.lorvirex.share.domain.ShareData;

/**
 * Shares through ShareSDK, once ShareSDK.initSDK has run.
 */
public class ShareSDKUtil {

	public static void shareSDKWXSession(Context context, ShareData data) {
		// "Wechat" sends to a chat. The timeline method below uses "WechatMoments" instead.
		ShareSDK.share("Wechat", data.getTitle(), data.getText(), data.getTarget_url());
	}

	public static void shareSDKWXTimeline(Context context, ShareData data) {
		ShareSDK.share("WechatMoments", data.getTitle(), data.getText(), data.getTarget_url());
	}

	public static void shareSDKQQ(ShareData data) {
		ShareSDK.share("QQ", data.getTitle(), data.getText(), data.getTarget_url());
	}

	public static void shareSDKQQZone(ShareData data) {
		ShareSDK.share("QZone", data.getTitle(), data.getText(), data.getTarget_url());
	}

	public static void shareSDKSina(Context context, ShareData data) {
		ShareSDK.share("SinaWeibo", data.getTitle(), data.getText(), data.getTarget_url());
	}
}
