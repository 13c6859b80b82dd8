/*
 * No-argument callback that DeviceMonitor.notifyUpdateListeners invokes for each registered
 * listener.
 */
package com.torvilor.battery.core;

public interface UpdateListener
{
    public void onUpdate();
}
