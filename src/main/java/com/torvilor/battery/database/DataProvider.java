/*
 * Serves three SQLite tables through one ContentProvider: every call takes its table from the
 * URI's first path segment and passes the rest straight to SQLiteDatabase. init publishes each
 * table's URI into the model classes' static contentUri fields, so it must run before those
 * classes are used with a resolver.
 */
package com.torvilor.battery.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.torvilor.battery.model.ChargeRecord;
import com.torvilor.battery.model.OperRecord;
import com.torvilor.battery.save.ModeTable;

/**
 * The app's tables behind content://&lt;package&gt;.provider/&lt;table&gt;.
 */
public class DataProvider extends ContentProvider {
	private static final String DATABASE_NAME = "battery_data.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Created in onCreate, but the database file is opened, and created if missing, on the first
	 * getReadable or getWritableDatabase call.
	 */
	private SQLiteOpenHelper helper;

	/** Sets the content URI of each table; the authority is the one the manifest gives. */
	public static void init(Context context) {
		Uri base = Uri.parse("content://" + context.getPackageName() + ".provider");
		ChargeRecord.contentUri = Uri.withAppendedPath(base, "charge_record");
		ModeTable.contentUri = Uri.withAppendedPath(base, "mode");
		OperRecord.contentUri = Uri.withAppendedPath(base, "test_oper_record");
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the file doesn't exist yet; with DATABASE_VERSION fixed at 1 and
			// onUpgrade empty, existing databases keep their schema.
			ChargeRecord.createTable(db);
			ModeTable.createTable(db);
			OperRecord.createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		return true;
	}

	private static String table(Uri uri) {
		// For .../mode/7 this gives "mode"; later segments such as an id don't narrow the query,
		// and a URI with no path throws IndexOutOfBoundsException.
		return uri.getPathSegments().get(0);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		// SQLiteDatabase.insert returns -1 on failure, passed on as a null Uri; otherwise the row
		// id is appended, e.g. .../charge_record/12.
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
