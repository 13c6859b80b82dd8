/*
 * Maps the stored kill strategy to a filter singleton: 0 gives SystemProcessFilter, 1 gives
 * CoreProcessFilter and 2 gives PhoneProcessFilter; any other value gives null.
 */
package com.torvilor.battery.task.filter;

import android.content.Context;

public class ProcessFilterFactory {
	public static ProcessFilter create(Context context, int strategy) {
		ProcessFilter processFilter = null;
		switch(strategy) {
		case 0:
			processFilter = SystemProcessFilter.getInstance(context);
			break;
		case 1:
			processFilter = CoreProcessFilter.getInstance(context);
			break;
		case 2:
			processFilter = PhoneProcessFilter.getInstance(context);
			break;
		}
		return processFilter;
	}
}
