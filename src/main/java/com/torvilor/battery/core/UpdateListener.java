package com.torvilor.battery.core;

/**
 * Called with no arguments each time DeviceMonitor.notifyUpdateListeners runs.
 */
public abstract interface UpdateListener
{
    public abstract void onUpdate();
}
