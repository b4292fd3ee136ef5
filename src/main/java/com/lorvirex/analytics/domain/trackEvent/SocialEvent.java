/*
 * Social record tagged "sh" with nw, st, p, ak, sa and ts strings, which SocialTrackAgent.save
 * fills field by field. Each setter ignores null or empty input, leaving that field null.
 */
package com.lorvirex.analytics.domain.trackEvent;

import android.text.TextUtils;

import java.io.Serializable;

public class SocialEvent implements EventPojo, Serializable {
	private static final long serialVersionUID = 5606052664158283845L;
	String a;
	String nw;
	String st;
	String p;
	String ak;
	String sa;
	String ts;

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

	public String getAk() {
		return ak;
	}

	public void setAk(String ak) {
		if (!TextUtils.isEmpty(ak))
			this.ak = ak;
	}

	public String getNw() {
		return nw;
	}

	public void setNw(String nw) {
		if (!TextUtils.isEmpty(nw))
			this.nw = nw;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		if (!TextUtils.isEmpty(p))
			this.p = p;
	}

	public String getSa() {
		return sa;
	}

	public void setSa(String sa) {
		if (!TextUtils.isEmpty(sa))
			this.sa = sa;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		if (!TextUtils.isEmpty(ts))
			this.ts = ts;
	}

	/**
	 * Only the tag is set here, so an event built this way keeps every other field null until a
	 * setter receives text.
	 */
	public SocialEvent() {
		setA("sh");
	}

}
