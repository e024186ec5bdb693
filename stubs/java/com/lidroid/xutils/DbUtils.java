// Stand-in for xUtils 2's DbUtils: a small replacement written for this app. Maps entity classes to
// SQLite tables (@Table, @Column; a field named "id" is the auto-increment key) and runs the
// finds, saves, updates and deletes the cart code calls. Values always go in as "?" parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

	private static DbUtils instance;

	private final Context app;
	private final SQLiteDatabase db;
	private final Set<Class<?>> createdTables = new HashSet<Class<?>>();
	private boolean debug;

	private DbUtils(Context context) {
		app = context.getApplicationContext();
		db = app.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null);
	}

	public static synchronized DbUtils create(Context context) {
		if (instance == null || instance.app != context.getApplicationContext()) {
			instance = new DbUtils(context);
		}
		return instance;
	}

	/**
	 * The flag is ignored here. In xUtils, allowing transactions makes its writes run inside a
	 * SQLite transaction.
	 */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		// Every call here is a single statement, which SQLite already runs atomically.
		return this;
	}

	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, null);
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector, " LIMIT 1");
		return list.isEmpty() ? null : list.get(0);
	}

	public void save(Object entity) throws DbException {
		try {
			createTableIfNotExist(entity.getClass());
			long rowId = db.insertOrThrow(tableName(entity.getClass()), null, values(entity));
			Field id = idField(entity.getClass());
			if (id != null) {
				// Every save here writes the new row id back into the entity. In xUtils a plain
				// save leaves the id unset, and saveBindingId is the call that writes it back.
				setValue(id, entity, rowId);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void update(Object entity) throws DbException {
		try {
			createTableIfNotExist(entity.getClass());
			Field id = idField(entity.getClass());
			db.update(tableName(entity.getClass()), values(entity), columnName(id) + " = ?",
					new String[] { String.valueOf(id.get(entity)) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void delete(Object entity) throws DbException {
		try {
			createTableIfNotExist(entity.getClass());
			Field id = idField(entity.getClass());
			db.delete(tableName(entity.getClass()), columnName(id) + " = ?",
					new String[] { String.valueOf(id.get(entity)) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		try {
			createTableIfNotExist(entityType);
			db.delete(tableName(entityType), whereBuilder.getSql(), whereBuilder.getArgs());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, String limit) throws DbException {
		Class<?> type = selector.getEntityType();
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName(type));
		String[] args = null;
		if (selector.getWhere() != null) {
			sql.append(" WHERE ").append(selector.getWhere().getSql());
			args = selector.getWhere().getArgs();
		}
		if (selector.getOrderBy() != null) {
			sql.append(" ORDER BY ").append(selector.getOrderBy());
		}
		if (limit != null) {
			sql.append(limit);
		}
		Cursor cursor = null;
		try {
			createTableIfNotExist(type);
			log(sql.toString());
			cursor = db.rawQuery(sql.toString(), args);
			List<T> list = new ArrayList<T>();
			while (cursor.moveToNext()) {
				Object entity = type.newInstance();
				for (Field f : columns(type)) {
					int index = cursor.getColumnIndex(columnName(f));
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					Class<?> t = f.getType();
					if (t == String.class) {
						f.set(entity, cursor.getString(index));
					} else if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
						setValue(f, entity, cursor.getDouble(index));
					} else {
						setValue(f, entity, cursor.getLong(index));
					}
				}
				list.add((T) entity);
			}
			return list;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private synchronized void createTableIfNotExist(Class<?> type) {
		if (createdTables.contains(type)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (");
		List<Field> fields = columns(type);
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			sql.append(i == 0 ? "" : ", ").append(columnName(f)).append(' ').append(sqlType(f.getType()));
			if ("id".equals(f.getName())) {
				sql.append(" PRIMARY KEY AUTOINCREMENT");
			}
		}
		sql.append(")");
		log(sql.toString());
		db.execSQL(sql.toString());
		createdTables.add(type);
	}

	private ContentValues values(Object entity) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field f : columns(entity.getClass())) {
			if ("id".equals(f.getName())) {
				continue;
			}
			Object v = f.get(entity);
			String name = columnName(f);
			if (v == null) {
				values.putNull(name);
			} else if (v instanceof Boolean) {
				values.put(name, (Boolean) v ? 1 : 0);
			} else if (v instanceof Number && !(v instanceof Double || v instanceof Float)) {
				values.put(name, ((Number) v).longValue());
			} else if (v instanceof Number) {
				values.put(name, ((Number) v).doubleValue());
			} else {
				values.put(name, v.toString());
			}
		}
		return values;
	}

	private static void setValue(Field f, Object entity, long v) throws IllegalAccessException {
		Class<?> t = f.getType();
		if (t == int.class || t == Integer.class) {
			f.set(entity, (int) v);
		} else if (t == boolean.class || t == Boolean.class) {
			f.set(entity, v == 1);
		} else {
			f.set(entity, v);
		}
	}

	private static void setValue(Field f, Object entity, double v) throws IllegalAccessException {
		if (f.getType() == float.class || f.getType() == Float.class) {
			f.set(entity, (float) v);
		} else {
			f.set(entity, v);
		}
	}

	private static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getName().replace('.', '_');
	}

	private static String columnName(Field f) {
		Column column = f.getAnnotation(Column.class);
		return column != null ? column.column() : f.getName();
	}

	private static Field idField(Class<?> type) {
		for (Field f : columns(type)) {
			// Only a field named "id" is taken as the key. xUtils also takes a field marked @Id or
			// one named "_id".
			if ("id".equals(f.getName())) {
				return f;
			}
		}
		return null;
	}

	/** Non-static, non-transient fields of a storable type, from the class up through its superclasses. */
	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && sqlType(f.getType()) != null) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		// Fields of other types get no column and are silently left out of tables, queries and
		// saves. xUtils also converts types such as Date and byte[].
		return null;
	}

	private void log(String msg) {
		if (debug) {
			Log.d("DbUtils", msg);
		}
	}

	/**
	 * Settings object the cart code fills in; create(Context) uses the default database.
	 */
	public static class DaoConfig {
		private String dbName = "xUtils.db";
		private int dbVersion = 1;

		/**
		 * The context is ignored, and nothing here reads dbName or dbVersion, so every DbUtils
		 * opens xUtils.db. xUtils' create(DaoConfig) opens the database named in the config.
		 */
		public DaoConfig(Context context) {
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}
	}
}
