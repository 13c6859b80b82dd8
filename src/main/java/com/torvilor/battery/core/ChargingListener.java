/*
 * Callback that DeviceMonitor invokes with the new plugged state.
 */
package com.torvilor.battery.core;

public interface ChargingListener
{
    public void onChargingChanged(boolean charging);
}
