/*
 * Exercises the bundled save modes on a seeded database. The tests cover seeding order and the
 * fact that seeding twice adds no rows, applying a mode to system settings, Bluetooth and sync,
 * restoring the state that Normal mode captured, ring volume steps, the low-battery action,
 * light-sensor brightness and mobile data. Each test switches modes through select, which stores
 * the chosen id and reloads the mode centre from the database. It then reads the device's state
 * back through Robolectric shadows.
 */
package com.torvilor.battery.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.media.AudioManager;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.torvilor.battery.AppTest;
import com.torvilor.battery.Settings2;
import com.torvilor.battery.core.BatteryService;
import com.torvilor.battery.database.ModeDatabase;
import com.torvilor.battery.save.action.Action;
import com.torvilor.battery.save.action.NightAction;
import com.torvilor.battery.save.setting.VolumeSetting;
import com.torvilor.battery.setting.MobileDataSetting;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.List;

public class ModesTest extends SeededModesTest {
	@Test
	public void seedingStoresNormalModeFirstAndTheBundledModes() {
		List<Mode> modes = ModeDatabase.getInstance().getAllModes();
		// The five modes are stored in type order with id equal to type plus one, only type 4 is
		// editable, and id 1 starts selected.
		assertEquals(5, modes.size());
		assertEquals(1, Settings2.getSelectedMode());
		for (int type = 0; type < 5; type++) {
			Mode mode = modes.get(type);
			assertEquals(type, mode.getType());
			assertEquals(type + 1, mode.getModeId());
			assertEquals(type == 4, mode.isEditable());
			// Any mode that holds action 1, 8 or 32 must also hold actions 4 and 16, and a night
			// action must repeat on at least one day.
			if (mode.findAction(1) != null || mode.findAction(8) != null || mode.findAction(32) != null) {
				assertNotNull(mode.findAction(4));
				assertNotNull(mode.findAction(16));
			}
			Action night = mode.findAction(8);
			assertTrue(night == null || ((NightAction) night).getRepeatDays().length > 0);
		}
		// Seeding a second time must not add rows, so the count stays at 5.
		DefaultModes.seedDefaultModes(app);
		assertEquals(5, ModeDatabase.getInstance().getCount());
	}

	@Test
	public void switchingModeAppliesItsSettingsToTheDevice() throws Exception {
		// The first select captures the device as it stands into Normal mode, which shows up as
		// its action 64.
		select(0);
		// The first switch keeps the device as it was in Normal Mode.
		assertNotNull(modeOfType(0).findAction(64));
		select(3);
		// Mode type 3 applies a 15000 ms timeout, manual brightness (mode 0) at 51, Bluetooth off
		// and sync off.
		assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(0, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(51, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		// Back in Normal Mode the captured state returns.
		select(0);
		// The values here are the ones SeededModesTest set up before the test, returned by Normal
		// mode's captured state.
		assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(ContentResolver.getMasterSyncAutomatically());
	}

	@Test
	public void normalModeMovesTheRingVolumeDownOrUpToItsLevel() throws Exception {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// VolumeUtil keeps the AudioManager it was loaded with, which may be an earlier test's.
		set("com.torvilor.battery.util.VolumeUtil", "audioManager", audio);
		select(0);
		Mode normal = modeOfType(0);
		VolumeSetting volume = (VolumeSetting) normal.findAction(64).getOption(128);
		// The ring volume starts at 6; level 1 is expected to bring it down to 2, and level 2 then
		// up to 4.
		audio.setStreamVolume(AudioManager.STREAM_RING, 6, 0);
		volume.setVolume(1);
		// The setting is changed on the in-memory mode, so it has to be written back before select
		// reloads the mode from the database.
		ModeDatabase.getInstance().updateMode(normal);
		select(0);
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
		volume.setVolume(2);
		ModeDatabase.getInstance().updateMode(normal);
		select(0);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	@Test
	public void lowBatteryTurnsRadiosOffAndRecoveryRestoresThem() {
		select(0);
		select(2);
		startService();
		// Going from 22 to 20 triggers mode type 2's low-battery action; 19 keeps the radios off,
		// and 21 brings all four back.
		sendBattery(22, 0);
		sendBattery(20, 0);
		assertFalse(wifi.isWifiEnabled());
		assertFalse(MobileDataSetting.getInstance().refreshEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		sendBattery(19, 0);
		assertFalse(wifi.isWifiEnabled());
		sendBattery(21, 0);
		assertTrue(wifi.isWifiEnabled());
		assertTrue(MobileDataSetting.getInstance().refreshEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(ContentResolver.getMasterSyncAutomatically());
	}

	@Test
	public void lightSensorSetsTheBrightnessOfAnAutoBrightnessMode() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The light sensor must exist before the mode is applied, so that the mode can register
		// its listener on it.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
		select(0);
		select(2);
		Sensor light = sensors.getDefaultSensor(Sensor.TYPE_LIGHT);
		assertFalse(shadowOf(sensors).getListeners().isEmpty());
		// A reading of 2000 lux, after three seconds of looper time, is expected to set the
		// brightness to 100 and to leave an alarm scheduled.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(light).setValues(new float[]{2000f}).setTimestamp(1).build());
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(100, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
		assertNotNull(shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	@Test
	public void mobileDataSwitchesThroughTheTelephonyManager() {
		MobileDataSetting data = MobileDataSetting.getInstance();
		// setEnabled reports success as true, and refreshEnabled reads the state back through the
		// TelephonyManager mapped in seed.
		assertTrue(data.setEnabled(false));
		assertFalse(data.refreshEnabled());
		assertTrue(data.setEnabled(true));
		assertTrue(data.refreshEnabled());
	}
}
