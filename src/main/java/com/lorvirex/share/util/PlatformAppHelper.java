/*
 * Tells whether WeChat, QQ or Weibo is installed by looking up its package name. These same names
 * serve as the target packages for share hand-offs.
 */
package com.lorvirex.share.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether a platform's app is installed.
 */
public class PlatformAppHelper {
	public static final String WEIXIN = "com.tencent.mm";
	public static final String QQ = "com.tencent.mobileqq";
	public static final String SINA_WEIBO = "com.sina.weibo";

	public static boolean isWeixinExisted(Context context) {
		return isInstalled(context, WEIXIN);
	}

	public static boolean isTencentQQExisted(Context context) {
		return isInstalled(context, QQ);
	}

	public static boolean isSinaWeiboExisted(Context context) {
		return isInstalled(context, SINA_WEIBO);
	}

	private static boolean isInstalled(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package it cannot see, which this
			// method reports as not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
