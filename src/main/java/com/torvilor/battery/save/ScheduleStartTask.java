/*
 * Service action that rebuilds a Mode from the JSON in value and restarts the schedule manager's
 * traffic detection for it; an empty value does nothing.
 */
package com.torvilor.battery.save;

import android.content.Context;
import android.text.TextUtils;

import com.torvilor.battery.core.ServiceAction;

public class ScheduleStartTask extends ServiceAction{
	
	public ScheduleStartTask(String key, String value) {
		super(key, value);
	}

	@Override
	public void execute(Context context) {
		if (!TextUtils.isEmpty(value)){
			Mode mode = Mode.fromJson(value);
			ScheduleManager.getInstance().endTraffic(mode);
		}
	}

}
