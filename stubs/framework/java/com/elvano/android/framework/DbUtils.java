/*
 * Stand-in for the maker's framework (com.elvano.android.framework), which can't be had here.
 * Maps entity classes onto Android's SQLiteDatabase: one table a class, named after it, with a
 * column for each field marked @Column or @Id, created when the class is first used.
 */
package com.elvano.android.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvano.android.framework.db.annotation.Column;
import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

	private final SQLiteDatabase db;
	private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector);
		return list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		Table table = table(selector.getEntityType());
		List<T> list = new ArrayList<T>();
		try (Cursor cursor = db.rawQuery(selector.toSql(table.name), selector.getArgs())) {
			while (cursor.moveToNext()) {
				list.add((T) table.read(cursor));
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return list;
	}

	/**
	 * Inserts an entity whose automatic id is 0 and fills the id in; replaces the row with the
	 * same id otherwise.
	 */
	public synchronized void saveOrUpdate(Object entity) throws DbException {
		Table table = table(entity.getClass());
		try {
			ContentValues values = table.values(entity);
			boolean insert = table.autoId() && ((Number) table.id.get(entity)).longValue() == 0;
			if (insert) {
				values.remove(table.idColumn);
			}
			long rowId = db.insertWithOnConflict(table.name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			if (rowId == -1) {
				throw new DbException("cannot save into " + table.name);
			}
			if (insert) {
				table.id.set(entity, table.id.getType() == int.class ? (Object) (int) rowId : (Object) rowId);
			}
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				saveOrUpdate(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized void delete(Object entity) throws DbException {
		Table table = table(entity.getClass());
		try {
			db.delete(table.name, table.idColumn + " = ?", new String[] { String.valueOf(table.id.get(entity)) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private Table table(Class<?> type) throws DbException {
		Table table = tables.get(type);
		if (table == null) {
			table = new Table(type);
			try {
				db.execSQL(table.createSql());
			} catch (Exception e) {
				throw new DbException(e);
			}
			tables.put(type, table);
		}
		return table;
	}

	private static class Table {
		final Class<?> type;
		final String name;
		final Map<String, Field> columns = new LinkedHashMap<String, Field>();
		Field id;
		String idColumn;

		Table(Class<?> type) throws DbException {
			this.type = type;
			name = type.getSimpleName();
			for (Field field : type.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				boolean isId = field.isAnnotationPresent(Id.class);
				if (column == null && !isId) {
					continue;
				}
				field.setAccessible(true);
				String columnName = column != null ? column.column() : field.getName();
				columns.put(columnName, field);
				if (isId) {
					id = field;
					idColumn = columnName;
				}
			}
			if (id == null) {
				throw new DbException(type.getName() + " has no @Id field");
			}
		}

		boolean autoId() {
			return id.getType() == int.class || id.getType() == long.class;
		}

		String createSql() {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
			for (Map.Entry<String, Field> entry : columns.entrySet()) {
				Field field = entry.getValue();
				sql.append(entry.getKey()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
				if (field == id) {
					sql.append(autoId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
				sql.append(", ");
			}
			return sql.substring(0, sql.length() - 2) + ")";
		}

		ContentValues values(Object entity) throws IllegalAccessException {
			ContentValues values = new ContentValues();
			for (Map.Entry<String, Field> entry : columns.entrySet()) {
				Object value = entry.getValue().get(entity);
				if (value instanceof Boolean) {
					values.put(entry.getKey(), (Boolean) value ? 1 : 0);
				} else if (value instanceof Number) {
					values.put(entry.getKey(), ((Number) value).longValue());
				} else {
					values.put(entry.getKey(), (String) value);
				}
			}
			return values;
		}

		Object read(Cursor cursor) throws ReflectiveOperationException {
			Object entity = type.getDeclaredConstructor().newInstance();
			for (Map.Entry<String, Field> entry : columns.entrySet()) {
				Field field = entry.getValue();
				int index = cursor.getColumnIndexOrThrow(entry.getKey());
				Class<?> type = field.getType();
				if (type == String.class) {
					field.set(entity, cursor.getString(index));
				} else if (type == int.class) {
					field.setInt(entity, cursor.getInt(index));
				} else if (type == long.class) {
					field.setLong(entity, cursor.getLong(index));
				} else {
					field.setBoolean(entity, cursor.getInt(index) != 0);
				}
			}
			return entity;
		}
	}
}
