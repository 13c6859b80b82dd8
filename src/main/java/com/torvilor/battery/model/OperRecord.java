/*
 * Defines the test_oper_record table: createTable issues its CREATE TABLE IF NOT EXISTS statement,
 * and columns names all five of its columns in table order. contentUri starts out null.
 */
package com.torvilor.battery.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class OperRecord {

    public static Uri contentUri = null;

    public static final String[] columns = new String[]{
        "id", "dotime",
        "oper_data", "type","status"
    };

    public static void createTable(SQLiteDatabase db){
        // A null database is rejected with IllegalArgumentException before any SQL is built.
        if(db == null){
            throw new IllegalArgumentException("db must not be null");
        }
        StringBuilder createSql =new StringBuilder(); 
        createSql.append("CREATE TABLE IF NOT EXISTS test_oper_record(") ;
        createSql.append("id").append(" integer PRIMARY KEY autoincrement,");
        createSql.append("dotime").append(" long ,");
        createSql.append("oper_data").append(" text ,");
        createSql.append("type").append(" int ,");
        createSql.append("status").append(" int ");
        createSql.append(");");
        db.execSQL(createSql.toString());
    }
}
