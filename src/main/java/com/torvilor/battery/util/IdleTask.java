/*
 * Delegates run to the wrapped task; TaskQueue schedules a task of this type through the looper's
 * idle handler.
 */
package com.torvilor.battery.util;

class IdleTask implements Runnable {
	Runnable task;

	@Override
	public void run() {
		task.run();
	}

}
