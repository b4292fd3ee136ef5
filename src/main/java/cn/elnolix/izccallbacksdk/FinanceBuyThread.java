/*
 * Sends one validated finance purchase report off the caller's thread. It wires FinanceBuyCallback
 * with this thread so results reach the FinanceTask's handler and this request's listener.
 */
package cn.elnolix.izccallbacksdk;

import cn.elnolix.izccallbacksdk.data.SponsorApi;
import cn.elnolix.izccallbacksdk.data.bean.FinanceBuyListener;
import cn.elnolix.izccallbacksdk.data.bean.IZCFinanceBean;

final class FinanceBuyThread extends Thread {

    FinanceTask financeTask;
    final FinanceBuyListener listener;
    private final IZCFinanceBean bean;

    FinanceBuyThread(FinanceTask financeTask, IZCFinanceBean bean, FinanceBuyListener listener) {
        this.financeTask = financeTask;
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void run() {
        SponsorApi.registerFinance(financeTask.context, bean, new FinanceBuyCallback(this, bean));
    }
}
