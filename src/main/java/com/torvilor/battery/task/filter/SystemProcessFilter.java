/*
 * Process filter returned for strategy 0, the default that TaskManager reads when no strategy is
 * stored. getInstance keeps one instance behind a weak reference and builds a new one after it has
 * been garbage-collected.
 */
package com.torvilor.battery.task.filter;

import android.content.Context;

import java.lang.ref.WeakReference;

public class SystemProcessFilter extends ProcessFilter {
	/**
	 * The same three names as the other filters, plus six app packages.
	 */
	private final String[] protectedPackages = new String[] { "system",
			"com.android.phone", "android.process.acore",
			"com.htc.android.mail", "com.motorola.android.vvm",
			"com.android.alarmclock", "com.google.android.gm",
			"com.google.android.apps.maps", "com.android.email" };
	
	private static WeakReference instance;
	
	private SystemProcessFilter(Context context) {
		super(context);
	}
	
	public static SystemProcessFilter getInstance(Context context) {
		SystemProcessFilter filter = instance == null ? null : (SystemProcessFilter) instance.get();
		if (filter == null) {
			filter = new SystemProcessFilter(context);
			instance = new WeakReference(filter);
		}
		return filter;
	}
}
