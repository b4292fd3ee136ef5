/*
 * Wraps one writable SQLite connection from DatabaseHelper for delete, insert and reflective
 * query, and must be closed after use. query maps each result row to a new instance of a given
 * class. Each column is filled through a setter named after it, found by findSetter, or else
 * through a field of the same name. Values that cannot be converted are skipped silently.
 */
package cn.elnolix.izccallbacksdk.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class DatabaseManager implements Closeable {

	private Context context;
	private DatabaseHelper helper;
	private SQLiteDatabase database;

	public DatabaseManager(Context context) {
		this.context = context;
		helper = new DatabaseHelper(context);
		// Opens or creates the database immediately, so the constructor throws if the file cannot
		// be opened.
		database = helper.getWritableDatabase();
	}

	/**
	 * 查找实体类属性的set方法
	 */
	private Method findSetter(Class clazz, String propName) {
		Method method = null;
		try {
			Method[] methods = clazz.getMethods();
			// For column "procode" this builds "setProcode"; the first public method with that
			// name is taken, whatever its parameters.
			String setterName = new StringBuffer("set")
					.append(propName.substring(0, 1).toUpperCase())
					.append(propName.substring(1)).toString();
			for (Method m : methods) {
				if (m.getName().equals(setterName)) {
					method = m;
					break;
				}
			}
		} catch (Exception e) {
			// An empty name throws inside substring and yields null, which query treats as no
			// setter.
			e.printStackTrace();
		}
		return method;
	}

	/**
	 * 删除数据<br>
	 * 成功返回delete cout 数量，<br>
	 * 数据库未打开时返回0
	 * 
	 * @param tableName
	 *            table name
	 * @param whereClause
	 *            an optional WHERE clause to apply when deleting. Passing null
	 *            will delete all rows.
	 * @param whereArgs
	 *            You may include ?s in the where clause, which will be replaced
	 *            by the values from whereArgs. The values will be bound as
	 *            Strings.
	 */
	public int delete(String tableName, String whereClause, String[] whereArgs) {
		if (database.isOpen()) {
			return database.delete(tableName, whereClause, whereArgs);
		}
		return 0;
	}

	public Long insert(String tableName, ContentValues values) {
		// Starts at 0, so a closed database or a swallowed exception returns 0, while SQLite's own
		// insert failure returns -1.
		Long rowId = 0L;
		if (database.isOpen()) {
			try {
				rowId = database.insert(tableName, null, values);
			} catch (Exception e) {
			}
		}
		return rowId;
	}

	/**
	 * 查询并按列名通过set方法或同名属性填充实体对象
	 */
	public List query(String sql, String[] selectionArgs,
			Class clazz) throws IllegalAccessException,
			InstantiationException {
		List list = new ArrayList();
		if (database.isOpen()) {
			Cursor cursor = database.rawQuery(sql, selectionArgs);
			try {
				// An empty result skips the loop and returns an empty list, never null.
				if (cursor != null && cursor.getCount() > 0
						&& cursor.moveToFirst()) {
					String[] columnNames = cursor.getColumnNames();
					while (true) {
						// Needs an accessible no-argument constructor; its failures propagate to
						// the caller.
						Object object = clazz.newInstance();
						for (int index = 0; index < columnNames.length; index++) {
							// Every column is read as text; a SQL NULL gives null, and parsing or
							// toString then throws, leaving that property unset.
							String value = cursor.getString(cursor
									.getColumnIndex(columnNames[index]));
							try {
								Method setter = findSetter(object.getClass(),
										columnNames[index]);
								if (setter != null) {
									Class[] params = setter
											.getParameterTypes();
									// Only int, Integer, String, long and Long setters are
									// handled; any other parameter type is left unset.
									if (params[0] == int.class
											|| params[0] == Integer.class) {
										int param = Integer.parseInt(value.toString());
										setter.invoke(object, param);
									} else if (params[0] == String.class) {
										String param = value.toString();
										setter.invoke(object, param);
									} else if (params[0] == long.class
											|| params[0] == Long.class) {
										long param = Long.parseLong(value.toString());
										setter.invoke(object, param);
									} 
								} else {
									// getDeclaredField throws rather than returning null when no
									// such field exists, so unmatched columns are ignored through
									// the catch below.
									Field field = object.getClass()
											.getDeclaredField(columnNames[index]);
									if (field != null) {
										if (field.getType() == String.class) {
											field.set(object, value);
										} else if (field.getType() == long.class) {
											field.setLong(object, Long.parseLong(value));
										} else if (field.getType() == int.class) {
											field.setInt(object, Integer.parseInt(value));
										} else if (field.getType() == boolean.class) {
											field.setBoolean(object, Boolean.parseBoolean(value));
										} else if (field.getType() == double.class) {
											field.setDouble(object, Double.parseDouble(value));
										} else if (field.getType() == float.class) {
											field.setFloat(object, Float.parseFloat(value));
										} else {
											field.set(object, value);
										}
									}
								}
							} catch (Exception e) {
							}
						}
						list.add(object);
						// moveToNext returns false after the last row, ending the loop.
						if (!cursor.moveToNext()) {
							break;
						}
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;
	}

	@Override
	public void close() {
		if (database.isOpen()) {
			database.close();
		}
		if (helper != null) {
			helper.close();
		}
	}
}
