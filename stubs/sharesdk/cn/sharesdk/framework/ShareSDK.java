/*
 * STAND-IN, not the real ShareSDK, which no registry serves: only the calls that
 * com.lorvirex.share.util.ShareSDKUtil makes. A share is handed to the platform's app with a
 * plain ACTION_SEND Intent for that app's package.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;

public class ShareSDK {

    private static Context context;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** platform: Wechat, WechatMoments, QQ, QZone or SinaWeibo. */
    public static void share(String platform, String title, String text, String url) {
        if (context == null) {
            throw new IllegalStateException("ShareSDK.initSDK was not called");
        }
        String appPackage = platform.startsWith("Wechat") ? "com.tencent.mm"
                : platform.startsWith("Q") ? "com.tencent.mobileqq" : "com.sina.weibo";
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.setPackage(appPackage);
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        send.putExtra("sharesdk_platform", platform);
        send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(send);
    }
}
