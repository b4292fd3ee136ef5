package com.lorvirex.share.listener;

public interface BMShareListener {
	/** Called before the share data is fetched, with BMPlatform.getIDByPlatform of the platform. */
	void onPreShare(int platformId);
}
