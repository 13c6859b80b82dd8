/*
 * Typed getters and a first-run flag over the keys of the preferences file, each read through
 * PrefsHelper with a default, so a key never written reports it: auto start, both sounds and
 * low-battery notify on, threshold 15 percent, kill-on-screen-off off.
 */
package com.torvilor.battery.prefs;

import android.content.SharedPreferences;

import com.base.init.AppContext;

/**
 * The switches of the settings screen, kept in the app's preferences file.
 */
public class AppSettings {
	/**
	 * Public so other code can write these exact key strings.
	 */
	public static final String AUTO_START = "auto_start";
	public static final String PLUGGED_SOUND = "plugged_sound";
	public static final String CHARGE_OVER_SOUND = "charge_over_sound";
	public static final String LOW_BATTERY_NOTIFY = "low_battery_notify";
	public static final String LOW_BATTERY_LEVEL = "low_battery_level";
	public static final String KILL_APP_ON_SCREEN_OFF = "kill_app_on_screen_off";

	/**
	 * Opens the same file PrefsHelper uses, so edits made through it are what these getters read.
	 */
	public static SharedPreferences getPreferences() {
		return PrefsHelper.getPrefs(AppContext.getContext());
	}

	public static boolean isAutoStart() {
		return PrefsHelper.getBoolean(AUTO_START, true);
	}

	public static boolean isPluggedSoundEnabled() {
		return PrefsHelper.getBoolean(PLUGGED_SOUND, true);
	}

	public static boolean isChargeOverSoundEnabled() {
		return PrefsHelper.getBoolean(CHARGE_OVER_SOUND, true);
	}

	public static boolean isLowBatteryNotifyEnabled() {
		return PrefsHelper.getBoolean(LOW_BATTERY_NOTIFY, true);
	}

	/** In percent. */
	public static int getLowBatteryLevel() {
		return PrefsHelper.getInt(LOW_BATTERY_LEVEL, 15);
	}

	public static boolean isKillAppOnScreenOffEnabled() {
		return PrefsHelper.getBoolean(KILL_APP_ON_SCREEN_OFF, false);
	}

	/**
	 * True while the key is absent, and stays true until setFirstRun(false) is stored.
	 */
	public static boolean isFirstRun() {
		return PrefsHelper.getBoolean("first_run", true);
	}

	public static void setFirstRun(boolean firstRun) {
		PrefsHelper.putBoolean("first_run", firstRun);
	}
}
