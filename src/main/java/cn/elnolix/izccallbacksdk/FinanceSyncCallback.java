/*
 * Reports a stored finance row's resend back to the FinanceTask's handler, sending the whole bean
 * with code 3 on success or code 4 on failure.
 */
package cn.elnolix.izccallbacksdk;

import android.os.Message;

import cn.elnolix.izccallbacksdk.data.ResponseCallback;
import cn.elnolix.izccallbacksdk.data.bean.IZCFinanceBean;

final class FinanceSyncCallback implements ResponseCallback {

    private FinanceSyncThread syncThread;
    private final IZCFinanceBean bean;

    FinanceSyncCallback(FinanceSyncThread syncThread, IZCFinanceBean bean) {
        this.syncThread = syncThread;
        this.bean = bean;
    }

    @Override
    public void onSuccess() {

        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = bean;

        syncThread.financeTask.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(int code) {
        Message msg = Message.obtain();
        msg.what = 4;
        // The handler reads z_id from the bean to clear it from the running set.
        msg.obj = bean;

        syncThread.financeTask.handler.sendMessage(msg);
    }

}
