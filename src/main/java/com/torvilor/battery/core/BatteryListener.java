package com.torvilor.battery.core;

import com.torvilor.battery.model.BatteryStatus;

/**
 * The status passed is DeviceMonitor's shared object, which is updated in place.
 */
public abstract interface BatteryListener
{
    public abstract void onBatteryChanged(BatteryStatus paramBatteryInfo);

    /**
     * True means onBatteryChanged runs only when the level changes.
     */
    public abstract boolean shouldNotifyOnChange();
}
