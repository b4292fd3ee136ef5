/*
 * Sends a first deal report off the caller's thread, and DealTask starts it only after the procode
 * and mobile pass validation.
 */
package cn.elnolix.izccallbacksdk;

import cn.elnolix.izccallbacksdk.data.SponsorApi;
import cn.elnolix.izccallbacksdk.data.bean.DealListener;

final class DealThread extends Thread {

    DealTask dealTask;
    /**
     * Kept per request so the result reaches the caller that made it, even if DealTask's listener
     * field has since changed.
     */
    final DealListener listener;

    private final String procode;
    private final String mobile;
    private final String userName;
    private final String userCardId;

    DealThread(DealTask dealTask, String procode, String mobile, String userName, String userCardId, DealListener listener) {
        this.dealTask = dealTask;
        this.listener = listener;
        this.procode = procode;
        this.mobile = mobile;
        this.userName = userName;
        this.userCardId = userCardId;
    }

    @Override
    public void run() {
        SponsorApi.registerTask(dealTask.context, procode, mobile, userName, userCardId, new DealCallback(this, procode, mobile, userName, userCardId));
    }
}
