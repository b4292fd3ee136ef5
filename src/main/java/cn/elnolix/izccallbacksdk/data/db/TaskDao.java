/*
 * Reads and removes pending task registrations, opening and closing a DatabaseManager on each
 * call.
 */
package cn.elnolix.izccallbacksdk.data.db;

import android.content.Context;

import cn.elnolix.izccallbacksdk.data.bean.DealTaskBean;

import java.util.List;

/**
 * 未完成任务表操作类
 */
public final class TaskDao {

	/**
	 * 获取未完成任务列表
	 */
	public static List getNoCompleteTasks(Context context) {
		DatabaseManager databaseManager = new DatabaseManager(context);
		List list = null;
		try {
			// Rows become DealTaskBean objects; a failure inside query returns null instead of a
			// list.
			list = databaseManager
					.query("select * from task_no_complete_tb",
							new String[] {}, 
									DealTaskBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			databaseManager.close();
		}
		return list;
	}

	/**
	 * 删除未完成任务
	 */
	public static boolean deleteTask(Context context, String procode) {
		DatabaseManager databaseManager = new DatabaseManager(context);
		try {
			// Removes every row with that procode, so true means at least one was deleted.
			return databaseManager.delete("task_no_complete_tb", "procode = ?",
					new String[] { procode }) > 0;
		} finally {
			databaseManager.close();
		}
	}
	
}
