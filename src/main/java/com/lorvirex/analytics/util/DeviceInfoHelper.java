/*
 * Static helpers that read device and app facts for analytics requests. Each call queries the
 * system afresh and nothing is cached.
 */
package com.lorvirex.analytics.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceInfoHelper {

	/** "wifi", "2g", "3g", "4g", "5g", "mobile", or "none" without a connection. */
	public static String getNetGeneration(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated the same as having no connection.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Wi-Fi is tested first, so the mobile subtype below is read only for other network types.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// Only the listed subtypes map to a generation. For example, NETWORK_TYPE_HSPAP is not
		// listed, so it falls through to "mobile".
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return "2g";
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return "3g";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4g";
			case TelephonyManager.NETWORK_TYPE_NR:
				return "5g";
			default:
				return "mobile";
		}
	}

	public static String getAppVersion(Context context) {
		try {
			// Returns versionName from the manifest, or null when the package cannot be found.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getOs() {
		// The value is "Android " followed by the release string.
		return "Android " + Build.VERSION.RELEASE;
	}

	/** Width x height in pixels. */
	public static String getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// For example, a 1080 by 1920 pixel display gives "1080x1920".
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
