package com.torvilor.battery.core;

/**
 * Receives the value given to DeviceMonitor.notifyBrightnessChanged, passed unchanged.
 */
public abstract interface BrightnessListener
{
    public abstract void onBrightnessChanged(int paramInt);
}
