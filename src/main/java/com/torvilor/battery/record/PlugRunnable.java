/*
 * Holds the level from unplug time, so the task, when run later, stores the session with that
 * level and not a newer one.
 */
package com.torvilor.battery.record;

/**
 * Stores the charge session that an unplug ended.
 */
class PlugRunnable implements Runnable {
	private final BatteryRecord record;
	private final int level;

	PlugRunnable(BatteryRecord record, int level) {
		this.record = record;
		this.level = level;
	}

	@Override
	public void run() {
		record.saveChargeRecord(level);
	}
}
