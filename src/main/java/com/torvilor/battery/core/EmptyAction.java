/*
 * Do-nothing command; its private constructor leaves the shared EMPTY as the only instance, so
 * unknown actions can run without null checks.
 */
package com.torvilor.battery.core;

import android.content.Context;

public class EmptyAction extends ServiceAction{
	public static final EmptyAction EMPTY = new EmptyAction("empty", null);
	private EmptyAction(String key, String value) {
		super(key, value);
	}

	@Override
	public void execute(Context context) {
	}
}
