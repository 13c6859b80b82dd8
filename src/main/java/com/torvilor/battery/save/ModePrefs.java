/*
 * Wraps the private SharedPreferences file named save_modes, which NightManager uses for its night
 * flag and saved device states. Reads pass their defaults through. Each write opens its own editor
 * and commits synchronously, so the value is stored when the call returns.
 */
package com.torvilor.battery.save;

import android.content.Context;
import android.content.SharedPreferences;

public class ModePrefs {

	private final SharedPreferences prefs;

	public ModePrefs(Context context) {
		prefs = context.getSharedPreferences("save_modes",
				Context.MODE_PRIVATE);
	}

	public int getInt(String name, int defaultValue) {
		return prefs.getInt(name, defaultValue);
	}

	public boolean hasKey(String aKey) {
		return prefs.contains(aKey);
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		return prefs.getBoolean(name, defaultValue);
	}

	public void removeKey(String aKey) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(aKey);
		editor.commit();
	}

	public void putInt(String aKey, int aValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(aKey, aValue);
		editor.commit();
	}

	public void putBoolean(String aKey, boolean aValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(aKey, aValue);
		editor.commit();
	}
}
