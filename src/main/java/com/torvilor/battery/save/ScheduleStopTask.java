/*
 * Service action that rebuilds a Mode from value, cancels its schedule alarm and detection, and
 * then restores the saved radio and sync states unless night mode has started.
 */
package com.torvilor.battery.save;

import android.content.Context;
import android.text.TextUtils;

import com.torvilor.battery.core.ServiceAction;

public class ScheduleStopTask extends ServiceAction {

	public ScheduleStopTask(String key, String value) {
		super(key, value);
	}

	@Override
	public void execute(Context context) {
		if (!TextUtils.isEmpty(value)){
			Mode mode = Mode.fromJson(value);
			ScheduleManager.getInstance().cancel(mode);
			if (!NightManager.getInstance().isNightStarted()){
				ScheduleManager.getInstance().restoreStates(mode);//关闭定时任务后，恢复原状态。夜间模式生效的话不算
			}
		}
	}
}
