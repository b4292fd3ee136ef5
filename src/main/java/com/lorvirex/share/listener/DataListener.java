/*
 * EventManager.getShareData calls exactly one of these, on the main thread.
 */
package com.lorvirex.share.listener;

import com.lorvirex.share.domain.ShareData;

public interface DataListener {
	void onSuccess(ShareData data);

	void onError(String msg);
}
