/*
 * Receives the outcome of one sponsor registration request sent by SponsorApi.
 */
package cn.elnolix.izccallbacksdk.data;

/**
 * 主办方接口回调
 */
public interface ResponseCallback {
	void onSuccess();
	void onFailure(int reason);
}
