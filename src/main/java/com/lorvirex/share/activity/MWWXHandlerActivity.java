package com.lorvirex.share.activity;

import android.app.Activity;

import com.lorvirex.share.listener.BMShareListener;

/**
 * Base of the WeChat entry: holds the listener of the share in progress.
 */
public class MWWXHandlerActivity extends Activity {

	protected static BMShareListener listener;

	public static void setListener(BMShareListener shareListener) {
		listener = shareListener;
	}
}
