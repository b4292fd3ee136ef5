/*
 * On creation it hands the static shareData to the WeChat package through ActivityFactory.handOff
 * and finishes at once. shareData must be set before this activity starts.
 */
package com.lorvirex.share.activity;

import android.os.Bundle;

import com.lorvirex.share.domain.ShareData;
import com.lorvirex.share.util.PlatformAppHelper;

/**
 * Hands a WeChat share (session or timeline) to WeChat.
 */
public class MWWXEntryActivity extends MWWXHandlerActivity {

	/**
	 * Static, so the value set before launch is shared by every instance of this activity.
	 */
	public static ShareData shareData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityFactory.handOff(this, PlatformAppHelper.WEIXIN, shareData);
	}
}
