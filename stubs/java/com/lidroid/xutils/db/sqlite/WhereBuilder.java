// Stand-in for xUtils 2's WhereBuilder: a small replacement written for this app. One
// "column op ?" condition with its value kept apart as a bound parameter.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

	private final String sql;
	private final Object value;

	private WhereBuilder(String columnName, String op, Object value) {
		this.sql = columnName + " " + op + " ?";
		this.value = value;
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder(columnName, op, value);
	}

	public String getSql() {
		return sql;
	}

	public String[] getArgs() {
		return new String[] { String.valueOf(value) };
	}
}
