/*
 * Static helpers that turn the current time, a time of day or a month number into text.
 */
package com.torvilor.battery.util;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts; durations are in milliseconds.
 */
public class DateFormatter {
	public static final long MINUTE = 60 * 1000L;
	public static final long HOUR = 60 * MINUTE;

	/** Now, in the given pattern and the default time zone. */
	public static String formatNow(String pattern) {
		// Locale.US fixes the digits and names whatever the device locale is; a new formatter is
		// built on each call.
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	/** A time of day given as milliseconds after midnight, as HH:mm. */
	public static String formatTime(long msOfDay) {
		long minutes = msOfDay / MINUTE;
		// Counts whole minutes only, and hours wrap at 24: 90061000 ms is 1501 minutes, so 25 h 1
		// m, which prints as 01:01.
		return String.format(Locale.US, "%02d:%02d", (minutes / 60) % 24, minutes % 60);
	}

	/** The short name of a month from 1 to 12. */
	public static CharSequence formatMonth(int month) {
		// The index is month - 1, so 1 gives the first name; 0 or below throws. The names come
		// from the default locale.
		return new DateFormatSymbols().getShortMonths()[month - 1];
	}
}
