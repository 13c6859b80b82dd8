/*
 * Runs each scan task from the activity in turn, posting each finished task as message 1003 and,
 * when all are done, message 1002.
 */
package com.torvilor.battery.ui;

import android.os.Message;

import com.common.log.Logger;
import com.torvilor.battery.scan.ScanTask;

import java.util.Iterator;

class ScanRunnable implements Runnable {

	final OptimizeActivity activity;

	ScanRunnable(OptimizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Iterator<ScanTask> scanTaskItr = activity.scanTaskIterator();
		while (scanTaskItr.hasNext()) {
			// Checked before each task; a finishing activity stops the loop, and no 1002 message
			// is sent.
			if (activity.isFinishing()) {
				return;
			}

			ScanTask t = scanTaskItr.next();
			t.scan(false);
			notifyTaskResult(t);

			// sleep to show task result
			try {
				// A 200 ms pause between tasks keeps each result on screen; an interrupted sleep
				// is logged and the loop goes on.
				Thread.sleep(200);
			} catch (Exception e) {
				Logger.error("OptimizeActivity", "scan task:", e);
			}
		}

		notifyFinished();
	}

	private void notifyFinished() {
		Message message = activity.uiHandler.obtainMessage(1002);
		message.sendToTarget();
	}

	private void notifyTaskResult(ScanTask task) {
		Message message = activity.uiHandler.obtainMessage(1003);
		message.obj = task;
		message.sendToTarget();
	}

}
