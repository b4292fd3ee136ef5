/*
 * Objects passed to EventsProxy.addEvent implement it. addEvent stores the implementing class's
 * own fields, not these accessors.
 */
package com.lorvirex.analytics.domain.trackEvent;

/**
 * 埋点事件：a为事件类型，st为发生时间
 */
public interface EventPojo {
	String getA();

	void setA(String a);

	String getSt();

	void setSt(String st);
}
