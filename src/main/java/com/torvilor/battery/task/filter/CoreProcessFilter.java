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

	/**
	 * Held weakly. A new instance is built once the previous one has been collected.
	 */
	public static CoreProcessFilter getInstance(Context context) {
		if (instance == null || instance.get() == null) {
			CoreProcessFilter createdInstance = new CoreProcessFilter(context);
			instance = new WeakReference(createdInstance);
		}
		return (CoreProcessFilter) instance.get();
	}
}
