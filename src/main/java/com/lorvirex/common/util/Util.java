package com.lorvirex.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Util {

	private static ProgressDialog progressDialog;

	/** Shows a progress dialog over act; dismissProgressDialog closes it. */
	public static void showProgressDialog(Activity act, String msg, boolean cancelable) {
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(act, null, msg, true, cancelable);
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/** Now, in whole seconds since the epoch. */
	public static String getCurrentTimeSecondStr() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** The app id, from the manifest's meta-data MW_APPID. */
	public static String getMWAppId(Context context) {
		return getMWChannel(context, "MW_APPID");
	}

	/** A value of the manifest's application meta-data, or null. */
	public static String getMWChannel(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.get(key) != null) {
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.e("getMWChannel " + e);
		}
		return null;
	}
}
