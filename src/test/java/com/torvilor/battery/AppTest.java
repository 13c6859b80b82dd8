/*
 * Sets up each test on Robolectric's Application with AsyncTask work run inline, and gives tests a
 * helper that delivers battery broadcasts. After each test it resets static state by reflection.
 * First it nulls every static instance field found by scanning the compiled class directory. Then
 * it sets named caches and flags back to their starting values and empties the level maps. The set
 * and get helpers reach fields by class name, so tests need no access to them.
 */
package com.torvilor.battery;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of the app's tests: AsyncTasks run inline, and after each test the app's singletons and
 * caches are cleared, as a new process would have them, so the next test's Application starts
 * afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;

	@Before
	public void startApp() {
		app = RuntimeEnvironment.getApplication();
		// AsyncTask work runs on the calling thread, so a test sees its results without waiting.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	/** A battery broadcast, as the system sends it. */
	protected void sendBattery(int level, int plugged) {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
		battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
		battery.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
		// Scale 100 makes the level a percentage.
		app.sendBroadcast(battery);
		// Runs the receivers queued on the main looper before returning, so callers can assert at
		// once.
		ShadowLooper.idleMainLooper();
	}

	@After
	public void clearProcess() throws Exception {
		// Walks the compiled classes under the app package so that every singleton is cleared, not
		// only the ones listed below. The path is relative to the working directory, and if it is
		// missing nothing is cleared.
		clearStatics(new File("target/classes/com/torvilor/battery"), "com.torvilor.battery");
		set("com.torvilor.battery.core.BatteryService", "screenReceiver", null);
		set("com.torvilor.battery.net.ApiClient", "cachedToken", "");
		set("com.torvilor.battery.AppState", "selectedMode", -1);
		set("com.torvilor.battery.Settings2", "advancedModeId", -1);
		set("com.torvilor.battery.core.DeviceManager", "brightnessCache", -1);
		set("com.torvilor.battery.core.DeviceManager", "timeoutCache", -1);
		set("com.torvilor.battery.core.DeviceManager", "maxBrightness", -1);
		set("com.torvilor.battery.save.BrihtnessReceiver", "scheduled", false);
		// Each value is boxed to suit its field: Field.set unwraps it and may widen it, but throws
		// IllegalArgumentException on a type it cannot convert to.
		for (String name : new String[]{"batteryJuice", "batteryRemaining", "hardwareRemaining", "lastTotalRemaining"}) {
			set("com.torvilor.battery.record.BatteryRecord", name, 0f);
		}
		set("com.torvilor.battery.record.BatteryRecord", "lastLevel", 0);
		set("com.torvilor.battery.record.BatteryRecord", "capacityCache", 0);
		((SparseArray<?>) get("com.torvilor.battery.record.BatteryRecord", "levelTimes")).clear();
		((SparseBooleanArray) get("com.torvilor.battery.record.BatteryRecord", "levelReached")).clear();
	}

	/** Every static "instance" field becomes null. */
	private static void clearStatics(File dir, String pkg) throws Exception {
		// listFiles returns null when the path is not a readable directory, which ends the walk at
		// that point.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Subdirectory names extend the package name, mirroring the layout of the class
				// files.
				clearStatics(f, pkg + "." + f.getName());
			} else if (f.getName().endsWith(".class")) {
				// initialize false loads the class without running its static initializers, so
				// clearing does not create new state. Nested classes appear as Outer$Inner files
				// and load by that binary name.
				Class<?> c = Class.forName(pkg + "." + f.getName().replace(".class", ""), false, AppTest.class.getClassLoader());
				for (Field field : c.getDeclaredFields()) {
					int m = field.getModifiers();
					// Only non-final static fields named exactly instance are cleared, since
					// reflection cannot set a static final field.
					if (Modifier.isStatic(m) && !Modifier.isFinal(m) && field.getName().equals("instance")) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			}
		}
	}

	private static Field field(String cls, String name) throws Exception {
		// getDeclaredField finds only fields that the class itself declares, not inherited ones;
		// setAccessible opens private ones.
		Field f = Class.forName(cls).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	protected static void set(String cls, String name, Object value) throws Exception {
		// Uses a null receiver because only static fields are handled; an instance field would
		// throw NullPointerException.
		field(cls, name).set(null, value);
	}

	protected static Object get(String cls, String name) throws Exception {
		return field(cls, name).get(null);
	}
}
