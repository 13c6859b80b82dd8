/*
 * Handles the night-end service action. It decodes the mode from its JSON value, endNight restores
 * the saved states, then startNight schedules the next window.
 */
package com.torvilor.battery.save;

import android.content.Context;
import android.text.TextUtils;

import com.torvilor.battery.core.ServiceAction;

public class NightResumeTask extends ServiceAction
{
	public NightResumeTask(String action, String value)
	{
		super(action, value);
	}

	@Override
	public void execute(Context context) 
	{
		if (!TextUtils.isEmpty(value))
		{
			Mode _mode = Mode.fromJson(value);
			NightManager.getInstance().endNight(_mode);
			NightManager.getInstance().startNight(_mode);
		}
	}
}
