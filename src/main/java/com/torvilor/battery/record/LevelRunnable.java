/*
 * The record and level are fixed at construction, so a later run uses the level from when the task
 * was made.
 */
package com.torvilor.battery.record;

/**
 * Learns the time spent on the level just left and remembers the new level.
 */
class LevelRunnable implements Runnable {
	private final BatteryRecord record;
	private final int level;

	LevelRunnable(BatteryRecord record, int level) {
		this.record = record;
		this.level = level;
	}

	@Override
	public void run() {
		record.recordLevelChange(level);
		BatteryRecord.saveLastBattery(level);
	}
}
