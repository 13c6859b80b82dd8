/*
 * Screen callbacks; DeviceMonitor sets its screen state before invoking each one.
 */
package com.torvilor.battery.core;

public interface ScreenListener
{
    public void onScreenOn();

    public void onScreenOff();

    public void onScreenUnlock();
}
