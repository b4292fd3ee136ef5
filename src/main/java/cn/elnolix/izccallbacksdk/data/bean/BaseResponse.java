/*
 * Holds a numeric result code plus three static helpers. One reads a stream to its end as UTF-8
 * text. One returns the device's ANDROID_ID. One loads the pending finance purchases as
 * IZCFinanceBean objects through DatabaseManager.
 */
package cn.elnolix.izccallbacksdk.data.bean;

import android.content.Context;
import android.provider.Settings;

import cn.elnolix.izccallbacksdk.data.db.DatabaseManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 主办方接口的返回结果
 */
public class BaseResponse {
    public int resultCode;

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then decodes the whole buffer
     * once, so a multi-byte UTF-8 character split across two chunks still decodes correctly.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Closes the stream only after the last chunk has been read.
        inputStream.close();
        return out.toString("UTF-8");
    }

    /**
     * 设备标识，没有时返回null
     */
    public static String getDeviceToken(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取未完成的理财购买列表
     */
    public static List<IZCFinanceBean> getNoCompleteFinances(Context context) throws Exception {
        // A new DatabaseManager is opened for each call and closed before the method returns.
        DatabaseManager databaseManager = new DatabaseManager(context);
        try {
            return databaseManager.query("select * from finance_no_complete_tb",
                    new String[]{}, IZCFinanceBean.class);
        } finally {
            // The finally block closes the database on success and also when query throws.
            databaseManager.close();
        }
    }
}
