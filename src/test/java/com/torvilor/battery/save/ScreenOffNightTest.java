/*
 * Covers what modes do with the screen off and at night. After the screen goes off with little
 * traffic, Wi-Fi, mobile data and sync are cut after 15 seconds and return when the screen comes
 * on. Mode type 2 reconnects every 30 minutes and arms start and end alarms for its night window.
 * Time passes by idling the Robolectric main looper, alarms are found by their "action" extra, and
 * each is fired by starting BatteryService with its saved intent.
 */
package com.torvilor.battery.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.torvilor.battery.core.BatteryService;
import com.torvilor.battery.database.ModeDatabase;
import com.torvilor.battery.save.action.NightAction;
import com.torvilor.battery.setting.MobileDataSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ScreenOffNightTest extends SeededModesTest {

	private void screen(String action) {
		// Screen broadcasts reach the receiver of the started service, and idling delivers them at
		// once.
		app.sendBroadcast(new Intent(action));
		ShadowLooper.idleMainLooper();
	}

	private void wait(int seconds) {
		// Advances the looper's clock, so that messages due within that many seconds run.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	private boolean radiosOn() {
		// Bluetooth is left out, and a partly cut state passes neither radiosOn nor radiosOff.
		return wifi.isWifiEnabled() && MobileDataSetting.getInstance().refreshEnabled()
				&& ContentResolver.getMasterSyncAutomatically();
	}

	private boolean radiosOff() {
		return !wifi.isWifiEnabled() && !MobileDataSetting.getInstance().refreshEnabled()
				&& !ContentResolver.getMasterSyncAutomatically();
	}

	/** The alarm the app armed for this service action, or null. */
	private ScheduledAlarm alarm(String action) {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			// Returns the first scheduled alarm whose pending intent carries the matching "action"
			// extra.
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("action"))) {
				return alarm;
			}
		}
		return null;
	}

	/** Delivers an alarm's intent to the service, as the system does when it goes off. */
	private void fire(ScheduledAlarm alarm) {
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		// Uses start id 2, apart from the start id 1 of the first service start.
		Robolectric.buildService(BatteryService.class, intent).create().startCommand(0, 2);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void lowTrafficAtScreenOffTurnsRadiosOffUntilScreenOn() {
		select(0);
		select(1);
		startService();
		screen(Intent.ACTION_SCREEN_OFF);
		// At 14 seconds the radios are still on and at 15 they are off, which pins the cut to 15
		// seconds after screen off.
		wait(14);
		assertTrue(radiosOn());
		wait(1);
		assertTrue(radiosOff());
		screen(Intent.ACTION_SCREEN_ON);
		assertTrue(radiosOn());
	}

	@Test
	public void busyTrafficKeepsRadiosOn() {
		select(0);
		select(1);
		startService();
		screen(Intent.ACTION_SCREEN_OFF);
		// Adding 20000 received bytes during the window marks the traffic as busy, so the cut is
		// skipped.
		ShadowTrafficStats.setTotalRxBytes((int) android.net.TrafficStats.getTotalRxBytes() + 20000);
		wait(15);
		assertTrue(radiosOn());
	}

	@Test
	public void scheduleReconnectsAndCutsAgainWhileTheScreenStaysOff() {
		select(0);
		select(2);
		startService();
		screen(Intent.ACTION_SCREEN_OFF);
		wait(15);
		assertTrue(radiosOff());
		ScheduledAlarm reconnect = alarm("schedule_task_start");
		// The reconnect alarm lies about 30 minutes ahead, with a tolerance of 5 seconds.
		assertEquals(30 * 60000, reconnect.triggerAtTime - System.currentTimeMillis(), 5000);
		fire(reconnect);
		assertTrue(radiosOn());
		wait(15);
		assertTrue(radiosOff());
		screen(Intent.ACTION_SCREEN_ON);
		// Turning the screen on cancels the pending reconnect.
		assertNull(alarm("schedule_task_start"));
	}

	@Test
	public void nightWindowTurnsRadiosOffAndItsEndRestoresThem() {
		select(0);
		select(2);
		startService();
		ScheduledAlarm begin = alarm("night_start");
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(begin.triggerAtTime);
		// Mode type 2's night window runs from 23:00 to 06:00.
		assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));
		assertTrue(begin.triggerAtTime > System.currentTimeMillis());
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(alarm("night_end").triggerAtTime);
		assertEquals(6, end.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, end.get(Calendar.MINUTE));
		// The first 06:00 to come: the running window's end, else the end of the next window.
		long toEnd = alarm("night_end").triggerAtTime - System.currentTimeMillis();
		assertTrue(toEnd > 0 && toEnd <= 24 * 3600000L);

		fire(begin);
		// Bluetooth goes off as soon as the night starts, while the other radios follow the
		// 15-second cut.
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		wait(15);
		assertTrue(radiosOff());
		fire(alarm("night_end"));
		assertTrue(radiosOn());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		// Once the night has ended, the next start is armed again in the future.
		assertTrue(alarm("night_start").triggerAtTime > System.currentTimeMillis());
	}

	@Test
	public void reschedulingWhileANightRunsKeepsItsEnd() {
		select(0);
		// A window that crosses midnight, began yesterday an hour after this minute and ends half
		// an hour from now.
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		Mode mode = modeOfType(2);
		NightAction night = (NightAction) mode.findAction(8);
		// At 10:00, for example, minute is 600, so the start is 660 (11:00) and the end 630
		// (10:30): the window has run since 11:00 yesterday, and its end alarm must come in 30
		// minutes rather than tomorrow.
		night.setNightStart((minute + 60) % 1440);
		night.setNightEnd((minute + 30) % 1440);
		ModeDatabase.getInstance().updateMode(mode);
		select(2);
		long toEnd = alarm("night_end").triggerAtTime - System.currentTimeMillis();
		assertTrue(toEnd > 0 && toEnd <= 30 * 60000);
	}
}
