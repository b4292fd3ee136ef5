/*
 * Turns the result of a first finance report into a handler message. Code 1 carries the listener,
 * and code 2 pairs it with the bean so the handler can answer and store the bean for retry.
 */
package cn.elnolix.izccallbacksdk;

import android.os.Message;
import android.util.Pair;

import cn.elnolix.izccallbacksdk.data.ResponseCallback;
import cn.elnolix.izccallbacksdk.data.bean.IZCFinanceBean;

final class FinanceBuyCallback implements ResponseCallback {

    private FinanceBuyThread buyThread;
    private final IZCFinanceBean bean;

    FinanceBuyCallback(FinanceBuyThread buyThread, IZCFinanceBean bean) {
        this.buyThread = buyThread;
        this.bean = bean;
    }

    @Override
    public void onSuccess() {
        Message msg = Message.obtain();
        msg.what = 1; // 1表示请求成功
        msg.obj = buyThread.listener;
        buyThread.financeTask.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(int code) {
        // A 606 failure sends nothing, so no result reaches the listener.
        if (code == 606) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = Pair.create(buyThread.listener, bean);

        buyThread.financeTask.handler.sendMessage(msg);
    }
}
