package com.torvilor.battery.core;

/**
 * Each callback runs after DeviceMonitor has already set its screenState.
 */
public abstract interface ScreenListener
{
    public abstract void onScreenOn();

    public abstract void onScreenOff();

    public abstract void onScreenUnlock();
}
