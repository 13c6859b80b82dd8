/*
 * Static entry that forwards the level and plug type to BatteryRecord.estimateMinutes and returns
 * its result unchanged.
 */
package com.torvilor.battery.estimate;

import com.torvilor.battery.record.BatteryRecord;

/**
 * Minutes until the battery is full.
 */
public class RemainingTimeEstimator {

	/** plugged is the battery intent's plug type; an AC charger (1) is faster. */
	public static int estimateTotalRemaining(int level, int plugged) {
		return BatteryRecord.estimateMinutes(level, plugged);
	}
}
