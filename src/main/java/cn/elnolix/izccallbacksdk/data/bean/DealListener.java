/*
 * A single-method interface, so a Java 8 lambda can serve as the listener.
 */
package cn.elnolix.izccallbacksdk.data.bean;

/**
 * 任务完成上报结果回调：900成功，901参数错误，902网络失败
 */
public interface DealListener {
    void onResult(int code);
}
