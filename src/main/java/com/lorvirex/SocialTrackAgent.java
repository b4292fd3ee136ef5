/*
 * Records a social event: callers get the shared agent through currentEvent() and call setEvent.
 * save then fills a SocialEvent tagged "sh" with the network generation, key, url, pt, current
 * time string and optional success value, and hands it to EventsProxy for that context.
 */
package com.lorvirex;

import android.content.Context;

import com.lorvirex.analytics.domain.trackEvent.EventsProxy;
import com.lorvirex.analytics.domain.trackEvent.SocialEvent;
import com.lorvirex.analytics.util.DeviceInfoHelper;
import com.lorvirex.common.util.Util;

import java.io.Serializable;

public class SocialTrackAgent implements Serializable {
	private static SocialTrackAgent currentEvent = null;
	private SocialTrackAgent() {

	}
	
	/**
	 * 单例
	 * @return SocialTrackAgent() instance
	 */
	public static SocialTrackAgent currentEvent() {
		// The instance is created on the first call; later calls return that same instance.
		if (currentEvent == null) {

			currentEvent = new SocialTrackAgent();
		}
		return currentEvent;
	}
	
	public void setEvent(Context context, String activityKey, String url,
			String pt) {
		setEvent(context, activityKey, url, pt, null);
	}
	
	public void setEvent(Context context, String activityKey, String url,
			String pt, String success) {
		save(context, activityKey, url, pt, success);
	}
	
	private void save(Context context, String activityKey, String url,
			String pt, String success) {
		SocialEvent socialModel = new SocialEvent();
		socialModel.setA("sh");
		socialModel.setNw(DeviceInfoHelper.getNetGeneration(context));
		socialModel.setAk(activityKey);
		socialModel.setP(url);
		socialModel.setSa(pt);
		String time = Util.getCurrentTimeSecondStr();
		socialModel.setSt(time);
		// A null success, as passed by the four-argument overload, leaves ts unset because the
		// setter ignores empty values.
		socialModel.setTs(success);
		EventsProxy.create(context).addEvent(socialModel);
	}

}
