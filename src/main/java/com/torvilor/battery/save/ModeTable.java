/*
 * Creates the SQLite table that stores modes, with its columns in the order Mode.fromCursor reads
 * by index.
 */
package com.torvilor.battery.save;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 模式表
 */
public class ModeTable {
	
	/**
	 * Content URI
	 */
	public static Uri contentUri = null;
	
	/**
	 * 创建模式表
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db){
		
		if (db == null) {
			throw new IllegalArgumentException("db must not be null");
		}
		
		// IF NOT EXISTS makes repeated calls harmless on an existing table.
		String  SQL = "CREATE TABLE IF NOT EXISTS mode(_id integer primary key,name text,summary text,type integer,actions text,deleteable integer,editable integer,create_time long);";
		db.execSQL(SQL);
	}
}
