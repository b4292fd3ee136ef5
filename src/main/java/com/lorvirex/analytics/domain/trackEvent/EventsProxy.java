/*
 * Keeps a SQLite table of events, each row holding an autoincrement id and a JSON text body.
 * addEvent turns an event's fields into JSON and inserts a row. getEvents reads the oldest rows in
 * id order and reports the last id it read. deleteEvents then removes every row up to that id. A
 * caller is meant to send the batch between those two calls.
 */
package com.lorvirex.analytics.domain.trackEvent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvirex.analytics.config.Constant;
import com.lorvirex.common.util.DebugLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件队列，存于SQLite，进程结束后仍在。每个事件存为其字段的JSON。
 */
public class EventsProxy extends SQLiteOpenHelper {

	private EventsProxy(Context context) {
		// The database is at schema version 1, and onUpgrade does nothing.
		super(context.getApplicationContext(), "lorvirex_events.db", null, 1);
	}

	public static EventsProxy create(Context context) {
		return new EventsProxy(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps ids from being reused after rows are deleted. Because of that, "_id
		// <= lastId" can never match an event inserted later.
		db.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY AUTOINCREMENT, body TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addEvent(EventPojo event) {
		JSONObject body = new JSONObject();
		try {
			// getDeclaredFields returns only the event class's own fields, not those of a
			// superclass. Static fields and fields holding null are left out of the JSON.
			for (Field field : event.getClass().getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && field.get(event) != null) {
					body.put(field.getName(), field.get(event));
				}
			}
		} catch (IllegalAccessException | JSONException e) {
			DebugLog.e("addEvent " + e);
			// When a field cannot be read, the event is dropped without inserting a row.
			return;
		}
		ContentValues values = new ContentValues();
		values.put("body", body.toString());
		getWritableDatabase().insert("events", null, values);
	}

	/**
	 * The oldest events, at most Constant.DB_LIMIT; lastId receives the id of the last one.
	 */
	public JSONArray getEvents(long[] lastId) {
		JSONArray events = new JSONArray();
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT _id, body FROM events ORDER BY _id LIMIT ?", new String[]{Constant.DB_LIMIT});
		try {
			while (cursor.moveToNext()) {
				// Overwritten on each row, so it ends as the id of the last row read. It stays
				// untouched when the table is empty.
				lastId[0] = cursor.getLong(0);
				events.put(new JSONObject(cursor.getString(1)));
			}
		} catch (JSONException e) {
			DebugLog.e("getEvents " + e);
		} finally {
			cursor.close();
		}
		return events;
	}

	/** Removes the events up to and including lastId, once they were sent. */
	public void deleteEvents(long lastId) {
		// The ids compare as numbers against the argument's string form.
		getWritableDatabase().delete("events", "_id <= ?", new String[]{String.valueOf(lastId)});
	}
}
