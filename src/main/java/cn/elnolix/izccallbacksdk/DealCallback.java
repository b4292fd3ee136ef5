/*
 * Turns the result of a first deal report into a message on the DealTask's handler, so the
 * listener hears it on that handler's thread. Success sends code 1 with the listener; failure
 * sends code 2, pairing the listener with a bean of the four fields, which the handler stores for
 * retry.
 */
package cn.elnolix.izccallbacksdk;

import android.os.Message;
import android.util.Pair;

import cn.elnolix.izccallbacksdk.data.ResponseCallback;
import cn.elnolix.izccallbacksdk.data.bean.DealTaskBean;

final class DealCallback implements ResponseCallback {

    /**
     * Source of both the listener and the handler that the messages go to.
     */
    private DealThread thread;

    private final String procode;
    private final String mobile;
    private final String userName;
    private final String userCardId;

    DealCallback(DealThread thread, String procode, String mobile, String userName, String userCardId) {
        this.thread = thread;
        this.procode = procode;
        this.mobile = mobile;
        this.userName = userName;
        this.userCardId = userCardId;
    }

    @Override
    public final void onSuccess() {
        Message msg = Message.obtain();
        msg.what = 1; // 1表示请求成功
        msg.obj = thread.listener;
        thread.dealTask.handler.sendMessage(msg);
    }

    @Override
    public final void onFailure(int code) {
        // A 606 failure sends nothing, so no result reaches the listener and nothing is stored.
        if (code == 606) {
            return;
        }

        DealTaskBean bean = new DealTaskBean();
        bean.procode = procode;
        bean.mobile = mobile;
        bean.userName = userName;
        bean.userCardId = userCardId;

        Message msg = Message.obtain();
        msg.what = 2; // 请求失败，需要重试
        msg.obj = Pair.create(thread.listener, bean);
        thread.dealTask.handler.sendMessage(msg);
    }

}
