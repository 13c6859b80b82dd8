/*
 * Runs queued Runnables one at a time, through TaskHandler, on the looper of the thread that
 * constructs the queue. Adding to an empty queue schedules its head, and after each task runs the
 * handler schedules the next one. An IdleTask at the head waits until the message queue is idle.
 */
package com.torvilor.battery.util;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public class TaskQueue {
	LinkedList queue = new LinkedList();
	private TaskHandler handler;
	private MessageQueue messageQueue;

	public TaskQueue() {
		messageQueue = Looper.myQueue();
		handler = new TaskHandler(this);
	}

	public void clear() {
		synchronized (queue) {
			queue.clear();
		}
	}

	public void enqueue(Runnable task) {
		synchronized (queue) {
			// A task already in the queue, compared by equals, is not added a second time.
			if (!queue.contains(task)) {
				queue.add(task);
				// 在第一元素入队时调用
				if (queue.size() == 1)
					scheduleNext();
			}
		}
	}

	void scheduleNext() {
		if (queue.size() > 0) {
			// 队列为非空必须发送消息, 否则有可能队列元素排不到执行的机会
			if (queue.getFirst() instanceof IdleTask) {
				//如果队列前部为空闲任务
				messageQueue.addIdleHandler(handler);
			} else {
				handler.sendEmptyMessage(1);
			}
		}
	}
}
