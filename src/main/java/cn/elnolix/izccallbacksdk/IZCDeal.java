package cn.elnolix.izccallbacksdk;

import android.content.Context;

import cn.elnolix.izccallbacksdk.data.SponsorApi;
import cn.elnolix.izccallbacksdk.data.bean.DealListener;
import cn.elnolix.izccallbacksdk.data.bean.FinanceBuyListener;
import cn.elnolix.izccallbacksdk.data.bean.IZCFinanceBean;

public class IZCDeal {

    private static Context mContext;
    private static DealTask task;
    private static FinanceTask financeTask;

    /**
     * SDK初始化，传入上下文和环境值
     *
     * @param context     上下文对象
     * @param environment 环境值，0或1，用于选择接口地址
     */
    public static void init(Context context, int environment) {
        // Must run before completeTask or buyFinanceSuccess, because both use task and
        // financeTask, which stay null until now. It must also run on a thread with a Looper,
        // because each task builds its Handler here.
        mContext = context;

        task = new DealTask(mContext);
        financeTask = new FinanceTask(mContext);

        // 按环境值选择接口地址
        if (environment == 0) {
            SponsorApi.baseUrl = "https://tapi.service.example/api/";
        } else if (environment == 1) {
            SponsorApi.baseUrl = "https://api.service.example/api/";
        }

        // The first retry pass runs one interval after init, not immediately.
        task.handler.postDelayed(task.pollTask, DealTask.taskPollIntervalMillis);
        financeTask.handler.postDelayed(financeTask.pollTask, FinanceTask.pollIntervalMillis);
    }

    /**
     * 记录任务完成，在这里调用上报方法
     *
     * @param procode    项目编号
     * @param mobile     手机号码
     * @param userName   用户姓名(选填)
     * @param userCardId 用户身份证号(选填)
     * @param listener   完成结果回调
     */
    public static void completeTask(String procode, String mobile, String userName,
                                    String userCardId, DealListener listener) {
        task.completeTask(procode, mobile, userName, userCardId, listener);
    }


    /**
     * Reports a successful finance purchase.
     * @param financeBean IZCFinanceBean
     * @param listener Finance buy callback
     */
    public static void buyFinanceSuccess(IZCFinanceBean financeBean, FinanceBuyListener listener) {
        financeTask.buy(financeBean, listener);
    }

}
