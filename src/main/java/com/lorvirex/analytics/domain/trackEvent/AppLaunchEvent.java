/*
 * Launch record tagged "st" holding start and end time strings; its setters ignore null or empty
 * input, so unset fields remain null.
 */
package com.lorvirex.analytics.domain.trackEvent;

import android.text.TextUtils;

import java.io.Serializable;

public class AppLaunchEvent implements EventPojo, Serializable {
	private static final long serialVersionUID = 5606052664158283845L;
	String a;
	String st;
	String et;


	@Override
	public String getA() {
		return a;
	}

	@Override
	public void setA(String a) {
		if (!TextUtils.isEmpty(a))
			this.a = a;
	}

	@Override
	public String getSt() {
		return st;
	}

	@Override
	public void setSt(String st) {
		if (!TextUtils.isEmpty(st))
			this.st = st;
	}
	
	public String getEt() {
		return et;
	}

	public void setEt(String et) {
		if (!TextUtils.isEmpty(et))
			this.et = et;
	}

	/**
	 * Example: new AppLaunchEvent("", "12") gives st null and et "12", with a already set to "st".
	 */
	public AppLaunchEvent(String startTime, String EndTime) {
		setA("st");
		setSt(startTime);
		setEt(EndTime);
	}

	public AppLaunchEvent() {
		setA("st");
	}
}
