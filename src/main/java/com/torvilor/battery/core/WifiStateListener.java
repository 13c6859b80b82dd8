/*
 * One-method callback, so any class can be registered to hear Wi-Fi state changes.
 */
package com.torvilor.battery.core;

/**
 * Receives the value given to DeviceMonitor.notifyWifiStateChanged, passed unchanged.
 */
public interface WifiStateListener
{
    public void onWifiStateChanged(int state);
}
