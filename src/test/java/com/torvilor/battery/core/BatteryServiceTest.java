/*
 * Tests BatteryService as Robolectric starts it. Battery and screen broadcasts reach DeviceMonitor
 * and the status notification, and a listener added from another thread during a dispatch is still
 * called. Also covered are the full-time record alarm and when the kill-app action runs. A helper
 * starts the service, putting the optional action in the intent's action extra and running
 * startCommand.
 */
package com.torvilor.battery.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.torvilor.battery.AppTest;
import com.torvilor.battery.model.BatteryStatus;
import com.torvilor.battery.prefs.PrefsHelper;
import com.torvilor.battery.record.BatteryRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

public class BatteryServiceTest extends AppTest {

	private ServiceController<BatteryService> start(String action) {
		Intent intent = new Intent(app, BatteryService.class);
		if (action != null) {
			intent.putExtra("action", action);
		}
		// Create, then one start command with flags 0 and start id 1.
		return Robolectric.buildService(BatteryService.class, intent).create().startCommand(0, 1);
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void batteryIntentsReachTheMonitorAndTheStatusNotification() {
		ServiceController<BatteryService> service = start(null);
		sendBattery(57, 0);
		assertEquals(57, DeviceMonitor.getInstance().getLevel());
		Notification n = shadowOf(notifications()).getNotification(CoreManager.NOTIFICATION_ID);
		assertNotNull(n);
		assertEquals("Battery 57%", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Checks only the form of the remaining-time text, hours and minutes, not its figures.
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().matches("\\d+h \\d+m remaining"));
		// The small icon is the drawable named for the level, found by name.
		assertEquals(app.getResources().getIdentifier("notify_icon_57", "drawable", app.getPackageName()),
				n.getSmallIcon().getResId());

		sendBattery(56, 0);
		assertEquals("Battery 56%", shadowOf(notifications()).getNotification(CoreManager.NOTIFICATION_ID)
				.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		service.destroy();
		// Destroying the service removes the notification.
		assertNull(shadowOf(notifications()).getNotification(CoreManager.NOTIFICATION_ID));
	}

	@Test
	public void aListenerAddedFromAnotherThreadDuringADispatchIsAddedAfterIt() throws Exception {
		start(null);
		final boolean[] lateCalled = {false};
		final BatteryListener late = new BatteryListener() {
			public void onBatteryChanged(BatteryStatus status) {
				lateCalled[0] = true;
			}

			public boolean shouldNotifyOnChange() {
				return false;
			}
		};
		// The thread is created ahead of time. The first listener starts it during the level-50
		// dispatch and waits up to 200 ms for it, so the add happens while the dispatch is under
		// way.
		final Thread adder = new Thread(() -> DeviceMonitor.getInstance().addBatteryListener(late));
		DeviceMonitor.getInstance().addBatteryListener(new BatteryListener() {
			public void onBatteryChanged(BatteryStatus status) {
				if (status.level == 50 && !adder.isAlive()) {
					adder.start();
					try {
						adder.join(200);
					} catch (InterruptedException e) {
						throw new RuntimeException(e);
					}
				}
			}

			public boolean shouldNotifyOnChange() {
				return false;
			}
		});
		sendBattery(50, BatteryManager.BATTERY_PLUGGED_USB);
		// Joins without a timeout, so the add has finished before lateCalled is read.
		adder.join();
		assertTrue(lateCalled[0]);
		// Plugged into USB.
		assertFalse(DeviceMonitor.getInstance().getBatteryInfo().isNotUsbPlugged());
	}

	@Test
	public void screenIntentsSetTheScreenState() {
		start(null);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		// Screen off is state 0 and screen on is 1.
		assertEquals(0, DeviceMonitor.getInstance().getScreenState());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		ShadowLooper.idleMainLooper();
		assertEquals(1, DeviceMonitor.getInstance().getScreenState());
	}

	@Test
	public void fullTimeRecordActionCountsTrickleMinutes() {
		start(null);
		sendBattery(100, BatteryManager.BATTERY_PLUGGED_AC);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The plugged level-100 broadcast schedules an alarm whose PendingIntent carries the
		// record action. Its saved intent is sent below as a new start command.
		Intent tick = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals("fulltime_record_action", tick.getStringExtra("action"));
		// Two minutes of charging at 100 have passed since the record started.
		PrefsHelper.getPrefs(app).edit().putLong("start_full_record_time", System.currentTimeMillis() - 120000).commit();
		// Start id 2 marks a second command; the service reads the stored start time from the
		// shared preferences.
		Robolectric.buildService(BatteryService.class, tick).create().startCommand(0, 2);
		// The 0.1 tolerance covers the milliseconds between writing the time and the service
		// reading it.
		assertEquals(2f, BatteryRecord.getInstance().getTrickleTime(), 0.1f);
	}

	@Test
	public void killAppActionKillsOnlyWhenDue() {
		// A last kill time of now means a kill is not due, so the kill count stays unset and reads
		// back as the -1 default.
		PrefsHelper.putLong("last_kill_time", System.currentTimeMillis());
		start("kill_app");
		assertEquals(-1, PrefsHelper.getInt("task_kill_count", -1));
		// A time of 0 makes the kill due; the kill then stores a new, positive last kill time.
		PrefsHelper.putLong("last_kill_time", 0);
		start("kill_app");
		assertTrue(PrefsHelper.getLong("last_kill_time", 0) > 0);
	}
}
