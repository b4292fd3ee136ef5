/*
 * Resends one stored deal row off the calling thread, and is started by DealPollTask after its
 * procode is added to the running set.
 */
package cn.elnolix.izccallbacksdk;

import cn.elnolix.izccallbacksdk.data.SponsorApi;

final class DealRetryThread extends Thread {

    DealTask dealTask;
    private final String procode;
    private final String mobile;
    private final String userName;
    private final String userCardId;

    DealRetryThread(DealTask dealTask, String procode, String mobile, String userName, String userCardId) {
        this.dealTask = dealTask;
        this.procode = procode;
        this.mobile = mobile;
        this.userName = userName;
        this.userCardId = userCardId;
    }

    @Override
    public void run() {
        // Results go through DealRetryCallback, whose message is what clears that procode again.
        SponsorApi.registerTask(dealTask.context, procode, mobile, userName, userCardId, new DealRetryCallback(this, procode));
    }

}
