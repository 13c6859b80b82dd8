package com.torvilor.battery.util;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

class TaskHandler extends Handler implements MessageQueue.IdleHandler {
	final TaskQueue owner;

	TaskHandler(TaskQueue queue) {
		owner = queue;
	}

	@Override
	public void handleMessage(Message msg) {
		Runnable r;
		synchronized (owner.queue) {
			// An empty queue, for example after clear(), makes a pending message a no-op.
			if (owner.queue.size() == 0)
				return;

			r = (Runnable) owner.queue.removeFirst();
		}
		// Runs outside the lock, so other threads can enqueue while a long task runs.
		r.run();
		synchronized (owner.queue) {
			//继而再发消息执行下一个任务
			owner.scheduleNext();
		}
	}

	@Override
	public boolean queueIdle() {
		// 在主线程中被调用，故可直接取消息，进而再次add IdleHandler.
		handleMessage(null);
		// according to android API doc, return value shall be true or false
		// to indicate whether to keep it to the next idle. but false doesn't
		// mean it's not invoked as it could be re-added into the idle handler re-enter
		return false;
	}

}
