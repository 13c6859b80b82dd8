/*
 * Runs one three-second light-sampling window per broadcast and averages the readings into a
 * screen brightness. onReceive registers a LightSensorListener, which fills the static samples
 * array. After the delay, SamplingHandler unregisters it, calls applyAverageBrightness, which
 * hands the result to BrightnessController, and then calls scheduleAlarm so that a later broadcast
 * comes back here. The static flags and buffer are shared by every receiver instance.
 */
package com.torvilor.battery.save;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.Calendar;

public class BrihtnessReceiver extends BroadcastReceiver {
	private Handler handler;
	SensorManager sensorManager;
	LightSensorListener lightListener;
	/**
	 * Index of the next slot to write, and so the number of readings taken; a new
	 * LightSensorListener resets it to 0.
	 */
	Integer sampleCount = 0;
	/**
	 * Set once the listener has wrapped around, meaning all 10 slots hold readings.
	 */
	boolean bufferFull = false;
	/**
	 * True while a window is open; a broadcast that arrives then is ignored. SamplingHandler
	 * clears it when the window ends.
	 */
	static boolean scheduled = false;
	/**
	 * Ring of the last 10 light readings, written by LightSensorListener.
	 */
	static int[] samples = new int[10];
	private Sensor lightSensor;
	/**
	 * When true, SamplingHandler skips applying and rescheduling; onReceive sets it back to false.
	 */
	static boolean sampling = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!scheduled) {
			scheduled = true;
			sampling = false;
			// The handler has to exist before startSampling, which posts the end-of-window message
			// to it.
			handler = new SamplingHandler(this, context);
			startSampling(context);
		}
	}

	private void startSampling(Context context) {
		// Unregisters any earlier listener so that a reading is not recorded twice.
		if (lightListener != null) {
			sensorManager.unregisterListener(lightListener);
			lightListener = null;
		}
		sensorManager = (SensorManager) context.getSystemService(
				Context.SENSOR_SERVICE);
		lightSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_LIGHT);
		lightListener = new LightSensorListener(this);
		sensorManager.registerListener(lightListener, lightSensor,
				SensorManager.SENSOR_DELAY_NORMAL);

		/* Stop sampling after three seconds. */
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	/**
	 * Computes the average of the collected light values, and applies them to
	 * the brightness level.
	 */
	final void applyAverageBrightness() {

		// A window with no readings applies nothing, which also avoids dividing by zero.
		if (0 != sampleCount) {

			/* What is the length of the buffer? */
			if (bufferFull || sampleCount > 10)
				sampleCount = 10;

			// Example: three readings of 100, 200 and 300 sum to 600, and 600 / 3 gives 200. After
			// a wrap, all ten slots are averaged.
			long newBrightness = 0;
			for (int i = 0; i < sampleCount; i++) {
				newBrightness += samples[i];
			}

			/* Take the average */
			newBrightness = (int) newBrightness / sampleCount;

			BrightnessController.getInstance().adjustBrightness((int) newBrightness);
		}
	}
	
	/**
	 * Arms a one-shot alarm the preferred number of minutes ahead (5 by default). AlarmManager.RTC
	 * does not wake a sleeping device. The same intent and request code 0 give a matching
	 * PendingIntent, so each call replaces the alarm still pending.
	 */
	static void scheduleAlarm(Context context) {
		ModePrefs prefs = new ModePrefs(context);
		
		/* Intent that brings the alarm back to this receiver */
		Intent intent = new Intent(context, BrihtnessReceiver.class); 
		intent.setAction("com.torvilor.battery.savior.brightness.action");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, 0);
		
		/* Set the next alarm */
		Calendar futureTime = Calendar.getInstance();
		futureTime.add(Calendar.MINUTE, prefs.getInt(
				"battery_brightness_interval", 5));
		
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, futureTime.getTimeInMillis(),
				pendingIntent);
	}
}
