/*
 * Tests the alerts the running service gives: the plug-in sound, the low battery screen and the
 * request to kill apps on screen off. Each test first sets the startup flag and starts
 * BatteryService. A SoundPool shadow records each sound that has been played by the time its load
 * completes.
 */
package com.torvilor.battery.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.BatteryManager;

import com.torvilor.battery.AppTest;
import com.torvilor.battery.Settings2;
import com.torvilor.battery.prefs.AppSettings;
import com.torvilor.battery.prefs.PrefsHelper;
import com.torvilor.battery.ui.settings.LowBatteryNotifyActivity;

import ikey.ayukyo.shengdian.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

@Config(shadows = ChargeAlertTest.LoadedSounds.class)
public class ChargeAlertTest extends AppTest {

	/** Remembers each sound the app loads; a load completes at once and plays it. */
	@Implements(SoundPool.class)
	public static class LoadedSounds extends ShadowSoundPool {
		/**
		 * Static so the tests can read it; it is cleared before each test.
		 */
		static final List<Integer> played = new ArrayList<Integer>();

		@Implementation
		protected int load(Context context, int resId, int priority) {
			int id = super.load(context, resId, priority);
			// Completing the load at once calls the app's load-complete listener inside load, so a
			// play made there shows up in the check just below.
			notifyResourceLoaded(resId, true);
			if (wasResourcePlayed(resId)) {
				played.add(resId);
			}
			return id;
		}
	}

	@Before
	public void startService() {
		LoadedSounds.played.clear();
		// With the startup flag set, the receiver passes power events on to the service.
		Settings2.setStartUp(true);
		Robolectric.buildService(BatteryService.class, new Intent(app, BatteryService.class)).create().startCommand(0, 1);
	}

	private void plug(boolean connected) {
		app.sendBroadcast(new Intent(connected ? Intent.ACTION_POWER_CONNECTED : Intent.ACTION_POWER_DISCONNECTED));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void plugInPlaysTheChargeSoundWhenItsSwitchIsOn() {
		plug(true);
		// One plug-in plays exactly one sound, the charge sound.
		assertEquals(1, LoadedSounds.played.size());
		assertEquals(R.raw.charge, (int) LoadedSounds.played.get(0));
		// With the sound switched off, plugging in and out adds no further plays.
		PrefsHelper.putBoolean(AppSettings.PLUGGED_SOUND, false);
		plug(true);
		plug(false);
		assertEquals(1, LoadedSounds.played.size());
	}

	@Test
	public void lowBatteryScreenOpensOnlyWhenTheLevelLandsOnTheThreshold() {
		// 17 and 16 are above the threshold; only 15, which lands on it, opens the screen.
		sendBattery(17, 0);
		sendBattery(16, 0);
		assertNull(shadowOf(app).getNextStartedActivity());
		sendBattery(15, 0);
		Intent low = shadowOf(app).getNextStartedActivity();
		assertNotNull(low);
		assertEquals(LowBatteryNotifyActivity.class.getName(), low.getComponent().getClassName());
		// NEW_TASK is required because the activity is started from a context that is not an
		// activity.
		assertTrue((low.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Plugged, or with the notice switched off, nothing opens.
		sendBattery(16, BatteryManager.BATTERY_PLUGGED_USB);
		sendBattery(15, BatteryManager.BATTERY_PLUGGED_USB);
		PrefsHelper.putBoolean(AppSettings.LOW_BATTERY_NOTIFY, false);
		sendBattery(16, 0);
		sendBattery(15, 0);
		// None of the six later broadcasts started an activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void screenOffAsksTheServiceToKillAppsWhenSwitchedOn() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		// With the switch at its default, screen off starts no service.
		assertNull(shadowOf(app).getNextStartedService());
		PrefsHelper.putBoolean(AppSettings.KILL_APP_ON_SCREEN_OFF, true);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		Intent kill = shadowOf(app).getNextStartedService();
		// The request is a service start with action kill_app, the same action BatteryServiceTest
		// runs.
		assertEquals("kill_app", kill.getStringExtra("action"));
	}
}
