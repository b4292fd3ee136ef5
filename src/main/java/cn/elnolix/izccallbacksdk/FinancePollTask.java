package cn.elnolix.izccallbacksdk;

import cn.elnolix.izccallbacksdk.data.bean.BaseResponse;
import cn.elnolix.izccallbacksdk.data.bean.IZCFinanceBean;

import java.util.List;

final class FinancePollTask implements Runnable {

    private FinanceTask financeTask;

    FinancePollTask(FinanceTask financeTask) {
        this.financeTask = financeTask;
    }

    @Override
    public void run() {
        try {
            List<IZCFinanceBean> list = BaseResponse.getNoCompleteFinances(financeTask.context);
            // Each pending row is sent on its own thread, on every pass while no resend of it is
            // running, until its retry succeeds.
            for (int i = 0; i < list.size(); i++) {
                IZCFinanceBean bean = list.get(i);
                if (financeTask.resending.add(bean.z_id)) {
                    new FinanceSyncThread(financeTask, bean).start();
                }
            }
            // Rescheduling happens only after a full pass. An exception skips it and polling
            // stops.
            financeTask.handler.postDelayed(this, FinanceTask.pollIntervalMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
