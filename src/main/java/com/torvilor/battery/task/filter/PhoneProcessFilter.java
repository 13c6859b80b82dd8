/*
 * Process filter returned for strategy 2; it inherits process collection unchanged. getInstance
 * keeps one instance behind a weak reference and builds a new one after it has been
 * garbage-collected.
 */
package com.torvilor.battery.task.filter;

import android.content.Context;

import java.lang.ref.WeakReference;

public class PhoneProcessFilter extends ProcessFilter {
	private final String[] protectedPackages = new String[] { "system",
			"com.android.phone", "android.process.acore" };

	private static WeakReference instance;

	private PhoneProcessFilter(Context context) {
		super(context);
	}

	public static PhoneProcessFilter getInstance(Context context) {
		PhoneProcessFilter filter = instance == null ? null : (PhoneProcessFilter) instance.get();
		if (filter == null) {
			filter = new PhoneProcessFilter(context);
			instance = new WeakReference(filter);
		}
		return filter;
	}
}
