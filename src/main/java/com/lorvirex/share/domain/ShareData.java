/*
 * An immutable value with three strings, set once in the constructor. Being Serializable, it can
 * travel in Intent extras.
 */
package com.lorvirex.share.domain;

import java.io.Serializable;

/**
 * 分享内容：标题、正文与链接。作为请求时是应用给出的内容，作为回应时是服务器给出的分享数据。
 */
public class ShareData implements Serializable {
	/**
	 * A fixed id keeps serialized copies readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String text;
	private String target_url;

	public ShareData(String title, String text, String target_url) {
		this.title = title;
		this.text = text;
		this.target_url = target_url;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getTarget_url() {
		return target_url;
	}
}
