/*
 * Drives BatteryService with battery broadcasts through sendBattery and checks what the recording
 * keeps. It covers one charge record per plug and unplug cycle, counted for today by type,
 * per-level discharge samples, and capacity and time estimates taken from the device model.
 * charge() backdates "plugged_time" between the plug sample and the full-level sample, so that the
 * session length is set without waiting.
 */
package com.torvilor.battery.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.torvilor.battery.AppTest;
import com.torvilor.battery.core.BatteryService;
import com.torvilor.battery.database.ChargeRecordDao;
import com.torvilor.battery.estimate.RemainingTimeEstimator;
import com.torvilor.battery.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BatteryRecordTest extends AppTest {
	private static final int AC = BatteryManager.BATTERY_PLUGGED_AC;

	@Before
	public void startService() {
		// The service has to be created and started before any broadcast, so that its receiver
		// handles the samples that sendBattery sends.
		Robolectric.buildService(BatteryService.class, new Intent(app, BatteryService.class)).create().startCommand(0, 1);
	}

	private int count(int type) {
		// Records are keyed by today's date as yyyyMMdd, and the type is passed as a string.
		return ChargeRecordDao.countRecords(app, new SimpleDateFormat("yyyyMMdd").format(new Date()), String.valueOf(type));
	}

	/** Plugs at one level, lets the given minutes pass on the charger, and unplugs at another. */
	private void charge(int from, int minutes, int to) {
		sendBattery(from, AC);
		// Written after the plug sample, so the session looks as if it began the given minutes ago
		// when the later samples arrive.
		PrefsHelper.putLong("plugged_time", System.currentTimeMillis() - minutes * 60000L);
		sendBattery(to, AC);
		sendBattery(to, 0);
	}

	@Test
	public void unplugStoresAChargeRecordOfItsType() {
		// From 15 to 100 over 120 minutes is stored as type 1, from 50 to 100 over 600 minutes as
		// type 0, and from 50 to 80 over 30 minutes as type 2; each type is counted separately, so
		// every count is 1.
		charge(15, 120, 100);
		assertEquals(1, count(1));
		charge(50, 600, 100);
		assertEquals(1, count(0));
		charge(50, 30, 80);
		assertEquals(1, count(2));
	}

	@Test
	public void sessionsUnderTwoMinutesAreNotStored() {
		// A one-minute session falls under the two-minute minimum, so no type gets a record.
		charge(30, 1, 40);
		assertEquals(0, count(0) + count(1) + count(2));
	}

	@Test
	public void plugMarkKeepsAChargeSpanningSampleOut() {
		sendBattery(61, 0);
		sendBattery(60, 0);
		sendBattery(50, 0);
		// Three discharge samples at 61, 60 and 50 leave exactly one sample counted for level 50.
		assertEquals(1, BatteryRecord.getRecordCount(50));
		// Plugged at 45 while the 50 timestamp stands: the next sample for 40 spans the charge.
		sendBattery(45, AC);
		sendBattery(45, 0);
		sendBattery(40, 0);
		// The drop to 40 spans the charge and is not counted, but it restarts the timing, so the
		// next drop to 30 is counted and becomes "last_battery".
		assertEquals(0, BatteryRecord.getRecordCount(40));
		sendBattery(30, 0);
		assertEquals(1, BatteryRecord.getRecordCount(30));
		assertEquals(30, PrefsHelper.getInt("last_battery", 0));
	}

	@Test
	public void remainingTimeGrowsWithTheLevelAndUsesTheModelTable() {
		ShadowBuild.setModel("Nexus 5");
		assertEquals(2300, BatteryRecord.getBatteryCapacity(app));
		assertEquals(1140f, BatteryRecord.getBatteryJuice(app), 1f);
		float half = BatteryRecord.estimateTotalRemaining(50, true);
		float full = BatteryRecord.estimateTotalRemaining(100, true);
		// Estimates must be positive, grow from 50% to 100%, and stay within 5760 at 100%.
		assertTrue(half > 0 && full > half && full <= 5760f);
		// 2300 mAh from 40% on AC: (130 + 800 / 12) * 0.6 = 118 minutes.
		assertEquals(118, RemainingTimeEstimator.estimateTotalRemaining(40, AC));
	}

	@Test
	public void unknownModelFallsBackToDefaults() {
		ShadowBuild.setModel("no such phone");
		// An unknown model falls back to 1500, and a stored capacity of -1 means that none has
		// been stored.
		assertEquals(1500, BatteryRecord.getBatteryCapacity(app));
		assertEquals(-1, BatteryRecord.getStoredCapacity());
	}
}
