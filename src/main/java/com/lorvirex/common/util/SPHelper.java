/*
 * Keeps one shared instance for the process. Each getDefaultInstance call replaces its context
 * with the application context. Every read and write opens the store named by spKey at the moment
 * of the call, so setSpKey switches the store for all later calls.
 */
package com.lorvirex.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of the SDK, under a store key that Settings sets.
 */
public class SPHelper {
	private static SPHelper defaultInstance;

	private static final String SESSION_TIME = "session_time";

	private Context context;
	private String spKey = "lorvirex_sp";

	private SPHelper() {
	}

	public static synchronized SPHelper getDefaultInstance(Context context) {
		if (defaultInstance == null) {
			defaultInstance = new SPHelper();
		}
		// Storing the application context keeps the singleton from holding on to an Activity.
		defaultInstance.context = context.getApplicationContext();
		return defaultInstance;
	}

	public void setSpKey(String spKey) {
		this.spKey = spKey;
	}

	private SharedPreferences sp() {
		// The store is looked up on every call, so a change of spKey takes effect immediately.
		return context.getSharedPreferences(spKey, Context.MODE_PRIVATE);
	}

	public String get(String key) {
		return sp().getString(key, null);
	}

	public void put(String key, String value) {
		// commit writes to disk before returning. Its boolean result is ignored.
		sp().edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return sp().getString(key, defValue);
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	public int getInt(String key, int defValue) {
		return sp().getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		sp().edit().putInt(key, value).commit();
	}

	public long getLong(String key, Long defValue) {
		return sp().getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		sp().edit().putLong(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp().getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		sp().edit().putBoolean(key, value).commit();
	}

	/** The start of the last session, in milliseconds; 0 when none was recorded. */
	public long getSessionTime() {
		// When no session time has been stored, 0 is returned.
		return getLong(SESSION_TIME, 0L);
	}
}
