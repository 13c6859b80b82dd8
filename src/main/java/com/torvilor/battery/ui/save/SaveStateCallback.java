/*
 * SaveController calls onSaveStateChanged for each toggle whose setting was tapped or reported a
 * change.
 */
package com.torvilor.battery.ui.save;

/**
 * Told when a quick toggle's setting changes, and when saving is switched on or off.
 */
public interface SaveStateCallback {

	void onSaveStateChanged(SaveState state);

	void enableSaving();

	void disableSaving();
}
