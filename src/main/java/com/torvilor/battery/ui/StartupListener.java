/*
 * Callback that StartupTask calls on the main thread once startup work has finished.
 */
package com.torvilor.battery.ui;

public interface StartupListener {
	void onDone();
}
