/*
 * Shared settings held as mutable statics; SESSION_TIME evaluates to 300000.
 */
package com.lorvirex.analytics.config;

public class Constant {
	public static int BACK_GROUND_TIME = 300;
	
	public static int SESSION_TIME = 5 * 60 * 1000;
	
	public static String DB_LIMIT = "1000";
	
	public static String RECEIVER_SEND_EVENT = "com.zx.sendEvent.RECEIVER";
}
