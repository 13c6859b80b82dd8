/*
 * One-method callback, so any class can be registered to hear Bluetooth state changes.
 */
package com.torvilor.battery.core;

/**
 * Receives the value given to DeviceMonitor.notifyBluetoothStateChanged, passed unchanged.
 */
public interface BluetoothStateListener
{
    public void onBluetoothStateChanged(int state);
}
