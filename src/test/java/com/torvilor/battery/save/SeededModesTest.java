/*
 * Base for the mode tests. Before each test it turns on Wi-Fi, mobile data, Bluetooth and master
 * sync, sets a 60000 ms screen timeout, and seeds the bundled modes. Every subclass thus starts
 * from a known device state that modes change and Normal mode restores. The helpers look up a mode
 * by type, select and apply it, and start BatteryService.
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
import com.torvilor.battery.setting.MobileDataSetting;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.List;

/** The bundled modes seeded, with Wi-Fi, Bluetooth, sync and data on. */
public abstract class SeededModesTest extends AppTest {
	protected WifiManager wifi;
	protected ContentResolver resolver;

	@Before
	public void seed() {
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		resolver = app.getContentResolver();
		wifi.setWifiEnabled(true);
		// The device's data subscription, which the settings read mobile data through.
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Maps the default data subscription id to this same shadowed manager, so lookups per
		// subscription reach it; this must happen before mobile data is switched on.
		shadowOf(phone).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), phone);
		MobileDataSetting.getInstance().setEnabled(true);
		BluetoothAdapter.getDefaultAdapter().enable();
		ContentResolver.setMasterSyncAutomatically(true);
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		DefaultModes.seedDefaultModes(app);
	}

	protected Mode modeOfType(int type) {
		return ModeDatabase.getInstance().getModeByType(type);
	}

	/** Selects a mode as the mode screen does, and applies it. */
	protected void select(int type) {
		// The selection is stored by mode id, not by type, and reloadModeFromDb(true) reads and
		// applies the stored mode; idling then runs the work that was posted, so device changes
		// are visible.
		Settings2.setSelectedMode(modeOfType(type).getModeId());
		ModeCenter.getInstance().reloadModeFromDb(true);
		ShadowLooper.idleMainLooper();
	}

	protected void startService() {
		// Start id 1 matches the one BatteryRecordTest uses for the first start.
		Robolectric.buildService(BatteryService.class, new Intent(app, BatteryService.class)).create().startCommand(0, 1);
	}

}
