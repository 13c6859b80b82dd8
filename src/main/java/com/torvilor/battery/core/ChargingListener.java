package com.torvilor.battery.core;

/**
 * Receives the flag given to notifyChargingChanged. True means plugged.
 */
public abstract interface ChargingListener
{
    public abstract void onChargingChanged(boolean paramBoolean);
}
