/*
 * Receives battery status; returning true limits calls to level changes.
 */
package com.torvilor.battery.core;

import com.torvilor.battery.model.BatteryStatus;

public interface BatteryListener
{
    public void onBatteryChanged(BatteryStatus status);

    public boolean shouldNotifyOnChange();
}
