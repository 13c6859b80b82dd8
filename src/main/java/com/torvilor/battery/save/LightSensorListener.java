/*
 * Stores every light reading into BrihtnessReceiver's shared ten-slot buffer, starting over at
 * slot 0 when it fills and marking the buffer full.
 */
package com.torvilor.battery.save;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class LightSensorListener implements SensorEventListener {

	final BrihtnessReceiver receiver;

	public LightSensorListener(BrihtnessReceiver receiver) {
		this.receiver = receiver;
		// Resetting here makes each sampling window start with an empty count.
		reset();
	}

	private void reset() {
		receiver.sampleCount = 0;
		receiver.bufferFull = false;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		synchronized (receiver.sampleCount) {

			// we've run out of buffer, start over
			if (receiver.sampleCount >= 10) {
				receiver.sampleCount = 0;
				receiver.bufferFull = true;
			}

			// take a sample
			BrihtnessReceiver.samples[receiver.sampleCount++] = (int) event.values[0];
		}
	}
}
