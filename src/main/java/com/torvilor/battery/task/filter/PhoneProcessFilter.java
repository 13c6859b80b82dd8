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

	/**
	 * Held weakly. A new instance is built once the previous one has been collected.
	 */
	public static PhoneProcessFilter getInstance(Context context) {
		if (instance == null || instance.get() == null) {
			PhoneProcessFilter createdInstance = new PhoneProcessFilter(context);
			instance = new WeakReference(createdInstance);
		}
		return (PhoneProcessFilter) instance.get();
	}
}
