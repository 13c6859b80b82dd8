/*
 * Stores one Context in a static field; getContext returns null until init runs, and each later
 * init replaces it.
 */
package com.base.init;

import android.content.Context;

/**
 * Holds the application Context for code that has none at hand. BatteryApp sets it first thing.
 */
public class AppContext {
	private static Context context;

	public static void init(Context base) {
		context = base.getApplicationContext() != null ? base.getApplicationContext() : base;
	}

	public static Context getContext() {
		return context;
	}
}
