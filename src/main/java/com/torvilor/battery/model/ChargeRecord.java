/*
 * Describes one charging session (start time, end time and type) and how it is stored: createTable
 * builds the charge_record table, and toContentValues turns a record into a row for that table.
 */
package com.torvilor.battery.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ChargeRecord {
    public static Uri contentUri = null;
    /**
     * Lists three of the table's columns; id and start_charge_time are not among them.
     */
    public static final String[] columns = new String[]{
    "create_date_day","end_charge_time","type"
    };

    /**
     * 充电 开始时间
     */
    private long startChargeTime;
    /**
     * 充电 结束时间
     */
    private long endChargeTime;

    /**
     * 充电类型
     */
    private int type;

    public static ContentValues toContentValues(ChargeRecord chargeRecord) {

        ContentValues cv = new ContentValues();
        // A new formatter is created on each call and uses the default time zone, so the day key
        // depends on the device settings.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        cv.put("start_charge_time", chargeRecord.getStartChargeTime());
        cv.put("end_charge_time", chargeRecord.getEndChargeTime());
        cv.put("type", chargeRecord.getType());
        // The day column comes from the end time, not the start, so a session that ends just after
        // midnight is filed under the later day; format accepts the long because it treats a
        // Number as epoch milliseconds.
        cv.put("create_date_day", dateFormat.format(chargeRecord.getEndChargeTime()));
        return cv;
    }

    public static void createTable(SQLiteDatabase db) {
        if (db == null) {
            throw new IllegalArgumentException("db must not be null");
        }
        StringBuilder createSql = new StringBuilder();
        createSql.append("CREATE TABLE IF NOT EXISTS charge_record(");
        // The id column autoincrements and is never set by toContentValues; IF NOT EXISTS leaves
        // an existing table untouched.
        createSql.append("id").append(" integer PRIMARY KEY autoincrement,");
        createSql.append("create_date_day").append(" text ,");
        createSql.append("start_charge_time").append(" long ,");
        createSql.append("end_charge_time").append(" long ,");
        createSql.append("type").append(" int ");
        createSql.append(");");
        db.execSQL(createSql.toString());

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public void setStartChargeTime(long startChargeTime) {
        this.startChargeTime = startChargeTime;
    }

    public long getStartChargeTime() {
        return startChargeTime;
    }

    public void setEndChargeTime(long endChargeTime) {
        this.endChargeTime = endChargeTime;
    }

    public long getEndChargeTime() {
        return endChargeTime;
    }
}
