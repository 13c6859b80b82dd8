/*
 * Reads and writes Mode rows through the content resolver on ModeTable.contentUri, using the
 * context AppContext holds. A private query helper builds every list sorted by _id, and the
 * single-row lookups take its first element. saveMode chooses between update and insert by looking
 * the id up first.
 */
package com.torvilor.battery.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.base.init.AppContext;
import com.torvilor.battery.save.Mode;
import com.torvilor.battery.save.ModeTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The power-saving modes in the mode table. Rows come back with all columns in table order, as
 * Mode.fromCursor reads them.
 */
public class ModeDatabase {
	private static ModeDatabase instance;

	public static ModeDatabase getInstance() {
		if (instance == null) {
			instance = new ModeDatabase();
		}
		return instance;
	}

	private ContentResolver resolver() {
		return AppContext.getContext().getContentResolver();
	}

	private List<Mode> query(String selection, String[] args) {
		List<Mode> modes = new ArrayList<Mode>();
		Cursor cursor = resolver().query(ModeTable.contentUri, null, selection, args, "_id");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					modes.add(Mode.fromCursor(cursor));
				}
			} finally {
				cursor.close();
			}
		}
		return modes;
	}

	private Mode first(String selection, int value) {
		List<Mode> modes = query(selection, new String[]{String.valueOf(value)});
		// When several rows share a type, the one with the lowest _id is returned.
		return modes.isEmpty() ? null : modes.get(0);
	}

	public int getCount() {
		// Fetches only _id, since just the row count is needed.
		Cursor cursor = resolver().query(ModeTable.contentUri, new String[]{"_id"}, null, null, null);
		if (cursor == null) {
			return 0;
		}
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/** Null when no mode has this id. */
	public Mode getMode(int id) {
		return first("_id=?", id);
	}

	public Mode getModeByType(int type) {
		return first("type=?", type);
	}

	public List getAllModes() {
		return query(null, null);
	}

	/** Inserts the mode and gives it the id it was stored under. */
	public void addMode(Mode mode) {
		Uri uri = resolver().insert(ModeTable.contentUri, mode.toContentValues());
		// The id is the last path segment of the returned URI, e.g. .../mode/4 gives 4, narrowed
		// to int.
		mode.setModeId((int) ContentUris.parseId(uri));
	}

	public void updateMode(Mode mode) {
		resolver().update(ModeTable.contentUri, mode.toContentValues(), "_id=?",
				new String[]{String.valueOf(mode.getModeId())});
	}

	public void saveMode(Mode mode) {
		// A lookup decides: an existing row is overwritten with every column, otherwise the mode
		// is inserted and receives the new id.
		if (getMode(mode.getModeId()) != null) {
			updateMode(mode);
		} else {
			addMode(mode);
		}
	}
}
