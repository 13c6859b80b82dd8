/*
 * Its ordinals index SaveController's view ids and toggle names, so the order matters.
 */
package com.torvilor.battery.ui.save;

/**
 * The quick toggles of the save tab's drawer, in the order they are laid out.
 */
public enum SaveState {
	WIFI, DATA, BLUETOOTH, BRIGHTNESS, TIMEOUT, SYNC, AIRPLANE, GPS, VIBRATE, ROTATION
}
