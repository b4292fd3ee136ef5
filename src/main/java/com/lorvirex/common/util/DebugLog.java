/*
 * Writes debug and error lines to the Android log under the single tag "lorvirex".
 */
package com.lorvirex.common.util;

import android.util.Log;

public class DebugLog {
	private static final String TAG = "lorvirex";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
