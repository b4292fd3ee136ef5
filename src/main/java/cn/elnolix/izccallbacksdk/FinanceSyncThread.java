/*
 * Resends one stored finance row off the calling thread. FinancePollTask starts it after adding
 * the row's z_id to the running set, and FinanceSyncCallback's message clears it.
 */
package cn.elnolix.izccallbacksdk;

import cn.elnolix.izccallbacksdk.data.SponsorApi;
import cn.elnolix.izccallbacksdk.data.bean.IZCFinanceBean;

final class FinanceSyncThread extends Thread {

    FinanceTask financeTask;
    private final IZCFinanceBean bean;

    FinanceSyncThread(FinanceTask financeTask, IZCFinanceBean bean) {
        this.financeTask = financeTask;
        this.bean = bean;
    }

    @Override
    public void run() {
        SponsorApi.registerFinance(financeTask.context, bean, new FinanceSyncCallback(this, bean));
    }

}
