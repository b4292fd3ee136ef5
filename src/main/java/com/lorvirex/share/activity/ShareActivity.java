/*
 * On creation it hands the static shareData to the QQ package through ActivityFactory.handOff and
 * finishes at once. shareData must be set before this activity starts.
 */
package com.lorvirex.share.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lorvirex.share.domain.ShareData;
import com.lorvirex.share.listener.BMShareListener;
import com.lorvirex.share.util.PlatformAppHelper;

/**
 * Hands a QQ or Qzone share to QQ.
 */
public class ShareActivity extends Activity {

	public static BMShareListener listener;
	/**
	 * Static, so the value set before launch is read by whichever instance starts next.
	 */
	public static ShareData shareData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityFactory.handOff(this, PlatformAppHelper.QQ, shareData);
	}
}
