/*
 * A single-method interface, so a Java 8 lambda can serve as the listener.
 */
package cn.elnolix.izccallbacksdk.data.bean;

/**
 * 理财购买上报结果回调，code为ResultCode中的值
 */
public interface FinanceBuyListener {
    void onResult(int code);
}
