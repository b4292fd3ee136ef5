/*
 * Reads and writes the login token in a private preferences file named user.
 */
package com.quaviro.comm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息的本地存储
 */
public class UserSharedPreferences {
    private static final String NAME = "user";
    private static final String TOKEN = "token";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 登录后的token，未登录时为空串 */
    public static String getUserToken(Context context) {
        // An absent key gives the empty string rather than null.
        return sp(context).getString(TOKEN, "");
    }

    public static void setUserToken(Context context, String token) {
        // commit writes to disk before returning.
        sp(context).edit().putString(TOKEN, token).commit();
    }
}
