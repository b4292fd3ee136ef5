package cn.elnolix.izccallbacksdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.elnolix.izccallbacksdk.data.bean.DealListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports task completion, stores failed reports and retries them every taskPollIntervalMillis (60
 * s). The listener receives 900 on success, 901 on bad parameters and 902 on network failure.
 */
public final class DealTask {

    Context context;
    DealListener listener;

    public static int taskPollIntervalMillis = 60 * 1000;

    // procodes of stored rows whose resend is still running, used only on the handler's thread.
    final Set<String> resending = new HashSet<String>();

    public DealTask(Context context) {
        this.context = context;
    }

    public Handler handler = new DealHandler(this);

    public Runnable pollTask = new DealPollTask(this);

    /**
     * 记录任务完成，在这里调用上报方法
     *
     * @param procode    项目编号
     * @param cellphone    手机号码
     * @param realName   用户实名(选填)
     * @param idCardNumber 用户身份证号(选填)
     */
    public final void completeTask(String procode, String cellphone, String realName, String idCardNumber, DealListener listener) {

        // The field holds the latest caller's listener; each request also carries its own, so its
        // result reaches the caller that made it.
        this.listener = listener;

        if (!validate(procode, cellphone)) {

            this.listener.onResult(901);

        } else {

            new DealThread(this, procode, cellphone, realName, idCardNumber, listener).start();
        }

    }

    /**
     * 判断调用任务完成的参数是否合法
     *
     * @return boolean合法返回true，反之返回false
     */
    final boolean validate(String procode, String cellphone) {
        // procode must be non-empty, and cellphone must be exactly 11 digits starting 13 to 19.
        return !(TextUtils.isEmpty(procode) || "".equals(procode) ||
                TextUtils.isEmpty(cellphone) || "".equals(cellphone) ||
                cellphone.length() != 11) &&
                cellphone.matches("^(13|14|15|16|17|18|19)\\d{9}$");
    }

}
