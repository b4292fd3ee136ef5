/*
 * Integer codes compared against server results and passed to ResponseCallback.onFailure.
 */
package cn.elnolix.izccallbacksdk.constant;

/** 返回错误码 */
public final class ResultCode {
    /** The report was accepted. */
    public static int CODE_SUCCESS = 200;
    public static int CODE_PARAM_ERROR = 800;
    public static int CODE_SERVER_ERROR = 801;
    public static int CODE_NETWORK_ERROR = 802;
}
