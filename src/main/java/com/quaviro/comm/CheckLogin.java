/*
 * Treats a stored token that is null or empty as logged out, and any other value as logged in.
 */
package com.quaviro.comm;

import android.content.Context;
import android.text.TextUtils;

public class CheckLogin {
    /** 有token即为已登录 */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(UserSharedPreferences.getUserToken(context));
    }
}
