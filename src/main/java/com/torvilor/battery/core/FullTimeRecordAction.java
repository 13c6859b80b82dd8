/*
 * Command for "fulltime_record_action": each run moves battery recording on by one step through
 * BatteryRecord. Key and value are not used.
 */
package com.torvilor.battery.core;

import android.content.Context;

import com.torvilor.battery.record.BatteryRecord;

public class FullTimeRecordAction extends ServiceAction {
	public FullTimeRecordAction(String key, String value) {
		super(key, value);
	}

	@Override
	public void execute(Context context) {
		BatteryRecord.getInstance().fullTimeRecordStep();
	}
}
