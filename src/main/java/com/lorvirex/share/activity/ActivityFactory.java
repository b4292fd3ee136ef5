package com.lorvirex.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorvirex.share.domain.ShareData;

/**
 * Builds the Intent for one of the share activities in this package, by its simple name.
 */
public class ActivityFactory {

	private final Context context;
	private final Intent intent;

	public ActivityFactory(Context context, String name) {
		this.context = context;
		intent = new Intent();
		intent.setClassName(context, ActivityFactory.class.getPackage().getName() + "." + name);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	}

	public Intent getIntent() {
		return intent;
	}

	public void startActivity() {
		context.startActivity(intent);
	}

	/**
	 * Hands the share that started act (its shareData and the realUrl extra) to the platform's
	 * app, then closes act.
	 */
	static void handOff(Activity act, String appPackage, ShareData shareData) {
		String realUrl = act.getIntent().getStringExtra("realUrl");
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.setPackage(appPackage);
		send.putExtra(Intent.EXTRA_SUBJECT, shareData.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, shareData.getText() + " " + realUrl);
		send.putExtra("platform", act.getIntent().getSerializableExtra("platform"));
		act.startActivity(send);
		act.finish();
	}
}
