package cn.elnolix.izccallbacksdk;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import cn.elnolix.izccallbacksdk.constant.ResultCode;
import cn.elnolix.izccallbacksdk.data.db.DatabaseManager;
import cn.elnolix.izccallbacksdk.data.bean.FinanceBuyListener;
import cn.elnolix.izccallbacksdk.data.bean.IZCFinanceBean;

/**
 * Runs on the Looper of the thread that built the FinanceTask. Codes: 1 means the first attempt
 * succeeded (obj is the caller's listener) and 2 means it failed (obj pairs that listener with
 * the bean). 3 means a retry succeeded and 4 means a retry failed (obj is the bean).
 */
final class FinanceHandler extends Handler {

    private FinanceTask financeTask;

    FinanceHandler(FinanceTask financeTask) {
        this.financeTask = financeTask;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // 请求成功，反馈用户
            ((FinanceBuyListener) msg.obj).onResult(ResultCode.CODE_SUCCESS);
        } else if (msg.what == 2) {
            // 请求失败，反馈用户
            Pair<FinanceBuyListener, IZCFinanceBean> request = (Pair<FinanceBuyListener, IZCFinanceBean>) msg.obj;
            request.first.onResult(ResultCode.CODE_NETWORK_ERROR);

            // 将此任务存储到本地数据库进行稍后的重试
            IZCFinanceBean bean = request.second;
            // No earlier row is removed first, so each failed buy adds its own row, and every row
            // is resent on each poll that finds no resend of it running.
            addFinanceToLocal(financeTask.context, bean);
        } else if (msg.what == 3) {
            // 重试成功
            IZCFinanceBean bean = (IZCFinanceBean) msg.obj;
            deleteFinanceFromLocal(financeTask.context, bean);
            financeTask.resending.remove(bean.z_id);
        } else if (msg.what == 4) {
            // 重试失败，继续等待
            financeTask.resending.remove(((IZCFinanceBean) msg.obj).z_id);
        }
    }

    private void deleteFinanceFromLocal(Context context, IZCFinanceBean bean) {
        DatabaseManager manager = new DatabaseManager(context);

        String table = "finance_no_complete_tb";

        String whereClause = "z_id = ?";
        // Rows are matched by z_id, so only a bean read back from the table identifies a row. A
        // zero delete count is ignored and the row is sent again on the next poll.
        String[] whereArgs = new String[]{String.valueOf(bean.z_id)};

        int result = manager.delete(table, whereClause, whereArgs);
        manager.close();

        if (result > 0) {
            // delete success.
        }

    }

    private void addFinanceToLocal(Context context, IZCFinanceBean bean) {
        DatabaseManager manager = new DatabaseManager(context);

        String table = "finance_no_complete_tb";
        ContentValues values = new ContentValues();
        // All twelve fields are stored, including those that validate does not require.
        values.put("izc_1_procode", bean.izc_1_procode);
        values.put("izc_2_creditid", bean.izc_2_creditid);
        values.put("izc_3_name", bean.izc_3_name);
        values.put("izc_4_mobile", bean.izc_4_mobile);
        values.put("izc_5_bidamount", bean.izc_5_bidamount);
        values.put("izc_6_datetype", bean.izc_6_datetype);
        values.put("izc_7_deadline", bean.izc_7_deadline);
        values.put("izc_8_repaymentdate", bean.izc_8_repaymentdate);
        values.put("izc_9_creditrate", bean.izc_9_creditrate);
        values.put("izc_10_bidid", bean.izc_10_bidid);
        values.put("izc_11_user_name", bean.izc_11_user_name);
        values.put("izc_12_user_id_card", bean.izc_12_user_id_card);

        long result = manager.insert(table, values);
        manager.close();

        if (result > 0) {
            // add success.
        }
    }
}
