/*
 * An immutable holder of three strings, fixed at construction and read only through getters.
 */
package com.lorvirex.analytics.domain.response;

/**
 * 后台配置的分享平台id：w微信，q QQ，s新浪微博；为空表示未开启
 */
public class SharePlatform {
	private String w;
	private String q;
	private String s;

	public SharePlatform(String w, String q, String s) {
		this.w = w;
		this.q = q;
		this.s = s;
	}

	public String getW() {
		return w;
	}

	public String getQ() {
		return q;
	}

	public String getS() {
		return s;
	}
}
