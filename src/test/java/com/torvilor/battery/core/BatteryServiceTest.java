package com.torvilor.battery.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {

	@Test
	public void batteryIntentReachesMonitorAndNotification() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(BatteryService.class, new Intent()).create().startCommand(0, 1);
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, 57);
		battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
		app.sendBroadcast(battery);
		ShadowLooper.idleMainLooper();
		assertEquals(57, DeviceMonitor.getInstance().getLevel());
		NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(CoreManager.NOTIFICATION_ID));
	}
}
