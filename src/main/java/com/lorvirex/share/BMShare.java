/*
 * Runs the share flow for one Activity and one window key. show opens a platform grid dialog,
 * which calls back into doListShare with the chosen platform. For that platform it picks the
 * per-platform data, or the given data when none is set, and fetches the final share data through
 * EventManager while a progress dialog is shown. doShare then takes one of two routes, chosen by
 * the ShareSDK flag in Settings. With the flag on, it calls ShareSDKUtil directly. With it off, it
 * starts a share Activity and hands it the listener and data through static fields on that
 * Activity class.
 */
package com.lorvirex.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.lorvirex.EventManager;
import com.lorvirex.common.util.DebugLog;
import com.lorvirex.common.util.Settings;
import com.lorvirex.common.util.Util;
import com.lorvirex.share.activity.ActivityFactory;
import com.lorvirex.share.activity.MWWXEntryActivity;
import com.lorvirex.share.activity.MWWXHandlerActivity;
import com.lorvirex.share.activity.ShareActivity;
import com.lorvirex.share.activity.ShareWeiboActivity;
import com.lorvirex.share.domain.BMPlatform;
import com.lorvirex.share.domain.ShareData;
import com.lorvirex.share.listener.BMShareListener;
import com.lorvirex.share.listener.DataListener;
import com.lorvirex.share.util.PlatformAppHelper;
import com.lorvirex.share.util.ShareSDKUtil;
import com.lorvirex.share.view.GridDialog;

import java.util.HashMap;

public class BMShare {

	private Activity act;
	private ShareData shareData;
	private GridDialog dialog;

	/**
	 * Per-platform listeners set through addListener; a platform without one gets null, and share
	 * skips onPreShare for it.
	 */
	private HashMap<BMPlatform, BMShareListener> listenerMap = new HashMap<BMPlatform, BMShareListener>();
	/**
	 * Per-platform data overrides read by doListShare; a platform with no entry uses the data
	 * passed in.
	 */
	private HashMap<BMPlatform, ShareData> shareDataMap = new HashMap<BMPlatform, ShareData>();
	private String mWindowKey;

	public BMShare(Activity act, String windowKey) {
		this.act = act;
		mWindowKey = windowKey;
	}

	public ShareData getData(BMPlatform platform) {
		return shareDataMap.get(platform);
	}

	public void addListener(BMPlatform platform, BMShareListener listener) {
		DebugLog.d("**1*** " + platform + " --- " + listener);
		listenerMap.put(platform, listener);
	}

	public BMShareListener getListener(BMPlatform platform) {
		return listenerMap.get(platform);
	}


	/**
	 * The dialog opens only when BMPlatform reports at least one opened platform; otherwise a
	 * short toast is shown. An exception while building or showing the dialog is caught, so no
	 * dialog appears.
	 */
	public void show() {
		if (null != act) {
			if (null != BMPlatform.getOpenedShare(act) && BMPlatform.getOpenedShare(act).size() > 0) {
				try {
					dialog = new GridDialog(act, this, shareData, mWindowKey);
					dialog.show();
				} catch (Exception e) {
				}
			} else {
				Toast.makeText(act, "此活动后台分享平台已全部关闭。", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Clearing the field lets a later dismiss, or a second call, do nothing.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void setShareData(ShareData shareData) {
		this.shareData = shareData;
	}

	/**
	 * Every case follows the same rule: use the stored override for that platform if present, else
	 * the argument, then call share with that platform's listener. A platform without a case does
	 * nothing.
	 */
	public void doListShare(BMPlatform bmPlatform, ShareData shareData) {
		switch (bmPlatform) {
			case PLATFORM_WXSESSION:
				if (getData(BMPlatform.PLATFORM_WXSESSION) != null) {
					share(act, BMPlatform.PLATFORM_WXSESSION, getListener(BMPlatform.PLATFORM_WXSESSION), getData(BMPlatform.PLATFORM_WXSESSION));
				} else
					share(act, BMPlatform.PLATFORM_WXSESSION, getListener(BMPlatform.PLATFORM_WXSESSION), shareData);
				break;
			case PLATFORM_WXTIMELINE:
				DebugLog.d("***** " + listenerMap.size());
				DebugLog.d("***** " + getListener(BMPlatform.PLATFORM_WXTIMELINE));
				if (getData(BMPlatform.PLATFORM_WXTIMELINE) != null) {
					share(act, BMPlatform.PLATFORM_WXTIMELINE, getListener(BMPlatform.PLATFORM_WXTIMELINE), getData(BMPlatform.PLATFORM_WXTIMELINE));
				} else
					share(act, BMPlatform.PLATFORM_WXTIMELINE, getListener(BMPlatform.PLATFORM_WXTIMELINE), shareData);
				break;
			case PLATFORM_QQ:
				if (getData(BMPlatform.PLATFORM_QQ) != null) {
					share(act, BMPlatform.PLATFORM_QQ, getListener(BMPlatform.PLATFORM_QQ), getData(BMPlatform.PLATFORM_QQ));
				} else
					share(act, BMPlatform.PLATFORM_QQ, getListener(BMPlatform.PLATFORM_QQ), shareData);
				break;
			case PLATFORM_QZONE:
				if (getData(BMPlatform.PLATFORM_QZONE) != null) {
					share(act, BMPlatform.PLATFORM_QZONE, getListener(BMPlatform.PLATFORM_QZONE), getData(BMPlatform.PLATFORM_QZONE));
				} else
					share(act, BMPlatform.PLATFORM_QZONE, getListener(BMPlatform.PLATFORM_QZONE), shareData);
				break;
			case PLATFORM_TENCENTWEIBO:
				if (getData(BMPlatform.PLATFORM_TENCENTWEIBO) != null) {
					share(act, BMPlatform.PLATFORM_TENCENTWEIBO, getListener(BMPlatform.PLATFORM_TENCENTWEIBO), getData(BMPlatform.PLATFORM_TENCENTWEIBO));
				} else
					share(act, BMPlatform.PLATFORM_TENCENTWEIBO, getListener(BMPlatform.PLATFORM_TENCENTWEIBO), shareData);
				break;
			case PLATFORM_SINAWEIBO:
				if (getData(BMPlatform.PLATFORM_SINAWEIBO) != null) {
					share(act, BMPlatform.PLATFORM_SINAWEIBO, getListener(BMPlatform.PLATFORM_SINAWEIBO), getData(BMPlatform.PLATFORM_SINAWEIBO));
				} else
					share(act, BMPlatform.PLATFORM_SINAWEIBO, getListener(BMPlatform.PLATFORM_SINAWEIBO), shareData);
				break;
			case PLATFORM_RENN:
				if (getData(BMPlatform.PLATFORM_RENN) != null) {
					share(act, BMPlatform.PLATFORM_RENN, getListener(BMPlatform.PLATFORM_RENN), getData(BMPlatform.PLATFORM_RENN));
				} else
					share(act, BMPlatform.PLATFORM_RENN, getListener(BMPlatform.PLATFORM_RENN), shareData);
				break;
			case PLATFORM_EMAIL:
				if (getData(BMPlatform.PLATFORM_EMAIL) != null) {
					share(act, BMPlatform.PLATFORM_EMAIL, getListener(BMPlatform.PLATFORM_EMAIL), getData(BMPlatform.PLATFORM_EMAIL));
				} else
					share(act, BMPlatform.PLATFORM_EMAIL, getListener(BMPlatform.PLATFORM_EMAIL), shareData);
				break;
			case PLATFORM_MESSAGE:
				if (getData(BMPlatform.PLATFORM_MESSAGE) != null) {
					share(act, BMPlatform.PLATFORM_MESSAGE, getListener(BMPlatform.PLATFORM_MESSAGE), getData(BMPlatform.PLATFORM_MESSAGE));
				} else
					share(act, BMPlatform.PLATFORM_MESSAGE, getListener(BMPlatform.PLATFORM_MESSAGE), shareData);
				break;
			case PLATFORM_COPYLINK:
				if (getData(BMPlatform.PLATFORM_COPYLINK) != null) {
					share(act, BMPlatform.PLATFORM_COPYLINK, getListener(BMPlatform.PLATFORM_COPYLINK), getData(BMPlatform.PLATFORM_COPYLINK));
				} else
					share(act, BMPlatform.PLATFORM_COPYLINK, getListener(BMPlatform.PLATFORM_COPYLINK), shareData);
				break;
			case PLATFORM_MORE_SHARE:
				if (getData(BMPlatform.PLATFORM_MORE_SHARE) != null) {
					share(act, BMPlatform.PLATFORM_MORE_SHARE, getListener(BMPlatform.PLATFORM_MORE_SHARE), getData(BMPlatform.PLATFORM_MORE_SHARE));
				} else
					share(act, BMPlatform.PLATFORM_MORE_SHARE, getListener(BMPlatform.PLATFORM_MORE_SHARE), shareData);
				break;
		}

	}

	/**
	 * Asynchronous: the progress dialog stays up until EventManager calls back. Both callbacks
	 * dismiss it before doing anything else.
	 */
	private void share(final Activity act, final BMPlatform platform, final BMShareListener listener, ShareData shareData) {
		Util.showProgressDialog(act, "获取分享数据中...", false);

		// onPreShare receives the numeric id from BMPlatform, not the enum, and fires before the
		// data request.
		if (null != listener)
			listener.onPreShare(BMPlatform.getIDByPlatform(platform));

		EventManager.create(act).getShareData(new DataListener() {

			// The data passed to doShare is what EventManager returns, not the shareData argument
			// sent with the request.
			@Override
			public void onSuccess(ShareData data) {
				Util.dismissProgressDialog();
				doShare(act, platform, listener, data);
			}

			// On error the message from EventManager is shown, and doShare and the listener's
			// later callbacks are not reached.
			@Override
			public void onError(String msg) {
				Util.dismissProgressDialog();
				Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
			}
		}, shareData);
	}

	/**
	 * Reads the target URL first, so shareData must be non-null. shortUrl stays null, so every
	 * launched Activity gets a null "shortUrl" extra.
	 */
	private void doShare(Context act, BMPlatform platform,
			BMShareListener listener, ShareData shareData) {
		String shortUrl = null;
		String realUrl = shareData.getTarget_url();
		// With ShareSDK on, only the two WeChat targets, QQ, QZone and Sina are handled, each
		// after an install check; other platforms do nothing, and the listener is not passed on.
		if (Settings.getInstance(act).getShareSDKOpen()) {
			ShareSDK.initSDK(act);
			if (platform == BMPlatform.PLATFORM_WXSESSION) {
				if(PlatformAppHelper.isWeixinExisted(act)){
					ShareSDKUtil.shareSDKWXSession(act, shareData);
				}else{
					Toast.makeText(act, "未安装微信或者微信版本过低。。。", Toast.LENGTH_SHORT).show();
				}
			} else if (platform == BMPlatform.PLATFORM_WXTIMELINE) {
				if(PlatformAppHelper.isWeixinExisted(act)){
					ShareSDKUtil.shareSDKWXTimeline(act, shareData);
				}else{
					Toast.makeText(act, "未安装微信或者微信版本过低。。。", Toast.LENGTH_SHORT).show();
				}
			} else if (platform == BMPlatform.PLATFORM_QQ) {
				if(PlatformAppHelper.isTencentQQExisted(act)){
					ShareSDKUtil.shareSDKQQ(shareData);
				}else{
					Toast.makeText(act, "未安装QQ或者QQ版本过低。。。", Toast.LENGTH_SHORT).show();
				}
			} else if (platform == BMPlatform.PLATFORM_QZONE) {
				if(PlatformAppHelper.isTencentQQExisted(act)){
					ShareSDKUtil.shareSDKQQZone(shareData);
				}else{
					Toast.makeText(act, "未安装QQ或者QQ版本过低。。。", Toast.LENGTH_SHORT).show();
				}
			} else if (platform == BMPlatform.PLATFORM_SINAWEIBO) {
				if(PlatformAppHelper.isSinaWeiboExisted(act)){
					ShareSDKUtil.shareSDKSina(act, shareData);
				}else{
					Toast.makeText(act, "未安装新浪微博或者微博版本过低。。。", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// Both WeChat targets open the same entry Activity; the "platform" extra tells them
			// apart.
			if (platform == BMPlatform.PLATFORM_WXSESSION
					|| platform == BMPlatform.PLATFORM_WXTIMELINE) {
				ActivityFactory factory = new ActivityFactory(act,
						"MWWXEntryActivity");

				Intent it = factory.getIntent();
				// The listener and the data go through static fields, not the Intent, so they must
				// be set before startActivity. A later share overwrites them.
				MWWXHandlerActivity.setListener(listener);
				it.putExtra("platform", platform);
				it.putExtra("fromShare", true);
				it.putExtra("shortUrl", shortUrl);
				it.putExtra("realUrl", realUrl);
				MWWXEntryActivity.shareData = shareData;

				factory.startActivity();
			} else if (platform == BMPlatform.PLATFORM_EMAIL
					|| platform == BMPlatform.PLATFORM_MESSAGE
					|| platform == BMPlatform.PLATFORM_MORE_SHARE
					|| platform == BMPlatform.PLATFORM_TENCENTWEIBO) {
			} else if (platform == BMPlatform.PLATFORM_QQ
					|| platform == BMPlatform.PLATFORM_QZONE) {
				// QQ and QZone start ShareActivity only when QQ is installed; otherwise a short
				// toast is shown instead.
				if(PlatformAppHelper.isTencentQQExisted(act)){
					ActivityFactory factory = new ActivityFactory(act,
							"ShareActivity");

					Intent it = factory.getIntent();
					ShareActivity.listener = listener;
					it.putExtra("platform", platform);
					it.putExtra("fromShare", true);
					it.putExtra("shortUrl", shortUrl);
					it.putExtra("realUrl", realUrl);
					ShareActivity.shareData = shareData;

					factory.startActivity();
				}else{
					Toast.makeText(act, "未安装QQ。。。", Toast.LENGTH_SHORT).show();
				}
			} else if (platform == BMPlatform.PLATFORM_SINAWEIBO) {
				// Unlike the QQ branch, Sina starts its Activity without checking whether the app
				// is installed.
				ActivityFactory factory = new ActivityFactory(act,
						"ShareWeiboActivity");
				Intent it = factory.getIntent();
				ShareWeiboActivity.listener = listener;
				it.putExtra("platform", platform);
				it.putExtra("fromShare", true);
				it.putExtra("shortUrl", shortUrl);
				it.putExtra("realUrl", realUrl);
				ShareWeiboActivity.shareData = shareData;

				factory.startActivity();
			} else if (platform == BMPlatform.PLATFORM_RENN) {
			} else if (platform == BMPlatform.PLATFORM_COPYLINK) {
			}
		}
	}

}
