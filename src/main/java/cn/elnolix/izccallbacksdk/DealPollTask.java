package cn.elnolix.izccallbacksdk;

import cn.elnolix.izccallbacksdk.data.db.TaskDao;
import cn.elnolix.izccallbacksdk.data.bean.DealTaskBean;

import java.util.List;

final class DealPollTask implements Runnable {

    private DealTask dealTask;
    DealPollTask(DealTask dealTask) {
        this.dealTask = dealTask;
    }

    @Override
    public void run() {
        try {
            // 从数据库查询出来需要重试的任务
            List<DealTaskBean> list = TaskDao.getNoCompleteTasks(dealTask.context);
            for (int i = 0; i < list.size(); i++) {
                DealTaskBean bean = list.get(i);
                // Rows that fail validation are never sent and remain in the table. A row whose
                // resend is still running is skipped.
                if (dealTask.validate(bean.procode, bean.mobile) && dealTask.resending.add(bean.procode)) {
                    new DealRetryThread(dealTask, bean.procode, bean.mobile, bean.userName, bean.userCardId).start();
                }
            }
            // Rescheduling happens only after a full pass. An exception skips it and polling
            // stops.
            dealTask.handler.postDelayed(this, DealTask.taskPollIntervalMillis);
        } catch (Exception e) { e.printStackTrace(); }
    }

}
