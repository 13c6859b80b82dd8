/*
 * Holds the latest battery readings from a battery-changed Intent. The constructor sets defaults,
 * and each update overwrites them from the Intent's extras.
 */
package com.torvilor.battery.model;

import android.content.Intent;
import android.os.BatteryManager;

public class BatteryStatus {

    public int health;
    public int level;
    public int scale;
    public int plugged;
    public int status;
    public int voltage;
    public int temperature;
    public String technology;

    /**
     * True until the first update, because scale and technology are read only from that first
     * Intent and kept for later ones.
     */
    private boolean firstRun;

    public BatteryStatus() {
        health = BatteryManager.BATTERY_HEALTH_GOOD;
        level = 0;
        scale = 100;
        plugged = 0;
        status = BatteryManager.BATTERY_STATUS_UNKNOWN;
        voltage = 4000;
        temperature = 320;
        technology = "unknown";
        firstRun = true;
    }

    public void update(Intent batteryChanged) {
        health = batteryChanged.getIntExtra(BatteryManager.EXTRA_HEALTH,
                BatteryManager.BATTERY_HEALTH_UNKNOWN);

        if (firstRun) {
            scale = batteryChanged.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // A missing or non-positive scale falls back to 100, which also keeps the division
            // below from dividing by zero.
            if (scale <= 0) {
                scale = 100;
            }
        }

        // Turns the raw level into a percentage of the scale and clamps it to 0..100; for example,
        // a raw level of 45 with a scale of 50 gives 45*100/50 = 90.
        level = batteryChanged.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                * 100 / scale;
        level = Math.max(0, Math.min(100, level));

        plugged = batteryChanged.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        status = batteryChanged.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN);

        voltage = batteryChanged.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 4000);
        temperature = batteryChanged.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 320);

        if (firstRun) {
            technology = batteryChanged.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            if (technology == null) {
                technology = "unkown";
            }
        }
        firstRun = false;
    }

    public boolean isPlugged() {
        return plugged != 0;
    }

    /**
     * True for every value other than the USB plug type, including when nothing is plugged in.
     */
    public boolean isNotUsbPlugged() {
        return plugged != BatteryManager.BATTERY_PLUGGED_USB;
    }

}
