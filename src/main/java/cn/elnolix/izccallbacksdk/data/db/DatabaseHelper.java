/*
 * Creates the SQLite file holding reports still waiting to be sent: one table for task
 * registrations and one for finance registrations whose columns mirror the izc_ bean fields.
 */
package cn.elnolix.izccallbacksdk.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		// Version 1; raising it runs onUpgrade, which discards all pending rows.
		super(context, "yz_izc_comon_db", null,
				1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS task_no_complete_tb (procode TEXT ,mobile TEXT ,user_name TEXT ,user_card_id TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS finance_no_complete_tb (z_id INTEGER PRIMARY KEY AUTOINCREMENT,izc_1_procode TEXT,izc_2_creditid TEXT ,izc_3_name TEXT ,izc_4_mobile TEXT ,izc_5_bidamount FLOAT,izc_6_datetype TEXT,izc_7_deadline TEXT,izc_8_repaymentdate TEXT,izc_9_creditrate FLOAT,izc_10_bidid TEXT,izc_11_user_name TEXT,izc_12_user_id_card TEXT)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades drop both tables with their data and recreate them empty.
		db.execSQL("DROP TABLE IF EXISTS task_no_complete_tb");
		db.execSQL("DROP TABLE IF EXISTS finance_no_complete_tb");
		onCreate(db);
	}
}
