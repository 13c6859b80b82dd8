/*
 * Static helpers that reach charge_record through the content resolver at ChargeRecord.contentUri,
 * so DataProvider.init must have set that URI first.
 */
package com.torvilor.battery.database;

import android.content.Context;
import android.database.Cursor;

import com.torvilor.battery.model.ChargeRecord;

/**
 * Writes and counts the rows of charge_record.
 */
public class ChargeRecordDao {

	public static void insert(Context context, ChargeRecord record) {
		context.getContentResolver().insert(ChargeRecord.contentUri, ChargeRecord.toContentValues(record));
	}

	/** Rows of one day (yyyyMMdd) and one type. */
	public static int countRecords(Context context, String day, String type) {
		// Counts by fetching the matching rows and reading the cursor size; day and type are bound
		// as strings and must equal the stored text exactly.
		Cursor cursor = context.getContentResolver().query(ChargeRecord.contentUri, ChargeRecord.columns,
				"create_date_day=? AND type=?", new String[]{day, type}, null);
		// A null cursor counts as zero rows.
		if (cursor == null) {
			return 0;
		}
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}
}
