/*
 * Reports a stored deal row's resend back to the DealTask's handler: code 3 on success and code 4
 * on failure, so the handler can drop the procode from the running set.
 */
package cn.elnolix.izccallbacksdk;

import android.os.Message;

import cn.elnolix.izccallbacksdk.data.ResponseCallback;
import cn.elnolix.izccallbacksdk.data.bean.DealTaskBean;

final class DealRetryCallback implements ResponseCallback {

    private DealRetryThread retryThread;
    private final String procode;

    DealRetryCallback(DealRetryThread retryThread, String procode) {
        this.retryThread = retryThread;
        this.procode = procode;
    }

    @Override
    public void onSuccess() {
        // Only procode is set, since the handler needs nothing else to delete the row.
        DealTaskBean bean = new DealTaskBean();
        bean.procode = procode;

        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = bean;

        retryThread.dealTask.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(int code) {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = procode;
        retryThread.dealTask.handler.sendMessage(msg);
    }

}
