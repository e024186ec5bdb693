/*
 * Keeps address strings in a one-table SQLite database, add.db, with an autoincrement _id per row.
 * The table is created on the first open through onCreate. insert and get open their own handle
 * and close it again. query hands back a cursor over the whole table and leaves it open. del and
 * getAddressList keep their handle in the db field, which close() closes.
 */
package com.ixdelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ADHelper extends SQLiteOpenHelper {

	private final static String DB_NAME = "add.db";

	private static final String TBL_NAME = "Address";
	private static final String CREATE_TBL = "create table " + TBL_NAME
			+ "(_id integer primary key autoincrement," + "address text"
			+ ")";
	private SQLiteDatabase db;

	public ADHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Caching the handle lets del reuse it while it stays open.
		this.db = db;
		db.execSQL(CREATE_TBL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void insert(ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		db.insert(TBL_NAME, null, values);
		db.close();
	}

	public Cursor query() {
		SQLiteDatabase db = getWritableDatabase();
		// The cursor and its database stay open, so the caller must close the cursor.
		return db.query(TBL_NAME, null, null, null, null, null, null);
	}

	/**
	 * 删除地址
	 * 
	 * @param numbers
	 *            要删除的地址
	 */
	public void del(String numbers) {
		// Reopens when no handle was cached yet or when close() has closed it.
		if (db == null || !db.isOpen()) {
			db = getWritableDatabase();
		}
		// Deletes every row whose address equals the argument exactly, so duplicate addresses go
		// together.
		db.delete(TBL_NAME, "address=?", new String[]{numbers});
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		if (db != null) {
			db.close();
		}
	}

	public List<Address> getAddressList() {
		List<Address> fanhuis = new ArrayList<Address>();
		// Replaces the cached handle, so a later close() closes this one.
		db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TBL_NAME, null);
		while (cursor.moveToNext()) {
			Address sevennumber = new Address();
			sevennumber.setId(cursor.getString(cursor.getColumnIndex("_id")));
			sevennumber.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			fanhuis.add(sevennumber);
		}
		cursor.close();
		return fanhuis;
	}
	public String get(int id) {
		String mess = null;
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.query(TBL_NAME, null, null, null, null, null, null);
		// move is relative to position -1, so id counts rows in query order and ignores the _id
		// column. For example, id 1 gives the first row, and id 0 or a value past the end returns
		// null. Column 1 is address.
		if (cursor.move(id)) {
			 mess = cursor.getString(1);
		}
		cursor.close();
		db.close();
		return mess;
	}
}
