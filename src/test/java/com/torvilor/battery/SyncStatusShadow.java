/*
 * Keeps a static list of sync status observers and returns each observer itself as its handle, so
 * removal finds it by equality. Every master sync change is passed to each observer with the
 * settings type. The resetter empties the list between tests.
 */
package com.torvilor.battery;

import android.content.ContentResolver;
import android.content.SyncStatusObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's sync status service, which Robolectric lacks: listeners added through
 * ContentResolver hear of each change to the master sync switch, as on a device.
 */
@Implements(ContentResolver.class)
public class SyncStatusShadow extends ShadowContentResolver {
	private static final List<SyncStatusObserver> observers = new ArrayList<SyncStatusObserver>();

	@Resetter
	public static void clearObservers() {
		observers.clear();
	}

	@Implementation
	protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
		observers.add(callback);
		return callback;
	}

	@Implementation
	protected static void removeStatusChangeListener(Object handle) {
		observers.remove(handle);
	}

	@Implementation
	protected static void setMasterSyncAutomatically(boolean sync) {
		// Stores the value through the parent shadow first, so an observer that reads it sees the
		// new value.
		ShadowContentResolver.setMasterSyncAutomatically(sync);
		// Iterates over a copy, so an observer may add or remove listeners while it is being
		// called.
		for (SyncStatusObserver o : new ArrayList<SyncStatusObserver>(observers)) {
			o.onStatusChanged(ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS);
		}
	}
}
