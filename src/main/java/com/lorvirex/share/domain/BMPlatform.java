/*
 * Each constant carries a fixed numeric id and a display name. getIDByPlatform reads the id.
 * getOpenedShare picks the platforms whose share bit is on in Settings and returns them in a fixed
 * order.
 */
package com.lorvirex.share.domain;

import android.content.Context;

import com.lorvirex.common.util.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享平台：id与显示名
 */
public enum BMPlatform {
	PLATFORM_WXSESSION(1, "微信好友"),
	PLATFORM_WXTIMELINE(2, "朋友圈"),
	PLATFORM_QQ(3, "QQ"),
	PLATFORM_QZONE(4, "QQ空间"),
	PLATFORM_TENCENTWEIBO(5, "腾讯微博"),
	PLATFORM_SINAWEIBO(6, "新浪微博"),
	PLATFORM_RENN(7, "人人网"),
	PLATFORM_EMAIL(8, "邮件"),
	PLATFORM_MESSAGE(9, "短信"),
	PLATFORM_COPYLINK(10, "复制链接"),
	PLATFORM_MORE_SHARE(11, "更多");

	private final int id;
	private final String name;

	BMPlatform(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static int getIDByPlatform(BMPlatform platform) {
		// A null platform throws NullPointerException.
		return platform.id;
	}

	/**
	 * The platforms that the share bits in Settings turn on: 1 WeChat session and timeline, 2 QQ
	 * and Qzone, 4 Sina Weibo.
	 */
	public static List<BMPlatform> getOpenedShare(Context context) {
		Settings settings = Settings.getInstance(context);
		List<BMPlatform> opened = new ArrayList<BMPlatform>();
		// Each bit is tested on its own. If isShareEqual holds for 1 and 4 only, the list is
		// WXSESSION, WXTIMELINE, SINAWEIBO. If no bit holds, the list is empty.
		if (settings.isShareEqual(1)) {
			opened.add(PLATFORM_WXSESSION);
			opened.add(PLATFORM_WXTIMELINE);
		}
		if (settings.isShareEqual(2)) {
			opened.add(PLATFORM_QQ);
			opened.add(PLATFORM_QZONE);
		}
		if (settings.isShareEqual(4)) {
			opened.add(PLATFORM_SINAWEIBO);
		}
		return opened;
	}
}
