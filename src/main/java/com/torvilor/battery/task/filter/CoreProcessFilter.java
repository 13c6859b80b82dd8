/*
 * Process filter returned for strategy 1; it inherits process collection unchanged. getInstance
 * keeps one instance behind a weak reference and builds a new one after it has been
 * garbage-collected.
 */
package com.torvilor.battery.task.filter;

import android.content.Context;

import java.lang.ref.WeakReference;

public class CoreProcessFilter extends ProcessFilter {
	private final String[] protectedPackages = new String[] { "system",
			"com.android.phone", "android.process.acore" };

	private static WeakReference instance;

	private CoreProcessFilter(Context context) {
		super(context);
	}

	public static CoreProcessFilter getInstance(Context context) {
		CoreProcessFilter filter = instance == null ? null : (CoreProcessFilter) instance.get();
		if (filter == null) {
			filter = new CoreProcessFilter(context);
			instance = new WeakReference(filter);
		}
		return filter;
	}
}
