package cn.elnolix.izccallbacksdk;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import cn.elnolix.izccallbacksdk.data.db.DatabaseManager;
import cn.elnolix.izccallbacksdk.data.db.TaskDao;
import cn.elnolix.izccallbacksdk.data.bean.DealListener;
import cn.elnolix.izccallbacksdk.data.bean.DealTaskBean;

/**
 * Runs on the Looper of the thread that built the DealTask. Codes: 1 means the first report
 * succeeded (obj is the caller's listener) and 2 means it failed (obj pairs that listener with a
 * bean of all four fields). 3 means a retry succeeded (obj holds only procode) and 4 means a
 * retry failed (obj is the procode).
 */
final class DealHandler extends Handler {

    private DealTask dealTask;
    DealHandler(DealTask dealTask) {
        this.dealTask = dealTask;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // 请求成功，反馈用户
            ((DealListener) msg.obj).onResult(900);

        } else if (msg.what == 2) {

            // 请求失败，反馈用户
            Pair<DealListener, DealTaskBean> request = (Pair<DealListener, DealTaskBean>) msg.obj;
            request.first.onResult(902);

            DealTaskBean bean = request.second;
            // 将此任务存储到本地数据库进行稍后的重试
            addTaskToLocal(dealTask.context, bean.procode, bean.mobile, bean.userName, bean.userCardId);

        } else if (msg.what == 3) {

            // 重试成功
            DealTaskBean bean = (DealTaskBean) msg.obj;
            // Only procode is passed, so the row is found by project code alone.
            deleteTaskFromLocal(dealTask.context, bean.procode);
            dealTask.resending.remove(bean.procode);

        } else if (msg.what == 4) {
            // 重试失败，先不进行任务删除重新等待下一次轮训重试
            dealTask.resending.remove(msg.obj);
        }

    }

    private void deleteTaskFromLocal(Context context, String procode) {
        TaskDao.deleteTask(context, procode);
    }

    /**
     * 将任务添加到本地等待下次补偿轮训重试
     *
     * @param procode    项目id
     * @param cellphone    手机号码
     * @param realName   用户实名(选填)
     * @param idCardNumber 用户身份证号(选填)
     */
    private void addTaskToLocal(Context context, String procode, String cellphone, String realName, String idCardNumber) {
        // The prior delete uses procode alone, so a later failure for the same project replaces
        // the stored row even if the mobile differs.
        DatabaseManager manager = new DatabaseManager(context);

        String table = "task_no_complete_tb";

        ContentValues values = new ContentValues();
        values.put("mobile", cellphone);
        values.put("procode", procode);
        values.put("user_name", realName);
        values.put("user_card_id", idCardNumber);

        // 将已经存在此数据的这条数据删除，保留最新的这条数据
        TaskDao.deleteTask(context, procode);
        long result = manager.insert(table, values);
        manager.close();

        if (result > 0) {
            // add success.
        }

    }
}
