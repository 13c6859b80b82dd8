/*
 * Each run takes one task from the activity's optimize queue, optimizes it, posts the float result
 * as message 2002 and finishes the task; an empty queue posts 2001 instead.
 */
package com.torvilor.battery.ui;

import android.os.Message;

import com.torvilor.battery.scan.ScanTask;

class TaskPollRunnable implements Runnable {

	final OptimizeActivity activity;

	TaskPollRunnable(OptimizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ScanTask task = (ScanTask) activity.optimizeQueue.poll();
		if (task == null) {
			// no task left in the queue
			notifyDone();
		} else {
			float result = task.optimize(activity.optimizeContext, false);
			// Progress is posted before finish is called on the task.
			notifyProgress(result);
			task.finish();
		}
	}

	private void notifyDone() {
		Message message = activity.uiHandler.obtainMessage(2001);
		message.sendToTarget();
	}

	private void notifyProgress(float result) {
		Message message = activity.uiHandler.obtainMessage(2002);
		message.obj = result;
		message.sendToTarget();
	}

}
