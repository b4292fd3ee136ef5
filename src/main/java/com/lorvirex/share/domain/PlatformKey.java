/*
 * Three mutable static strings shared by the whole process. Any code can overwrite them.
 */
package com.lorvirex.share.domain;

/**
 * 默认的分享平台id，后台未配置时使用；没有内置的id
 */
public class PlatformKey {
	public static String wechat_AppId = "";
	public static String qQ_AppId = "";
	public static String sinaWeibo_AppKey = "";
}
