/*
 * Keeps one static parameter map shared by every caller, which getHeaders refills in place each
 * time it runs; callers copy it before adding keys of their own.
 */
package com.quaviro.comm;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 每个AppServ请求都带上的公共参数
 */
public class GetParams {
    public static Map<String, String> PARAMS = new ConcurrentHashMap<String, String>();

    /** 填充公共参数：token（未登录为空串）、设备类型、版本号 */
    public static void getHeaders(Context context) {
        PARAMS.put("token", UserSharedPreferences.getUserToken(context));
        PARAMS.put("deviceType", "android");
        // Stays empty if the package lookup fails.
        String version = "";
        try {
            // String.valueOf turns a null versionName into the text null, so put is never handed a
            // null, which ConcurrentHashMap rejects.
            version = String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        PARAMS.put("version", version);
    }
}
