/*
 * Stores analytics and sharing settings in one preferences store per package, named "setting_data"
 * plus the package name, through a single shared instance. Collaborators read and write the
 * settings through this instance. Upload timing comes from a SendStrategy. The enabled share
 * platforms are kept as a bit mask (WeChat 1, QQ 2, Sina 4), built from a SharePlatform and tested
 * by the bit-mask checks. Per-window share switches, the channel, the crash flag and the last
 * report time sit beside these values. Session expiry is judged against the last session time that
 * the preferences helper holds.
 */
package com.lorvirex.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.lorvirex.analytics.config.Constant;
import com.lorvirex.analytics.domain.response.SendStrategy;
import com.lorvirex.analytics.domain.response.SharePlatform;
import com.lorvirex.analytics.util.DeviceInfoHelper;
import com.lorvirex.share.domain.PlatformKey;

public class Settings {

	/**
	 * Static and replaced by each constructor run; because getInstance builds only once, every
	 * instance method reads the same store.
	 */
	private static SPHelper spHelper;

	/**
	 * Preference keys for the upload policy mask, the delay, the batch size and the last report
	 * time.
	 */
	private final String POLICY = "policy";
	private final String DELAY = "send_delay";
	private final String BATCH = "send_batch";
	private final String LAST_REPORT_TIME = "last_report_time";

	private static Context mContext;
	private static volatile Settings settings;
	private static boolean isSendLaunch = true;
	/**
	 * Defaults returned by getSendDelay and getSendBatch until setSendStrategy has stored values.
	 */
	private static int SEND_EVENT_DELAY_TIME = 60;
	private static int SEND_EVENT_BATCH = 30;
	private volatile static Boolean DebugMode = false;

	// share
	private static final String SHARE_QQ = "share_qq";
	private static final String SHARE_WX = "share_wx";
	private static final String SHARE_SINA = "share_sina";
	private static final String SHARE_YX = "share_yx";
	private static final String SHARE = "share_type";
	private static final String SHARE_SDK = "share_sdk";

	private static final String SHARE_ONOFF = "share_onoff";

	/**
	 * Uses the application context so the static reference does not hold on to an Activity; the
	 * store key must be set before any read or write.
	 */
	private Settings(Context context) {
		mContext = context.getApplicationContext();
		String packageName=DeviceInfoHelper.getPackageName(mContext);
		spHelper = SPHelper.getDefaultInstance(context);
		spHelper.setSpKey("setting_data"+packageName);
	}

	/**
	 * Returns null when no instance exists yet and the context is null, so the first caller must
	 * pass a non-null context.
	 */
	public static synchronized Settings getInstance(Context context) {

		if (settings == null && context != null) {
			settings = new Settings(context);
		}
		return settings;
	}

	public static Boolean getDebugMode() {
		return DebugMode;
	}

	public static void setDebugMode(Boolean debugMode) {
		DebugMode = debugMode;
	}

	public static void setIsSendLaunch(boolean isLaunch) {
		isSendLaunch = isLaunch;
	}

	/**
	 * P is stored as the delay and B as the batch size; a null strategy leaves both unchanged.
	 */
	public void setSendStrategy(SendStrategy sendStrategy) {
		if (sendStrategy != null) {
			spHelper.putInt(DELAY, sendStrategy.getP());
			spHelper.putInt(BATCH, sendStrategy.getB());
		}
	}

	/**
	 * Only "0", in any case, turns the window off; any other value, null included, turns it on.
	 */
	public void setShareOnOff(String windowKey, String switchs) {
		if ("0".equalsIgnoreCase(switchs)) {
			spHelper.putBoolean(SHARE_ONOFF + windowKey, false);
		} else {
			spHelper.putBoolean(SHARE_ONOFF + windowKey, true);
		}
	}

	/**
	 * Each non-empty id is saved and adds its bit, so WeChat and Sina alone give 1 + 4 = 5; when
	 * all ids are empty the mask is stored as 0.
	 */
	public void setSharePlatform(SharePlatform sharePlatform) {
		if (sharePlatform != null) {
			int share = 0;

			if (!TextUtils.isEmpty(sharePlatform.getW())) {
				setShareWXAppId(sharePlatform.getW());
				share += 1;
			}
			if (!TextUtils.isEmpty(sharePlatform.getQ())) {
				setShareQQAppId(sharePlatform.getQ());
				share += 2;
			}
			if (!TextUtils.isEmpty(sharePlatform.getS())) {
				setShareSinaAppId(sharePlatform.getS());
				share += 4;
			}
			setShare(share);
		}
	}

	/**
	 * True when every bit of policy is set in the stored mask, which defaults to 7; policy 2
	 * against 7 is true, and policy 0 is always true.
	 */
	public boolean isSendPolicyEqual(int policy) {
		int po = getSendPolicy();
		return (policy & po) == policy;
	}

	public int getSendPolicy() {
		return spHelper.getInt(POLICY, 7);
	}

	/**
	 * With no platform bit stored, every window reads as off; otherwise an unset window defaults
	 * to on.
	 */
	public boolean isShareOnOff(String windowKey) {
		if (!haveSharePlatform()) {
			return false;
		}
		return spHelper.getBoolean(SHARE_ONOFF + windowKey, true);
	}

	public int getSendBatch() {
		return spHelper.getInt(BATCH, SEND_EVENT_BATCH);
	}

	public int getSendDelay() {
		return spHelper.getInt(DELAY, SEND_EVENT_DELAY_TIME);
	}

	public long getLastSendTime() {
		return spHelper.getLong(LAST_REPORT_TIME, Long.valueOf(0));
	}

	public boolean getShareSDKOpen() {
		return spHelper.getBoolean(SHARE_SDK, false);
	}

	public void setLastSendTime(long time) {
		spHelper.putLong(LAST_REPORT_TIME, time);
	}

	public boolean haveSharePlatform() {
		int sh = getShare();

		return sh != 0;
	}

	/**
	 * Unlike isSendPolicyEqual, a query of 0 gives false; for example 2 against a stored 3 gives
	 * true, and 4 against 3 gives false.
	 */
	public boolean isShareEqual(int share) {
		int sh = getShare();

		return share != 0 && (share & sh) == share;
	}

	public void setShareSDKOpen(boolean isopen) {
		spHelper.putBoolean(SHARE_SDK, isopen);
	}

	public int getShare() {
		return spHelper.getInt(SHARE, 0);
	}

	/**
	 * A value outside 0..15 is replaced with 15, which turns on all four bits.
	 */
	private void setShare(int share) {
		if (share < 0 || share > 15) {
			share = 15;
		}
		spHelper.putInt(SHARE, share);
	}

	public String getShareWXAppId() {
		return spHelper.getString(SHARE_WX, PlatformKey.wechat_AppId);
	}

	public void setShareWXAppId(String shareWX) {
		spHelper.putString(SHARE_WX, shareWX);
	}

	public String getShareQQAppId() {
		return spHelper.getString(SHARE_QQ, PlatformKey.qQ_AppId);
	}

	public void setShareQQAppId(String shareQQ) {
		spHelper.putString(SHARE_QQ, shareQQ);
	}

	public String getShareSinaAppId() {
		return spHelper.getString(SHARE_SINA,
				PlatformKey.sinaWeibo_AppKey);
	}

	public void setShareSinaAppId(String shareSina) {
		spHelper.putString(SHARE_SINA, shareSina);
	}

	/**
	 * Manifest metadata takes priority; the stored channel is used only when the metadata is
	 * empty.
	 */
	public String getChannel() {
		String channelMeta = Util.getMWChannel(mContext,
				"MW_CHANNEL");
		if (TextUtils.isEmpty(channelMeta)) {
			channelMeta = spHelper.get("MW_CHANNEL");
		}
		return channelMeta;
	}

	/**
	 * Empty or null channels are ignored, so an earlier stored channel is kept.
	 */
	public void setChannel(String channel) {
		if (!TextUtils.isEmpty(channel)) {
			spHelper.put("MW_CHANNEL", channel);
		}
		return;
	}

	public boolean getCrashOnOff() {
		return spHelper.getBoolean("MW_CRASH", true);
	}

	public void setCrashOnOff(boolean crashOnOff) {
		spHelper.putBoolean("MW_CRASH", crashOnOff);
	}

	/**
	 * 判断session是否过期
	 */
	public boolean isNewSession() {
		boolean flag = false;
		long curTime = System.currentTimeMillis();
		long preSessionTime = spHelper.getSessionTime();
		// The session counts as new only when the gap is strictly greater than
		// Constant.SESSION_TIME; a gap equal to it is still the same session.
		long sessionGap = curTime - preSessionTime;
		long sessionTime = Long.valueOf(Constant.SESSION_TIME);
		if (sessionGap > sessionTime)
			flag = true;
		return flag;
	}

}
