/*
 * Handles the night-start service action. It decodes the mode from its JSON value, runs
 * ScreenOffManager.onScreenOn, then prepareNight begins the window. An empty value does nothing.
 */
package com.torvilor.battery.save;

import android.content.Context;
import android.text.TextUtils;

import com.torvilor.battery.core.ServiceAction;

public class NightBeginTask extends ServiceAction
{
	public NightBeginTask(String action, String value)
	{
		super(action, value);
	}

	@Override
	public void execute(Context context) 
	{
		if (!TextUtils.isEmpty(value))
		{
			Mode _mode = Mode.fromJson(value);
			ScreenOffManager.getInstance().onScreenOn(_mode);
			NightManager.getInstance().prepareNight(_mode);
		}
	}
}
