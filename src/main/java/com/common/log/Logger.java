/*
 * Static logging front over android.util.Log, with a default tag and an enabled flag that every
 * method shares; init replaces both. The many debug-level entry points all end in debug and differ
 * only in whether they take a tag and format arguments; info checks the same flag.
 */
package com.common.log;

import android.util.Log;

/**
 * The app's log over android.util.Log. Formatted messages use String.format; warnings and errors
 * are always written, the rest only when init enabled them.
 */
public class Logger {
	private static String defaultTag = "Logger";
	/**
	 * True until init runs, so debug output appears even before init.
	 */
	private static boolean enabled = true;

	public static void init(String tag, boolean debug) {
		defaultTag = tag;
		enabled = debug;
	}

	/**
	 * With no args the message is logged as is, so a literal % needs no escaping; a bad pattern
	 * such as "%d" with a String argument throws IllegalFormatException, caught here, and the raw
	 * pattern is logged.
	 */
	private static String format(String fmt, Object... args) {
		if (args == null || args.length == 0) {
			return fmt;
		}
		try {
			return String.format(fmt, args);
		} catch (RuntimeException e) {
			return fmt;
		}
	}

	public static void log(String msg) {
		debug(defaultTag, msg);
	}

	public static void print(String msg) {
		debug(defaultTag, msg);
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void log(String tag, String fmt, Object... args) {
		debug(tag, format(fmt, args));
	}

	public static void print(String tag, String fmt, Object... args) {
		debug(tag, format(fmt, args));
	}

	public static void logFormat(String tag, String fmt, Object... args) {
		debug(tag, format(fmt, args));
	}

	public static void debugFormat(String tag, String fmt, Object... args) {
		debug(tag, format(fmt, args));
	}

	public static void i(String tag, String fmt, Object... args) {
		info(tag, fmt, args);
	}

	public static void info(String tag, String fmt, Object... args) {
		if (enabled) {
			Log.i(tag, format(fmt, args));
		}
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
