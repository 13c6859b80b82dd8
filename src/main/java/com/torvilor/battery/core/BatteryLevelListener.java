package com.torvilor.battery.core;

/**
 * Receives the value given to DeviceMonitor.notifyBatteryLevel, passed unchanged.
 */
public abstract interface BatteryLevelListener
{
    public abstract void onLevelChanged(int paramInt);
}
