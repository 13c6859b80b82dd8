/*
 * Static typed get and put calls over the one private preferences file, battery_settings, always
 * opened through AppContext's stored context, so AppContext.init must run first. Every put goes
 * through applyEditor, so writes are asynchronous.
 */
package com.torvilor.battery.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.init.AppContext;

/**
 * Reads and writes the app's one preferences file.
 */
public class PrefsHelper {
	private static final String PREFS_NAME = "battery_settings";

	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static SharedPreferences prefs() {
		return getPrefs(AppContext.getContext());
	}

	public static void applyEditor(SharedPreferences.Editor editor) {
		// apply updates the in-memory values at once and writes to disk in the background,
		// reporting no result.
		editor.apply();
	}

	public static void saveEditor(SharedPreferences.Editor editor) {
		// commit writes synchronously and returns whether it succeeded; that result isn't passed
		// back here.
		editor.commit();
	}

	public static int getInt(String key, int defValue) {
		// Throws ClassCastException if the key holds another type, e.g. a stored boolean.
		return prefs().getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		applyEditor(prefs().edit().putInt(key, value));
	}

	public static long getLong(String key, long defValue) {
		return prefs().getLong(key, defValue);
	}

	public static void putLong(String key, long value) {
		applyEditor(prefs().edit().putLong(key, value));
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		applyEditor(prefs().edit().putBoolean(key, value));
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		applyEditor(prefs().edit().putString(key, value));
	}
}
