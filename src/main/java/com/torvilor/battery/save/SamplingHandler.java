/*
 * Ends a BrihtnessReceiver sampling window when its message 0 arrives. It unregisters the light
 * listener, applies the averaged brightness, arms the next alarm unless sampling is set, and then
 * clears scheduled so that the next broadcast can start a new window.
 */
package com.torvilor.battery.save;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class SamplingHandler extends Handler {

	private final Context appContext;
	final BrihtnessReceiver receiver;

	public SamplingHandler(BrihtnessReceiver receiver, Context context) {
		this.receiver = receiver;
		this.appContext = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (receiver.lightListener != null) {
				receiver.sensorManager.unregisterListener(receiver.lightListener);
				receiver.lightListener = null;
			}
			// Drops any other pending end messages, so a window is closed only once.
			removeMessages(0);
			// Even when this is skipped, scheduled is still cleared below.
			if (!BrihtnessReceiver.sampling) {
				/* Apply the brightness. */
				receiver.applyAverageBrightness();
				
				/* Schedule the next call. */
				BrihtnessReceiver.scheduleAlarm(appContext);
			}
			
			/* Make room for the next alarm */
			BrihtnessReceiver.scheduled = false;
		}
	}
}
