package cn.elnolix.izccallbacksdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.elnolix.izccallbacksdk.constant.ResultCode;
import cn.elnolix.izccallbacksdk.data.bean.FinanceBuyListener;
import cn.elnolix.izccallbacksdk.data.bean.IZCFinanceBean;

import java.util.HashSet;
import java.util.Set;

/**
 * Sends finance purchases and retries failed ones from the local table every pollIntervalMillis (6
 * s).
 */
public final class FinanceTask {

    Context context;
    FinanceBuyListener listener;

    public static int pollIntervalMillis = 6 * 1000;

    // z_ids of stored rows whose resend is still running, used only on the handler's thread.
    final Set<Integer> resending = new HashSet<Integer>();

    public Handler handler = new FinanceHandler(this);
    public Runnable pollTask = new FinancePollTask(this);

    public FinanceTask(Context context) {
        this.context = context;
    }

    public final void buy(IZCFinanceBean bean, FinanceBuyListener listener) {

        // The field holds the latest caller's listener; each request also carries its own, so its
        // result reaches the caller that made it.
        this.listener = listener;

        if (!validate(bean)) {
            this.listener.onResult(ResultCode.CODE_PARAM_ERROR);
        } else {
            new FinanceBuyThread(this, bean, listener).start();
        }
    }

    /**
     * 判断调用融资完成的参数是否合法
     *
     * @param bean 任务bean
     * @return boolean合法返回true，反之返回false
     */
    private boolean validate(IZCFinanceBean bean) {
        // Required fields must be non-empty and bidamount must be above zero. Mobile must be 11
        // digits starting 13 to 19. Short-circuiting keeps an empty mobile away from matches.
        return !(TextUtils.isEmpty(bean.izc_1_procode)
                || TextUtils.isEmpty(bean.izc_3_name)
                || TextUtils.isEmpty(bean.izc_4_mobile)
                || TextUtils.isEmpty(bean.izc_8_repaymentdate)
                || TextUtils.isEmpty(bean.izc_10_bidid)
                || bean.izc_5_bidamount <= 0)
                &&
                bean.izc_4_mobile.matches("^(13|14|15|16|17|18|19)\\d{9}$");
    }
}
